/*
 * Handles the keyboard action on SetLimitFragment's Transaction PIN field. It copies the text into
 * pendingValue and checks it against limitSourceValue. An empty or short PIN only shows a toast. A
 * PIN that is long enough closes the sheet, hides the keyboard and is passed to
 * SetLimitFragment.updateCardLimit.
 */
package app.debitcard.control;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final SetLimitFragment frgt_;

    public PinEditorActionListener(SetLimitFragment f) {
        this.frgt_ = f;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        frgt_.pendingValue = frgt_.pinEntry.getText().toString();
        if (TextUtils.isEmpty(frgt_.pendingValue)) {
            AppUtils.showToast(frgt_.getActivity(), frgt_.getString(R.string.str_empty_tpin));
        } else {

            // A PIN shorter than limitSourceValue is refused, e.g. "123" against a limit of 4.
            // Longer input passes this check.
            if (frgt_.pendingValue.length() < frgt_.limitSourceValue) {
                AppUtils.showToast(frgt_.getActivity(), "Please enter " + frgt_.limitSource + " digit Transaction PIN");

            } else {
                frgt_.bottomSheet.dismiss();
                FragmentActivity containingActivity = frgt_.getActivity();
                Objects.requireNonNull(containingActivity);
                AppUtils.hideKeyboardAndAdjust(containingActivity);


                frgt_.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                SetLimitFragment.updateCardLimit(frgt_, frgt_.pendingValue);
            }

        }
        // Returns false in every case, so the editor's default handling of the action still runs.
        return false;
    }
}
