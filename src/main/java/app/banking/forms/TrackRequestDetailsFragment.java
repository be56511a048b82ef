/*
 * Shows one tracked request as label and value rows in a list. onCreate reads a tag and a
 * parcelable request from the fragment arguments. onCreateView sets the toolbar title for cheque
 * book or debit card requests and builds TrackDetailsModel rows from the request's fields for
 * TrackDetailsAdapter. Several rows come from pipe-separated strings read through splitField,
 * which falls back to "N/A" when a part is absent.
 */
package app.banking.forms;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.navigation.model.TrackDetailsModel;
import com.misanor.kdcc.navigation.model.TrackRequestModal;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.navigation.TrackDetailsAdapter;

import java.util.ArrayList;
import java.util.Objects;

// Fragment to show track request details in a RecyclerView
public final class TrackRequestDetailsFragment extends Fragment {
    public View rootView;

    /**
     * Set from the arguments in onCreate and read in onCreateView, so the arguments must be in
     * place before the fragment is created.
     */
    public TrackRequestModal trackRequest;
    public String trackTag;
    public RecyclerView recyclerView;
    public Resources resources;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // With no arguments, trackTag and trackRequest both stay null.
        if (arguments != null) {
            this.trackTag = arguments.getString("TrackRequestTag");
            this.trackRequest = (TrackRequestModal) arguments.getParcelable("TrackRequestModel");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_track_request_details, viewGroup, false);
        this.resources = getResources();

        this.recyclerView = rootView.findViewById(R.id.rv_acc_details);

        // The title is set only for these two tags, and the host activity is cast to
        // NavigationDetailsActivity to set it.
        if (this.trackTag != null && this.trackTag.equals("ChequeBook")) {
            Objects.requireNonNull(getActivity());
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(this.resources.getString(R.string.track_request_cheque_book));
        } else if (this.trackTag != null && this.trackTag.equals("DebitCard")) {
            Objects.requireNonNull(getActivity());
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(this.resources.getString(R.string.track_request_atm_debit_card));
        }

        getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Used as the adapter's context once all rows are built.
        FragmentActivity baseContext = getActivity();

        String chequeBookNumber;
        String branchCode;
        String bookType;
        String numberOfLeaves;
        String accountNumber;

        // Rows appear in the order they are added below.
        ArrayList<TrackDetailsModel> accountDetailsModels = new ArrayList<>();

        // ChequeBook layout
        if (trackTag.equals("ChequeBook")) {
            chequeBookNumber = getString(R.string.str_reference_id);
            String referenceId = trackRequest.referenceId;
            // The reference id is shown as received, with no "N/A" fallback.
            accountDetailsModels.add(new TrackDetailsModel(chequeBookNumber, referenceId));

            String createdOnLabel = getString(R.string.str_created_on);
            chequeBookNumber = trackRequest.createdOn;
            // Only createdOn and the pipe-separated parts fall back to "N/A"; referenceId and
            // status are passed through unchanged.
            if (chequeBookNumber == null) {
                chequeBookNumber = "N/A";
            }

            accountDetailsModels.add(new TrackDetailsModel(createdOnLabel, chequeBookNumber));

            // Part 0 of requestDetails is the account and part 1 is the branch. For example,
            // "123456789|001|x|50" gives the formatted account followed by " | 001", and part 3
            // gives 50 leaves.
            String accountPart = splitField(trackRequest.requestDetails, 0);
            branchCode = splitField(trackRequest.requestDetails, 1);

            String accountNumberLabel = getString(R.string.str_account_number);
            // If the account part is missing, the whole row shows "N/A" even when a branch code
            // exists.
            if (!accountPart.equalsIgnoreCase("N/A")) {
                bookType = AppUtils.formatNumberWithSpaces(accountPart) + " | " + branchCode;
            } else {
                bookType = "N/A";
            }
            accountDetailsModels.add(new TrackDetailsModel(accountNumberLabel, bookType));

            String bookType_txt = getString(R.string.book_type);
            // The book type comes from part 1 of requestType, not of requestDetails.
            bookType = splitField(trackRequest.requestType, 1);
            accountDetailsModels.add(new TrackDetailsModel(bookType_txt, bookType));

            String numberOfLeaves_txt = getString(R.string.str_number_of_leaves);
            // Part 3 of requestDetails is shown as the number of leaves.
            numberOfLeaves = splitField(trackRequest.requestDetails, 3);
            accountDetailsModels.add(new TrackDetailsModel(numberOfLeaves_txt, numberOfLeaves));

            String statusLabel = getString(R.string.str_status);
            // accountNumber is reused here to hold the status value.
            accountNumber = trackRequest.status;
            accountDetailsModels.add(new TrackDetailsModel(statusLabel, accountNumber));

        } else if (trackTag.equals("DebitCard")) {
            // Debit card layout
            chequeBookNumber = getString(R.string.str_reference_id);
            String referenceId = trackRequest.referenceId;
            accountDetailsModels.add(new TrackDetailsModel(chequeBookNumber, referenceId));

            String createdOnLabel = getString(R.string.str_created_on);
            chequeBookNumber = trackRequest.createdOn;
            if (chequeBookNumber == null) {
                chequeBookNumber = "N/A";
            }

            accountDetailsModels.add(new TrackDetailsModel(createdOnLabel, chequeBookNumber));

            // These are the same account and branch parts as in the cheque book branch, parsed the
            // same way.
            String accountPart = splitField(trackRequest.requestDetails, 0);
            branchCode = splitField(trackRequest.requestDetails, 1);

            String accountNumberLabel = getString(R.string.str_account_number);
            if (!accountPart.equalsIgnoreCase("N/A")) {
                bookType = AppUtils.formatNumberWithSpaces(accountPart) + " | " + branchCode;
            } else {
                bookType = "N/A";
            }
            accountDetailsModels.add(new TrackDetailsModel(accountNumberLabel, bookType));

            // Part 2 of requestDetails is the card number. It is masked with
            // AppUtils.maskCardNumber unless it is "N/A".
            String cardNumber = splitField(trackRequest.requestDetails, 2);
            String cardNumber_txt = getString(R.string.debit_card_number);

            if (!cardNumber.equalsIgnoreCase("N/A")) {
                accountNumber = AppUtils.maskCardNumber(cardNumber);
            } else {
                accountNumber = "N/A";
            }
            accountDetailsModels.add(new TrackDetailsModel(cardNumber_txt, accountNumber));


            String statusLabel = getString(R.string.str_status);
            accountNumber = trackRequest.status;
            // accountNumber is reused again, this time to hold the status.
            accountDetailsModels.add(new TrackDetailsModel(statusLabel, accountNumber));
        }

        // If the tag matches neither branch, the adapter receives an empty list.
        TrackDetailsAdapter trackDetailsAdapter = new TrackDetailsAdapter(baseContext, accountDetailsModels);
        recyclerView.setAdapter(trackDetailsAdapter);

        return rootView;

    }

    // Returns the pipe-separated part at the index, or "N/A"
    public final String splitField(String text, int index) {
        // The result starts as "N/A" and stays that way when the index is past the last part or
        // when split throws, as it does for null text. For example, "a|b" with index 3 gives
        // "N/A".
        String result = "N/A";
        try {
            // The pipe is escaped because split takes a regular expression. Trailing empty parts
            // are dropped, so "a|b|" has two parts, while an empty middle part comes back as ""
            // rather than "N/A".
            String[] split = text.split("\\|");
            if (split.length > index) {
                result = split[index];
            }
        } catch (Exception unused) {
        }
        return result;
    }
}
