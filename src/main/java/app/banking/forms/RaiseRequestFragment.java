/*
 * Builds the service-request menu: inflates the layout, sets the host activity's toolbar title,
 * and fills a vertical RecyclerView through ServicesAdapter with one label per feature that
 * AppConfig reports as enabled. The list is rebuilt each time the view is created, so flag changes
 * appear on the next creation.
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

import app.bbps.net.AppConfig;
import app.navigation.ServicesAdapter;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

public final class RaiseRequestFragment extends Fragment {
    public RecyclerView recyclerView;
    public Resources resources;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_raise_request, viewGroup, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        resources = getResources();

        FragmentActivity activity = getActivity();
        // Throws NullPointerException if the fragment is detached; the host is then cast to
        // NavigationDetailsActivity, so any other host activity throws ClassCastException.
        Objects.requireNonNull(activity);
        ((NavigationDetailsActivity) activity).setToolbarTitle(resources.getString(R.string.vas));
        getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Items appear in the fixed order of these checks, each only when its flag is set; with
        // every flag off the list is empty and no rows show.
        final ArrayList<String> values = new ArrayList<>();
        if (AppConfig.getInstance().chequebookEnable)
            values.add(resources.getString(R.string.cheque_book_services));
        if (AppConfig.getInstance().hotlistDebitCardEnable)
            values.add(resources.getString(R.string.hotlist_debit_card));
        if (AppConfig.getInstance().positivePay)
            values.add(resources.getString(R.string.positive_pay_system));
        if (AppConfig.getInstance().form15GH)
            values.add(resources.getString(R.string.form_15g));
        if (AppConfig.getInstance().interestCertificate)
            values.add(resources.getString(R.string.str_interest_cert));
        if (AppConfig.getInstance().si)
            values.add(resources.getString(R.string.str_si));
        if (AppConfig.getInstance().requestNominee)
            values.add(resources.getString(R.string.request_for_nominee_updation));
        if (AppConfig.getInstance().quickPay)
            values.add(resources.getString(R.string.str_quick_pay));
        // Unlike the other labels this one is a literal rather than a string resource, so it does
        // not change with locale.
        if (AppConfig.getInstance().greenPin)
            values.add("Green PIN Generation");

        // The "RaiseRequest" tag is passed to ServicesAdapter together with the labels.
        ServicesAdapter adapter = new ServicesAdapter(getActivity(), "RaiseRequest", values);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
