/*
 * Applies a tapped recharge plan to BbpsRechargeFragment. It copies the plan amount and id into
 * the fragment, reveals the account and amount inputs, relabels the proceed button, fills the
 * account spinner, and closes the plans dialog. The adapter's listener must be that fragment,
 * because it is cast directly.
 */
package app.bbps.ui;

import android.view.View;
import android.widget.Spinner;

import app.bbps2.BbpsRechargeFragment;

import com.misanor.kdcc.bbps.model.RechargePlansModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class RechargePlanClickListener implements View.OnClickListener {
    public final RechargePlanAdapter owner;

    /**
     * Captured when the row is bound and used unchanged when the tap comes.
     */
    public final int position;

    public RechargePlanClickListener(RechargePlanAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

	@Override
	public void onClick(View view) {
		RechargePlanAdapter adapter = this.owner;
		RechargePlanAdapter.RechargePlanListener planListener = adapter.listener;
		int position = this.position;
		RechargePlansModel plan = adapter.plans.get(position);
		// The listener is cast to BbpsRechargeFragment, so the adapter must be given that fragment
		// as its listener.
		BbpsRechargeFragment fragment = (BbpsRechargeFragment) planListener;
		fragment.amountInput.setText(plan.getAmount());
		fragment.accountLayout.setVisibility(View.VISIBLE);
		fragment.amountLayout.setVisibility(View.VISIBLE);
		fragment.fromAccountText.setVisibility(View.VISIBLE);
		fragment.amountContainer.setVisibility(View.VISIBLE);
		fragment.proceedButton.setText(fragment.getResources().getString(R.string.lbl_validate));
		// Stores the plan id on the fragment for use later in the validate step.
		fragment.planId = plan.getPlanid();
		// The account list is rebuilt on every tap, so selecting another plan resets the spinner
		// instead of appending more accounts.
		fragment.accountList = new ArrayList<>();
		// First entry acts as the spinner hint
		AccountModel hint = new AccountModel();
		// The hint occupies index 0, which BillerSpinnerAdapter shows unformatted. The real
		// accounts therefore start at index 1.
		hint.setAccNum("Account Number");
		fragment.accountList.add(hint);
		fragment.accountList.addAll(UserModel.getInstance().getAccountsForTransfer());
		Spinner spinner = fragment.accountSpinner;
		ArrayList<AccountModel> accounts = fragment.accountList;
		// Code 5 selects BillerSpinnerAdapter's account rendering.
		spinner.setAdapter(new BillerSpinnerAdapter(fragment.getActivity(), accounts, 5));
		// Closes the plan picker only after the fragment has been updated.
		fragment.plansDialog.dismiss();
	}
}
