/*
 * Switches the balance for the current pager account between a masked and a formatted value, and
 * swaps the eye icon to match. The state lives in the account model: isBalanceVisible picks the
 * direction, and isBalanceUpdateRequired decides whether a server enquiry is needed first. The
 * formatted text is also stored on the activity in ledgerBalance or availableBalance.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/** Listener for account/balance toggle icon */
public final class BalanceToggleListener implements View.OnClickListener {
	private final DashBoardNavigationActivity activity;
	private final ImageView eyeIcon;

	public BalanceToggleListener(DashBoardNavigationActivity activity, ImageView eyeIcon) {
		this.activity = activity;
		this.eyeIcon = eyeIcon;
	}

	@Override
	public final void onClick(View v) {
		DashBoardNavigationActivity activity = this.activity;
		AccountModel model = activity.accounts.get(activity.viewPager.getCurrentItem());

		if (model != null) {
			TextView balanceTextView = this.activity.currentAccountView.findViewById(R.id.tvAccountBalance);
			boolean updateRequired = model.isBalanceUpdateRequired();
			boolean visible = model.isBalanceVisible();

			// When the balance is hidden and stale, only a balance enquiry is requested. The text
			// and the visibility flag are not changed here.
			if (!visible && updateRequired) {
				this.activity.requestBalanceEnquiry(model.getAccNum());

			} else if (!visible && !updateRequired) {
				String balance = model.getBalance();
				String avaWithdraw = model.getLedgerBalance();

				if (avaWithdraw != null && !avaWithdraw.contains("X") && !avaWithdraw.contains("\u2b24")
						&& model.getAccTypeCode() != null &&
						(model.getAccTypeCode().equalsIgnoreCase("ODA") ||
						 model.getAccTypeCode().equalsIgnoreCase("CCA"))) {
					// Parsed to a double before AppUtils.formatCurrency, e.g. "1500.5" becomes
					// 1500.5.
					double input = Double.parseDouble(avaWithdraw);
					this.activity.ledgerBalance = AppUtils.formatCurrency(input);
					balanceTextView.setText(this.activity.ledgerBalance);
					model.setBalanceVisible(true);
					eyeIcon.setImageResource(R.drawable.ic_eye_hide);

				} else if (balance != null && !balance.contains("X") && !balance.contains("\u2b24")) {
					double input = Double.parseDouble(balance);
					this.activity.availableBalance = AppUtils.formatCurrency(input);
					balanceTextView.setText(this.activity.availableBalance);
					model.setBalanceVisible(true);
					eyeIcon.setImageResource(R.drawable.ic_eye_hide);

				} else {
					String accountNumber = model.getAccNum();
					if (accountNumber != null) {
						this.activity.requestBalanceEnquiry(accountNumber);
					}
				}

			} else if (visible) {
				balanceTextView.setText("XXXXXX");
				eyeIcon.setImageResource(R.drawable.ic_eye_show);
				model.setBalanceVisible(false);
			}
		}
	}
}
