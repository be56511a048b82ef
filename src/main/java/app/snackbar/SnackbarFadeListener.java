/*
 * Listener for a BaseTransientBottomBar animation. When the animation starts, it fades the content
 * layout's b view, and its c view only when that view is visible, from opaque to transparent over
 * FADE_OUT_DURATION. When the animation ends, it calls e() on the bar.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarFadeListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar snackbar;

    /**
     * In milliseconds; each fade has no start delay, so both fades begin together with the bar's
     * animation.
     */
    public static final int FADE_OUT_DURATION = 180; // in [ms]

    public final int mode;

    public SnackbarFadeListener(final BaseTransientBottomBar snackbar, final int mode) {
        this.snackbar = snackbar;
        this.mode = mode;
    }

    @Override public void onAnimationStart(Animator animator) {
        // Fade out the message and, when it is shown, the action as well
        SnackbarContentLayout scl;
        // The cast requires the bar's c field to hold a SnackbarContentLayout; any other view type
        // throws ClassCastException here.
        scl = (SnackbarContentLayout) snackbar.c;
        // Alpha is reset to 1 first, so each fade starts fully opaque even if an earlier run left
        // the view transparent.
        scl.b.setAlpha(1f);
        scl.b
                .animate()
                .alpha(0f)
                .setDuration(FADE_OUT_DURATION)
                .setStartDelay(0)
                .start();

        // A c view that is not visible keeps its alpha and is not animated.
        if (View.VISIBLE == scl.c.getVisibility()) {
            scl.c.setAlpha(1f);
            scl.c.animate()
                    .alpha(0f)
                    .setDuration(FADE_OUT_DURATION)
                    .setStartDelay(0)
                    .start();
        }
    }
    @Override public void onAnimationEnd(Animator animator) {
        // Called only at the end of the animation, after the fades were started in
        // onAnimationStart.
        snackbar.e();
    }
}
