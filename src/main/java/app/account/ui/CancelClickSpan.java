/*
 * Clickable "Cancel" text on an MMID row. A tap asks the details fragment, through updateMmid, to
 * cancel the MMID.
 */
package app.account.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.accountdetails.AccountDetailsFragment;

public final class CancelClickSpan extends ClickableSpan {
    public final AccountDetailsAdapter adapter;
    @Override
    public final void onClick(View view) {
        ((AccountDetailsFragment) this.adapter.listener).updateMmid("CANCEL");
    }

    public CancelClickSpan(AccountDetailsAdapter adapter2) {
        this.adapter = adapter2;
    }

    /**
     * Because super is not called, ClickableSpan's default link colour and underline are not
     * applied. The underline is then turned off explicitly.
     */
    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
