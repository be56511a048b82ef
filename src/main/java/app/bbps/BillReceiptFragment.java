/*
 * Shows the result screen after a bill payment request. onCreate reads a parcelled result model, a
 * flow label and a list of bill detail rows from the arguments. onCreateView sets the toolbar
 * title, hides the up arrow, and then picks the icon, status wording, message, transaction id
 * line, details card and buttons from the model's response tag and view type. The detailed and
 * info views fill a vertical list whose adapter depends on the flow label. The home button opens
 * the dashboard and finishes the current activity.
 */
package app.bbps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

import app.bbps.ui2.BillDetailsAdapter;
import app.success.SuccessDetailsAdapter;

public final class BillReceiptFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = BillReceiptFragment.class.getName();

    public CardView mainCard;
    public TextView statusText,headerText, referenceDate,messageText, referenceIdText;
    public Button proceedButton, homeButton;
    public ImageView  statusIcon;
    public ImageButton closeButton;
    public RecyclerView detailsList;



    /**
     * When this is null, onCreateView sets no status content and the layout keeps its defaults.
     */
    public SuccessModel successData;
    /**
     * These rows are listed only for the "Instant Pay" flow; other flows list the model's own
     * items.
     */
    public ArrayList<KDCCPayBillDetailsModel> userList;


    /**
     * Starts empty, but onCreate overwrites it with the argument value, and Bundle.getString gives
     * null when the key is absent.
     */
    public String flowIdentifier="";


    /**
     * The framework recreates fragments through a no-argument constructor, so any state must come
     * from the arguments bundle.
     */
    public BillReceiptFragment( ) {
        // Required empty public constructor
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // These keys must match the ones the caller used when it built the bundle; a missing
            // key yields null.
            successData = getArguments().getParcelable("keySuccessData");
            getArguments().getBoolean("hideToolbar");
            flowIdentifier = getArguments().getString("flowIdentifier");
            userList = getArguments().getParcelableArrayList("UserList");
        }
    }



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bbps_fragment_kdcc_success, container, false);

        mainCard = view.findViewById(R.id.cv_main);
        statusIcon = (ImageView) view.findViewById(R.id.iv_success);
        referenceDate = (TextView) view.findViewById(R.id.tv_reference_date);
        statusText =  (TextView) view.findViewById(R.id.tv_res_type);
        messageText = (TextView) view.findViewById(R.id.tv_message);
        referenceIdText =  (TextView) view.findViewById(R.id.tv_reference_id);
        headerText =  (TextView) view.findViewById(R.id.tv_header);
        proceedButton = (Button) view.findViewById(R.id.btn_proceed_success);
        closeButton =  (ImageButton) view.findViewById(R.id.btn_close);
        detailsList =  (RecyclerView) view.findViewById(R.id.rv_success_details);
        homeButton = (Button) view.findViewById(R.id.btn_home);
        Button downloadReceiptBtn = (Button)  view.findViewById(R.id.btn_download_pdf);
        Button sendEmailBtn = (Button)  view.findViewById(R.id.btn_send_email);
        LinearLayout register_mobNumberLayout= (LinearLayout) view.findViewById(R.id.llregisteredNote);
        ConstraintLayout imageLayout = (ConstraintLayout) view.findViewById(R.id.cl_image);



        // All three views route their clicks to onClick, which dispatches on the view id.
        closeButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        ((KDCCBBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(getResources().getString(R.string.bbps_bill_receipt));
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Throws NullPointerException right here when the activity has no support action bar.
        Objects.requireNonNull(actionBar);
        // With the up arrow hidden, the buttons on this screen are the way to leave it.
        actionBar.setDisplayHomeAsUpEnabled(false);
        if (successData != null) {
            // Any tag other than SUCCESS takes the failure branch below, whatever the view type.
            if (successData.responseTypeTag == Constants.ResponseTypeTag.SUCCESS) {
                // BASIC shows a compact result with the details card hidden; exactly one of
                // proceed and close is shown, chosen by showDetails.
                if (successData.viewType == Constants.SuccessViewType.BASIC) {


                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.successicon));
                    statusText.setText("Successful");

                    // With a subtitle, the date line shows a grey fixed label followed by the
                    // subtitle in black, and the status wording changes from "Successful" to
                    // "Success".
                    if (successData.subtitle != null && !successData.subtitle.isEmpty()) {
                        referenceDate.setVisibility(View.VISIBLE);

                        // SPAN_EXCLUSIVE_EXCLUSIVE over the whole string colours only this part,
                        // so appended text keeps its own span.
                        SpannableString firstTextPart = new SpannableString("Date & Time ");
                        firstTextPart.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, firstTextPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        referenceDate.setText(firstTextPart);


                        SpannableString secondTextPart = new SpannableString(successData.subtitle);
                        secondTextPart.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, secondTextPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        referenceDate.append(secondTextPart);

                        statusText.setText("Success");
                    }

                    messageText.setText(successData.primaryText);


                    showTransactionId(successData.secondaryText);

                    // secondaryText must not be null here, because isEmpty is called on it. An
                    // empty id hides the line that showTransactionId has just filled with the
                    // label.
                    referenceIdText.setVisibility(successData.secondaryText.isEmpty() ? View.GONE : View.VISIBLE);
                    mainCard.setVisibility(View.GONE);
                    // showDetails true shows proceed and hides close; false does the reverse.
                    proceedButton.setVisibility(successData.showDetails ? View.VISIBLE : View.GONE);
                    closeButton.setVisibility(successData.showDetails ? View.GONE : View.VISIBLE);

                } else if (successData.viewType == Constants.SuccessViewType.DETAILED) {

                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.successicon));
                    statusText.setText("Success");
                    messageText.setText(successData.primaryText);
                    // A null or empty caption falls back to "Receipt".
                    headerText.setText((successData.caption == null || successData.caption.isEmpty()) ? "Receipt" : successData.caption);
                    showTransactionId(successData.secondaryText);
                    referenceIdText.setVisibility(successData.secondaryText.isEmpty() ? View.GONE : View.VISIBLE);
                    mainCard.setVisibility(View.VISIBLE);

                    setupDetailsList();
                } else if (successData.viewType == Constants.SuccessViewType.INFO) {

                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.info));
                    statusText.setText("Information");
                    messageText.setVisibility(View.GONE);
                    referenceIdText.setVisibility(View.GONE);
                    mainCard.setVisibility(View.VISIBLE);
                    headerText.setText((successData.caption == null || successData.caption.isEmpty()) ? "Receipt" : successData.caption);
                    proceedButton.setVisibility(successData.showDetails ? View.VISIBLE : View.GONE);
                    setupDetailsList();
                }
            } else {


                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.failedicon));
                statusText.setText("Failed");

                messageText.setText(successData.primaryText);
                proceedButton.setVisibility(successData.showDetails ? View.VISIBLE : View.GONE);
                proceedButton.setText(R.string.str_ok);
                closeButton.setVisibility(View.GONE);
            }
        }

        return view;
    }



    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_close:
                break;

            case R.id.btn_home:
                // The dashboard starts first and then this activity finishes, so going back from
                // the dashboard does not return to the receipt.
                startActivity(new Intent(getActivity(), DashBoardNavigationActivity.class));
                getActivity().finish();
                break;
        }
    }


    /**
     * Called from the DETAILED and INFO branches, after detailsList has been bound. The flow label
     * picks the data: "Instant Pay", in any letter case, lists userList, and any other label lists
     * successData.items. flowIdentifier must be non-null when this runs.
     */
    public final void setupDetailsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        detailsList.setLayoutManager(layoutManager);

        if(flowIdentifier.equalsIgnoreCase("Instant Pay")) {
            BillDetailsAdapter  adapter = new BillDetailsAdapter(getActivity(), userList);
            detailsList.setAdapter(adapter);
        }
        else{
            SuccessDetailsAdapter adapter = new SuccessDetailsAdapter(getActivity(), successData.items);
            detailsList.setAdapter(adapter);
        }

    }

    /**
     * Builds the transaction id line as a grey label from the txn_id string followed by a space
     * and the id in black. For example, id "T123" gives the label and then " T123". A null id
     * prints " null", because string concatenation converts null to that text.
     */
    public final void showTransactionId(String transactionID) {

        SpannableString txnIdTextPart = new SpannableString(getResources().getString(R.string.txn_id));
        txnIdTextPart.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, txnIdTextPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceIdText.setText(txnIdTextPart);


        SpannableString spannableString = new SpannableString(" " + transactionID);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceIdText.append(spannableString);
    }


}
