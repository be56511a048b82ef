/*
 * Dismisses the SetLimitFragment's bottomSheet field on click. The field is read at click time, so
 * whichever sheet is current then gets closed.
 */
package app.debitcard.control;

import android.view.View;

public final class PinCancelClickListener implements View.OnClickListener {
    public final SetLimitFragment frgt_;

    public PinCancelClickListener(SetLimitFragment f) {
        this.frgt_ = f;
    }

    @Override
    public void onClick(View v) {
        this.frgt_.bottomSheet.dismiss();
    }
}
