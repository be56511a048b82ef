/*
 * Handles taps on the primary-account switch according to the account's primary status. For status
 * "N" (any case) it asks for confirmation. Choosing Yes serializes a SetPrimaryAccountForCustomer
 * BaseRequest with Gson, adds the customer, account, device and session fields, and sends it
 * through owner.sendRequest. Any other status shows a message that the primary account cannot be
 * disabled, re-checks the switch and tints its thumb with colorAccent.
 */
package app.accountdetails;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.image.SecurePrefs;
import com.google.gson.Gson;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceInfo;

/**
 * Click handler for the primary account switch.
 */
public final class PrimaryToggleListener implements View.OnClickListener {
    public final AccountDetailsFragment owner;

    public PrimaryToggleListener(AccountDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // getPrimaryStatus must be non-null; any value other than "N", such as "Y", takes the else
        // branch.
        if (owner.accountModel.getPrimaryStatus().equalsIgnoreCase("N")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
            builder.setTitle("");
            builder.setMessage("Do you want to set this Account as Primary Account");
            builder.setCancelable(false);

            DialogInterface.OnClickListener actionYes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The switch is unchecked before the request and checked again after
                    // sendRequest returns, so it ends up checked once this handler finishes.
                    owner.primarySwitch.setChecked(false);
                    String primaryStatus = owner.accountModel.getPrimaryStatus();
                    String userName = SecurePrefs.getInstance().getSecureValue("THMD");
                    String mobileNumber = SecurePrefs.getInstance().getSecureValue("FKDC");
                    String accountNumber = owner.accountModel.getAccNum();
                    final FragmentActivity activity = owner.getActivity();


                    JSONObject json = null;
                    BaseRequest request = new BaseRequest(BaseRequest.SubAction.SetPrimaryAccountForCustomer,
                            BaseRequest.Action.SetPrimaryAccountForCustomer);

                    Gson oMapper = new Gson();

                    try {
                        // The Gson output is parsed back into a JSONObject, so the BaseRequest
                        // fields become top-level keys that the puts below extend.
                        json = new JSONObject(oMapper.toJson(request));
                    } catch (JSONException e) {
                        final String spacedNumber = AppUtils.spacedNumber;
                    }
                    // construct the inputParams JSON
                    JSONObject inputParams = new JSONObject();

                    try {

                        // Mobile number and customer id come from SecurePrefs under the keys read
                        // above and are sent both inside inputParam and at the top level.
                        inputParams.put("mobileNo", mobileNumber);
                        inputParams.put("customerId", userName);
                        inputParams.put("accNum", accountNumber);
                        inputParams.put("isActive", "Y");


                        json.put("inputParam", inputParams);
                        json.put("entityId", "VSB");
                        json.put("customerId", userName);
                        json.put("mobileNo", mobileNumber);
                        json.put("deviceId", DeviceInfo.getDeviceId(activity));
                        // The session id is the cached value held in Constants.
                        json.put("sessionId", Constants.cachedFkdcKey);


                    } catch (JSONException e) {

                        final String spacedNumber = AppUtils.spacedNumber;
                    }

                    owner.sendRequest(activity, json, owner.getString(R.string.please_wait), "SetPrimaryAccountForCustomer");
                    owner.primarySwitch.setChecked(true);
                }

            };

            // Choosing No only closes the dialog and leaves the switch as it is.
            DialogInterface.OnClickListener actionNo  = new DismissDialogListener();

            builder.setPositiveButton("Yes", actionYes);
            builder.setNegativeButton("No", actionNo);


            AlertDialog deleteAlertDialog =  builder.create();
            deleteAlertDialog.show();
        } else {
            // The message is shown through AppUtils' dialog helper with the fragment's
            // dialogListener as the callback.
            AppUtils.showNoInternetDialog(owner.getContext(), owner.dialogListener, "It is Primary Account. You can not Disabled below Account otherwise set another as Primary Account", Constants.ErroDialogTag.InvalidOTP, owner.getString(R.string.btn_ok), "");
            owner.primarySwitch.setChecked(true);
            Drawable drawable = owner.primarySwitch.getThumbDrawable();
            // Context.getColor(int) needs API 23 or later, and the switch must have a thumb
            // drawable for setTint to work.
            drawable.setTint(owner.accountActivity.getColor(R.color.colorAccent));
        }

    }

}
