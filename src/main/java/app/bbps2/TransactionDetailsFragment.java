/*
 * Shows a list of bill payment details passed in the fragment's arguments and offers a home
 * button. onCreate reads the list, onCreateView sets the host toolbar title and binds the list to
 * a vertical RecyclerView, and a tap on the home button opens the dashboard and closes the current
 * activity.
 */
package app.bbps2;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.bbps.BbpsHost;
import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

import app.bbps.ui.PayBillDetailsAdapter2;

public final class TransactionDetailsFragment extends Fragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    /**
     * Read from the arguments under billDetailsList; it stays null when no arguments were given
     * and is then handed to the adapter as null.
     */
    public ArrayList<PayBillDetailsModel> billDetails;

    public Resources resources;

    public TransactionDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            billDetails = getArguments().getParcelableArrayList("billDetailsList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_bill_transaction_details, container, false);

        recyclerView = rootView.findViewById(R.id.transaction_details_recycler_view);

        resources = getResources();

        Button btnHome = rootView.findViewById(R.id.btn_Home);

        // The fragment listens for the home button only, so onClick does not check which view was
        // tapped.
        btnHome.setOnClickListener(this);

        // The toolbar title is set on the host activity, which must be a BbpsHost or the
        // cast fails.
        BbpsHost activity = (BbpsHost) getActivity();
        Objects.requireNonNull(activity).setToolbarTitle(resources.getString(R.string.Transaction_details));

        getActivity();
        // A vertical linear layout shows one detail per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        FragmentActivity context = getActivity();
        PayBillDetailsAdapter2 paymentDetailsAdapter = new PayBillDetailsAdapter2(context, billDetails);
        recyclerView.setAdapter(paymentDetailsAdapter);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), DashBoardNavigationActivity.class);
        // finish removes the current activity, so pressing back on the dashboard does not return
        // to this screen.
        startActivity(intent);
        getActivity().finish();
    }

}
