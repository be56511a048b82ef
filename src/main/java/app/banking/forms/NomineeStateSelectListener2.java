/*
 * Handles state spinner choices on the nominee form. A real choice sends a GetNomineeState request
 * through callService with a wait message. The placeholder at position 0 resets both the state and
 * city spinners to one prompt entry each.
 */
package app.banking.forms;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.navigation.model.NomineeCityModel;
import com.misanor.kdcc.navigation.model.NomineeStateModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;

public final class NomineeStateSelectListener2 implements android.widget.AdapterView.OnItemSelectedListener {
    public final NomineeFragment nomineeFragment;

    public NomineeStateSelectListener2(NomineeFragment nomineeFragment) {
        this.nomineeFragment = nomineeFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is routed to onNothingSelected, so both paths share one reset routine.
        if (position == 0) {
            this.onNothingSelected(parent);
            return;
        }
        // The request is the BillRequestBuilder mobile request, built from the value stored under
        // FKDC in SecurePrefs. The string GetNomineeState is passed as the last argument to
        // callService.
        nomineeFragment.callService(nomineeFragment.getActivity(), (new BillRequestBuilder(nomineeFragment.getActivity(), BaseRequest.SubAction.GetNomineeState, BaseRequest.Action.GetNomineeState)).buildMobileRequest(SecurePrefs.getInstance().getSecureValue("FKDC")), nomineeFragment.getString(R.string.please_wait), "GetNomineeState");
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

        // Each list is reset only if it already exists; a null list is left alone and its spinner
        // is not repopulated.
        if (nomineeFragment.stateList != null) {

            nomineeFragment.stateList.clear();
            NomineeStateModel obj = new NomineeStateModel();
            obj.stateName = "";
            // The prompt text goes into stateCode while stateName stays empty; the city entry
            // below follows the same pattern.
            obj.stateCode = "Select State";
            nomineeFragment.stateList.add(obj);
            nomineeFragment.populateStateSpinner(nomineeFragment.stateSpinner, nomineeFragment.stateList);
        }
        if (nomineeFragment.cityList != null) {

            nomineeFragment.cityList.clear();
            NomineeCityModel obj = new NomineeCityModel();
            obj.cityName = "";
            obj.cityCode = "Select City";
            nomineeFragment.cityList.add(obj);
            nomineeFragment.populateCitySpinner(nomineeFragment.citySpinner, nomineeFragment.cityList);
        }

    }
}
