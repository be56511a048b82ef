/*
 * Lets the user pick a state and a city from lists fetched from the server, optionally type a pin
 * code, and then opens BranchListFragment with those three values. Creating the view requests the
 * state list, and choosing a state sends a city-list request for it. Both replies arrive in
 * onResponse, which picks its parsing branch from the tag of NetworkClient.lastRequest. Position 0
 * of each spinner holds a placeholder row, so validation treats index 0 as nothing chosen.
 * sendRequest shows a non-cancelable progress dialog that the success and error callbacks dismiss.
 */
package com.misanor.kdcc.nli.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import model.SelectionState;
import app.nav.UiHelper;
import app.bbps.net.NetworkClient;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener and also both Volley listeners handed to NetworkClient, so
 * replies to both request types reach the same two callbacks.
 */
public final class LocateUsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Set when the user picks a state, but the state-list parsing loop also writes each parsed
     * name here, so right after loading it holds the last state in the list.
     */
    public String selectedState;
    public String selectedCity;
    public String pinCode;
    public NetworkClient requestSender;
    public ProgressDialog progressDialog;
    public TextInputEditText pinCodeInput;

    public Spinner stateSpinner;
    public Spinner citySpinner;
    public ArrayAdapter<String> cityAdapter;

    /**
     * Once loaded, index 0 is a placeholder and real states start at index 1, so spinner positions
     * index this list directly.
     */
    public ArrayList<String> stateList;

    /**
     * Same layout as stateList: index 0 is the "City Name" placeholder, or the only entry "No
     * cities available".
     */
    public ArrayList<String> cityList;

    public View rootView;

    /**
     * Its selectedIndex keeps the last chosen state position, which is reapplied whenever the
     * state list is rebuilt.
     */
    public SelectionState selectionState;
    public Resources resources;
    public ImageButton helpButton;

    /**
     * The lists start empty rather than null, so the state listener's clear-and-refill at position
     * 0 works before any reply arrives.
     */
    public LocateUsFragment() {
        progressDialog=null;
        stateList=new ArrayList<>();
        cityList=new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle bundleValue = getArguments();
        if(bundleValue != null) {
            String argument1="param1";
            bundleValue.getString(argument1);
            String argument2="param2";
            getArguments().getString(argument2);
        }
        // Created before onCreateView because the spinner listeners and onResponse dereference it.
        selectionState = new SelectionState();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_locate, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        FragmentActivity activity = this.getActivity();
        // Objects.requireNonNull throws NullPointerException if the fragment is detached, and the
        // cast assumes the host is an AppCompatActivity.
        Objects.requireNonNull(activity);
        AppCompatActivity appcompatActivity = (AppCompatActivity) activity;
        appcompatActivity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle(R.string.str_nav_locate_us);
        ActionBar homeActionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        Objects.requireNonNull(homeActionBar);
        homeActionBar.setDisplayHomeAsUpEnabled(true);
        resources = this.getResources();
        ((Button) rootView.findViewById(R.id.btnLocateProceed)).setOnClickListener(this);
        this.helpButton = (ImageButton) rootView.findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        this.stateSpinner = (Spinner) rootView.findViewById(R.id.spnState);
        this.citySpinner = (Spinner) rootView.findViewById(R.id.spnCity);
        stateSpinner.setSelection(0);
        this.pinCodeInput = (TextInputEditText) rootView.findViewById(R.id.tvPinCode);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the name at the chosen position. Position 0 stores the placeholder text
                // itself, which validateAndProceed rejects by spinner position, not by string.
                Objects.requireNonNull(selectionState);
                SelectionState selectionStateValue = selectionState;
                Objects.requireNonNull(cityList.get(position));
                Objects.requireNonNull(selectionStateValue);
                selectedCity = cityList.get(position);
                String city = selectedCity;
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // At the placeholder position the city list is reset to a lone "City Name" entry,
                // so a city from an earlier state cannot stay selected.
                if(position == 0) {
                    ArrayList<String> cities = cityList;
                    if(cities != null) {
                        cities.clear();
                        cityList.add("City Name");
                        FragmentActivity activity = getActivity();
                        cityAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, cityList);
                        citySpinner.setAdapter(cityAdapter);
                    }
                } else {
                    // Saved so that a later rebuild of the state list reselects this state at the
                    // setSelection call in onResponse.
                    selectionState.selectedIndex=position;
                    Objects.requireNonNull(stateList.get(position));
                    selectedState = stateList.get(position);
                    String s1=selectedState;
                    FragmentActivity activity = getActivity();
                    getActivity();
                    // The payload carries entityId, language and the chosen state, and is nested
                    // under "inputParam" in serviceRequest.response, the object actually sent.
                    // Example: position 2 sends state = stateList.get(2), the second real state.
                    ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.GetBranchCityList, BaseRequest.Action.GetBranchCityList);
                    JSONObject inputParam = serviceRequest.payload = new JSONObject();
                    try {
                        inputParam.put("entityId", "VSB");
                        serviceRequest.payload.put("language", "en_US");
                        serviceRequest.payload.put("state", s1);
                        serviceRequest.response.put("inputParam", serviceRequest.payload);
                        serviceRequest.response.put("entityId", "VSB");
                    } catch (JSONException jxException) {
                        jxException.getMessage();
                    }
                    // The tag "GetBranchCityList" is what onResponse compares against to route the
                    // reply.
                    sendRequest(activity, serviceRequest.response, getString(R.string.please_wait), "GetBranchCityList");
                }
            }
        });
        pinCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // && binds tighter than ||, so this runs on an Enter key event or on the IME Done
                // action. Returning false leaves the editor's default handling of the action in
                // place.
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndProceed();
                }

                return handled;
            }
        });
        // When offline, a dialog offers Retry, which checks again and either loads states or shows
        // a snackbar, and Cancel, which goes back.
        if(AppUtils.isNetworkConnected(getActivity())) {
            loadStates();
        } else {
            AppUtils.showNoInternetDialog(getActivity(), new ErrorDialogListener() {
                @Override
                public void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
                    if(AppUtils.isNetworkConnected(getActivity())) {
                        loadStates();
                    } else {
                        AppUtils.showSnackbar(rootView, getActivity(), getResources().getString(R.string.no_network));
                    }
                }

                @Override
                public void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
                    getActivity().onBackPressed();
                }
            }, getResources().getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");
        }

        return this.rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed here because sendRequest made the dialog non-cancelable, so only the callbacks
        // can close it.
        Dialog dialog = this.progressDialog;
        if(dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        String errorMessage = error.getMessage();

    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject)response;
        Dialog dialog = this.progressDialog;
        if(dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        try {
            // Replies may wrap their content under "data". Unwrapping first lets the checks below
            // handle either shape.
            if(jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }

            // Only status "00" is processed. Any other status, or none, leaves both spinners as
            // they were.
            if(jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                Objects.requireNonNull(requestSender);
                // The response is handled according to the action of the last request sent
                if(NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetBranchStateList")) {
                    if(jsonObject.has("responseParameter")) {
                        JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");
                        // Example: StateList ["A","B"] becomes ["Select State","A","B"], and an
                        // empty array becomes just ["No states available"]. If StateList is
                        // absent, stateList is left empty and the spinner keeps its old adapter.
                        stateList = new ArrayList<>();
                        if(responseParameter.has("StateList")) {
                            JSONArray stateArray = responseParameter.getJSONArray("StateList");
                            if(stateArray.length() > 0) {
                                stateList.add("Select State");

                                for(int i = 0; i < stateArray.length(); ++i) {
                                    String state = selectedState = stateArray.getString(i);
                                    stateList.add(state);
                                }
                            } else {
                                stateList = new ArrayList<>();
                                stateList.add("No states available");
                            }

                            ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, stateList);
                            stateSpinner.setAdapter(stateAdapter);
                            // A non-zero saved position fires the state listener again, which
                            // requests that state's cities again.
                            stateSpinner.setSelection(selectionState.selectedIndex);
                        }
                    }
                } else {
                    Objects.requireNonNull(requestSender);

                    if(NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetBranchCityList") && jsonObject.has("responseParameter")) {
                        JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");
                        // Same shape as the state branch: branchInfoList entries are read as
                        // strings after a "City Name" placeholder, and an empty array leaves only
                        // "No cities available".
                        cityList = new ArrayList<>();
                        if(responseParameter.has("branchInfoList")) {
                            JSONArray cityArray = responseParameter.getJSONArray("branchInfoList");
                            if(cityArray.length() > 0) {
                                cityList.add("City Name");

                                String s2;
                                for(int i = 0; i < cityArray.length(); ++i) {
                                    s2 = cityArray.getString(i);
                                    cityList.add(s2);
                                }
                            } else {
                                cityList = new ArrayList<>();
                                cityList.add("No cities available");
                            }
                            // A new adapter puts the city spinner back at its first row, so the
                            // user picks a city again after every city reply.
                            cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, cityList);
                            citySpinner.setAdapter(cityAdapter);
                        }
                    }
                }

                jsonObject.toString();
            }
        } catch (JSONException jxE) {
            String message = jxE.getMessage();

        }
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        int proceedButtonId = R.id.btnLocateProceed;

        // Proceed runs the same validation as pressing Done in the pin field. The help button
        // shows a tooltip anchored to itself.
        if(viewId == proceedButtonId) {
            validateAndProceed();
        } else {
            viewId = view.getId();

            int helpButtonId = R.id.ib_help;
            if(viewId == helpButtonId) {
                FragmentActivity activity = this.getActivity();
                Objects.requireNonNull(activity);

                AppUtils.showTooltip((Activity) activity, resources.getString(R.string.locate_us_help_text), helpButton);
            }
        }
    }

    /**
     * Unlike the city request, the payload has no "state" field. The tag "GetBranchStateList"
     * selects the state branch in onResponse.
     */
    public final void loadStates() {
        FragmentActivity activity = getActivity();
        getActivity();
        ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.GetBranchStateList, BaseRequest.Action.GetBranchStateList);
        JSONObject jsonObject = serviceRequest.payload = new JSONObject();

        try {
            jsonObject.put("entityId", "VSB");
            serviceRequest.payload.put("language", "en_US");
            serviceRequest.response.put("inputParam", serviceRequest.payload);
            serviceRequest.response.put("entityId", "VSB");
        } catch (JSONException jxe) {
            jxe.getMessage();

        }
        String requestsString = getString(R.string.please_wait);
        sendRequest(activity, serviceRequest.response, requestsString, "GetBranchStateList");
    }

    /**
     * The checks run in order (network, state, city, pin code), and the first failure shows a
     * toast and stops.
     */
    public final void validateAndProceed() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        if(AppUtils.isNetworkConnected((Context) activity)) {
            if(stateSpinner.getSelectedItemPosition() == 0) {
                String stateSelectError = resources.getString(R.string.str_select_state);
                AppUtils.showToast(getActivity(), stateSelectError);
            } else if(citySpinner.getSelectedItemPosition() == 0) {
                String errorCity = resources.getString(R.string.str_select_city);
                AppUtils.showToast(getActivity(), errorCity);
            } else if(!pinCodeInput.getText().toString().isEmpty() && pinCodeInput.getText().toString().length() < 6) {
                String pincodeErrorText = resources.getString(R.string.error_invalid_nominee_pinCode);
                AppUtils.showToast(getActivity(), pincodeErrorText);
            } else {
                pinCode = pinCodeInput.getText().toString();
                // BranchListFragment receives the keys "state", "city" and "pinCode", and pinCode
                // may be an empty string.
                Bundle bundleServiceRequest = new Bundle();
                bundleServiceRequest.putString("state", selectedState);
                bundleServiceRequest.putString("city", selectedCity);
                bundleServiceRequest.putString("pinCode", pinCode);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                BranchListFragment branchListFragment = new BranchListFragment();

                int containerId = R.id.loginContainer;
                // The fragment is added into R.id.loginContainer through the host activity's
                // support fragment manager.
                UiHelper.addFragment(fragmentManager, branchListFragment, containerId, bundleServiceRequest);
            }
        } else {
            String noNetwork = getResources().getString(R.string.no_network);
            AppUtils.showToast(getActivity(), noNetwork);
        }
    }

    /**
     * requestContext is used for the connectivity check and the client lookup, str is the dialog
     * message, and val is the request tag. The dialog is shown only when the fragment's context is
     * a non-finishing Activity, because ProgressDialog needs a live window.
     */
    public final void sendRequest(Context requestContext, JSONObject payload, String str, String val) {
        if(AppUtils.isNetworkConnected(requestContext)) {
            Context context = this.getContext();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                this.progressDialog = ProgressDialog.show(context, "", str, true);
                this.progressDialog.setCancelable(false);
            }
            NetworkClient networkClient = NetworkClient.getInstance(requestContext);
            // Kept so the requireNonNull checks in onResponse pass once a request has been sent.
            this.requestSender = networkClient;
            networkClient.sendRequest(val, payload, this, this, this.getActivity(), this.rootView);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.no_network));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
