/*
 * Builds the debit card control screen. It inflates a recycler view, sets the host activity's
 * action bar title, and fills a vertical list with four service labels from string resources,
 * handed to a ServiceAdapter. The host must be a DebitCardControlActivity, since onCreateView
 * casts to it.
 */
package app.services;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.DebitCardControlActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

public final class ServicesFragment extends Fragment {

    public Resources resources;
    public RecyclerView recyclerView;

    /** variable to save to argument bundle */
    public Bundle savedArgument;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the arguments bundle, which is null when none were supplied.
        savedArgument = getArguments();
    }

    /*for initialization of screen view */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View inflate = layoutInflater.inflate(R.layout.fragment_services_and_complaints, viewGroup, false);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        Resources res = getResources();
        resources = res;
        FragmentActivity host = getActivity();
        // Fails with a NullPointerException when the fragment has no host, before the cast below
        // is reached.
        Objects.requireNonNull(host);
        ((DebitCardControlActivity) host).setActionBarTitle(res.getString(R.string.debit_card_control));
        getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        FragmentActivity activity = getActivity();
        // The order of these four labels fixes the positions that DebitCardItemClickListener maps
        // to screens. Inserting or reordering a label changes which screen a row opens.
        ArrayList arrayList = new ArrayList();
        arrayList.add(resources.getString(R.string.generate_Reset_debit_card_pin));
        arrayList.add(resources.getString(R.string.block_unblock_debit_card));
        arrayList.add(resources.getString(R.string.hotlist_debit_card));
        arrayList.add(resources.getString(R.string.request_atm_debit_card));
        ServiceAdapter serviceAdapter = new ServiceAdapter(activity, arrayList);
        recyclerView.setAdapter(serviceAdapter);
        return inflate;
    }
}
