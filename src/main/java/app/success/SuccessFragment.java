/*
 * Shows the outcome screen of an operation, either a success, detailed or info layout or a failure
 * layout, built from a parcelled SuccessModel and flags read from the fragment arguments. onAttach
 * binds the host activity as the SuccessActionCallback, onCreate reads the arguments and may hide
 * the host's header, and onCreateView inflates the layout, picks a branch by response type and
 * view type, and wires the buttons. Each button click is forwarded to the callback as an action
 * tag with empty data. For the "openTD" header title, a bottom-sheet prompt offers to proceed to
 * adding a nominee and passes the deposit number on.
 */
package app.success;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import callback.SuccessActionCallback;
import app.bbps.net.AppConfig;

import java.util.Objects;

public final class SuccessFragment extends Fragment implements View.OnClickListener {

    public static final String CLASS_NAME = SuccessFragment.class.getName();

    public View root;
    public Resources resources;

    public SuccessModel successModel;
    public SuccessActionCallback callback;
    public Toolbar toolbar;
    public LinearLayout successToolbarLayout;
    public ImageView statusIcon;
    public TextView headerText, referenceDateText, resultTypeText, messageText, referenceIdText;
    public CardView mainCard;
    public Button proceedButton;
    public ImageButton closeButton, downloadButton, shareButton;
    public RecyclerView detailsList;
    /**
     * Argument flags; they stay false when no arguments bundle was set, and getBoolean also yields
     * false for a missing key.
     */
    public boolean hideToolbar;
    public boolean showDownload;
    public boolean showShare;
    /**
     * Toolbar title from the arguments, an empty string when the key is absent; the value "openTD"
     * triggers the nominee prompt instead of a title.
     */
    public String headerTitle;

    /**
     * Empty public constructor, which the fragment framework needs to re-create the fragment; data
     * arrives only through the arguments bundle.
     */
    public SuccessFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement SuccessActionCallback; a failed cast is rethrown with the host's
        // description in the message, so attaching fails at once rather than at the first click.
        try {
            callback = (SuccessActionCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SuccessFragmentButtonClick");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onCreateView, which relies on headerTitle and
        // successModel already being set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            successModel = bundle.getParcelable("keySuccessData");
            hideToolbar = bundle.getBoolean("hideToolbar");
            showDownload = bundle.getBoolean("SHOW_DOWNLOAD");
            showShare = bundle.getBoolean("SHOW_SHARE");
            headerTitle = bundle.getString("keyHeaderTitle", "");
        }

        // The host's header view and support action bar are hidden only when hideToolbar is set
        // and the host has a support action bar; the header view is hidden only if the host layout
        // contains it.
        if (hideToolbar && getActivity() != null) {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                if (getActivity().findViewById(R.id.header) != null)
                    getActivity().findViewById(R.id.header).setVisibility(View.GONE);
                Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).hide();
            }
        }

        // requireNonNull throws if the fragment is not attached to an activity at this point.
        AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(getActivity()));
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_success, container, false);

        resources = getResources();

        mainCard = root.findViewById(R.id.cv_main);
        toolbar = root.findViewById(R.id.toolbar);
        successToolbarLayout = root.findViewById(R.id.ll_success_toolbar);
        statusIcon = root.findViewById(R.id.iv_success);
        referenceDateText = root.findViewById(R.id.tv_reference_date);
        resultTypeText = root.findViewById(R.id.tv_res_type);
        messageText = root.findViewById(R.id.tv_message);
        referenceIdText = root.findViewById(R.id.tv_reference_id);
        headerText = root.findViewById(R.id.tv_header);
        proceedButton = root.findViewById(R.id.btn_proceed_success);
        closeButton = root.findViewById(R.id.btn_close);
        downloadButton = root.findViewById(R.id.btn_download);
        shareButton = root.findViewById(R.id.btn_share);
        detailsList = root.findViewById(R.id.rv_success_details);

        // Working copy of the title: the openTD case clears it so the toolbar block below hides
        // the fragment's own toolbar.
        String str = headerTitle;
        // With the "openTD" title and the AppConfig openTD flag set, each item whose field is
        // DEPOSIT_NUMBER opens its own nominee prompt with that item's value, so two such items
        // give two stacked prompts and none gives no prompt.
        if (str.equalsIgnoreCase("openTD") && AppConfig.getInstance().openTD) {
            for (int i = 0; i < successModel.items.size(); i++) {
                if (successModel.items.get(i).field.equals(SuccessModel.Fields.DEPOSIT_NUMBER)) {
                    showNomineeDialog(getActivity(), callback, successModel.items.get(i).value);
                }
            }
            str = "";
        }
        // A non-empty title makes the fragment's own toolbar the activity's support action bar,
        // with the up arrow and the title shown; an empty one hides the toolbar layout.
        if (!str.isEmpty()) {
            successToolbarLayout.setVisibility(View.VISIBLE);
            Objects.requireNonNull((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(str);
        } else {
            successToolbarLayout.setVisibility(View.GONE);
        }
        // All four buttons share this fragment's onClick, which tells them apart by view id.
        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);

        // With no model, the layout keeps its inflated defaults and only the buttons are wired.
        if (successModel != null) {
            // Any response type other than SUCCESS takes the failure layout in the else branch.
            if (successModel.responseTypeTag == Constants.ResponseTypeTag.SUCCESS) {
                // BASIC shows icon, message and reference only, with the details card hidden;
                // Proceed and Close are mutually exclusive, both driven by showDetails.
                if (successModel.viewType == Constants.SuccessViewType.BASIC) {

                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.successicon));
                    resultTypeText.setText(resources.getString(R.string.str_sucess));

                    // The date line is shown only for a non-empty subtitle, as a grey "Date & Time
                    // " label followed by the subtitle in black; otherwise the view keeps its
                    // inflated visibility.
                    if (successModel.subtitle != null && !successModel.subtitle.isEmpty()) {
                        referenceDateText.setVisibility(View.VISIBLE);
                        SpannableString ss1 = new SpannableString("Date & Time ");
                        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        referenceDateText.setText(ss1);
                        SpannableString ss2 = new SpannableString(successModel.subtitle);
                        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        referenceDateText.append(ss2);
                    }

                    messageText.setText(successModel.primaryText);
                    setReferenceId(successModel.secondaryText);
                    // The reference line is hidden when secondaryText is empty, even though
                    // setReferenceId has already filled it with the label.
                    referenceIdText.setVisibility(successModel.secondaryText.isEmpty() ? View.GONE : View.VISIBLE);
                    mainCard.setVisibility(View.GONE);
                    proceedButton.setVisibility(successModel.showDetails ? View.VISIBLE : View.GONE);
                    closeButton.setVisibility(successModel.showDetails ? View.GONE : View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);

                } else if (successModel.viewType == Constants.SuccessViewType.DETAILED) {

                    // DETAILED adds the card and item list to the BASIC content, with a caption
                    // header falling back to "Receipt" and download and share driven by the
                    // argument flags; proceed and close keep their inflated visibility.
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.successicon));
                    resultTypeText.setText(resources.getString(R.string.str_sucess));
                    messageText.setText(successModel.primaryText);
                    headerText.setText(successModel.caption != null && !successModel.caption.isEmpty() ? successModel.caption : "Receipt");
                    setReferenceId(successModel.secondaryText);
                    referenceIdText.setVisibility(successModel.secondaryText.isEmpty() ? View.GONE : View.VISIBLE);
                    downloadButton.setVisibility(showDownload ? View.VISIBLE : View.GONE);
                    shareButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
                    mainCard.setVisibility(View.VISIBLE);
                    setupDetailsList();

                } else if (successModel.viewType == Constants.SuccessViewType.INFO) {

                    // INFO uses the info icon and hides message and reference, so the card and
                    // item list under the caption header carry the content.
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.info));
                    resultTypeText.setText(resources.getString(R.string.str_info));
                    messageText.setVisibility(View.GONE);
                    referenceIdText.setVisibility(View.GONE);
                    mainCard.setVisibility(View.VISIBLE);
                    headerText.setText(successModel.caption != null && !successModel.caption.isEmpty() ? successModel.caption : "Receipt");
                    proceedButton.setVisibility(successModel.showDetails ? View.VISIBLE : View.GONE);
                    downloadButton.setVisibility(showDownload ? View.VISIBLE : View.GONE);
                    shareButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
                    setupDetailsList();

                }
            } else {
                // Failure layout: failed icon, the message, and a Proceed button relabelled OK
                // that shows only when showDetails is set; close, download and share are hidden.
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.failedicon));
                resultTypeText.setText(resources.getString(R.string.str_failed));
                messageText.setText(successModel.primaryText);
                proceedButton.setVisibility(successModel.showDetails ? View.VISIBLE : View.GONE);
                proceedButton.setText(R.string.str_ok);
                closeButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }
        }

        return root;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no callback is bound; every action here is sent with empty data,
        // unlike the nominee prompt's proceed, which carries the deposit number.
        if (callback != null)
            switch (v.getId()) {
                case R.id.btn_proceed_success:
                    callback.onSuccessAction(Constants.SuccessActionTag.PROCEED, "");
                    break;
                case R.id.btn_close:
                    callback.onSuccessAction(Constants.SuccessActionTag.CANCEL, "");
                    break;
                case R.id.btn_download:
                    callback.onSuccessAction(Constants.SuccessActionTag.DOWNLOAD, "");
                    break;
                case R.id.btn_share:
                    callback.onSuccessAction(Constants.SuccessActionTag.SHARE, "");
                    break;
            }
    }

    /**
     * Builds a vertical list of the model's items; it is called only from the DETAILED and INFO
     * branches, where successModel is non-null.
     */
    public void setupDetailsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        detailsList.setLayoutManager(layoutManager);

        SuccessDetailsAdapter adapter = new SuccessDetailsAdapter(getActivity(), successModel.items);
        detailsList.setAdapter(adapter);
    }

    /**
     * Writes the localized reference label in grey, then appends a space and the given value in
     * black, so "ABC123" shows as the label followed by " ABC123".
     */
    public void setReferenceId(String secondaryText){
        SpannableString ss1 = new SpannableString(getResources().getString(R.string.ref_id));
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceIdText.setText(ss1);
        SpannableString ss2 = new SpannableString(" "+secondaryText);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceIdText.append(ss2);
    }

    // Asks whether to go on to adding a nominee for the opened deposit
    private static void showNomineeDialog(FragmentActivity mActivity, SuccessActionCallback callback, String data) {
        // Any exception while building or showing the sheet is swallowed, so the success screen
        // still renders without the prompt.
        try {
            // Inflated with a null parent because the bottom sheet becomes the parent through
            // setContentView below.
            @SuppressLint("InflateParams") View dialogView = ((AppCompatActivity) mActivity).getLayoutInflater().inflate(R.layout.no_internet_dialog, null);
            BottomSheetDialog dialog = new BottomSheetDialog(mActivity, R.style.BottomSheetDialogTheme);

            // The reused layout's retry button becomes Proceed and its cancel text closes the
            // sheet, so these ids must exist in that layout.
            TextView message = dialogView.findViewById(R.id.tvMessage);
            Button btnAction = dialogView.findViewById(R.id.btnRetry);
            TextView textCancel = dialogView.findViewById(R.id.tvCancel);

            message.setText("Do you wish to proceed to add nominee");

            btnAction.setText(mActivity.getResources().getString(R.string.proceed));
            textCancel.setText(mActivity.getResources().getString(R.string.btn_cancel));

            // Proceed dismisses the sheet and reports PROCEED with the deposit number; cancel only
            // dismisses.
            btnAction.setOnClickListener(new ProceedClickListener(dialog,callback,data));
            textCancel.setOnClickListener(new DismissClickListener(dialog));

            dialog.setContentView(dialogView);
            // Not cancelable, so back presses and outside taps leave it open and only the two
            // buttons close it.
            dialog.setCancelable(false);

            // The sheet is not shown if the activity is already finishing.
            if (!mActivity.isFinishing())
                dialog.show();

        } catch (Exception ignored) {

        }
    }
}
