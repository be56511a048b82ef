/*
 * Shows one tab of accounts: a vertical RecyclerView of AccountModel rows, or a formatted warning
 * when the list is null or empty. The tab type, subtype and account list come in through the
 * constructor and are also stored in the arguments Bundle, which onCreate reads back so a
 * recreated fragment gets the same values. When AppConfig's openTD flag is on and the tab type
 * matches the FD or RD tab title, an open button is shown; clicking it starts DepositsActivity
 * with the tab type as the flow identifier. onAttach keeps the host as a PayeeActionListener only
 * when the host is a FundTransferActivity.
 */
package app.accountdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ui.AccountListAdapter;
import app.bbps.net.AppConfig;
import app.callback.PayeeActionListener;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.deposits.DepositsActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class AccountsFragment extends Fragment implements View.OnClickListener {

    public String tabType;
    public String subType;
    /**
     * May be null if the fragment has no arguments; onCreateView treats null the same as an empty
     * list.
     */
    public ArrayList<AccountModel> accounts;
    public TextView warningView;
    public Resources resources;
    public RecyclerView accountsRecycler;
    /**
     * Stays null unless the host is a FundTransferActivity.
     */
    public PayeeActionListener listener;
    public Button openButton;

    public AccountsCallbacks callbacks;

    /** The system recreates the fragment through this constructor; onCreate reads the arguments back. */
    public AccountsFragment() {
        this.callbacks = new AccountsCallbacks();
    }

    /**
     * Arguments come through the constructor, which is why the lint check is suppressed; they are
     * kept in the arguments Bundle too, for the fragment the system recreates.
     */
    @SuppressLint("ValidFragment")
    public AccountsFragment(String tabType, String subType, ArrayList<AccountModel> accounts) {
        this.callbacks = new AccountsCallbacks();
        this.tabType = tabType;
        this.subType = subType;
        this.accounts = accounts;
        Bundle arguments = new Bundle();
        arguments.putString("tabType", tabType);
        arguments.putString("subType", subType);
        arguments.putParcelableArrayList("accounts", accounts);
        setArguments(arguments);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Other hosts leave listener null. A FundTransferActivity that does not implement
        // PayeeActionListener fails the attach with a ClassCastException naming the context.
        if (context instanceof FundTransferActivity) {
            try {
                listener = (PayeeActionListener) getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement Delete and Update Bene");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam2 = getArguments().getString("param2");
            tabType = getArguments().getString("tabType");
            subType = getArguments().getString("subType");
            // These keys must match the ones the constructor writes, or a recreated fragment loses
            // its data.
            accounts = getArguments().getParcelableArrayList("accounts");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_accounts, container, false);
        resources = getResources();
        accountsRecycler = v.findViewById(R.id.accountsRecycler);
        warningView = v.findViewById(R.id.tvWarning);
        openButton = v.findViewById(R.id.btn_open_fd_rd);
        final FragmentActivity activity = this.getActivity();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // 1 is LinearLayoutManager.VERTICAL, so the rows stack top to bottom.
        layoutManager.setOrientation(1);
        accountsRecycler.setLayoutManager(layoutManager);
        if (accounts != null && !accounts.isEmpty()) {

            // The adapter also gets the inflated root view v along with the subtype.
            AccountListAdapter adapter = new AccountListAdapter(getActivity(), this.accounts, subType, v);
            accountsRecycler.setAdapter(adapter);
            accountsRecycler.setVisibility(View.VISIBLE);
            warningView.setVisibility(View.GONE);
        } else {
            accountsRecycler.setVisibility(View.GONE);
            // The tab type fills the placeholder in the format string, so an empty tab's message
            // names that tab.
            warningView.setText(String.format(getResources().getString(R.string.str_empty_account_type), tabType));
            warningView.setVisibility(View.VISIBLE);
        }
        // The button is only ever set to VISIBLE here, and the titles match case-insensitively.
        // With openTD off, or on any other tab, the button keeps the visibility the layout gives
        // it.
        if (AppConfig.getInstance().openTD) {
            if (tabType != null && tabType.equalsIgnoreCase(resources.getString(R.string.str_fd_tab_title))) {
                openButton.setText(resources.getString(R.string.open_fd));
                openButton.setVisibility(View.VISIBLE);

            } else if (tabType != null && tabType.equalsIgnoreCase(resources.getString(R.string.str_rd_tab_title))) {
                openButton.setVisibility(View.VISIBLE);
                openButton.setText(resources.getString(R.string.open_rd));
            }
        }
        // The listener is attached whether or not the button is visible.
        openButton.setOnClickListener(this);
        return v;
    }

    private void openCreateDeposit(String type) {
        Intent intent = new Intent(getActivity(), DepositsActivity.class);
        intent.putExtra("flowIdentifier", type);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_open_fd_rd) {
            // The flow identifier is the tab title text itself, not a fixed code.
            openCreateDeposit(tabType);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
