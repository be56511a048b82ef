/*
 * Shows one saved beneficiary's details and lets the user delete it through a confirmation dialog
 * followed by a server call. onCreate takes the Beneficiary from the arguments, onCreateView fills
 * the labels according to its transaction type, and onClick opens the confirmation, whose
 * listeners receive this fragment. deleteBeneficiary sends a "DeleteBeneficiary" request with this
 * fragment as both the success and the error listener. onResponse then removes the entry from
 * UserModel's lists and leaves the screen, while progressDialog and requestHelper are shared
 * between the sending code and the response handlers.
 */
package app.payee2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import beneficiary.BeneficiaryRequest;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayeeDetailsFragment extends Fragment
    implements View.OnClickListener, Response.ErrorListener, Response.Listener {
  public static final String ARG_PARAM1;

  public Resources resources;
  public NetworkClient requestHelper;

  /**
   * Argument key under which the caller puts the Beneficiary as a Parcelable; onCreateView needs
   * it to be present.
   */
  public static final String ACCOUNT_DETAILS;
  public Beneficiary beneficiary;
  public Button deleteButton;
  public Dialog dialog;
  public TextView accountNumberView, accountNumberLabel, accountTypeLabel, ifscLabel;
  /**
   * Set only when deleteBeneficiary shows a dialog; both response handlers test it for null before
   * dismissing.
   */
  public ProgressDialog progressDialog = null;
  public TextView accountTypeView;
  public TextView payeeTypeView;
  public TextView nickNameView;
  public TextView payeeNameView;
  public TextView ifscView;
  public Toolbar toolbar;
  public String tpinLength;
  /**
   * Runs at construction, after tpinLength is assigned in the same expression. Integer.parseInt
   * throws NumberFormatException if the stored length is null or not a whole number, so creating
   * the fragment fails in that case.
   */
  public int mmid = Integer.parseInt(tpinLength = SecurePrefs.getInstance().getTpinLength());
  public View rootView;

  static {
    ARG_PARAM1 = "param1";
    ACCOUNT_DETAILS = "ACCOUNT DETAILS";
  }

  /**
   * Static helper that builds the delete request from the stored beneficiary plus the nickname
   * currently shown in nickNameView, so it must run after onCreateView. The MMID and mobile fields
   * are sent as they are, whatever the transaction type.
   */
  public static void deleteBeneficiary(PayeeDetailsFragment fragment, String mtPin) {

    final FragmentActivity activity = fragment.getActivity();
    JSONObject requestTemp =
        new BeneficiaryRequest(
                fragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary)
            .buildUpdateBeneficiary(
                fragment.beneficiary.getMobileNo(),
                fragment.nickNameView.getText().toString(),
                fragment.beneficiary.getBeneAccNo(),
                fragment.beneficiary.getTransactionType(),
                mtPin,
                fragment.beneficiary.getBeneMmid(),
                fragment.beneficiary.getBeneMobile());

    final JSONObject request = requestTemp;
    final String msg = fragment.getString(R.string.please_wait);

    // Only a connected device sends the request; otherwise the else branch shows the no-network
    // snackbar and nothing is sent.
    if (AppUtils.isNetworkConnected(activity)) {
      Context context = fragment.getContext();

      // The progress dialog is shown only for a live Activity; if it is skipped, progressDialog
      // stays null and the response handlers skip the dismiss.
      if (context instanceof Activity && !((Activity) context).isFinishing()) {
        fragment.progressDialog =
            ProgressDialog.show(
                context,
                "", // Title (optional, can pass an empty string if title is not needed)
                msg,
                true // Indeterminate mode
                );
        fragment.progressDialog.setCancelable(false);
      }
      // Kept in a field because onResponse requires requestHelper to be non-null. The tag
      // "DeleteBeneficiary" is what onResponse matches against NetworkClient.lastRequest.
      fragment.requestHelper = NetworkClient.getInstance(activity);
      fragment.requestHelper.sendRequest(
          "DeleteBeneficiary", request, fragment, fragment, fragment.getActivity(), fragment.rootView);
    } else {
      // progressDialog can still hold a dialog from an earlier connected call, so it is dismissed
      // here.
      if (fragment.progressDialog != null) {
        fragment.progressDialog.dismiss();
      }
      AppUtils.showSnackbar(
          fragment.rootView,
          fragment.getContext(),
          fragment.getString(R.string.no_network));
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      getArguments().getString(ARG_PARAM1);
      getArguments().getString("param2");
      // The Parcelable under ACCOUNT_DETAILS becomes the beneficiary that every later method
      // reads.
      beneficiary = getArguments().getParcelable(ACCOUNT_DETAILS);
      getArguments().getString("beneMmid");
      getArguments().getParcelableArrayList("withinAccountList");
    }
  }

  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView =
        inflater.inflate(R.layout.fragment_payee_details, container, false);

    this.resources = getResources();
    accountNumberView = rootView.findViewById(R.id.tvAcctNo);
    accountNumberLabel = rootView.findViewById(R.id.lbl_acc_num);
    accountTypeLabel = rootView.findViewById(R.id.lbl_acc_type);
    payeeNameView = rootView.findViewById(R.id.tvPayeeNameVal);
    nickNameView = rootView.findViewById(R.id.tvPayeeNickNameVal);
    payeeTypeView = rootView.findViewById(R.id.tvPayeeTypeVal);
    accountTypeView = rootView.findViewById(R.id.tvAcctTypeVal);
    deleteButton = rootView.findViewById(R.id.btnDeletePayee);
    ifscView = rootView.findViewById(R.id.tvIfscCode);
    ifscLabel = rootView.findViewById(R.id.lbl_ifsc_code);

    deleteButton.setOnClickListener(this);

    // Type strings are compared ignoring case. MOBILE shows the MMID in the account-number slot,
    // and any other value shows the account number grouped by AppUtils.formatNumberWithSpaces.
    String transactionType = beneficiary.getTransactionType();

    if (transactionType != null && transactionType.equalsIgnoreCase("MOBILE")) {
      accountNumberView.setText("" + beneficiary.getBeneMmid());
    } else {
      accountNumberView.setText(AppUtils.formatNumberWithSpaces(beneficiary.getBeneAccNo()));
    }
    payeeNameView.setText(beneficiary.getBeneName());
    nickNameView.setText(beneficiary.getBeneNickName());
    // There are three layouts. MOBILE relabels the fields for MMID and mobile number and hides
    // IFSC, ACCOUNT shows account type and IFSC, and anything else, null included, shows the
    // account type with IFSC hidden.
    if (transactionType != null && transactionType.equalsIgnoreCase("MOBILE")) {
      accountNumberLabel.setText("MMID");
      accountTypeLabel.setText("Mobile Number");
      payeeTypeView.setText("MMID");
      accountTypeView.setText(beneficiary.getBeneMobile());

      ifscView.setVisibility(View.GONE);
      ifscLabel.setVisibility(View.GONE);
    } else if (transactionType != null && transactionType.equalsIgnoreCase("ACCOUNT")) {
      payeeTypeView.setText("Other");
      accountTypeView.setText(beneficiary.getAccountType());
      ifscView.setText(beneficiary.getBeneIfsc());

    } else {
      payeeTypeView.setText("Northfield Cooperative Society");
      accountTypeView.setText(beneficiary.getAccountType());

      ifscView.setVisibility(View.GONE);
      ifscLabel.setVisibility(View.GONE);
    }

    // The casts require the host activity to be an AppCompatActivity; a null beneficiary name
    // gives an empty title.
    this.toolbar = rootView.findViewById(R.id.toolbar);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(beneficiary.getBeneName() != null ? beneficiary.getBeneName() : "");
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    return this.rootView;
  }

  // Listener methods
  @Override
  public void onErrorResponse(VolleyError volleyError) {
    // The dialog is null if deleteBeneficiary did not show it; the dismiss is then skipped.
    if (progressDialog != null) progressDialog.dismiss();

    volleyError.getMessage();
  }

  @Override
  public void onResponse(Object object) {
    JSONObject jobj = (JSONObject) object;
    if (progressDialog != null) progressDialog.dismiss();

    try {
      // A top-level "data" object replaces the response, so status and msg are read from it.
      // Example: {"data":{"status":"00","msg":"Deleted","responseParameter":{}}} passes the status
      // check and matches the tag; because responseParameter is present, it removes the payee,
      // goes back and shows "Deleted".
      if (jobj.has("data")) {
        jobj = jobj.getJSONObject("data");
      }

      // Success needs status to be exactly "00". A missing status goes to the else branch, where a
      // missing msg throws JSONException and the catch ends handling with nothing shown.
      if (jobj.has("status") && jobj.getString("status").equals("00")) {
        Objects.requireNonNull(requestHelper);
        // The last request sent through NetworkClient must carry the "DeleteBeneficiary" tag; a
        // success response to any other tag changes nothing here.
        if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("DeleteBeneficiary")) {
          String msg = jobj.getString("msg");
          // Without responseParameter, a success response neither removes the payee nor shows msg.
          if (jobj.has("responseParameter")) {
            UserModel.getInstance().isFirstLaunch = true;
            removeBeneficiaryAndGoBack();
            AppUtils.showSnackbar(this.rootView, this.getContext(), msg);
          }
        }

        jobj.toString();

      } else {
        String msg = jobj.getString("msg");
        AppUtils.showSnackbar(this.rootView, this.getContext(), msg);
      }
    } catch (JSONException e) {
    }
  }

  @Override
  public final void onClick(View view) {
    // Builds a fresh confirmation Dialog on each tap and stores it in the dialog field, replacing
    // any earlier reference. The Yes and No listeners are built with this fragment.
    if (view.getId() == R.id.btnDeletePayee) {
      // Create and configure Dialog
      dialog = new Dialog(getActivity());
      dialog.setContentView(R.layout.custom_dialog_layout); // Use custom layout
      // Colour 0 is fully transparent, so the window draws no background behind the custom layout.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

      // Initialize dialog elements
      TextView tvAlertTitle = dialog.findViewById(R.id.tvAlertTitle);
      TextView tvAlertMsg = dialog.findViewById(R.id.tvAlertMsg);
      TextView tvYes = dialog.findViewById(R.id.tvYes);
      TextView tvNo = dialog.findViewById(R.id.tvNo);
      tvAlertTitle.setText("Confirmation");
      tvAlertMsg.setText("Do you want to delete this payee?");
      // Set click listeners
      tvYes.setOnClickListener(new ShowPinDialogClickListener(this));
      tvNo.setOnClickListener(new CloseDialogClickListener(this));
      dialog.show();
    }
  }

  /**
   * Removes the deleted payee from UserModel.beneficiaries, and also from the favourites list when
   * its entry is flagged "Y", then navigates back. Mobile payees match on MMID and all others on
   * account number. A null list skips the search and finishes the activity.
   */
  public final void removeBeneficiaryAndGoBack() {
    if (UserModel.getInstance().beneficiaries != null) {
      ArrayList<Beneficiary> beneficiaries = UserModel.getInstance().beneficiaries;
      for (int i = 0; i < beneficiaries.size(); i++) {
        // An entry with a null transaction type is not a mobile payee and is matched by account
        // number.
        if ("MOBILE"
            .equalsIgnoreCase(beneficiaries
            .get(i)
            .getTransactionType())) {
          // Concatenation turns the MMID into a String, so a null MMID becomes the text "null".
          String listedMmid = beneficiaries.get(i).getBeneMmid() + "";
          String removedMmid = beneficiary.getBeneMmid() + "";
          if (listedMmid != null && removedMmid != null && listedMmid.equals(removedMmid)) {
            if (UserModel.getInstance()
                .beneficiaries
                .get(i)
                .getIsFavourite()
                .equalsIgnoreCase("Y")) {
              // The favourite copy is removed before the main-list entry, while index i still
              // points to the matched payee.
              UserModel.getInstance()
                  .getFavouriteBeneficiaries()
                  .remove(UserModel.getInstance().beneficiaries.get(i));
            }
            UserModel.getInstance().beneficiaries.remove(i);
          }
        } else {
          String listedAccNo = beneficiaries.get(i).getBeneAccNo();
          String removedAccNo = beneficiary.getBeneAccNo();
          // Account-number matching needs both numbers to be non-null, so this branch never
          // removes an entry that has no account number.
          if (listedAccNo != null && removedAccNo != null && listedAccNo.equals(removedAccNo)) {
            if (UserModel.getInstance()
                .beneficiaries
                .get(i)
                .getIsFavourite()
                .equalsIgnoreCase("Y")) {
              UserModel.getInstance()
                  .getFavouriteBeneficiaries()
                  .remove(UserModel.getInstance().beneficiaries.get(i));
            }
            UserModel.getInstance().beneficiaries.remove(i);
          }
        }
      }

      {
        // Going back leaves this details screen once the local lists are updated.
        ComponentActivity exposedActivity = getActivity();
        Objects.requireNonNull(exposedActivity);
        exposedActivity.onBackPressed();
      }

    } else {
      Activity activity = this.getActivity();
      Objects.requireNonNull(activity);
      activity.finish();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public final void onDetach() {
    super.onDetach();
  }
}
