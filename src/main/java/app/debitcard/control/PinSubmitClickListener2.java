/*
 * Button counterpart of PinEditorActionListener. It checks the Transaction PIN the same way and
 * shows a toast for empty or too-short input. On success it closes the sheet, hides the keyboard
 * and passes the PIN to SetLimitFragment.updateCardLimit. Unlike the editor listener, it does not
 * change the window's soft-input mode.
 */
package app.debitcard.control;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class PinSubmitClickListener2 implements View.OnClickListener {
    public final SetLimitFragment frgt_;

    public PinSubmitClickListener2(SetLimitFragment f) {
        this.frgt_ = f;
    }

    @Override
    public void onClick(View v) {

        // pendingValue is set before the checks, so it holds the typed text even when a toast
        // refuses it.
        frgt_.pendingValue = frgt_.pinEntry.getText().toString();
        if (TextUtils.isEmpty(frgt_.pendingValue)) {
            AppUtils.showToast(frgt_.getActivity(), frgt_.getString(R.string.str_empty_tpin));
        } else {

            if (frgt_.pendingValue.length() < frgt_.limitSourceValue) {
                AppUtils.showToast(frgt_.getActivity(), "Please enter " + frgt_.limitSource + " digit Transaction PIN");

            } else {
                frgt_.bottomSheet.dismiss();
                FragmentActivity containingActivity = frgt_.getActivity();
                Objects.requireNonNull(containingActivity);
                AppUtils.hideKeyboardAndAdjust(containingActivity);
                SetLimitFragment.updateCardLimit(frgt_, frgt_.pendingValue);
            }

        }
    }
}
