/*
 * Handles the refresh button on a limit row by fetching the account balance again through the
 * details fragment. It stores the tapped row's label on the fragment, shows the fragment's
 * progress bar, and sends a balance enquiry tagged "BalanceEnquiryService", built from the value
 * under "FKDC" and the fragment's account number.
 */
package app.account.ui;

import android.view.View;

import app.accountdetails.AccountDetailsFragment;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;

import com.misanor.kdcc.common.services.BaseRequest;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class BalanceClickListener implements View.OnClickListener {
    public final AccountDetailsAdapter adapter;
    public final String label;

    @Override
    public final void onClick(View view) {
        // The adapter's listener must be an AccountDetailsFragment, because it is cast here
        // without a check.
        AccountDetailsFragment fragment = (AccountDetailsFragment) this.adapter.listener;
        fragment.selectedLabel = this.label;
        fragment.progressBar.setVisibility(View.VISIBLE);
        String accNum = fragment.accountModel.getAccNum();
        fragment.sendRequest(fragment.getActivity(),
                new BillRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.BalanceEnquiryService,
                        BaseRequest.Action.BalanceEnquiryService).buildAccountRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), accNum),
                fragment.getString(R.string.please_wait), "BalanceEnquiryService");
    }

    public BalanceClickListener(AccountDetailsAdapter adapter2, String label2) {
        this.adapter = adapter2;
        this.label = label2;
    }
}
