/*
 * On click, sends a balance enquiry for the account last picked in the account spinner, together
 * with the value stored in SecurePrefs under "FKDC". The request goes out through the fragment's
 * sendRequest with a wait message and the "BalanceEnquiryService" tag.
 */
package app.bbps2;

import android.view.View;

import com.misanor.kdcc.common.services.BaseRequest;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;

public final class BalanceEnquiryClickListener implements View.OnClickListener {

    public final BbpsRechargeFragment fragment;

    public BalanceEnquiryClickListener(BbpsRechargeFragment mobileRechargeFragment) {
        this.fragment = mobileRechargeFragment;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time, so it reflects the latest AccountSelectListener choice and is empty
        // while the first spinner entry is selected.
        String fromAccountNo = fragment.fromAccountName;
        fragment.sendRequest(fragment.getActivity(),
                new BillRequestBuilder(fragment.getActivity(),
                        BaseRequest.SubAction.BalanceEnquiryService,
                        BaseRequest.Action.BalanceEnquiryService)
                        .buildAccountRequest((SecurePrefs.getInstance().getSecureValue("FKDC")),
                                fromAccountNo), fragment.getString(R.string.please_wait),
                "BalanceEnquiryService");
    }
}
