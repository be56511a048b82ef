/*
 * Builds a PreCloseTDAccountService request for the account the fragment is showing and sends it
 * through owner.sendRequest with a please-wait message. The request type is "FD" only when
 * detailsTitle equals "FD Details" ignoring case; otherwise it is "RD". The parameters go into the
 * builder's paramsJson, which is then nested under "inputParam" in builder.responseJson next to
 * entityId; that outer object is what gets sent.
 */
package app.accountdetails;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.fixeddeposit.ServiceRequestBuilder;
import app.image.SecurePrefs;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the pre-close request for the shown FD or RD account.
 */
public final class PreCloseClickListener implements View.OnClickListener {
    public final AccountDetailsFragment owner;

    public PreCloseClickListener(AccountDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String str = "RD";
        // detailsTitle must be non-null here. Any other title, such as "RD Details", gives a
        // request type of "RD".
        if (owner.detailsTitle.equalsIgnoreCase("FD Details")) {
            str = "FD";
        }
        final FragmentActivity activity = owner.getActivity();
        final ServiceRequestBuilder builder =
                new ServiceRequestBuilder(owner.getActivity(), BaseRequest.SubAction.PreCloseTDAccountService,
                        BaseRequest.Action.PreCloseTDAccountService);
        final String accNum = owner.accountModel.getAccNum();
        builder.paramsJson = new JSONObject();
        try {
            builder.paramsJson.put("entityId", "VSB");
            builder.paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.paramsJson.put("language", "en_US");
            builder.paramsJson.put("accNum", accNum);
            // The pre-close request carries empty credData and depositAccNum.
            builder.paramsJson.put("credData", "");
            builder.paramsJson.put("depositAccNum", "");
            builder.paramsJson.put("requestType", str);
            // Device info is built from the builder's static appContext, not from the activity.
            builder.paramsJson.put("device", ServiceRequest.buildDeviceInfo(ServiceRequestBuilder.appContext));
            builder.responseJson.put("inputParam", builder.paramsJson);
            builder.responseJson.put("entityId", "VSB");
        } catch (final JSONException ex5) {
            ex5.getMessage();
            final String spacedNumber = AppUtils.spacedNumber;
        }
        final JSONObject responseJson = builder.responseJson;
        owner.sendRequest(activity, responseJson, owner.getString(R.string.please_wait), "PreCloseTDAccountService");
    }
}
