/*
 * Shows one tab's payees in a list and lets the user toggle a payee's favourite flag or delete the
 * payee through server requests. onPayeeAction opens a PIN bottom sheet when the user is not
 * authenticated, and otherwise sends an update-favourites request. sendRequest shows a progress
 * dialog and hands the JSON to NetworkClient, with this fragment as both reply listeners.
 * onResponse routes a reply by the tag of NetworkClient.lastRequest and reads selectedBeneficiary
 * and favouriteStatus, so onPayeeAction must have set them first. The payee list is a static field
 * shared by every instance.
 */
package app.payee2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accountdetails.AccountsFragment2;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import listeners.BeneficiaryDeleteListener;
import listeners.BeneficiaryUpdateListener;
import app.payee.BeneficiaryAdapter;
import app.callback.PayeeActionListener;
import beneficiary.BeneficiaryRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavouritePayeeFragment3 extends Fragment implements PayeeActionListener, Response.ErrorListener, Response.Listener {

    public String payeeType;
    public RecyclerView recyclerView;

    public String accountType;
    /**
     * Every instance shares this list: each call to the three-argument constructor replaces it,
     * and the adapter and updateFavouriteState read and change the same list.
     */
    public static ArrayList<Beneficiary> beneficiaries;


    public TextView warningText;
    public ProgressDialog progressDialog = null;
    public View rootView;
    public LinearLayoutManager layoutManager;
    public BeneficiaryAdapter adapter;

    public NetworkClient requestHelper;
    /**
     * Set only in onAttachFragment, and only when the attached child is an AccountsFragment2.
     */
    public BeneficiaryDeleteListener deleteListener;
    public BeneficiaryUpdateListener updateListener;
    /**
     * Sends a delete request for the given payee, tagged "DeleteBeneficiary" so l can route the
     * reply. Needs the fragment attached, since getActivity() supplies the context.
     */
    public static void deleteBeneficiary(FavouritePayeeFragment3 favouritePayeeFragment, Beneficiary selectedBeneficiary, String transactionType) {
        // The payload comes from buildUpdateBeneficiary, while the request object is built with
        // the DeleteBeneficiary action and sub-action; both the caller's transactionType and the
        // payee's own type are passed.
        favouritePayeeFragment.sendRequest(favouritePayeeFragment.getActivity(),new BeneficiaryRequest(favouritePayeeFragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary).
                buildUpdateBeneficiary(selectedBeneficiary.getMobileNo(),selectedBeneficiary.getBeneNickName(),
                        selectedBeneficiary.getBeneAccNo(), selectedBeneficiary.getTransactionType(),
                        transactionType,
                        selectedBeneficiary.getBeneMmid(), selectedBeneficiary.getBeneMobile()), favouritePayeeFragment.getString(R.string.please_wait),"DeleteBeneficiary");
             }



    public FavouritePayeeFragment3(){

    }
    /**
     * The label and payee type are kept in the arguments too, so a fragment rebuilt by the system
     * through the empty constructor reads them back in onCreate; the list stays in the static field.
     */
    @SuppressLint("ValidFragment")
    public FavouritePayeeFragment3(String label, ArrayList<Beneficiary> list, String payeeType) {
        new ArrayList<>();
        accountType = label;
        // This also replaces the list seen by every other instance of this fragment.
        beneficiaries = list;
        this.payeeType = payeeType;
        Bundle arguments = new Bundle();
        arguments.putString("accountType", label);
        arguments.putString("payeeType", payeeType);
        setArguments(arguments);

    }


    /**
     * onPayeeAction sets these and the reply handler reads them. favouriteStatus is the flag as it
     * was before the request, so onResponse can tell whether a deleted payee was a favourite.
     */
    public String favouriteStatus;
    public Beneficiary selectedBeneficiary;
    public String userLabel = SecurePrefs.getInstance().getTpinLength();

    /**
     * Parsed once when the fragment is constructed. A stored value of "4" caps the PIN field at 4
     * digits, and a non-numeric or null value makes construction throw NumberFormatException.
     */
    public int maxPinLength = Integer.parseInt(userLabel);

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Only AccountsFragment2 children are cast. If one lacks either listener interface, the
        // ClassCastException is rethrown with a message naming the child.
        if(childFragment instanceof AccountsFragment2){
            try{
                deleteListener = (BeneficiaryDeleteListener)childFragment;
                updateListener = (BeneficiaryUpdateListener)childFragment;
            }catch (ClassCastException e){
                throw new ClassCastException(childFragment.toString()+" must implement Delete and Update call");
            }
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            // The argument values overwrite the fields, so both ways of creating the fragment end
            // with the same accountType and payeeType.
            accountType = getArguments().getString("accountType");
            payeeType = getArguments().getString("payeeType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getResources() must come before the empty-state text below, which reads its resources.
        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        getResources();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerFavPayee);
        warningText = (TextView) rootView.findViewById(R.id.tvWarning);
        getActivity();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the shared static list, and this fragment serves both as its
        // PayeeActionListener and as its helper.
        adapter = new BeneficiaryAdapter(getActivity(),beneficiaries,payeeType, this);
        adapter.helper = this;
        recyclerView.setAdapter(adapter);


        // A null or empty list hides the list and shows the warning. With accountType "Savings",
        // the format argument is "Savings Account".
        if (beneficiaries != null && beneficiaries.size() > 0) {
            warningText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(String.format(getResources().getString(R.string.str_empty_account_type),accountType+" Account"));
            recyclerView.setVisibility(View.GONE);
        }

        return rootView;
    }


    @Override
    public void onPayeeAction(final Beneficiary selectedBeneficiary, boolean isAuthenticated) {
        this.favouriteStatus = selectedBeneficiary.getIsFavourite();
        this.selectedBeneficiary = selectedBeneficiary;

        // Without authentication only the PIN sheet is shown and no request is sent here. The
        // sheet's editor and button listeners get this fragment, the PIN field, the payee and the
        // sheet.
        if(isAuthenticated == false){
            final View view = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            final BottomSheetDialog bottomSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

            TextView tvTPinPrompt = (TextView) view.findViewById(R.id.tvEnterTPin);
            // With userLabel "4", the prompt starts "Enter 4 " followed by the string resource.
            String fieldName = "Enter "+userLabel+" "+getString(R.string.str_enter_digit_mtpin);
            tvTPinPrompt.setText(fieldName);
            final Button savePayee = (Button) view.findViewById(R.id.btnConfirmPayee);

            final ImageView btnClose = (ImageView) view.findViewById(R.id.btnClose);
            final PinEntryEditText inputPin = (PinEntryEditText) view.findViewById(R.id.etAddPayeePin);
            final TextView tvTpinCount = (TextView) view.findViewById(R.id.tvMTPIN);
            inputPin.setMaxLength(maxPinLength);
            btnClose.setOnClickListener(new DismissListener(bottomSheet));

            inputPin.addTextChangedListener(new PinLengthColorWatcher4(this,tvTpinCount,inputPin));
            inputPin.setOnEditorActionListener(new BeneficiaryPinEditorListener(this,inputPin,selectedBeneficiary,bottomSheet));


            savePayee.setOnClickListener(new BeneficiaryPinClickListener(this,inputPin,selectedBeneficiary,bottomSheet));


            bottomSheet.setContentView(view);
            // Back presses and outside taps cannot close the sheet; the close button's
            // DismissListener is the way out shown here.
            bottomSheet.setCancelable(false);
            bottomSheet.show();
        }else {
            // The request carries the opposite flag: "Y" sends "N", and any other value, null
            // included, sends "Y".
            if (selectedBeneficiary.getIsFavourite() != null && selectedBeneficiary.getIsFavourite().equals("Y")) {
                requestFavouriteUpdate(selectedBeneficiary,"N");
            }else {
                requestFavouriteUpdate(selectedBeneficiary,"Y");
            }
        }


    }


    /**
     * Finds the list entries matching the given payee, sets their flag to "Y" or "N", and redraws
     * the list. Mobile payees are matched by name, and only against other mobile entries; all
     * other payees are matched by account number against entries of any type. If several entries
     * match, all are changed and the last index is kept.
     */
    public void updateFavouriteState(Beneficiary selectedBeneficiary, boolean isFav) {
        try {
            int selectedPosn = -1;
            String beneCode = selectedBeneficiary.getBeneAccNo();
            String trnType = selectedBeneficiary.getTransactionType();
            String beneName = selectedBeneficiary.getBeneName();
            if (beneficiaries != null && beneficiaries.size()>0) {
                for (int i = 0; i < beneficiaries.size(); i++) {
                    String tempCode = beneficiaries.get(i).getBeneAccNo();
                    String tranType = beneficiaries.get(i).getTransactionType();
                    String tempName = beneficiaries.get(i).getBeneName();
                    if(trnType!=null && trnType.equals("MOBILE")){
                        // mobile payees are matched by name
                        if(tranType!=null && tranType.equals("MOBILE")){
                            if (tempName!=null && beneName!=null && beneName.equals(tempName)) {
                                selectedPosn = i;

                                if (isFav) {
                                    beneficiaries.get(i).setIsFavourite("Y");
                                } else {
                                    beneficiaries.get(i).setIsFavourite("N");
                                }

                            }
                        }

                    }else {
                        // An entry or payee without an account number never matches.
                        if (beneCode != null && tempCode != null) {
                            if (tempCode.equals(beneCode)) {
                                selectedPosn = i;

                                if (isFav) {
                                    beneficiaries.get(i).setIsFavourite("Y");
                                } else {
                                    beneficiaries.get(i).setIsFavourite("N");
                                }

                            }
                        }
                    }

                }

                adapter.notifyItemChanged(selectedPosn);
                // Redraws every row, including the extra rows changed when more than one entry
                // matched.
                adapter.notifyDataSetChanged();

            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * isFavourite is the flag to set, "Y" or "N". onResponse matches the "UpdateFavourites" tag to
     * apply the reply.
     */
    public void requestFavouriteUpdate(Beneficiary selectedBeneficiary, String isFavourite) {
        sendRequest(getActivity(), new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.UpdateFavourates, BaseRequest.Action.UpdateFavourates).buildSchemeRequest(SecurePrefs.getInstance().getSecureValue("FKDC"),
                selectedBeneficiary.getBeneNickName(), selectedBeneficiary.getBeneBankId(),
                selectedBeneficiary.getTransactionType(), isFavourite), getString(R.string.please_wait),"UpdateFavourites");
    }

    /**
     * When offline, nothing is sent: any leftover dialog is dismissed and a no-network snackbar is
     * shown. When online, the tag travels with the request so onResponse can tell delete replies
     * from favourite replies through NetworkClient.lastRequest.
     */
    public void sendRequest(Context context, JSONObject requestObj, String msg, String tag) {
        if (AppUtils.isNetworkConnected(context)) {
            Context cntx = getContext();
            if (cntx instanceof Activity && !((Activity) cntx).isFinishing()) {
                progressDialog = ProgressDialog.show(cntx, "", msg, true);
                progressDialog.setCancelable(false);
            }
            requestHelper = NetworkClient.getInstance(context);
            // This fragment is both the success listener and the error listener, so replies land
            // in onResponse and onErrorResponse.
            requestHelper.sendRequest(tag, requestObj, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    //handle response here ...
    @Override
    public void onResponse(Object response) {
        // progressDialog is null if the activity was finishing when the request was sent.
        JSONObject jsonObj = (JSONObject) response;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            JSONObject jObjData;
            // Payloads may come wrapped in a "data" object or at the top level; both are read the
            // same way.
            if (jsonObj.has("data")) {
                jObjData = jsonObj.getJSONObject("data");
            } else {
                jObjData = jsonObj;
            }
            // Status "00" means success; any other status, or none, shows the server's msg. A
            // missing msg throws JSONException, which the empty catch swallows, so no message
            // appears.
            if (jObjData.has("status") && jObjData.getString("status").equals("00")) {
                // Tags are compared ignoring case.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    String message = jObjData.getString("msg");
                    AppUtils.showSnackbar(rootView,getContext(), message);
                    // The list changes only when responseParameter is present; in that case the
                    // deleted payee is always removed from the adapter.
                    if (jObjData.has("responseParameter")) {
                        UserModel.getInstance().isFirstLaunch = true;
                        // A payee that was a favourite when the action began is first passed to
                        // the parent's addFavouriteBeneficiary. The parent must be an
                        // AccountsFragment2, or the cast throws ClassCastException.
                        if (favouriteStatus !=null && favouriteStatus.equals("Y")) {
                            ((AccountsFragment2) getParentFragment()).addFavouriteBeneficiary(selectedBeneficiary);
                            adapter.removeBeneficiary(selectedBeneficiary);
                        }else {
                            adapter.removeBeneficiary(selectedBeneficiary);
                        }
                    }
                }else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("UpdateFavourites")) {
                    jObjData.toString();

                    String message = jObjData.getString("msg");
                    if (jObjData.has("responseParameter")) {
                        Beneficiary b =selectedBeneficiary;
                        // The local flag is flipped to match what requestFavouriteUpdate sent. The
                        // parent is told the new state with type "MOBILE", whatever the payee's
                        // own type is.
                        if(b.getIsFavourite()!=null && b.getIsFavourite().equals("Y")){
                            b.setIsFavourite("N");
                            ((AccountsFragment2) getParentFragment()).updateBeneficiaryTabs(b, "MOBILE", false);
                        }else {
                            b.setIsFavourite("Y");
                            ((AccountsFragment2) getParentFragment()).updateBeneficiaryTabs(b, "MOBILE", true);
                        }
                    }
                    // Set after every successful favourite reply, whether or not responseParameter
                    // is present.
                    UserModel.getInstance().isFirstLaunch = true;
                    AppUtils.showSnackbar(rootView,getContext(), message);
                }
                jObjData.toString();
            } else {
                String message = jObjData.getString("msg");
                AppUtils.showSnackbar(rootView,getContext(), message);
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String errorMsg = error.getMessage();
    }


    /**
     * Called with the list's new emptiness. The warning text is rebuilt on every call, even when
     * the warning is hidden.
     */
    public void updateEmptyView(boolean isEmpty) {

        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        warningText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        warningText.setText(String.format(getResources().getString(R.string.str_empty_account_type),accountType+" Account"));

    }


}
