/*
 * Gathers view and navigation helpers: static methods that swap fragments into a container, checks
 * that a component's theme carries required Material or AppCompat attributes, and attribute-id
 * arrays for reading custom view styles. The class also serves as a Glide encoder that writes a
 * GIF drawable's raw bytes to a file, and as a Gson object constructor that yields empty lists.
 * The fragment helpers share the static transaction field and run each transaction at once.
 * obtainCheckedAttributes runs the theme checks in order, and they throw before any component
 * attributes are returned.
 */
package app.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.gson.internal.ObjectConstructor;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class UiHelper implements ResourceEncoder<GifDrawable>, ObjectConstructor<Object> {

    /**
     * Holds the transaction most recently started by any helper below; each call overwrites it, so
     * it only reflects the last transaction begun.
     */
    public static FragmentTransaction transaction;
    public static Context appContext;

    /**
     * When passed to obtainStyledAttributes, an array's order fixes each attribute's TypedArray
     * index: with dotsAttrs, dotsSize is read at index 2.
     */
    public static final int[] dotsAttrs = new int[]{
            R.attr.dotsColor,
            R.attr.dotsCornerRadius,
            R.attr.dotsSize,
            R.attr.dotsSpacing,
            R.attr.dotsStrokeColor,
            R.attr.dotsStrokeWidth,};
    /**
     * Single-entry arrays, so checkAppCompatTheme can test index 0 for the one attribute.
     */
    public static final int[] colorPrimaryAttrs = new int[]{
            R.attr.colorPrimary,
    };

    public static final int[] colorSecondaryAttrs = new int[]{
            R.attr.colorSecondary,
    };

    public static Boolean isEnabled;
    public static final int[] aspectRatioAttrs = new int[]{
            R.attr.aspectRatioX,
            R.attr.aspectRatioY,
            R.attr.fixAspectRatio,
            R.attr.guidelines,
            R.attr.imageResource};
    public static final int[] pinViewAttrs = new int[]{
            android.R.attr.itemBackground,
            android.R.attr.cursorVisible,
            R.attr.cursorColor,
            R.attr.cursorWidth,
            R.attr.hideLineWhenFilled,
            R.attr.itemCount,
            R.attr.itemHeight,
            R.attr.itemRadius,
            R.attr.itemSpacing,
            R.attr.itemWidth,
            R.attr.lineColor,
            R.attr.lineWidth,
            R.attr.rtlTextDirection,
            R.attr.state_filled,
            R.attr.viewType
    };
    public static final int[] pinStyleAttrs = new int[]{
            R.attr.pinAnimationType,
            R.attr.pinBackgroundDrawable,
            R.attr.pinBackgroundIsSquare,
            R.attr.pinCharacterMask,
            R.attr.pinCharacterSpacing,
            R.attr.pinLineColors,
            R.attr.pinLineStroke,
            R.attr.pinLineStrokeSelected,
            R.attr.pinRepeatedHint,
            R.attr.pinTextBottomPadding
    };

    /**
     * Arguments are applied only when args is non-null, so a null args leaves any existing
     * arguments in place.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, Bundle args) {
        if (args != null) {
            try {
                fragment.setArguments(args);
            } catch (Exception e) {
                try {
                    String d = e.getMessage();
                    d = AppUtils.spacedNumber;
                } catch (Exception ex) {
                    return;
                }
            }
        }
        try {
            (transaction = fragmentManager.beginTransaction()).setReorderingAllowed(true);
            transaction.replace(containerId, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            // executePendingTransactions runs the commit at once, so the fragment is attached when
            // this returns. Any exception, such as committing after state is saved, is swallowed,
            // and the call then has no visible effect.
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
        }
    }

    public static void addPayeeFragment(FragmentManager fragmentManager, Fragment fragment, Bundle args) {
        try {
            // args is set even when null here, unlike in addFragment.
            fragment.setArguments(args);
        } catch (Exception e) {
            try {
                String d = e.getMessage();
                d = AppUtils.spacedNumber;
            } catch (Exception ex) {
                return;
            }
        }
        try {
            (transaction = fragmentManager.beginTransaction()).setReorderingAllowed(true);
            // The fixed Payee tag lets this fragment be found later with findFragmentByTag.
            transaction.replace(R.id.accountsContainer, fragment, "Payee");
            transaction.addToBackStack(null);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
        }
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, Bundle args) {
        if (args != null) {
            try {
                fragment.setArguments(args);
            } catch (Exception e) {
                try {
                    String d = e.getMessage();
                    d = AppUtils.spacedNumber;
                } catch (Exception ex) {
                    return;
                }
            }
        }
        try {
            // Unlike the other helpers, reordering is not allowed on this transaction.
            transaction = fragmentManager.beginTransaction();
            transaction.replace(containerId, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
        }
    }

    /**
     * Commits without the addToBackStack step the other helpers run before committing.
     */
    public static void replaceRegistrationFragment(FragmentManager fragmentManager, Fragment fragment) {
        try {
            (transaction = fragmentManager.beginTransaction()).setReorderingAllowed(true);
            // Without a back-stack entry, Back does not return to the fragment this one replaces.
            transaction.replace(R.id.registrationContainer, fragment);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
        }
    }

    public void checkListenerRegistered(Task<Boolean> taskResult) throws ApiException {
        // getResult throws if the task is unfinished or failed, and a null result fails on
        // unboxing; only a false result reaches the ApiException.
        if (!(Boolean) taskResult.getResult()) {
            throw new ApiException(new Status(13, "listener already unregistered"));
        }
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE tells Glide this encoder writes the original data, matching encode below, which
        // copies the GIF's source buffer and not decoded frames.
        return EncodeStrategy.SOURCE;
    }


    @Override
    public Object construct() {
        // Each call returns a new, empty, untyped ArrayList for the caller to fill.
        return new ArrayList();
    }

    @Override
    public boolean encode(Resource<GifDrawable> obj, File file, Options options) {
        GifDrawable gifDrawable = obj.get();
        boolean success = false;
        try {
            // asReadOnlyBuffer gives a view with its own position, so writing it out neither moves
            // the drawable's buffer position nor allows changes to its bytes.
            ByteBufferUtil.toFile(gifDrawable.getBuffer().asReadOnlyBuffer(), file);
            success = true;
        } catch (IOException e) {
            // On IOException the method returns false, and it logs only if the GifEncoder tag is
            // enabled at warning level.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
        }
        return success;
    }

    public static void checkMaterialTheme(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // The flag at index 1 of ThemeEnforcement decides whether colorSecondary is also required;
        // the array is recycled before any check can throw.
        TypedArray themeAttributes = context.obtainStyledAttributes(attributeSet, com.google.android.material.R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean materialThemeRequired = themeAttributes.getBoolean(1, false);
        themeAttributes.recycle();
        if (materialThemeRequired) {
            checkAppCompatTheme(context, colorSecondaryAttrs, "Theme.MaterialComponents");
        }
        // colorPrimary is checked for every component, whether or not the flag was set.
        checkAppCompatTheme(context, colorPrimaryAttrs, "Theme.AppCompat");
    }

    public static void checkTextAppearance(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceResIndices) {
        boolean allResolved = false;
        TypedArray themeAttributes = context.obtainStyledAttributes(attributeSet, com.google.android.material.R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        // When the flag at index 2 is false, no text-appearance check runs at all.
        if (!themeAttributes.getBoolean(2, false)) {
            themeAttributes.recycle();
            return;
        }
        boolean valid = true;
        if (textAppearanceResIndices.length == 0) {
            // With no indices given, the resource at index 0 of ThemeEnforcement must resolve; -1
            // means it is unset.
            if (themeAttributes.getResourceId(0, -1) == -1) {
                valid = false;
            }
        } else {
            // Every requested attribute index has to point to a resource.
            TypedArray componentAttributes = context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes);
            int length = textAppearanceResIndices.length;
            int index = 0;
            // The loop stops at the first index whose resource id is -1. With indices {3, 5}, if 3
            // resolves and 5 does not, allResolved stays false and the method throws.
            while (true) {
                if (index >= length) {
                    componentAttributes.recycle();
                    allResolved = true;
                    break;
                } else if (componentAttributes.getResourceId(textAppearanceResIndices[index], -1) != -1) {
                    index++;
                } else {
                    componentAttributes.recycle();
                    break;
                }
            }
            valid = allResolved;
        }
        themeAttributes.recycle();
        if (!valid) {
            throw new IllegalArgumentException("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    public static void checkAppCompatTheme(Context context, int[] attrs, String themeName) {
        // Reads attrs against the context's theme only, with no AttributeSet or style, so only the
        // theme can supply the value at index 0.
        TypedArray themeAttributes = context.obtainStyledAttributes(attrs);
        boolean hasValue = themeAttributes.hasValue(0);
        themeAttributes.recycle();
        if (!hasValue) {
            throw new IllegalArgumentException("The style on this component requires your app theme to be " + themeName + " (or a descendant).");
        }
    }

    public static TypedArray obtainCheckedAttributes(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceResIndices) {
        // Both checks throw IllegalArgumentException before any attributes are obtained; the
        // returned TypedArray belongs to the caller, who must recycle it.
        checkMaterialTheme(context, attributeSet, defStyleAttr, defStyleRes);
        checkTextAppearance(context, attributeSet, attrs, defStyleAttr, defStyleRes, textAppearanceResIndices);
        return context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes);
    }


}
