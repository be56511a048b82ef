/*
 * Opens AccountInfoActivity on its first tab for the account on the dashboard pager's current
 * page. The intent carries the flow name, tab 0, the account type and type code, and a
 * pagerPosition. That position comes from DashBoardNavigationActivity.indexOfAccount, searched in
 * the user's accounts of the same type code. Only type codes SBA, CAA, CCA and ODA start the
 * activity; a null or any other code leaves the click without effect.
 */
package app.dashboard.listeners;

import android.content.Intent;
import android.view.View;

import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;

/** Listener for Account Info for First tab. */
public final class FirstTabAccountInfoListener implements View.OnClickListener {
	private final DashBoardNavigationActivity activity;

	public FirstTabAccountInfoListener(DashBoardNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DashBoardNavigationActivity activity = this.activity;
		// The pager index doubles as the index into activity.accounts, so both must list the
		// accounts in the same order.
		AccountModel model = activity.accounts.get(activity.viewPager.getCurrentItem());

		Intent intent = new Intent(activity, AccountInfoActivity.class);
		intent.putExtra("flowIdentifier", "Accounts");
		// Tab 0 is what sets this apart from SecondTabAccountInfoListener, which sends 1; the
		// other extras are built the same way.
		intent.putExtra("tabPosition", 0);
		String accTypeCode = model.getAccTypeCode();
		String accountType = model.getAccType();
		String accountNumber = model.getAccNum();

		// Codes are compared case-sensitively, unlike BalanceToggleListener, so for example "sba"
		// matches no branch and nothing opens.
		if (accTypeCode != null && accTypeCode.equals("SBA")) {
			intent.putExtra("accountType", accountType);
			intent.putExtra("accTypeCode", "SBA");
			// The search list is UserModel's accounts with this same type code, not
			// activity.accounts.
			intent.putExtra("pagerPosition",
						   DashBoardNavigationActivity.indexOfAccount(activity, accountNumber, UserModel.getInstance().getAccountsByType("SBA")));
			activity.startActivity(intent);

		} else if (accTypeCode != null && accTypeCode.equals("CAA")) {
			intent.putExtra("accountType", accountType);
			intent.putExtra("accTypeCode", "CAA");
			intent.putExtra("pagerPosition",
						   DashBoardNavigationActivity.indexOfAccount(activity, accountNumber, UserModel.getInstance().getAccountsByType("CAA")));
			this.activity.startActivity(intent);

		} else if (accTypeCode != null && accTypeCode.equals("CCA")) {
			intent.putExtra("accountType", accountType);
			intent.putExtra("accTypeCode", "CCA");
			intent.putExtra("pagerPosition",
						   DashBoardNavigationActivity.indexOfAccount(activity, accountNumber, UserModel.getInstance().getAccountsByType("CCA")));
			this.activity.startActivity(intent);

		} else if (accTypeCode != null && accTypeCode.equals("ODA")) {
			intent.putExtra("accountType", accountType);
			intent.putExtra("accTypeCode", "ODA");
			intent.putExtra("pagerPosition",
						   DashBoardNavigationActivity.indexOfAccount(activity, accountNumber, UserModel.getInstance().getAccountsByType("ODA")));
			this.activity.startActivity(intent);
		}
	}
}
