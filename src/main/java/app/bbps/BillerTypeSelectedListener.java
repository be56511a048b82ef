/*
 * Switches the complaint form between biller and agent participation when the participation
 * spinner changes. The chosen label goes into participationType, which the reason listener and the
 * submit validation read later. "Biller" shows the category, location and biller sections, hides
 * the agent section, loads the biller reasons and requests the biller categories. "Agent" does the
 * reverse and sends no request. Either switch clears the description.
 */
package app.bbps;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.kdcc.common.services.BaseRequest;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;

public final class BillerTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ComplaintFragment complaintFragment;

    public BillerTypeSelectedListener(ComplaintFragment complaintFragment) {
        this.complaintFragment = complaintFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 is not skipped: whatever participationTypes holds there becomes the type, and
        // a value matching neither label changes nothing else.
        complaintFragment.participationType = complaintFragment.participationTypes[pos];
        if (complaintFragment.participationType.equalsIgnoreCase("Biller")) {
            complaintFragment.populateSpinner(complaintFragment.reasonSpinner, complaintFragment.billerReasons);
            // Display layout with Biller fields
            complaintFragment.categoryLayout.setVisibility(View.VISIBLE);
            complaintFragment.locationLayout.setVisibility(View.VISIBLE);
            complaintFragment.billerLayout.setVisibility(View.VISIBLE);
            // Hide Agent section
            complaintFragment.agentLayout.setVisibility(View.GONE);
            complaintFragment.descriptionInput.setText("");

            // The categories request carries the secure preference value stored under the key
            // shown; its response is tagged "GetBillercategoryService".
            complaintFragment.sendRequest(complaintFragment.getActivity(),new
                    BillRequestBuilder(complaintFragment.getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillerCategories)
                    .buildBillCategoriesRequest(SecurePrefs.getInstance().getSecureValue("FKDC")),
                    complaintFragment.getString(R.string.please_wait), "GetBillercategoryService");

        } else if (complaintFragment.participationType.equalsIgnoreCase("Agent")) {
            complaintFragment.populateSpinner(complaintFragment.reasonSpinner, complaintFragment.agentReasons);
            // Hide Biller-related fields
            complaintFragment.categoryLayout.setVisibility(View.GONE);
            complaintFragment.locationLayout.setVisibility(View.GONE);
            complaintFragment.billerLayout.setVisibility(View.GONE);

            // Display Agent ID input field
            complaintFragment.agentLayout.setVisibility(View.VISIBLE);
            complaintFragment.descriptionInput.setText("");

        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing;
    }
}
