/*
 * Shows the user's favourite shortcuts and passes the accounts screen's result on to the payee
 * screens. populateFavourites rebuilds the list from SecurePrefs entries, keeping each one only
 * when it holds its exact label, and shows either the list or an empty-text view. onResponse
 * handles a ViewBeneficiary reply: it refreshes the beneficiary cache in UserModel and starts
 * AllAcountsActivity with request code 223. onActivityResult then reads that activity's extras and
 * adds AddPayeeFragment or PayeeDetailsFragment to fundsContainer. Toggle listeners such as
 * OpenRdToggleListener write the same SecurePrefs keys that populateFavourites reads.
 */
package app.payee2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import json.JsonMapper;
import app.nav.UiHelper;
import app.payee.AddFavouriteAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onResponse casts the untyped Volley reply to JSONObject, so this fragment must only be
 * registered as listener for JSON requests, or the cast throws.
 */
public final class FavouritesFragment extends Fragment implements AddFavouriteAdapter.AddFavouriteListener, Response.ErrorListener, Response.Listener {
    public Button addFavButton;
    /**
     * Stays null until populateFavourites runs from onCreateView, and is then replaced with a
     * fresh list on each call.
     */
    public ArrayList<String> favourites = null;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public Resources resources;
    public ProgressDialog progressDialog;
    /**
     * Must be set before a reply arrives: onResponse calls requireNonNull on it, and the resulting
     * NullPointerException is not caught by its JSONException handler.
     */
    public NetworkClient serviceRequest;
    public Dialog dialog;
    public static final String TAG = FavouritesFragment.class.getName();
    public CheckBox miniStatementCheck, accountDetailsCheck, fundTransferCheck, addPayeeCheck, openFdCheck, openRdCheck, viewFdCheck, viewRdCheck, chequeBookCheck, hotlistDcCheck,
            homeLoanCheck, vehicleLoanCheck, personalLoanCheck, othersCheck;
    public Button viewFavButton;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Objects.toString(intent);
        // Result code 0 is Activity.RESULT_CANCELED, so only non-cancelled results for request
        // 223, the AllAcountsActivity launch in onResponse, that carry data are handled.
        if (resultCode != 0 && requestCode == 223 && intent != null) {
            String flowIdentifier = intent.getStringExtra("flowIdentifier");
            String payeeType = intent.getStringExtra("PayeeType");
            String isFav = intent.getStringExtra("IsFav");
            String beneMmid = intent.getStringExtra("beneMmid");
            String ifsc = intent.getStringExtra("ifsc");
            // The beneficiary is read on every result but forwarded only on the PayeeDetails path.
            Beneficiary beneficiary = (Beneficiary) intent.getParcelableExtra("ACCOUNT DETAILS");
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", flowIdentifier);
            bundle.putString("PayeeType", payeeType);
            bundle.putString("IsFav", isFav);
            // flowIdentifier picks the screen. AddPayee gets only the three common keys.
            // PayeeDetails also gets the beneficiary, the MMID and the IFSC. Null or any other
            // value adds no fragment.
            if (flowIdentifier != null && flowIdentifier.equals("AddPayee")) {
                UiHelper.addFragment(getActivity().getSupportFragmentManager(), new AddPayeeFragment(), R.id.fundsContainer, bundle);
            } else if (flowIdentifier == null || !flowIdentifier.equals("PayeeDetails")) {
            } else {
                bundle.putParcelable("ACCOUNT DETAILS", beneficiary);
                bundle.putString("beneMmid", beneMmid);
                bundle.putString("ifsc", ifsc);
                UiHelper.addFragment(getActivity().getSupportFragmentManager(), new PayeeDetailsFragment(), R.id.fundsContainer, bundle);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The views must be bound before populateFavourites runs, because it sets the visibility
        // of emptyText and recyclerView.
        View rootView = layoutInflater.inflate(R.layout.fragment_fav, viewGroup, false);
        this.resources = getResources();
        this.addFavButton = (Button) rootView.findViewById(R.id.btn_addfav);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_add_fav);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        this.addFavButton.setOnClickListener(new FavoritesDialogListener(this));
        this.emptyText = (TextView) rootView.findViewById(R.id.txt_no_record);
        populateFavourites();
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // progressDialog may be null if no request ever showed it.
        if (this.progressDialog != null) this.progressDialog.dismiss();
        volleyError.getMessage();
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        if (this.progressDialog != null) this.progressDialog.dismiss();
        response.toString();
        try {
            Objects.requireNonNull(this.serviceRequest);
            // A reply is handled only when the static NetworkClient.lastRequest carries the tag
            // ViewBeneficiary, matched without regard to case, and the reply has
            // responseParameter; any other reply is ignored. The tag comes from lastRequest, not
            // from serviceRequest.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ViewBeneficiary") && response.has("responseParameter")) {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                // A missing status or any value other than "00" counts as failure. The cache is
                // emptied, yet the accounts screen still opens, so the flow goes on with no
                // beneficiaries.
                if (!response.has("status") || !response.getString("status").equals("00")) {
                    UserModel.getInstance().beneficiaries.clear();
                    response.getString("msg");
                    Intent intent = new Intent(getActivity(), AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "burdwandashboardfunds");
                    JnkApplication.getInstance().activity = getActivity();
                    startActivityForResult(intent, 223);
                } else {
                    JSONObject responseParameter = response.getJSONObject("responseParameter");
                    // An empty responseParameter object leaves the cache as it was and opens no
                    // screen.
                    if (responseParameter.length() > 0) {
                        JSONArray beneficiaryList = responseParameter.getJSONArray("beneficiaries");
                        // The cache is replaced by the reply; an empty array (every payee deleted)
                        // empties it.
                        UserModel.getInstance().beneficiaries.clear();
                        if (beneficiaryList.length() > 0) {
                            for (int i = 0; i < beneficiaryList.length(); i++) {
                                // Each array element is read as a string and mapped by JsonMapper
                                // into a Beneficiary; e.g. a three-element array yields three
                                // cache entries in reply order.
                                Beneficiary beneficiary = new JsonMapper().fromJson(beneficiaryList.getString(i), Beneficiary.class);
                                UserModel.getInstance().beneficiaries.add(beneficiary);
                            }
                        }
                        // isFirstLaunch is cleared only on this successful path, after the cache
                        // has been rebuilt.
                        UserModel.getInstance().isFirstLaunch = false;
                        Intent intent = new Intent(getActivity(), AllAcountsActivity.class);
                        intent.putExtra("flowIdentifier", "burdwandashboardfunds");
                        JnkApplication.getInstance().activity = getActivity();
                        startActivityForResult(intent, 223);
                    }
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Each key counts as a favourite only when it holds its exact label, e.g. "OR" must hold "Open
     * RD". The toggle listeners store an empty string on removal, which fails the equals test.
     * Labels are added in the fixed order of the checks below, not in the order they were chosen.
     */
    public final void populateFavourites() {
        this.favourites = new ArrayList<>();
        if (SecurePrefs.getInstance().getSecureValue("MS") != null && SecurePrefs.getInstance().getSecureValue("MS").equals("Mini Statement")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("MS"));
        }
        if (SecurePrefs.getInstance().getSecureValue("ADS") != null && SecurePrefs.getInstance().getSecureValue("ADS").equals("Account Details")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("ADS"));
        }
        if (SecurePrefs.getInstance().getSecureValue("FT") != null && SecurePrefs.getInstance().getSecureValue("FT").equals("Fund Transfer")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("FT"));
        }
        if (SecurePrefs.getInstance().getSecureValue("AP") != null && SecurePrefs.getInstance().getSecureValue("AP").equals("Add Payee")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("AP"));
        }
        if (SecurePrefs.getInstance().getSecureValue("OF") != null && SecurePrefs.getInstance().getSecureValue("OF").equals("Open FD")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("OF"));
        }
        if (SecurePrefs.getInstance().getSecureValue("OR") != null && SecurePrefs.getInstance().getSecureValue("OR").equals("Open RD")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("OR"));
        }
        if (SecurePrefs.getInstance().getSecureValue("WF") != null && SecurePrefs.getInstance().getSecureValue("WF").equals("View FD")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("WF"));
        }
        if (SecurePrefs.getInstance().getSecureValue("WR") != null && SecurePrefs.getInstance().getSecureValue("WR").equals("View RD")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("WR"));
        }
        if (SecurePrefs.getInstance().getSecureValue("CBS") != null && SecurePrefs.getInstance().getSecureValue("CBS").equals("Cheque Book Service")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("CBS"));
        }
        if (SecurePrefs.getInstance().getSecureValue("HDC") != null && SecurePrefs.getInstance().getSecureValue("HDC").equals("Hotlist Debit Card")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("HDC"));
        }
        if (SecurePrefs.getInstance().getSecureValue("HL") != null && SecurePrefs.getInstance().getSecureValue("HL").equals("Home Loan")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("HL"));
        }
        if (SecurePrefs.getInstance().getSecureValue("VL") != null && SecurePrefs.getInstance().getSecureValue("VL").equals("Vehicle Loan")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("VL"));
        }
        if (SecurePrefs.getInstance().getSecureValue("PL") != null && SecurePrefs.getInstance().getSecureValue("PL").equals("Personal Loan")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("PL"));
        }
        if (SecurePrefs.getInstance().getSecureValue("others") != null && SecurePrefs.getInstance().getSecureValue("others").equals("Others")) {
            this.favourites.add(SecurePrefs.getInstance().getSecureValue("others"));
        }
        // With no matches, the empty text is shown instead of the list, but the adapter below is
        // still attached with the empty list.
        if (this.favourites.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyText.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
        getContext();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AddFavouriteAdapter addFavouriteAdapter = new AddFavouriteAdapter(getContext(), this.favourites);
        addFavouriteAdapter.listener = this;
        this.recyclerView.setAdapter(addFavouriteAdapter);
        // Nested scrolling is turned off so the list scrolls together with its parent instead of
        // on its own.
        this.recyclerView.setNestedScrollingEnabled(false);
    }
}
