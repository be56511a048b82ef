/*
 * Shows a list of bill detail rows. onCreate reads a parcelable list stored under billDetailsList
 * in the fragment arguments. onCreateView then passes that list to BillSummaryAdapter in a
 * vertical recycler and sets the host activity's toolbar title.
 */
package app.bbps;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

import app.bbps.ui2.BillSummaryAdapter;
import app.image.SecurePrefs;

/**
 * Callers must set the arguments before the fragment is created; without them billDetails stays
 * null and the adapter receives null.
 */
@SuppressLint("ValidFragment")
public final class BbpsRecentPaymentsFragment extends Fragment implements View.OnClickListener{

    public View rootView;
    public Resources resources;
    public RecyclerView billDetailsRecycler;
    public ArrayList<KDCCPayBillDetailsModel> billDetails;

    public BbpsRecentPaymentsFragment() {
        // Throws if the stored TPIN length is not a number
        Integer.parseInt(SecurePrefs.getInstance().getTpinLength());
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read once in onCreate, so onCreateView always sees the list that was passed in the
            // arguments.
            billDetails = (getArguments().getParcelableArrayList("billDetailsList"));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_last_recent_payments_bill_kdcc_details, container, false);
        resources = getResources();
        billDetailsRecycler = rootView.findViewById(R.id.rv_paybill_details);

        // LinearLayoutManager's default orientation stacks the detail rows vertically.
        billDetailsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        BillSummaryAdapter adapter = new BillSummaryAdapter(getActivity(), billDetails);
        billDetailsRecycler.setAdapter(adapter);


        ((KDCCBBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_bill_details));

        // Reaching this return requires a KDCCBBPSActivity host, since the toolbar call casts
        // getActivity() and throws for any other host or when detached.
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        v.getId();
    }

}
