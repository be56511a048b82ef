/*
 * Shows branch locations as map markers and offers directions or sharing for one of them through a
 * bottom dialog. Two entry paths fill the branches list. When fromContactUs is set, one BranchInfo
 * is built from the lat, long, address and pincode arguments; otherwise a LocateBranch request is
 * sent for the Branch in the arguments, and its response is mapped with JsonMapper. When these
 * paths reach getMapAsync, onMapReady places one marker per entry, tags it with its BranchInfo,
 * moves the camera to the last entry and wires the Get Directions button. The latitude, longitude,
 * address and pincode fields are shared state: they are set from the arguments, overwritten while
 * markers are placed and when a marker is tapped, and read when the button is clicked.
 */
package com.misanor.kdcc.nli.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.nli.model.Branch;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

import json.JsonMapper;
import models.BranchInfo;
import app.bbps.net.NetworkClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BranchMapFragment extends Fragment implements OnMapReadyCallback, Response.ErrorListener, Response.Listener, View.OnClickListener {
    public View rootView;
    public SupportMapFragment mapFragment;
    public Button getDirectionsButton;
    public String pincode,address;
    public Resources resources;
    public ProgressDialog progressDialog = null;
    public NetworkClient requestHelper;
    public GoogleMap googleMap;
    public ImageButton helpButton;
    public ArrayList<BranchInfo> branches;
    public Branch branch;
    public boolean fromContactUs;
    /**
     * Start at 0.0. onCreate overwrites them from "lat" and "long", and getDouble also returns 0.0
     * when a key is absent.
     */
    public double latitude = 0.0d, longitude = 0.0d;
    @Override
    public final void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        if (getArguments() != null) {
            // When fromContactUs is false and this is null, onCreateView sends no request and
            // never asks for the map, so no markers appear.
            branch = getArguments().getParcelable("Branch");
            fromContactUs = getArguments().getBoolean("fromContactUs", false);
            String param2 = getArguments().getString("param2");
            latitude = getArguments().getDouble("lat");
            longitude = getArguments().getDouble("long");
            pincode = getArguments().getString("pincode");
            address = getArguments().getString("address");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_google_maps, container, false);
        // The map is a child fragment declared in the layout and found by id; getMapAsync on it is
        // what later triggers onMapReady.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        getDirectionsButton = rootView.findViewById(R.id.txtGetDirection);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(R.string.str_nav_locate_us);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        resources = getResources();
        helpButton = rootView.findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        if (fromContactUs){
            branches = new ArrayList<>();
            BranchInfo branchInfo = new BranchInfo();
            getString(R.string.locate_bank_title);
            branchInfo.setAddress(address);
            // The coordinates are stored as strings, for example 12.5 becomes "12.5", and
            // onMapReady parses them back with Double.parseDouble.
            branchInfo.setLatitude(String.valueOf(latitude));
            branchInfo.setLongitude(String.valueOf(longitude));
            branchInfo.setPincode(pincode);
            branches.add(branchInfo);
            // This path skips the network: the one-entry list is drawn as soon as the map is
            // ready.
            mapFragment.getMapAsync(this);
        }else {
            if (branch != null) {
                // This uses the same envelope shape as the list screen, but the filter is the
                // state, city and area of the chosen Branch.
                ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.LocateBranch, BaseRequest.Action.LocateBranch);
                serviceRequest.payload = new JSONObject();
                try {
                    serviceRequest.payload.put("entityId", "VSB");
                    serviceRequest.payload.put("language", "en_US");
                    serviceRequest.payload.put("state", branch.state);
                    serviceRequest.payload.put("city", branch.city);
                    serviceRequest.payload.put("area", branch.area);
                    serviceRequest.response.put("inputParam", serviceRequest.payload);
                    serviceRequest.response.put("entityId", "VSB");
                } catch (JSONException e) {
                    // the request is sent with the fields added so far
                }
                JSONObject request = serviceRequest.response;
                String message = getString(R.string.please_wait);
                if (AppUtils.isNetworkConnected(getActivity())) {
                    Context context = getContext();
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        progressDialog = ProgressDialog.show(context, "", message, true);
                        progressDialog.setCancelable(false);
                    }
                    requestHelper = NetworkClient.getInstance(getActivity());
                    // The tag "LocateBranch" is checked against NetworkClient.lastRequest in
                    // onResponse.
                    requestHelper.sendRequest("LocateBranch", request, this, this, getActivity(), rootView);
                } else {
                    dismissProgressDialog();
                    AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
                }
            }
        }
        return rootView;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        // On a network error only the dialog is closed; no message is shown and the map is never
        // requested.
        dismissProgressDialog();
    }
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // With a null or empty list no marker is drawn, no camera move happens and the directions
        // button gets no listener.
        if (branches != null && !branches.isEmpty()) {
            // A tap copies the tagged branch's position, address and pincode into the fields the
            // directions button reads. Returning false lets the map run its default marker-click
            // handling.
            googleMap.setOnMarkerClickListener(marker -> {
                Object tag = marker.getTag();
                if (tag instanceof BranchInfo) {
                    latitude = marker.getPosition().latitude;
                    longitude = marker.getPosition().longitude;
                    address = ((BranchInfo) tag).getAddress();
                    pincode = ((BranchInfo) tag).getPincode();
                }
                return false;
            });
            for (int i = 0; i < branches.size(); i++) {
                // These locals shadow the fields; only the last entry's values are copied into the
                // fields further down.
                String pincode,address;
                String lat = branches.get(i).getLatitude();
                String longi = branches.get(i).getLongitude();
                pincode = branches.get(i).getPincode();
                address = branches.get(i).getAddress();
                // Missing, empty or literal "null" coordinates leave latitude and longitude
                // unchanged. The marker then sits at the previous entry's point, or at the
                // argument values, or at 0.0, 0.0 for the first entry.
                if (lat != null && longi != null && !lat.isEmpty() && !longi.isEmpty()) {
                    if (!lat.equals("null") && !longi.equals("null")) {
                        latitude = Double.parseDouble(lat);
                        longitude = Double.parseDouble(longi);
                    }
                }
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions m = new MarkerOptions().position(latLng).title(null);
                Marker marker = googleMap.addMarker(m);
                // The tag lets the marker-click listener recover the BranchInfo behind a marker.
                if (marker != null) marker.setTag(branches.get(i));
                // The camera move and the button wiring happen once, after the last marker, so the
                // view centres on that branch.
                if (i == branches.size() - 1) {
                    this.address = address;
                    this.pincode = pincode;
                    CameraPosition currentPosition = googleMap.getCameraPosition();
                    Objects.requireNonNull(currentPosition, "previous must not be null.");
                    // Arguments are target, zoom 13, tilt 14, and the current bearing, which is
                    // kept so the map does not rotate.
                    CameraPosition cameraPosition = new CameraPosition(latLng, 13, 14, currentPosition.bearing);//set zoom level
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    googleMap.animateCamera(cameraUpdate, null);
                    // The listener reads the latitude and longitude fields when the button is
                    // clicked, not when it is set, so it uses the last values parsed or those of
                    // the marker tapped since.
                    getDirectionsButton.setOnClickListener(v -> {
                        // The dialog opens only when both values are zero or above; with, say,
                        // latitude 12.5 and longitude -3.2, a toast is shown instead.
                        if (latitude >= 0 && longitude >= 0) {
                            // Captured at click time, so the dialog's buttons keep these
                            // coordinates even if another marker is tapped while the dialog is
                            // open.
                            final double clickedLatitude = latitude;
                            final double clickedLongitude = longitude;

                            // Inflate the custom layout
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            View customView = inflater.inflate(R.layout.directions_dialog, null, false);

                            // Build the dialog with the custom view
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setView(customView);
                            AlertDialog dialog = builder.create();
                            AppCompatImageView ivShare = customView.findViewById(R.id.ivShare);
                            Button btnDirections = customView.findViewById(R.id.btnDirections);
                            TextView tvBranchName = customView.findViewById(R.id.tvBranchName);
                            TextView tvMapAddress = customView.findViewById(R.id.tvMapAddress);
                            TextView tvMapPincode = customView.findViewById(R.id.tvMapPincode);
                            // Only the head-office path has a name to show; branches from the
                            // request always show "N/A".
                            if (fromContactUs){
                                tvBranchName.setText("Head Office, " + getString(R.string.locate_bank_title)); }else {
                            tvBranchName.setText("N/A");}
                            // Address and pincode here are the fields, which hold the last
                            // branch's details or those of the tapped marker.
                            tvMapAddress.setText((BranchMapFragment.this.address == null) ? "N/A" : BranchMapFragment.this.address);
                            tvMapPincode.setText((BranchMapFragment.this.pincode == null || BranchMapFragment.this.pincode.equalsIgnoreCase("null")) ? "N/A" : BranchMapFragment.this.pincode);
                            // Set up the button's click listener
                            btnDirections.setOnClickListener(new DirectionsClickListener(BranchMapFragment.this, dialog, clickedLatitude, clickedLongitude));

                            // Set up the ImageView for sharing location
                            ivShare.setOnClickListener(new ShareLocationListener(BranchMapFragment.this,dialog,BranchMapFragment.this.address,clickedLatitude,clickedLongitude));

                            // Show the dialog
                            dialog.show();
                            Window window = dialog.getWindow();

                            WindowManager.LayoutParams params = window.getAttributes();
                            // Anchors the dialog to the bottom of the screen.
                            params.gravity = Gravity.BOTTOM;
                            // keep the map visible behind the dialog
                            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            window.setAttributes(params);
                        } else {
                            // Shown when either coordinate is negative.
                            AppUtils.showToast(getContext(), "Location not available");
                        }
                    });
                }
            }
        }
    }

    @Override
    public final void onResponse(Object response) {
        // The reply is unwrapped the same way as on the list screen: an inner "data" object if
        // there is one, else the reply itself.
        JSONObject res = (JSONObject) response;
        dismissProgressDialog();
        try {
            JSONObject data = null;
            if(res.has("data"))
                data = res.getJSONObject("data");
            if (data == null) data = res;
            if (data.has("status") && data.getString("status").equals("00")) {
                Objects.requireNonNull(requestHelper);
                // A reply whose tag or responseParameter does not match is dropped silently.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("LocateBranch") && data.has("responseParameter")) {
                    JSONObject responseParameter = data.getJSONObject("responseParameter");
                    // Replaces any earlier list, including the one built from the arguments.
                    branches = new ArrayList<>();

                    if (responseParameter.has("branchInfoList")) {
                        JSONArray jsonArray = responseParameter.getJSONArray("branchInfoList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getString gives each element's JSON text, which JsonMapper turns
                                // into a BranchInfo.
                                Object branchJson = jsonArray.getString(i);
                                BranchInfo branchInfo = new JsonMapper().fromJson(branchJson.toString(),BranchInfo.class);
                                branches.add(branchInfo);
                            }
                            // The map is requested only when at least one branch came back.
                            mapFragment.getMapAsync(this);
                        }
                    }
                }
            } else {
                // A missing msg throws here, and the catch below drops it without feedback.
                String msg = data.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), msg);
            }
        } catch (JSONException e) {
            // an unparsable response is ignored
        }
    }
    @Override
    public final void onClick(View v) {
        // Only the help button is handled; other ids fall through without effect.
        switch (v.getId()) {
            case R.id.ib_help:
                String helpMsg = resources.getString(R.string.locate_us_help_text);
                AppUtils.showTooltip(Objects.requireNonNull(getActivity()), helpMsg, helpButton);
                break;
        }
    }
    public final void dismissProgressDialog()
    {
        // The isShowing check makes repeated calls harmless, for example a no-network path
        // followed later by a callback.
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Only delegates to the superclass.
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
