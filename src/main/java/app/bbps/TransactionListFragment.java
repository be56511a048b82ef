/*
 * Lists recent bill payment records and serves as the click listener for them. onCreate reads the
 * records under "billDetailsList" and the transaction id under "TXN_ID" from the arguments.
 * onCreateView inflates the list layout and sets the KDCCBBPSActivity toolbar title. It then binds
 * the records to a vertical RecyclerView through a RecentPaymentsAdapter and registers this
 * fragment as that adapter's listener.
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
import com.misanor.kdcc.kdccbbps.model.KDCCSearchBillPayDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.ui2.RecentPaymentsAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class TransactionListFragment extends Fragment
        implements RecentPaymentsAdapter.PaymentClickListener {

    public RecyclerView recyclerView;
    public Resources resources;
    /**
     * Filled in onCreate; it stays null when the fragment has no arguments, and the adapter then
     * receives null.
     */
    public ArrayList<KDCCSearchBillPayDetailsModel> searchBillDetails;
    public String transactionId;

    public ArrayList<KDCCPayBillDetailsModel> billPayDetails;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();


        if (bundle != null) {
            searchBillDetails = bundle.getParcelableArrayList("billDetailsList");
            String agentId = bundle.getString("AGENT_ID");
            // The transaction id is kept in a field so it outlives onCreate, unlike the agent id,
            // which is held only in a local.
            transactionId = bundle.getString("TXN_ID");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_kdcc_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        resources = getResources();

        // The cast requires a KDCCBBPSActivity host, and requireNonNull stops a detached fragment
        // here.
        KDCCBBPSActivity mActivity = (KDCCBBPSActivity) getActivity();
        Objects.requireNonNull(mActivity);
        mActivity.setToolbarTitle(resources.getString(R.string.bbps_transaction_list));


        getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());


        recyclerView.setLayoutManager(layoutManager);

        RecentPaymentsAdapter recentPaymentsAdapter = new RecentPaymentsAdapter(getActivity(), searchBillDetails);
        // The adapter keeps this fragment as its listener, so row clicks are routed back here for
        // as long as the RecyclerView holds the adapter.
        recentPaymentsAdapter.listener = this;
        recyclerView.setAdapter(recentPaymentsAdapter);

        return view;
    }
}
