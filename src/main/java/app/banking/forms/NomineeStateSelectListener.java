/*
 * Reacts to a state choice on the nominee form by asking the backend for that state's cities. A
 * selection first records the chosen name and code on NomineeFragment. For the placeholder row it
 * then resets the city spinner; otherwise it builds a GetNomineeCity request and hands it to the
 * fragment's callService. The listener shares state only through the fragment's public fields.
 */
package app.banking.forms;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.navigation.model.NomineeCityModel;
import com.misanor.kdcc.navigation.model.NomineeStateModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.image.SecurePrefs;

public final class NomineeStateSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Must line up with the state spinner's items, because the selected position indexes this
     * list. Its elements are cast to NomineeStateModel.
     */
    public final ArrayList states;
    public final NomineeFragment fragment;

    public NomineeStateSelectListener(NomineeFragment nomineeFragment, ArrayList arrayList) {
        this.fragment = nomineeFragment;
        this.states = arrayList;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored before the position check, so choosing the placeholder also overwrites the
        // previous state.
        this.fragment.selectedStateName = ((NomineeStateModel) this.states.get(position)).stateName;
        this.fragment.selectedStateCode = ((NomineeStateModel) this.states.get(position)).stateCode;
        if (position == 0) {
            onNothingSelected(adapterView);
            return;
        }
        String stateName = this.fragment.selectedStateName;
        FragmentActivity activity = this.fragment.getActivity();
        ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.GetNomineeCity, BaseRequest.Action.GetNomineeCity);
        String secureValue = SecurePrefs.getInstance().getSecureValue("FKDC");
        serviceRequest.payload = new JSONObject();
        try {
            serviceRequest.payload.put("entityId", "VSB");
            serviceRequest.payload.put("mobileNo", secureValue);
            serviceRequest.payload.put("language", "en_US");
            // The stateCode field is filled from the selected state name.
            serviceRequest.payload.put("stateCode", stateName);
            Context context = activity;
            JSONObject device = new JSONObject();
            // The device info is nested under a deviceId key inside a separate device object.
            device.put("deviceId", ServiceRequest.buildDeviceInfo(context));
            serviceRequest.payload.put("device", device);
            serviceRequest.response.put("entityId", "VSB");
            serviceRequest.response.put("inputParam", serviceRequest.payload);
        } catch (JSONException e) {
            // the request is sent with the fields added so far
        }
        // The finished request body is passed with the please-wait text and the tag
        // GetNomineeCity.
        this.fragment.callService(activity, serviceRequest.response, this.fragment.getString(R.string.please_wait), "GetNomineeCity");
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // Nothing is reset when the fragment has no city list yet. Otherwise the list is cut to a
        // single placeholder entry and the spinner is refilled from it, so a previously loaded
        // city cannot stay selected.
        if (this.fragment.cityList != null) {
            this.fragment.cityList.clear();
            NomineeCityModel nomineeCityModel = new NomineeCityModel();
            nomineeCityModel.cityName = "";
            nomineeCityModel.cityCode = "Select City";
            this.fragment.cityList.add(nomineeCityModel);
            this.fragment.populateCitySpinner(this.fragment.citySpinner, this.fragment.cityList);
        }
    }
}
