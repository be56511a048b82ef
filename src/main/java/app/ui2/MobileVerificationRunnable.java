/*
 * Sends a mobile verification request for SendSmsFragment, using the fragment's deviceId as
 * verificationCode and the fragment itself as the Volley success and error listener. It first
 * closes any progress dialog the fragment shows. It continues only when AppUtils reports the
 * network type "MOBILE"; otherwise it shows a toast asking the user to turn on mobile data. With a
 * connection it shows an authenticating progress dialog and sends through NetworkClient, keeping
 * the client in fragment.apiConfig. Without connectivity it shows a no-network toast.
 */
package app.ui2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import json.JsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobileVerificationRunnable implements Runnable {

    public final SendSmsFragment fragment;

    public MobileVerificationRunnable(SendSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissProgress();
        if (AppUtils.getNetworkType(fragment.getActivity()).equals("MOBILE")) {
            Context context = fragment.getActivity();
            FragmentActivity activity = fragment.getActivity();
            BaseRequest.SubAction requestId = BaseRequest.SubAction.MobileVerificationService;
            BaseRequest.Action serviceName = BaseRequest.Action.MobileVerificationService;
            JSONObject request;
            try {
                // The base request is serialized with JsonMapper and parsed back so that
                // inputParam and entityId can be added to it.
                request = new JSONObject(new JsonMapper().toJson(new BaseRequest(requestId, serviceName)));
            } catch (JSONException e) {
                request = null;
            }
            String verificationCode = fragment.deviceId;
            JSONObject inputParam = new JSONObject();
            try {
                inputParam.put("entityId", "VSB");
                inputParam.put("verificationCode", verificationCode);
                inputParam.put("language", "en_US");
                inputParam.put("device", ServiceRequest.buildDeviceInfo(activity));
                request.put("inputParam", inputParam);
                // entityId is set twice, inside inputParam and at the top level of the request.
                request.put("entityId", "VSB");
            } catch (JSONException e) {
            }
            String message = fragment.getString(R.string.authenticating);
            request.toString();
            if (AppUtils.isNetworkConnected(context)) {
                fragment.showProgress(fragment.getActivity(), "", message, false);
                fragment.apiConfig = NetworkClient.getInstance(context);
                fragment.apiConfig.sendRequest("MobileVerificationService",
                        request, fragment, fragment,
                        fragment.getActivity(),
                        fragment.rootView);
            } else {
                fragment.dismissProgress();
                AppUtils.showToast(context,
                        context.getResources().getString(R.string.no_network));
            }
        } else {
            // This branch is reached on any network type other than "MOBILE", Wi-Fi included.
            fragment.dismissProgress();
            AppUtils.showToast(fragment.getContext(),
                    fragment.getResources().getString(R.string.msg_mobile_data_turn_on));
        }
    }
}
