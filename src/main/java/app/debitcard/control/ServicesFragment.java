/*
 * Lists the debit card services that AppConfig enables and hands the fragment's arguments to the
 * adapter. The adapter passes them on to the details activity when card control is chosen. The
 * list order, card control then hotlist, is what ServiceCellClickListener relies on to map
 * positions to actions.
 */
package app.debitcard.control;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.bbps.net.AppConfig;

public final class ServicesFragment extends Fragment {
    public RecyclerView recyclerView;
    public Resources resources;
    public Bundle args;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the fragment was added without arguments. The Bundle goes to the adapter
        // unchanged.
        this.args = getArguments();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_services_and_complaints, container, false);

        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        // The host must be a DebitCardControlActivity, since the toolbar title is set through a
        // cast to that class just below.
        this.resources = getResources();

        ((DebitCardControlActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(this.resources.getString(R.string.debit_card_control));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        Context context = getActivity();
        List<String> serviceList = new ArrayList<>();

        // Adding card control before hotlist keeps position 0 as card control whenever both are
        // on. With neither on, the list stays empty.
        if ((AppConfig.getInstance().debitCardControl)) {
            serviceList.add(resources.getString(R.string.request_for_set_limit_n_channel_setting));
        }
        if ((AppConfig.getInstance().hotlistDebitCardEnable)) {
            serviceList.add(resources.getString(R.string.hotlist_debit_card));
        }
        ServiceAdapter adapter = new ServiceAdapter(context, serviceList, this.args);
        recyclerView.setAdapter(adapter);

        return rootView;
    }
}
