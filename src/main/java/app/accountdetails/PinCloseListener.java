package app.accountdetails;

import android.view.View;

/**
 * Click handler for btnClose in the T-PIN sheet.
 */

public final class PinCloseListener implements View.OnClickListener {
    public final AccountDetailsFragment owner;

    public PinCloseListener(AccountDetailsFragment owner) {
        this.owner = owner;
    }

    /**
     * Closes the T-PIN sheet without validating; owner.tpin is not updated here.
     */
    @Override
    public void onClick(View v) {
        owner.accountSheetDialog.dismiss();
    }
}
