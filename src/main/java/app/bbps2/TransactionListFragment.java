/*
 * Shows a list of payment records passed in the fragment's arguments. onCreate reads the list, and
 * onCreateView sets the host toolbar title, lays the records out in a vertical RecyclerView and
 * registers this fragment as the adapter's listener.
 */
package app.bbps2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.bbps.BbpsHost;
import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

import app.bbps.ui.RecentPaymentsAdapter;
import app.bbps.model.PaymentRecord;

public final class TransactionListFragment extends Fragment implements RecentPaymentsAdapter.RecentPaymentsListener{

    public ArrayList<PayBillDetailsModel> billDetailsList;
    public ArrayList<PaymentRecord> searchPaymentDetails;

    public RecyclerView recyclerView;

    public Resources resources;

    public TransactionListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The list must be stored as a Serializable under SearchPaymentDetailsList; the cast
            // is unchecked, and the field stays null without arguments.
            searchPaymentDetails = (ArrayList<PaymentRecord>) getArguments().getSerializable("SearchPaymentDetailsList");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transaction_list, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        resources = getResources();

        // The host activity must be a BbpsHost or this cast fails, and a detached fragment fails
        // the null check.
        BbpsHost activity = (BbpsHost) getActivity();
        Objects.requireNonNull(activity).setToolbarTitle(resources.getString(R.string.bbps_transaction_history));

        getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        FragmentActivity context = getActivity();
        // The adapter is the one imported from app.bbps.ui, not the one in this package.
        RecentPaymentsAdapter paymentDetailsAdapter = new RecentPaymentsAdapter(context, searchPaymentDetails);
        // Set before setAdapter, so the listener is in place before any row is bound.
        paymentDetailsAdapter.listener = this;
        recyclerView.setAdapter(paymentDetailsAdapter);

        return rootView;
    }
}
