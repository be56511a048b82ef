/*
 * Builds the debit card control menu from the AppConfig flags and shows it through
 * ServicesAdapter, handing on the fragment's own arguments. Rows are added in a fixed order: set
 * limit and channel setting, then hotlist, then Green PIN. CardControlClickListener maps tap
 * positions by that order, so changing the order changes what each row does. The host must be a
 * DebitCardControlActivity, since this fragment sets its toolbar title.
 */
package app.cardlimit;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

import app.bbps.net.AppConfig;

public final class ServicesFragment extends Fragment {
    public Bundle args;
    public Resources resources;
    public RecyclerView recyclerView;

    public ServicesFragment() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are kept as they are and passed unchanged to the adapter when the view is
        // built.
        this.args = getArguments();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_services_and_complaints, container, false);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.resources = getResources();
        ((DebitCardControlActivity) Objects.requireNonNull(getActivity()))
                .setToolbarTitle(this.resources.getString(R.string.debit_card_control));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        FragmentActivity context = this.getActivity();
        ArrayList<String> items = new ArrayList<>();

        // Example: with debitCardControl and greenPin on and hotlist off, the list has two rows,
        // and a tap on the second opens GreenPinFragment.
        if (AppConfig.getInstance().debitCardControl) {
            items.add(resources.getString(R.string.request_for_set_limit_n_channel_setting));
        }

        if (AppConfig.getInstance().hotlistDebitCardEnable) {
            items.add(resources.getString(R.string.hotlist_debit_card));
        }

        if (AppConfig.getInstance().greenPin) {
            items.add("Green PIN Generation");
        }

        ServicesAdapter adapter = new ServicesAdapter(context, items, this.args);
        this.recyclerView.setAdapter(adapter);
        return view;
    }
}
