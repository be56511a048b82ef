/*
 * Builds JSON request bodies for bill-payment and account service calls. The constructor turns a
 * BaseRequest for the given action pair into requestBody through Gson. Each build method then
 * makes a new inputParam, fills it and stores it in that same requestBody, which it returns.
 * Because one requestBody is reused, top-level keys outlive the call that set them: after
 * buildDeviceRequest, for example, deviceId and sessionId stay in every later body from the
 * instance. A method that sets no top-level entityId keeps whatever was already there. Builders
 * without a mobile-number parameter read that value from SecurePrefs under FKDC.
 */
package app.bbps.request;

import android.content.Context;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.image.SecurePrefs;

import app.obdeno.CryptoUtils;

import device.DeviceInfo;

import com.google.gson.Gson;

public final class BillRequestBuilder {
    /**
     * Static, so each new builder overwrites it for all instances; the device-id builders read it,
     * so they use the context of the most recently constructed builder.
     */
    public static Context appContext;

    public JSONObject locationRequest;
    public JSONObject billersRequest;
    public JSONObject mobileRequest;
    public JSONObject biometricRequest;
    /**
     * Created once by the constructor and changed by every build method; it is returned by
     * reference, so a body a caller keeps also changes when another build method runs.
     */
    public JSONObject requestBody;
    /**
     * Replaced with a fresh object at the start of each build method, so no keys carry over from
     * one call's inputParam to the next.
     */
    public JSONObject inputParam;
    public JSONObject paymentParams;
    public JSONObject bill;

    public BillRequestBuilder(Context context, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        appContext = context;
        Gson gson = new Gson();
        try {
            // If Gson's output cannot be parsed, requestBody stays null, and each build method
            // then fails at its requestBody.put with a NullPointerException that its JSONException
            // handler does not catch.
            requestBody = new JSONObject(gson.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
    }

    public JSONObject buildAccountRequest(String mobileNum, String accountNum) {

        inputParam = new JSONObject();
        try {

            inputParam.put("mobileNo", mobileNum);
            inputParam.put("accNum", accountNum);
            inputParam.put("language", "en_US");
            // customerId comes from the stored value under THMD, while the mobile and account
            // numbers are the caller's.
            inputParam.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));

            requestBody.put("entityId", "VSB");
            requestBody.put("inputParam", inputParam);
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildBillCategoriesRequest(String mobileNum) {

        inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", mobileNum);
            inputParam.put("language", "en_US");
            inputParam.put("action", BaseRequest.Action.FetchBill);
            inputParam.put("subAction", BaseRequest.Action.GetBillerCategories);
            inputParam.put("entityId", "VSB");

            // entityId is set both inside inputParam and at the top level of the body.
            requestBody.put("entityId", "VSB");
            requestBody.put("inputParam", inputParam);
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildLocationsRequest(String catgryId) {
        inputParam = new JSONObject();
        try {

            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            inputParam.put("action", "BBPSUtilityService");
            inputParam.put("subAction", "GetLocations");
            inputParam.put("entityId", "VSB");
            inputParam.put("categoryId", catgryId);

            // Only inputParam is replaced; the top-level entityId stays as the constructor or an
            // earlier call left it.
            requestBody.put("inputParam", inputParam);
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildBillersRequest(String location, String catgryId) {

        inputParam = new JSONObject();
        try {

            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            // Unlike buildLocationsRequest, inputParam gets only a subAction key and no action
            // key.
            inputParam.put("subAction", "GetBillers");
            inputParam.put("entityId", "VSB");
            inputParam.put("categoryId", catgryId);
            inputParam.put("location", location);
            requestBody.put("inputParam", inputParam);
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildBiometricRequest(String enableBio) {
        inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            // enableBio is passed through as the caller's string, not converted to a boolean.
            inputParam.put("isBioMetric", enableBio);

            requestBody.put("entityId", "VSB");
            requestBody.put("inputParam", inputParam);
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }
    public JSONObject buildMobileRequest(String mobileNumber) {
        inputParam = new JSONObject();
        try {
            inputParam.put("language", "en_US");
            inputParam.put("mobileNo", mobileNumber);

            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "VSB");
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildCredentialsRequest(String mobileNumber, String mPin) {
        inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            inputParam.put("language", "en_US");
            inputParam.put("mobileNo", mobileNumber);
            inputParam.put("disableService", "MBANKING");
            inputParam.put("channelName", "MBANKING");
            // Only the hashed form of the PIN goes into the request.
            inputParam.put("credData", CryptoUtils.sha256Hex(mPin));

            requestBody.put("inputParam", inputParam);
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;

        }
        return requestBody;
    }

    public JSONObject buildCustomerRequest(String mobileNumber, String customerId) {
        inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            inputParam.put("language", "en_US");
            inputParam.put("mobileNo", mobileNumber);
            // customerId comes from the caller here, whereas buildAccountRequest and
            // buildAddBeneficiaryRequest read it from SecurePrefs.
            inputParam.put("customerId", customerId);

            requestBody.put("inputParam", inputParam);
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildDeviceRequest() {
        inputParam = new JSONObject();
        try {

            inputParam.put("entityId", "VSB");
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));

            requestBody.put("inputParam", inputParam);

            // These top-level keys remain in requestBody after this call, so every later body from
            // this instance also carries mobileNo, deviceId and sessionId.
            requestBody.put("entityId", "VSB");
            requestBody.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            requestBody.put("deviceId", DeviceInfo.getDeviceId(appContext));
            requestBody.put("sessionId", "");
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildCcfRequest(String fetchBillerId,String amount) {
        inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            inputParam.put("entityId", "VSB");
            inputParam.put("action", "FetchBillService");
            inputParam.put("subAction", "GetCCF");
            inputParam.put("billerId", fetchBillerId);
            // paymentMode is fixed to Cash, and amount is sent exactly as the caller formatted it,
            // with no parsing.
            inputParam.put("paymentMode", "Cash");
            inputParam.put("amount", amount);

            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "VSB");
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildDeviceInfoRequest() {
        inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            // deviceId goes inside inputParam here, whereas buildDeviceRequest puts it at the top
            // level of the body.
            inputParam.put("deviceId", DeviceInfo.getDeviceId(appContext));

            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "VSB");

        } catch (JSONException e) {

            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    public JSONObject buildAddBeneficiaryRequest(String addBenOtp) {
        inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            inputParam.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            inputParam.put("deviceId", DeviceInfo.getDeviceId(appContext));
            // The OTP is sent as given, next to the customerId and mobile number read from
            // SecurePrefs.
            inputParam.put("otp", addBenOtp);
            inputParam.put("serviceId", "AddBeneficiary");

            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "VSB");
        } catch (JSONException e) {

            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }

    /**
     * Registers a complaint against a transaction; the customer's mobile number comes from stored
     * preferences.
     */
    public JSONObject buildRegisterComplaintRequest(String description, String txnId, String reason, String complaintType) {
        inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            inputParam.put("entityId", "VSB");
            inputParam.put("subAction", "RegisterComplaint");
            inputParam.put("complaintType", complaintType);
            // Parameter names differ from the keys they fill: txnId is sent as txnRefId and reason
            // as disposition.
            inputParam.put("txnRefId", txnId);
            inputParam.put("disposition", reason);
            inputParam.put("description", description);

            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "VSB");
        } catch (JSONException e) {
            String d = e.getMessage();
            d = AppUtils.spacedNumber;
        }
        return requestBody;
    }
}
