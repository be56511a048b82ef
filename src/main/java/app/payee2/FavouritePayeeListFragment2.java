/*
 * Shows a vertical list of accounts through an account adapter, or a warning text when there are
 * none. The account list and the payee type "To" are passed to the constructor and also stored in
 * the arguments. onCreate reads them back, so a fragment rebuilt with the empty constructor gets
 * the same data. onCreateView then builds the list and picks whether the list or the warning is
 * visible.
 */
package app.payee2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payee.AccountAdapter;

import com.misanor.kdcc.dashboard.model.AccountModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class FavouritePayeeListFragment2 extends Fragment {
    public String payeeType;
    public View rootView;
    public RecyclerView recyclerView;
    public TextView warningView;
    public AccountAdapter payeeAdapter;
    public ArrayList<AccountModel> accounts;

    /**
     * Empty constructor used when the system re-creates the fragment; its data then comes only
     * from the arguments.
     */
    public FavouritePayeeListFragment2() {
    }

    @SuppressLint("ValidFragment")
    public FavouritePayeeListFragment2(ArrayList<AccountModel> accounts) {
        this.accounts = accounts;
        this.payeeType = "To";
        // Kept in the arguments too, for the fragment the system recreates; onCreate reads them back.
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("accounts", accounts);
        arguments.putString("payeeType", payeeType);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two argument strings are read and discarded; the accounts and payee type are read
        // back for the fragment the system recreates.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            accounts = getArguments().getParcelableArrayList("accounts");
            payeeType = getArguments().getString("payeeType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerFavPayee);
        warningView = (TextView) rootView.findViewById(R.id.tvWarning);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(1);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the list even when it is null, along with the payee type, the root
        // view and this fragment.
        payeeAdapter = new AccountAdapter(getActivity(), accounts, payeeType, rootView, this);
        recyclerView.setAdapter(payeeAdapter);

        // A null list and an empty one are both treated as empty: with zero accounts the warning
        // is shown and the list hidden.
        if (accounts != null && 0 < accounts.size()) {
            warningView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.VISIBLE);
            // The format argument is the account list object itself.
            warningView.setText(String.format(getResources().getString(R.string.str_empty_account_type), accounts));
            recyclerView.setVisibility(View.GONE);
        }

        return rootView;
    }
}
