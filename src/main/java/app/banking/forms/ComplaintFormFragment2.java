/*
 * Drives a complaint form through three server calls that are routed by tag. onCreateView sets
 * spinners that hold only placeholders and at once sends GetInsArea, whose reply fills the type
 * spinner. A GetInsSubArea reply fills the sub-type spinner and typeItems in matching order.
 * onClick validates the form and opens a bottom sheet for the Transaction PIN, whose listeners are
 * given this fragment, and submitPin sends ComplaintService with the selected values and the PIN.
 * onResponse reads the tag from NetworkClient.lastRequest: any non-success status opens an error
 * dialog, and a successful ComplaintService reply opens SuccessFragment with a receipt.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raise a complaint: the types come from GetInsArea and the sub-types of the chosen type from
 * GetInsSubArea; the description (at most 200 characters) is sent with the Transaction PIN by
 * ComplaintService.
 */
public final class ComplaintFormFragment2 extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, ErrorDialogListener {
    public View rootView;
    public Resources resources;
    public Spinner typeSpinner;
    public Spinner subTypeSpinner;
    public EditText descriptionInput;
    public TextView charCountView;
    public Button submitButton;
    public String charCount = "0";
    /**
     * Parallel to the sub-type spinner: index 0 is an empty ComplaintType for the placeholder row,
     * so a spinner position indexes the matching item directly.
     */
    public ArrayList<ComplaintType> typeItems = new ArrayList<>();
    /**
     * This class only reads these three; submitPin sends them as complaintType, subTypeCode and
     * subType, and the success screen shows the type and the name.
     */
    public String selectedType, selectedCode, selectedName;
    /**
     * Sent as the category of both GetInsArea and ComplaintService.
     */
    public String category = "Complaint";
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;
    /**
     * Computed at construction, so getTpinLength must return a decimal number string or
     * Integer.parseInt throws; the number caps the PIN box length, e.g. "4" allows 4 digits.
     */
    public String pinLabel = SecurePrefs.getInstance().getTpinLength();
    public int minPinLength = Integer.parseInt(pinLabel);

    /**
     * One complaint sub-type: the code sent back and the name shown.
     */
    public static final class ComplaintType {
        public String code;
        public String name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_raise_complaint, container, false);
        resources = getResources();
        typeSpinner = rootView.findViewById(R.id.spn_complaint_type);
        subTypeSpinner = rootView.findViewById(R.id.spn_complaint_sub_type);
        descriptionInput = rootView.findViewById(R.id.et_description);
        charCountView = rootView.findViewById(R.id.tv_char_count);
        submitButton = rootView.findViewById(R.id.btn_submit);
        // The type spinner holds only its placeholder until the GetInsArea reply replaces it.
        populateSpinner(typeSpinner, new String[]{"Complaint Type"});
        // Sub-types start from this string array; its first element is reused as the placeholder
        // when a GetInsSubArea reply rebuilds the list.
        populateSpinner(subTypeSpinner, resources.getStringArray(R.array.str_complaint_sub_type));
        typeSpinner.setOnItemSelectedListener(new ComplaintTypeSelectListener(this));
        subTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        descriptionInput.addTextChangedListener(new CharCountWatcher(this));
        submitButton.setOnClickListener(this);

        // The type list is requested as soon as the view is built, with no user action needed.
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.GetInsArea, BaseRequest.Action.GetInsArea);
        request.payload = new JSONObject();
        try {
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("category", category);
            request.payload.put("language", "en_US");
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        // Passing the please_wait text makes sendRequest show a progress dialog for this call.
        sendRequest(getActivity(), request.response, getString(R.string.please_wait), "GetInsArea");
        return rootView;
    }

    /**
     * Each call installs a new adapter over items, discarding whatever the spinner showed before.
     */
    public void populateSpinner(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Checks stop at the first failure; position 0 of each spinner is its placeholder, and a
        // description made only of spaces counts as empty.
        if (typeSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please select Complaint Type");
        } else if (subTypeSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please select Complaint Sub Type");
        } else if (TextUtils.isEmpty(descriptionInput.getText().toString().trim())) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter Description");
        } else {
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            ((TextView) sheetView.findViewById(R.id.tvEnterTPin)).setText("Enter " + pinLabel + " " + getString(R.string.str_enter_digit_mtpin));
            TextView label = sheetView.findViewById(R.id.tvMTPIN);
            PinEntryEditText pinInput = sheetView.findViewById(R.id.etAddPayeePin);
            // The configured PIN length caps how many digits the box accepts.
            pinInput.setMaxLength(minPinLength);
            pinInput.addTextChangedListener(new PayeePinTextWatcher(this, label, pinInput));
            pinInput.setOnEditorActionListener(new PayeePinEditorActionListener(this, pinInput, sheet));
            ((Button) sheetView.findViewById(R.id.btnConfirmPayee)).setOnClickListener(new PayeePinConfirmClickListener(this, pinInput, sheet));
            ((ImageView) sheetView.findViewById(R.id.btnClose)).setOnClickListener(new DismissSheetClickListener(sheet));
            sheet.setContentView(sheetView);
            // Back presses and outside touches do not close the sheet.
            sheet.setCancelable(false);
            sheet.show();
        }
    }

    /**
     * Static entry point that takes the fragment explicitly. The PIN is sent only as the output of
     * CryptoUtils.sha256Hex, the description is trimmed, and the selected type values are read
     * from the fragment's fields at call time.
     */
    public static void submitPin(ComplaintFormFragment2 fragment, String pin) {
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.ComplaintService, BaseRequest.Action.ComplaintService);
        request.payload = new JSONObject();
        try {
            // Device details from ServiceRequest.buildDeviceInfo go with this request only, not
            // with GetInsArea.
            request.payload.put("device", ServiceRequest.buildDeviceInfo(fragment.getActivity()));
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("category", fragment.category);
            request.payload.put("complaintType", fragment.selectedType);
            request.payload.put("subTypeCode", fragment.selectedCode);
            request.payload.put("subType", fragment.selectedName);
            request.payload.put("description", fragment.descriptionInput.getText().toString().trim());
            request.payload.put("credData", CryptoUtils.sha256Hex(pin));
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        fragment.sendRequest(fragment.getActivity(), request.response, fragment.getString(R.string.please_wait), "ComplaintService");
    }

    /**
     * An empty message sends the request without a progress dialog, and the dialog also needs a
     * non-finishing Activity; with no network nothing is sent and a snackbar appears.
     */
    public void sendRequest(Context context, JSONObject request, String message, String tag) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing() && !message.isEmpty()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
            networkClient.sendRequest(tag, request, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            String tag = NetworkClient.lastRequest.getTag().toString();
            String msg = result.optString("msg");
            // This check comes first, so for any tag a status other than 00, or none, ends in the
            // error dialog with the server's msg and no spinner or screen change.
            if (!(result.has("status") && result.getString("status").equals("00"))) {
                AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.CommonError, getString(R.string.str_okay), "");
            } else if (tag.equalsIgnoreCase("GetInsArea")) {
                JSONArray list = result.getJSONObject("responseParameter").getJSONArray("list");
                // One slot more than the list to make room for the placeholder; e.g. 3 types give
                // an array of 4, with names at indexes 1 to 3.
                String[] types = new String[list.length() + 1];
                types[0] = "Complaint Type";
                for (int i = 0; i < list.length(); i++) {
                    types[i + 1] = list.getJSONObject(i).optString("name");
                }
                populateSpinner(typeSpinner, types);
            } else if (tag.equalsIgnoreCase("GetInsSubArea")) {
                JSONArray list = result.getJSONObject("responseParameter").getJSONArray("list");
                // A new list replaces the old one so that sub-types of an earlier type do not
                // remain.
                typeItems = new ArrayList<>();
                String[] names = new String[list.length() + 1];
                names[0] = resources.getStringArray(R.array.str_complaint_sub_type)[0];
                // The empty placeholder item keeps typeItems indexes equal to spinner positions.
                typeItems.add(new ComplaintType());
                for (int i = 0; i < list.length(); i++) {
                    ComplaintType item = new ComplaintType();
                    item.code = list.getJSONObject(i).optString("code");
                    item.name = list.getJSONObject(i).optString("name");
                    typeItems.add(item);
                    names[i + 1] = item.name;
                }
                populateSpinner(subTypeSpinner, names);
            } else if (tag.equalsIgnoreCase("ComplaintService")) {
                // responseParameter may be absent; then the complaint id and the rrn are passed on
                // as empty text instead of failing.
                JSONObject param = result.optJSONObject("responseParameter");
                ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_ID, param == null ? "" : param.optString("complaintId")));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_TYPE, selectedType));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_REASON, selectedName));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_DESCRIPTION, descriptionInput.getText().toString().trim()));
                // The server's msg and the rrn are passed to SuccessModel together with the four
                // complaint fields.
                SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                        msg, "Receipt", param == null ? "" : param.optString("rrn"), items);
                Bundle args = new Bundle();
                args.putParcelable("keySuccessData", successModel);
                args.putBoolean("hideToolbar", true);
                // The success screen is handed to UiHelper.addFragment for
                // navigation_details_container with hideToolbar set; getActivity() must not be
                // null at this point.
                UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), R.id.navigation_details_container, args);
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure only closes the dialog if it is shown and shows a connection-failed snackbar;
        // no error dialog is opened.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
