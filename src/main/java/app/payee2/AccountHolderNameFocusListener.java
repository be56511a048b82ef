/*
 * Fetches the account holder's name when focus leaves a field of the account-number fragment. If
 * the account number is not blank, it builds a beneficiary account-detail request, shows a
 * non-cancelable wait dialog while the activity is alive, and sends the request through the shared
 * network client with the fragment as the reply listener. Without a network, it hides any open
 * dialog and shows a no-network snackbar instead.
 */
package app.payee2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.bbps.net.NetworkClient;
import beneficiary.BeneficiaryRequest;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.json.JSONObject;

public final class AccountHolderNameFocusListener implements View.OnFocusChangeListener {
	public final AccountNumberFragment fragment;

	public AccountHolderNameFocusListener(AccountNumberFragment fragment) {
		this.fragment = fragment;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			// Blankness is judged on the trimmed text, but the untrimmed number is what gets sent,
			// spaces included.
			if (!fragment.accountNumberInput.getText().toString().trim().isEmpty()) {
				String accountNumber = fragment.accountNumberInput.getText().toString();
				FragmentActivity activity = fragment.getActivity();
				JSONObject request = (new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.AccountHolderNameAccNumber, BaseRequest.Action.AccountHolderNameAccNumber)).buildAccountDetailRequest(accountNumber);
				String waitMessage = fragment.getString(R.string.please_wait);
				if (AppUtils.isNetworkConnected(activity)) {
					Activity currentActivity = fragment.getActivity();
					// If the activity is null or finishing, no dialog is shown, but the request
					// still goes out.
					if (currentActivity instanceof Activity && !currentActivity.isFinishing()) {
						fragment.progressDialog = ProgressDialog.show(currentActivity, "", waitMessage, true);
						fragment.progressDialog.setCancelable(false);
					}
					fragment.networkClient = NetworkClient.getInstance(activity);
					fragment.networkClient.sendRequest("accountHolderName", request, fragment, fragment, fragment.getActivity(), fragment.rootView);
					return;
				} else {
					fragment.hideProgressDialog();
					AppUtils.showSnackbar(fragment.rootView, fragment.getActivity(), fragment.getString(R.string.no_network));
					return;
				}
			}
		}
	}
}
