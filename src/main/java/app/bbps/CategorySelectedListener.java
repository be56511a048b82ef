/*
 * Handles a choice in the biller category dropdown. For positions after 0 it stores the category
 * id on ComplaintFragment and requests that category's locations, tagged "BBPSUtilityService".
 * BillerSelectedListener reuses the stored id later.
 */
package app.bbps;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.kdcc.common.services.BaseRequest;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.request.BillRequestBuilder;

public final class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    public final ComplaintFragment complaintFragment;

    public CategorySelectedListener(ComplaintFragment complaintFragment) {
        this.complaintFragment = complaintFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 leaves the previous categoryId in place, whereas the biller spinner clears
        // its id.
        if (pos > 0) {
            complaintFragment.categoryId = complaintFragment.categories.get(pos).getCatId();
            complaintFragment.sendRequest(complaintFragment.getActivity(),new
                    BillRequestBuilder(complaintFragment.getActivity(), BaseRequest.SubAction.BBPSUtilityService, BaseRequest.Action.GetLocations)
                    .buildLocationsRequest(complaintFragment.categoryId),
                    complaintFragment.getString(R.string.please_wait), "BBPSUtilityService");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing;
    }
}
