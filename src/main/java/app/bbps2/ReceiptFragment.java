/*
 * Shows the result screen after a bill-related action and, in the "Instant Pay" flow, lets the
 * user download the receipt as a PDF. onCreate copies the result model, flags, flow name, bill
 * details and receipt values out of the arguments. onCreateView binds the views and sets icon,
 * texts and visible views from the model's response tag and view type and from flowIdentifier. The
 * download button passes a storage permission check in onClick, then fetchReceiptPdf posts the
 * receipt values through NetworkClient with this fragment as listener. onResponse takes the base64
 * PDF from a successful reply, and saveAndOpenPdf writes it to Downloads and opens it in a viewer,
 * with progressDialog and requestManager shared between the request and its callbacks.
 */
package app.bbps2;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.deltabbps.DeltaBBPSActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.bbps.ui.PayBillDetailsAdapter;
import app.success.SuccessDetailsAdapter;
import app.bbps.request.BillRequestBuilder;
import app.obdeno.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiptFragment extends Fragment implements View.OnClickListener, ErrorDialogListener, Response.ErrorListener, Response.Listener {
    public static final String TAG = ReceiptFragment.class.getName();
    public View rootView;
    public TextView resultTypeText, messageText, referenceIdText, dateTimeText;
    public TextView headerText;
    public ImageView successIcon, bbpsAssuredImage;

    public ImageButton closeButton;
    public Button proceedButton;
    public RecyclerView detailsList;
    public CardView mainCard;

    /**
     * Read from "keySuccessData"; its responseTypeTag and viewType pick the icon, texts and
     * visible views in onCreateView, and its items feed the details list outside "Instant Pay".
     */
    public SuccessModel successModel;
    /**
     * Shared between fetchReceiptPdf, which opens it, and both response callbacks, which dismiss
     * it.
     */
    public ProgressDialog progressDialog;
    /**
     * Set by fetchReceiptPdf just before sending; onResponse requires it to be non-null.
     */
    public NetworkClient requestManager;

    /**
     * From "BHARAT_LOGO"; when true and the host is OmniBBPSActivity, onCreateView calls
     * setLogoVisibility("Y").
     */
    public boolean showBharatLogo;
    /**
     * Detail rows shown only in the "Instant Pay" flow; other flows list successModel.items.
     */
    public ArrayList<PayBillDetailsModel> billDetailsList;

    /**
     * From "IS_BBPS"; only "Y", in any case, shows bbpsAssuredImage, and null or any other value
     * hides it.
     */
    public String isBbps;
    public ImageButton downloadButton;
    public Button homeButton;
    public Button downloadPdfButton;
    public Button sendEmailButton;
    /**
     * Receipt values read by position in fetchReceiptPdf, which needs at least 19 entries in the
     * order it lists.
     */
    public ArrayList<String> receiptList;
    /**
     * Replaced by the "flowIdentifier" argument whenever arguments exist, which gives null if the
     * key is missing; onCreateView calls contains and equalsIgnoreCase on it, so callers must pass
     * the key.
     */
    public String flowIdentifier = "";
    public LinearLayout registeredNoteLayout;
    public ConstraintLayout imageLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();

        // Without arguments the model stays null, so onCreateView sets only the assured image,
        // toolbar and download button, and flowIdentifier keeps its empty default.
        if (data != null) {
            receiptList = new ArrayList<>();
            successModel = data.getParcelable("keySuccessData");

            boolean hideToolbar = data.getBoolean("hideToolbar");
            showBharatLogo = data.getBoolean("BHARAT_LOGO");

            flowIdentifier = data.getString("flowIdentifier");
            billDetailsList = data.getParcelableArrayList("billDetailsList");
            receiptList = data.getStringArrayList("RECEIPT_ARRAY");
            isBbps = data.getString("IS_BBPS");
        }

        // Only an OmniBBPSActivity host has logoButton to hide; other hosts are left unchanged.
        if (getActivity() instanceof OmniBBPSActivity) {
            ((OmniBBPSActivity) Objects.requireNonNull(getActivity())).logoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bbps_fragment_success, container, false);
        mainCard = rootView.findViewById(R.id.cv_main);
        successIcon = rootView.findViewById(R.id.iv_success);
        dateTimeText = rootView.findViewById(R.id.tv_reference_date);
        bbpsAssuredImage = rootView.findViewById(R.id.img_bbpsassured);
        // Null is checked first so a missing argument hides the image instead of throwing.
        if(isBbps!=null&&isBbps.equalsIgnoreCase("Y")){
            bbpsAssuredImage.setVisibility(View.VISIBLE);
        }else{
            bbpsAssuredImage.setVisibility(View.GONE);
        }
        resultTypeText = rootView.findViewById(R.id.tv_res_type);
        messageText = rootView.findViewById(R.id.tv_message);
        referenceIdText = rootView.findViewById(R.id.tv_reference_id);
        headerText = rootView.findViewById(R.id.tv_header);
        proceedButton = rootView.findViewById(R.id.btn_proceed_success);
        closeButton = rootView.findViewById(R.id.btn_close);
        detailsList = rootView.findViewById(R.id.rv_success_details);
        homeButton = rootView.findViewById(R.id.btn_home);
        downloadPdfButton = rootView.findViewById(R.id.btn_download_pdf);
        downloadButton = rootView.findViewById(R.id.btn_download);
        sendEmailButton = rootView.findViewById(R.id.btn_send_email);
        registeredNoteLayout=rootView.findViewById(R.id.llregisteredNote);
        imageLayout = rootView.findViewById(R.id.cl_image);
        ConstraintLayout cardIntanstPayImage = rootView.findViewById(R.id.cv);


        closeButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // The host is tried as OmniBBPSActivity first; a ClassCastException means it is taken to
        // be DeltaBBPSActivity, which gets the same title through its action bar but no logo call.
        // Both paths turn off the up arrow, so the receipt has no toolbar back navigation.
        try {
            ((OmniBBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(getResources().getString(R.string.bbps_bill_receipt));
            Objects.requireNonNull(((OmniBBPSActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
            if (showBharatLogo) {
                ((OmniBBPSActivity) Objects.requireNonNull(getActivity())).setLogoVisibility("Y");
            }
        } catch (ClassCastException e) {
            Objects.requireNonNull(((DeltaBBPSActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(getResources().getString(R.string.bbps_bill_receipt));
            Objects.requireNonNull(((DeltaBBPSActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        }

        // For a null model or any tag other than SUCCESS this whole block is skipped and the
        // result views keep their layout defaults.
        if (successModel != null && successModel.responseTypeTag == Constants.ResponseTypeTag.SUCCESS) {
            // BASIC: icon, result text, message and reference line, with the details card hidden.
            if (successModel.viewType == Constants.SuccessViewType.BASIC) {
                successIcon.setImageDrawable(getResources().getDrawable(R.drawable.successicon));
                // Changed to "Success" below when a subtitle is present, so the wording depends on
                // whether a date-time line is shown.
                resultTypeText.setText("Successful");

                // The subtitle is shown as one TextView holding a label span and a value span in
                // different colors; a null or empty subtitle leaves the date-time view in its
                // layout state.
                if (successModel.subtitle != null && !successModel.subtitle.isEmpty()) {
                    dateTimeText.setVisibility(View.VISIBLE);
                    SpannableString referenceLabel = new SpannableString("Date & Time ");
                    referenceLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, referenceLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dateTimeText.setText(referenceLabel);

                    SpannableString dateValue = new SpannableString(successModel.subtitle);
                    dateValue.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, dateValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    dateTimeText.append(dateValue);

                    resultTypeText.setText("Success");
                }

                messageText.setText(successModel.primaryText);
                setReferenceId(successModel.secondaryText);
                // secondaryText must be non-null here; an empty string hides the reference line
                // even though setReferenceId has filled it.
                referenceIdText.setVisibility(successModel.secondaryText.isEmpty() ? View.GONE : View.VISIBLE);
                mainCard.setVisibility(View.GONE);

                // showDetails shows exactly one of proceed or close: true offers proceed, false
                // offers only close.
                proceedButton.setVisibility(successModel.showDetails ? View.VISIBLE : View.GONE);
                closeButton.setVisibility(successModel.showDetails ? View.GONE : View.VISIBLE);

            } else if (successModel.viewType == Constants.SuccessViewType.DETAILED) {

                // DETAILED: like BASIC but with the details card and list shown, and the header
                // taken from caption, or "Receipt" when caption is null or empty.
                successIcon.setImageDrawable(getResources().getDrawable(R.drawable.successicon));
                resultTypeText.setText("Success");
                messageText.setText(successModel.primaryText);

                headerText.setText(successModel.caption != null && !successModel.caption.isEmpty() ? successModel.caption : "Receipt");

                setReferenceId(successModel.secondaryText);
                referenceIdText.setVisibility(successModel.secondaryText.isEmpty() ? View.GONE : View.VISIBLE);
                mainCard.setVisibility(View.VISIBLE);
                setupDetailsList();

                // Flows other than deleting a biller or adding or editing a bill reminder leave
                // the receipt action views as laid out; those three reach the final else below.
                if (!flowIdentifier.contains("Delete Biller") && !flowIdentifier.contains("Add Bill Reminder") && !flowIdentifier.contains("Edit Bill Reminder")) {
                    if (successModel.viewType == Constants.SuccessViewType.INFO) {
                        successIcon.setImageDrawable(getResources().getDrawable(R.drawable.info));
                        resultTypeText.setText("Information");
                        messageText.setVisibility(View.GONE);
                        referenceIdText.setVisibility(View.GONE);
                        mainCard.setVisibility(View.VISIBLE);
                        headerText.setText(successModel.caption != null && !successModel.caption.isEmpty() ? successModel.caption : "Receipt");
                        proceedButton.setVisibility(successModel.showDetails ? View.VISIBLE : View.GONE);
                        setupDetailsList();
                    }
                } else if (!flowIdentifier.contains("Delete Biller") && !flowIdentifier.contains("Add Bill Reminder") && !flowIdentifier.contains("Edit Bill Reminder")) {
                    if (!flowIdentifier.contains("AlRegister Biller") && !flowIdentifier.contains("New Register Biller") && !flowIdentifier.contains("Biller Complaint")) {
                        if (!flowIdentifier.contains("AlRegister Biller") && !flowIdentifier.contains("New Register Biller") && !flowIdentifier.contains("Biller Complaint")) {
                            if (flowIdentifier.contains("Raise Complaint")) {
                                downloadPdfButton.setVisibility(View.INVISIBLE);
                                downloadButton.setVisibility(View.INVISIBLE);
                                sendEmailButton.setVisibility(View.INVISIBLE);
                                imageLayout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            registeredNoteLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // Reached when flowIdentifier contains "Delete Biller", "Add Bill Reminder" or
                    // "Edit Bill Reminder": the note, PDF and e-mail buttons and image area become
                    // INVISIBLE, keeping their space in the layout.
                    registeredNoteLayout.setVisibility(View.INVISIBLE);
                    downloadPdfButton.setVisibility(View.INVISIBLE);
                    sendEmailButton.setVisibility(View.INVISIBLE);
                    imageLayout.setVisibility(View.INVISIBLE);
                }
            } else if (successModel.viewType == Constants.SuccessViewType.INFO) {
                // INFO: info icon, message and reference line hidden, card and details list shown;
                // the close button is not touched and keeps its layout state.
                successIcon.setImageDrawable(getResources().getDrawable(R.drawable.info));
                resultTypeText.setText("Information");
                messageText.setVisibility(View.GONE);
                referenceIdText.setVisibility(View.GONE);
                mainCard.setVisibility(View.VISIBLE);
                headerText.setText(successModel.caption != null && !successModel.caption.isEmpty() ? successModel.caption : "Receipt");
                proceedButton.setVisibility(successModel.showDetails ? View.VISIBLE : View.GONE);
                setupDetailsList();
            } else {
                // Any other view type is shown as a failure: failed icon, proceed relabelled OK
                // when shown, close hidden.
                successIcon.setImageDrawable(getResources().getDrawable(R.drawable.failedicon));
                resultTypeText.setText("Failed");
                messageText.setText(successModel.primaryText);

                proceedButton.setVisibility(successModel.showDetails ? View.VISIBLE : View.GONE);
                proceedButton.setText(R.string.str_ok);
                closeButton.setVisibility(View.GONE);
            }
        }

        // Only the "Instant Pay" flow offers the download button and plays the sound. The sound is
        // played with false in onDestroy.
        if (flowIdentifier.equalsIgnoreCase("Instant Pay")) {
            downloadButton.setVisibility(View.VISIBLE);
            AppUtils.playSound(true);
        } else {
            downloadButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs for every flow, not only "Instant Pay" where the sound was started.
        AppUtils.playSound(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1111 is the request code passed to requestPermissions for the storage permissions in onClick. Only the
        // first grant result is checked before fetching.
        if (requestCode == 1111) {
            // A denial, or an empty result from an interrupted request, does nothing; the user can
            // tap download again to retry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchReceiptPdf();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast sits outside the try, so a response that is not a JSONObject throws a
        // ClassCastException that is not caught here.
        JSONObject jsonObject = (JSONObject) response;
        // Dismissed before parsing so the dialog closes whatever the response holds.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {

            // requestManager is only set by fetchReceiptPdf, so a response with no earlier fetch
            // throws and ends in the catch below.
            Objects.requireNonNull(requestManager);
            // Only the receipt PDF request is handled here
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("SuccessReceiptPdf")) {

                // Status "00" with a non-empty responseParameter carries the file name and base64
                // body; optString is used so missing keys do not throw.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    if (jsonObject.has("responseParameter")) {
                        JSONObject object = jsonObject.getJSONObject("responseParameter");
                        if (object.length() > 0) {
                            String filename = object.optString("pdfName");
                            String bytes = object.optString("encodedPdf");
                            saveAndOpenPdf(bytes, filename);
                        }
                    }
                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                } else {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed here too, so the dialog closes when the request fails.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), "Unable to download the receipt. Please try again.");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                // Finishing the host after starting the dashboard keeps back navigation from
                // returning to this receipt.
                startActivity(new Intent(getActivity(),DashBoardNavigationActivity.class));
                getActivity().finish();
                break;

            case R.id.btn_download:
                // Below Android 13 both storage permissions must be held before fetching,
                // otherwise they are requested; from 13 on the fetch runs without a storage
                // permission check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (CryptoUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) && CryptoUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        fetchReceiptPdf();
                    } else {
                        // The fetch resumes in onRequestPermissionsResult after the user answers.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
                    }
                } else {
                    fetchReceiptPdf();
                }
                break;
        }
    }

    /**
     * Decodes the base64 PDF and writes it to the public Downloads folder under pdfName, then
     * opens it in a PDF viewer through the app's FileProvider. resolveInDirectory runs first, so a
     * name that escapes Downloads throws before any byte is written; that IOException, like one
     * from writing, skips the toasts and the viewer.
     */
    public void saveAndOpenPdf(String base64_pdf, String pdfName) {
        File file;
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                file = resolveInDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pdfName);
            } else {
                file = resolveInDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pdfName);
            }

            // Flag 0 is Base64.DEFAULT.
            byte[] pdfAsBytes = Base64.decode(base64_pdf, 0);
            // Opened with append false, so a file with the same name in Downloads is overwritten.
            FileOutputStream os = new FileOutputStream(file, false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();
            Toast.makeText(getActivity(), "File downloaded successfully", Toast.LENGTH_LONG).show();
            Toast.makeText(getActivity(), file.toString(), Toast.LENGTH_SHORT).show();
            // requireActivity throws IllegalStateException if the fragment was detached while the
            // request ran.
            FragmentActivity activity = requireActivity();
            Objects.requireNonNull(AppConfig.getInstance());
            // The authority, package name plus ".provider", must match a FileProvider declared in
            // the manifest with a path covering Downloads, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Grants the viewer app read access to this content URI only, so it needs no storage
            // permission of its own.
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.setDataAndType(uri, "application/pdf");
            requireActivity().startActivity(target);

        } catch (IOException e) {
        }
    }

    /**
     * Builds dir/name and returns it only if its canonical path lies inside dir's canonical path,
     * throwing IOException otherwise. getCanonicalPath resolves ".." and links first, so
     * "../x.pdf" is rejected; the separator is appended before the prefix test so a sibling such
     * as Downloads2 cannot pass as being under Downloads.
     */
    private static File resolveInDirectory(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    //get pdf
    public void fetchReceiptPdf() {
        // Posts the receipt values from receiptList as a SuccessReceiptPdf request, with a
        // blocking progress dialog when possible; the result arrives in onResponse or
        // onErrorResponse.
        FragmentActivity activity = getActivity();

        // onResponse only acts when the last request's tag is "SuccessReceiptPdf", the name used
        // here and in sendRequest below.
        BillRequestBuilder request = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.SuccessReceiptPdf, BaseRequest.Action.SuccessReceiptPdf);
        ArrayList<String> receipt = receiptList;
        request.inputParam = new JSONObject();
        try {
            // receiptList is read at indexes 0 to 18 in this fixed order; only JSONException is
            // caught, so a null list or one with fewer than 19 entries throws before anything is
            // sent.
            request.inputParam.put("entityId", "VSB");
            request.inputParam.put("billAmount", receipt.get(0));
            request.inputParam.put("convenienceFee", receipt.get(1));
            request.inputParam.put("transactionRefNo", receipt.get(2));
            request.inputParam.put("totalAmount", receipt.get(3));
            request.inputParam.put("sourceRefNo", receipt.get(4));
            request.inputParam.put("bBPSTransactionReferenceNo", receipt.get(5));
            request.inputParam.put("payeeMobileNumber", receipt.get(6));
            request.inputParam.put("mobileNo", receipt.get(7));
            request.inputParam.put("transactionDateandTime", receipt.get(8));
            request.inputParam.put("paymentStatus", receipt.get(9));
            request.inputParam.put("paymentChannel", receipt.get(10));
            request.inputParam.put("paymentMethod", receipt.get(11));
            request.inputParam.put("billerStatus", receipt.get(12));
            request.inputParam.put("billerId", receipt.get(13));
            request.inputParam.put("approvalrefNo", receipt.get(14));
            request.inputParam.put("billDate", receipt.get(15));
            request.inputParam.put("billDueDate", receipt.get(16));
            request.inputParam.put("billPeriod", receipt.get(17));
            request.inputParam.put("billNumber", receipt.get(18));
            // inputParam is nested under requestBody, and entityId is set at both levels.
            request.requestBody.put("inputParam", request.inputParam);
            request.requestBody.put("entityId", "VSB");
        } catch (JSONException e) {
        }
        JSONObject requestBody = request.requestBody;
        String dialogMessage = getString(R.string.please_wait);

        // Offline, nothing is sent: a dialog left from an earlier attempt is closed and a
        // no-network snackbar shown.
        if (AppUtils.isNetworkConnected(activity)) {
            Context context = getContext();

            // The dialog is shown only for a live, non-finishing Activity context, which is why
            // progressDialog can be null in the callbacks.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                // Indeterminate and not cancelable, so the user waits for one of the two
                // callbacks.
                progressDialog = ProgressDialog.show(context, "", dialogMessage, true);
                progressDialog.setCancelable(false);
            }

            requestManager = NetworkClient.getInstance(activity);
            // This fragment receives both the response and the error callbacks. The response is
            // handled in onResponse, and errors close the dialog and show a message in onErrorResponse.
            requestManager.sendRequest("SuccessReceiptPdf", requestBody, this, this, getActivity(), rootView);

        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Sets a vertical list; "Instant Pay" shows billDetailsList through PayBillDetailsAdapter, and
     * any other flow shows successModel.items, so successModel must be non-null for those flows.
     */
    public void setupDetailsList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        detailsList.setLayoutManager(layoutManager);

        if (flowIdentifier.equalsIgnoreCase("Instant Pay")) {
            RecyclerView.Adapter adapter = new PayBillDetailsAdapter(getActivity(), billDetailsList);
            detailsList.setAdapter(adapter);
        } else {
            RecyclerView.Adapter adapter = new SuccessDetailsAdapter(getActivity(), successModel.items);
            detailsList.setAdapter(adapter);
        }
    }

    /**
     * Writes a label, then a space and refId, into referenceIdText. For "Raise Complaint" the
     * label is the plain text "Source Reference Number" instead of the colored txn_ref_id string,
     * so refId "R123" reads "Source Reference Number R123".
     */
    public void setReferenceId(String refId) {

        SpannableString label_1 = new SpannableString(getResources().getString(R.string.txn_ref_id));
        label_1.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, label_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (flowIdentifier.contains("Raise Complaint")) {
            referenceIdText.setText("Source Reference Number");
        } else {
            referenceIdText.setText(label_1);
        }

        SpannableString label_2 = new SpannableString(" " + refId);
        label_2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, label_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        referenceIdText.append(label_2);
    }
}
