/*
 * Handles a choice in the biller dropdown of ComplaintFragment. Position 0 clears the stored
 * biller id. Any later position stores that biller's id and sends a fetch-bill-service request
 * built from it and the category id chosen earlier, with a wait message, tagged
 * "FetchBillService".
 */
package app.bbps;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.kdcc.common.services.BaseRequest;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.request.BillRequestBuilder;

public final class BillerSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ComplaintFragment complaintFragment;

    public BillerSelectedListener(ComplaintFragment complaintFragment) {
        this.complaintFragment = complaintFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (pos > 0) {
            // pos indexes billers directly, so that list and the spinner must hold their items in
            // the same order.
            complaintFragment.billerId = complaintFragment.billers.get(pos).getId();
            complaintFragment.sendRequest(complaintFragment.getActivity(), new
                    BillRequestBuilder(complaintFragment.getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers)
                    .buildBillersRequest(complaintFragment.billerId, complaintFragment.categoryId),
                    complaintFragment.getString(R.string.please_wait), "FetchBillService");
        } else {
            // An empty id marks that no biller is chosen.
            complaintFragment.billerId = "";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
