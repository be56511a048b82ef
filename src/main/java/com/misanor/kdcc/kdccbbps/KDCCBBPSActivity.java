/*
 * Hosts the bill-payment screens in one container and picks the first fragment in onCreate from
 * the flowIdentifier intent extra. Each recognised flow copies its extras into the public fields,
 * appends display rows to a list and hands everything to a fragment in a Bundle. The targets are
 * bill details for the two pay flows, a receipt built from a SuccessModel for a raised complaint,
 * the tracking screen, or the dashboard otherwise. While resumed, the activity is registered as
 * the application's top activity, and it deregisters on pause and destroy. Back and the toolbar up
 * arrow follow one rule: finish when at most one back-stack entry remains, and otherwise ignore
 * the press while the receipt screen is showing.
 */
package com.misanor.kdcc.kdccbbps;

import app.bbps.BbpsDashboardFragment;
import app.bbps.BillDetailsFragment;
import app.bbps.BillReceiptFragment;
import app.bbps.TrackComplaintFragment;
import app.image.SecurePrefs;
import app.nav.UiHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.kdccbbps.model.KDCCComplaintsDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCParametersModel;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KDCCBBPSActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from the intent in onCreate; the complaint flow then overwrites it with the exact text
     * "Biller Complaint".
     */
    public String flowIdentifier;
    /**
     * The "" defaults hold only until onCreate. getStringExtra returns null for a missing extra,
     * so once a branch reads a key that was not sent, the field is null rather than empty.
     */
    public String agentRefId = "", refId = "", billerId = "", sgst = "", cgst = "", billExceptanceType = "", billExceptanceSubType = "";
    public JSONObject quickPayJson;
    public String complaintBillerId = "", billerName = "", complaintDisposition = "", complaintDescription = "",billAmount = "",convenienceFeeAmount= "";
    /**
     * Both stay null unless the quick pay flow receives a non-empty convenience fee.
     */
    public Double convenienceFeeValue,totalAmount;
    /**
     * Each list is filled only by the branch that reads it and stays null in the others.
     */
    public ArrayList<KDCCPayBillDetailsModel> billDetailsList;
    public ArrayList<KDCCParametersModel> actualParamList,actualOptionalParamList;
    public ArrayList<KDCCComplaintsDetailsModel> complaintDetailsList;
    public Intent intent;

    /**
     * Clears the application's top-activity reference only while it still points at this activity.
     * If another activity has already registered itself by the time this one pauses or is
     * destroyed, it stays registered.
     */
    public final void clearCurrentActivity() {
        if (this.equals(JnkApplication.getInstance().topActivity)) {
            JnkApplication.getInstance().topActivity = null;
        }
    }

    @Override
    public final void onBackPressed() {
        // With more than one back-stack entry, the press pops normally unless the container's
        // fragment has a class name equal, ignoring case, to BillReceiptFragment.TAG; in that case
        // nothing happens. With one entry or none, the whole activity finishes. For example, a
        // count of 2 with bill details on top pops one screen, while a count of 1 closes the
        // activity.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bbps_container);
        if (backStackEntryCount>1)
        {
            // With no fragment in the container, the press falls through to the default handling.
            if (fragment != null) {
                if (!fragment.getClass().getName().equalsIgnoreCase(BillReceiptFragment.TAG)){
                    super.onBackPressed();
                }
            }

            else
                super.onBackPressed();
        }
        else
            finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_kdcc_bbps);
        getResources();
        // The toolbar must become the action bar before getSupportActionBar is called here and in
        // setToolbarTitle, or that call returns null.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Enabling Up / Back navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The branches are tried in order and use contains, so the first phrase found anywhere in
        // the extra wins. A null or unmatched value falls through to the dashboard.
        intent = getIntent();
        flowIdentifier = intent.getStringExtra("flowIdentifier");
        if (flowIdentifier != null && flowIdentifier.contains("Instant pay bill details")) {
            // This list extra must be present, because SGST and CGST rows are appended to it
            // below.
            billDetailsList = intent.getParcelableArrayListExtra("billDetailsList");
            actualParamList = intent.getParcelableArrayListExtra("actualParamList");
            actualOptionalParamList = intent.getParcelableArrayListExtra("actualOptionalParamList");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");
            billerId = intent.getStringExtra("BlrId");
            sgst = intent.getStringExtra("SGST");
            cgst = intent.getStringExtra("CGST");
            billExceptanceType = intent.getStringExtra("billExceptanceType");
            billExceptanceSubType = intent.getStringExtra("billExceptanceSubType");
            // Malformed JSON is dropped without notice: quickPayJson keeps its previous value
            // (null on a fresh start) and no QuickPayJSONObject key is passed on.
            try {
                String quickPayJSONObjectString = intent.getStringExtra("QuickPayJSONObject");
                if (quickPayJSONObjectString != null) {
                    quickPayJson = new JSONObject(quickPayJSONObjectString);
                }
            } catch (JSONException e) {
            }
            // The tax rows go after the rows received from the caller, so the details screen lists
            // them last.
            billDetailsList.add(new KDCCPayBillDetailsModel("SGST", sgst));
            billDetailsList.add(new KDCCPayBillDetailsModel("CGST", cgst));
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetailsList);
            bundle.putParcelableArrayList("actualOptionalParamList", actualOptionalParamList);

            bundle.putParcelableArrayList("actualParamList", actualParamList);
            bundle.putString("AgntRefId", agentRefId);
            bundle.putString("RefId", refId);
            bundle.putString("BlrId", billerId);
            bundle.putString("SGST", sgst);
            bundle.putString("CGST", cgst);

            if (quickPayJson != null) {
                bundle.putString("QuickPayJSONObject", quickPayJson.toString());
            }
            bundle.putString("billExceptanceType", billExceptanceType);
            bundle.putString("billExceptanceSubType", billExceptanceSubType);
            Fragment fragment = new app.bbps.BillDetailsFragment();
            UiHelper.addFragment(getSupportFragmentManager(), fragment, R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Instant pay quick pay details")) {
            // Unlike the branch above, this one neither reads nor forwards actualParamList.
            billDetailsList = intent.getParcelableArrayListExtra("billDetailsList");
            actualOptionalParamList = intent.getParcelableArrayListExtra("actualOptionalParamList");
            billerId = intent.getStringExtra("BlrId");
            billExceptanceType = intent.getStringExtra("billExceptanceType");
            billExceptanceSubType = intent.getStringExtra("billExceptanceSubType");
            sgst = intent.getStringExtra("SGST");
            cgst = intent.getStringExtra("CGST");
            billAmount = intent.getStringExtra("BillAmt");
            convenienceFeeAmount = intent.getStringExtra("CCFAmt");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");

            // A total is computed only when the fee is present and non-empty, and then the bill
            // amount must parse as a number or Double.valueOf throws. For example, BillAmt "100"
            // and CCFAmt "5" give convenienceFeeValue 5.0 and totalAmount 105.0.
            if (convenienceFeeAmount!=null) {
                if (!convenienceFeeAmount.isEmpty()) {
                    convenienceFeeValue = Double.valueOf(convenienceFeeAmount);
                    double billAmountVal = Double.valueOf(billAmount);
                    totalAmount = convenienceFeeValue + billAmountVal;
                }
            }

            try {
                String quickPayJSONObjectString = intent.getStringExtra("QuickPayJSONObject");
                if (quickPayJSONObjectString != null) {
                    quickPayJson = new JSONObject(quickPayJSONObjectString);
                }
            } catch (JSONException e) {
            }
            // Three rows follow the received ones in this order: bill amount, total and fee. The
            // fee row carries the raw extra, which may be null or empty.
            billDetailsList.add(new KDCCPayBillDetailsModel("Bill Amount", billAmount));
            // When no fee was sent, totalAmount stays null and the bill amount is shown as the
            // total. With a value, 105.0 becomes "105.00".
            billDetailsList.add(new KDCCPayBillDetailsModel("Total Amount", totalAmount != null ? String.format("%.2f", totalAmount) : billAmount));
            billDetailsList.add(new KDCCPayBillDetailsModel("Customer Convenience Fee", convenienceFeeAmount));

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetailsList);
            bundle.putParcelableArrayList("actualOptionalParamList", actualOptionalParamList);
            bundle.putString("BlrId", billerId);
            bundle.putString("billExceptanceType", billExceptanceType);
            bundle.putString("billExceptanceSubType", billExceptanceSubType);
            bundle.putString("SGST", sgst);
            bundle.putString("CGST", cgst);
            bundle.putString("AgntRefId", agentRefId);
            bundle.putString("RefId", refId);

            if (quickPayJson != null) {
                bundle.putString("QuickPayJSONObject", quickPayJson.toString());
            }
            Fragment fragment = new app.bbps.BillDetailsFragment();
            UiHelper.addFragment(getSupportFragmentManager(), fragment, R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Biller Complaint")) {
            // Complaint rows arrive under the same "billDetailsList" key as in the pay flows, but
            // here they are read as complaint models.
            complaintDetailsList = intent.getParcelableArrayListExtra("billDetailsList");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");
            String successMsg = intent.getStringExtra("msg");
            complaintBillerId = intent.getStringExtra("BlrId");
            billerName = intent.getStringExtra("Biller");
            complaintDisposition = intent.getStringExtra("Disposition");
            complaintDescription = intent.getStringExtra("Description");
            // The receipt uses a detailed success view, and its transaction id is the reference id
            // taken from the intent.
            Constants.ResponseTypeTag successTag = Constants.ResponseTypeTag.SUCCESS;
            Constants.SuccessViewType successViewType = Constants.SuccessViewType.DETAILED;
            String title = "Details";
            String txnId = refId;
            String message = successMsg;

            ArrayList<SuccessModel.FieldValue> fields = new ArrayList<>();
            if (flowIdentifier!=null && flowIdentifier.contains("Biller Complaint")) {
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.BILLER_ID, complaintBillerId));
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.BILLER_NAME, billerName));
                // The consumer mobile number is read from secure preferences, not from the intent.
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.CONSUMER_MOBILE_NO, SecurePrefs.getInstance().getSecureValue("FKDC")));
                // Each entry whose display name matches one of the two labels, ignoring case, adds
                // a field, so the fields follow list order and a repeated label adds a repeated
                // field. All other entries are skipped.
                for (int i = 0; i < complaintDetailsList.size(); i++) {
                    if (complaintDetailsList.get(i).getDisplayName().equalsIgnoreCase("Complaint Id")) {
                        fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_ID, complaintDetailsList.get(i).getValue()));

                    }
                    if (complaintDetailsList.get(i).getDisplayName().equalsIgnoreCase("Complaint Status")) {
                        fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_STATUS, complaintDetailsList.get(i).getValue()));

                    }
                }
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_REASON, complaintDisposition));
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_DESCRIPTION, complaintDescription));

            } else {
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, "LABEL"));
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE, ""));
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYMENT_DESCRIPTION, "LABEL"));
                fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, txnId));
            }

            SuccessModel successModel = new SuccessModel(
                    successTag,
                    successViewType,
                    message,
                    title,
                    txnId,
                    fields // Pass the ArrayList here
            );
            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            bundle.putBoolean("hideToolbar", true);
            bundle.putBoolean("hideToolbar", true);
            // Resets the identifier to the exact phrase, so the receipt gets that text even when
            // the incoming extra only contained it.
            flowIdentifier = "Biller Complaint";
            bundle.putString("flowIdentifier", flowIdentifier);

            Fragment fragment = new BillReceiptFragment();
            UiHelper.addFragment(getSupportFragmentManager(), fragment, R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Track Complaint")) {
            // Only the list is forwarded; the tracking screen receives no reference or biller
            // extras.
            billDetailsList = intent.getParcelableArrayListExtra("billDetailsList");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetailsList);
            Fragment fragment = new TrackComplaintFragment();
            UiHelper.addFragment(getSupportFragmentManager(), fragment, R.id.bbps_container, bundle);
        } else {
            // The dashboard is installed with replace and no arguments, which also covers a launch
            // with no flowIdentifier at all.
            Fragment fragment = new BbpsDashboardFragment();
            UiHelper.replaceFragment(getSupportFragmentManager(), fragment, R.id.bbps_container, null);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it finishes or is ignored under the same
        // rules, and the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Deregistering here keeps topActivity set only while this activity is in the foreground;
        // onResume registers it again.
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Stores this instance as the application's top activity until pause or destroy clears it.
        JnkApplication.getInstance().topActivity = KDCCBBPSActivity.this;
    }

    /**
     * Works only after onCreate has installed the toolbar as the action bar, because before that
     * getSupportActionBar returns null.
     */
    public final void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }
}
