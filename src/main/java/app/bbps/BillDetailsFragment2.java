/*
 * Shows a list of bill payment detail records passed in through the fragment's arguments. onCreate
 * reads the list under the key "billDetailsList" before any view exists. onCreateView then
 * inflates the layout, sets the host activity's toolbar title and binds that list to a vertical
 * RecyclerView through a PayBillDetailsAdapter.
 */
package app.bbps;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.ui2.PayBillDetailsAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class BillDetailsFragment2 extends Fragment {

    public RecyclerView recyclerView;
    public Resources resources;
    public ArrayList<KDCCPayBillDetailsModel> billDetails;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Without arguments billDetails stays null, and that null is what onCreateView hands
            // to the adapter.
            billDetails = bundle.getParcelableArrayList("billDetailsList");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_bill_transaction_kdcc_details, container, false);

        recyclerView = view.findViewById(R.id.transaction_details_recycler_view);

        resources = getResources();

        // The host must be a KDCCBBPSActivity or this cast throws; requireNonNull makes a detached
        // fragment fail here rather than at the toolbar call.
        KDCCBBPSActivity mActivity = (KDCCBBPSActivity) getActivity();
        Objects.requireNonNull(mActivity);
        mActivity.setToolbarTitle(resources.getString(R.string.bbps_bill_details));


        getActivity();
        // LinearLayoutManager lays rows out vertically by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());


        recyclerView.setLayoutManager(layoutManager);

        PayBillDetailsAdapter PayBillDetailsAdapter = new PayBillDetailsAdapter(getActivity(), billDetails);
        recyclerView.setAdapter(PayBillDetailsAdapter);

        return view;
    }
}
