/*
 * Opens AccountInfoActivity on its second tab (tabPosition 1) for the account on the dashboard
 * pager's current page. It sends the flow name, account type, type code and a pagerPosition from
 * DashBoardNavigationActivity.indexOfAccount, searched in the user's accounts of that type code.
 * It matches FirstTabAccountInfoListener except for the tab index and the order the codes are
 * tested in. The order does not change the outcome, since each code can match only one branch.
 */
package app.dashboard.listeners;

import android.content.Intent;
import android.view.View;

import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;

/** Listener for Account Info for Second tab. */
public final class SecondTabAccountInfoListener implements View.OnClickListener {
	private final DashBoardNavigationActivity activity;

	public SecondTabAccountInfoListener(DashBoardNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DashBoardNavigationActivity activity = this.activity;
		// The pager's current index is reused as the index into activity.accounts, so both must
		// keep the same account order.
		AccountModel model = activity.accounts.get(activity.viewPager.getCurrentItem());

		Intent intent = new Intent(activity, AccountInfoActivity.class);
		intent.putExtra("flowIdentifier", "Accounts");
		intent.putExtra("tabPosition", 1);
		String accTypeCode = model.getAccTypeCode();
		String accountType = model.getAccType();
		String accountNumber = model.getAccNum();
		// Type codes are matched case-sensitively against SBA, CAA, ODA and CCA. A null or any
		// other code starts nothing, so the tap has no effect.
		if (accTypeCode != null && accTypeCode.equals("SBA")) {
			intent.putExtra("accountType", accountType);
			intent.putExtra("accTypeCode", "SBA");
			// The search is made in UserModel's accounts with this type code, not in
			// activity.accounts.
			intent.putExtra(
					"pagerPosition",
					DashBoardNavigationActivity.indexOfAccount(activity, accountNumber, UserModel.getInstance().getAccountsByType("SBA")));
			activity.startActivity(intent);

		} else if (accTypeCode != null && accTypeCode.equals("CAA")) {
			intent.putExtra("accountType", accountType);
			intent.putExtra("accTypeCode", "CAA");
			intent.putExtra(
					"pagerPosition",
					DashBoardNavigationActivity.indexOfAccount(activity, accountNumber, UserModel.getInstance().getAccountsByType("CAA")));
			activity.startActivity(intent);

		} else if (accTypeCode != null && accTypeCode.equals("ODA")) {
			intent.putExtra("accountType", accountType);
			intent.putExtra("accTypeCode", "ODA");
			intent.putExtra(
					"pagerPosition",
					DashBoardNavigationActivity.indexOfAccount(activity, accountNumber, UserModel.getInstance().getAccountsByType("ODA")));
			activity.startActivity(intent);

		} else if (accTypeCode != null && accTypeCode.equals("CCA")) {
			intent.putExtra("accountType", accountType);
			intent.putExtra("accTypeCode", "CCA");
			intent.putExtra(
					"pagerPosition",
					DashBoardNavigationActivity.indexOfAccount(activity, accountNumber, UserModel.getInstance().getAccountsByType("CCA")));
			activity.startActivity(intent);
		}
	}
}
