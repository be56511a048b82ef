/*
 * Builds JSON request bodies for banking service calls: debit card limit and channel updates,
 * deposit creation with its plain, OTP and credential variants, scheme inquiry and account
 * inquiry. The constructor serializes a BaseRequest for the given sub-action and action into
 * responseJson. Each builder method then fills a fresh paramsJson and stores it in that same
 * responseJson under inputParam, next to entityId, and returns the shared object. The constructor
 * also sets the static appContext that the device fields read, so a builder must be constructed
 * before createDeposit or any buildCreateFd method is called.
 */
package app.fixeddeposit;

import android.content.Context;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;
import device.DeviceInfo;
import json.JsonMapper;

public final class ServiceRequestBuilder {
    /**
     * Static, so every instance uses the context passed to the most recently constructed builder
     * when it builds the device block or reads the device id.
     */
    public static Context appContext;
    /**
     * responseJson is the envelope shared by all builder calls on one instance, while paramsJson
     * is replaced on each call, so only the last call's params stay referenced here.
     */
    public JSONObject responseJson, payloadJson, paramsJson;

    public ServiceRequestBuilder(Context context, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        appContext = context;
        JsonMapper jsonMapper = new JsonMapper();
        try {
            // Converts the BaseRequest to JSON text with JsonMapper and parses it back, so its
            // fields become the top-level keys of the envelope that later calls add inputParam and
            // entityId to.
            responseJson = new JSONObject(jsonMapper.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Build JSON for debit card limit update
     */
    public JSONObject updateDebitCardLimit(String credData, String maskedCardNumber,
                        String atmLimit, String posLimit, String ecomLimit, String encCardNumber) {

        // Create params JSON object
        paramsJson = new JSONObject();
        try {
            paramsJson.put("maskedDebitCard", maskedCardNumber);

            // base params
            paramsJson.put("language", "en_US");
            paramsJson.put("entityId", "VSB");
            paramsJson.put("action", BaseRequest.Action.UpdateDebitCardLimit);

            // required params for debit card limit update
            paramsJson.put("encAcardNumber", encCardNumber);
            paramsJson.put("atmLimit", atmLimit);
            paramsJson.put("posLimit", posLimit);
            paramsJson.put("ecomLimit", ecomLimit);

            // "Int" limits are always sent as zero
            paramsJson.put("atmIntLimit", "0");
            paramsJson.put("posIntLimit", "0");
            paramsJson.put("ecomIntLimit", "0");

            // contact & auth params
            String userId = SecurePrefs.getInstance().getSecureValue("FKDC");
            // The value stored in secure preferences under FKDC is sent as mobileNo, and every
            // builder in this class reads the same key.
            paramsJson.put("mobileNo", userId);
            // Only the SHA-256 hash of credData is placed in the body.
            paramsJson.put("credData", CryptoUtils.sha256Hex(credData));

            // final JSON structure
            responseJson.put("inputParam", paramsJson);
            // entityId is written twice: inside inputParam and again on the envelope.
            responseJson.put("entityId", "VSB");

        } catch (JSONException e) {
            e.getMessage();
        }

        // Returns the envelope object itself, so a later builder call on the same instance
        // replaces the inputParam that this result holds.
        return responseJson;
    }

    /**
     * Tenure is sent as year fixed at "0" plus the caller's month and day strings, so months "6"
     * and days "15" give year 0, month 6, day 15. Each call adds a txnId from
     * AppUtils.generateUniqueId and a device block built from the static appContext.
     */
    public JSONObject createDeposit(String schemeCode, String schemeType, String months, String days, String depositAmount, String srcAcc, String dstAcc) {
        paramsJson = new JSONObject();
        try {
            // Build inner input parameters
            paramsJson.put("language", "en_US");
            paramsJson.put("schemeCode", schemeCode);
            paramsJson.put("schemeType", schemeType);
            paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            paramsJson.put("year", "0");
            paramsJson.put("month", months);
            paramsJson.put("day", days);
            paramsJson.put("depositAmount", depositAmount);
            paramsJson.put("fromAccount", srcAcc);
            paramsJson.put("toAccount", dstAcc);
            paramsJson.put("nomineeName", "test");
            paramsJson.put("nomineeRelationship", "test");
            paramsJson.put("txnId", AppUtils.generateUniqueId());
            paramsJson.put("device", ServiceRequest.buildDeviceInfo(appContext));
            // Wrap with entity + input params
            responseJson.put("entityId", "VSB");
            responseJson.put("inputParam", paramsJson);
        } catch (JSONException e) {

        }
        return responseJson;
    }

    /**
     * Builds the smallest request here: inputParam holds only language, schemeType and mobileNo.
     */
    public JSONObject buildSchemeInquiry(String schemeType) {
        paramsJson = new JSONObject();
        try {
            // Build inner input parameters
            paramsJson.put("language", "en_US");
            paramsJson.put("schemeType", schemeType);
            paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));

            // Wrap with entity + input params
            responseJson.put("entityId", "VSB");
            responseJson.put("inputParam", paramsJson);
        } catch (JSONException e) {

        }
        return responseJson;
    }

    /**
     * Amount and tenure are passed through as strings without parsing, and unlike createDeposit no
     * year field is added.
     */
    public JSONObject buildAccountInquiry(String schemeCode, String accNum, String amount, String months, String days) {
        paramsJson = new JSONObject();
        try {
            // Build inner input parameters
            paramsJson.put("language", "en_US");
            paramsJson.put("schemeCode", schemeCode);
            paramsJson.put("accNum", accNum);
            paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            paramsJson.put("amount", amount);
            paramsJson.put("month", months);
            paramsJson.put("day", days);
            // Wrap with entity + input params
            responseJson.put("entityId", "VSB");
            responseJson.put("inputParam", paramsJson);
        } catch (JSONException e) {

        }
        return responseJson;
    }

    /**
     * All three CreateFD builders share the same identity params and serviceId CreateFD. This one
     * adds nothing else, buildCreateFdOtpRequest adds otp, and buildCreateFdWithCredentials adds
     * credData.
     */
    public JSONObject buildCreateFdRequest() {
        paramsJson = new JSONObject();
        try {
            paramsJson.put("entityId", "VSB");
            paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            paramsJson.put("language", "en_US");
            // customerId is the value stored under the secure preference key THMD.
            paramsJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            // The device id is read through the static appContext set by the constructor.
            paramsJson.put("deviceId", DeviceInfo.getDeviceId(appContext));
            paramsJson.put("serviceId", "CreateFD");
            responseJson.put("inputParam", paramsJson);
            responseJson.put("entityId", "VSB");
        } catch (JSONException e) {

            e.getMessage();
        }
        return responseJson;
    }

    public JSONObject buildCreateFdOtpRequest(String otp) {
        paramsJson = new JSONObject();
        try {
            paramsJson.put("entityId", "VSB");
            paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            paramsJson.put("language", "en_US");
            paramsJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            paramsJson.put("deviceId", DeviceInfo.getDeviceId(appContext));
            // The otp is stored as received; only credData goes through CryptoUtils.sha256Hex.
            paramsJson.put("otp", otp);
            paramsJson.put("serviceId", "CreateFD");
            responseJson.put("inputParam", paramsJson);
            responseJson.put("entityId", "VSB");
        } catch (JSONException e) {

            e.getMessage();
        }
        return responseJson;
    }

    public JSONObject buildCreateFdWithCredentials(String credData) {
        paramsJson = new JSONObject();
        try {
            paramsJson.put("entityId", "VSB");
            paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            paramsJson.put("language", "en_US");
            paramsJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            paramsJson.put("deviceId", DeviceInfo.getDeviceId(appContext));
            // credData goes through CryptoUtils.sha256Hex before it is stored, as in the
            // card-limit and channel builders.
            paramsJson.put("credData", CryptoUtils.sha256Hex(credData));
            paramsJson.put("serviceId", "CreateFD");
            responseJson.put("inputParam", paramsJson);
            responseJson.put("entityId", "VSB");
        } catch (JSONException e) {

            e.getMessage();
        }
        return responseJson;
    }

    /**
     * The three local channel flags come from the caller, and atmInt, posInt and ecomInt are
     * always OFF. For example, atmLocal "ON" and posLocal "OFF" produce atmLocal ON, posLocal OFF,
     * atmInt OFF and posInt OFF.
     */
    public JSONObject updateChannels(String credData, String atmLocal, String posLocal,
                                     String ecomLocal, String maskedCardNumber, String encCardNumber) {

        // Create params JSON object
        paramsJson = new JSONObject();
        try {
            // Card details
            paramsJson.put("maskedDebitCard", maskedCardNumber);
            paramsJson.put("encAcardNumber", encCardNumber);

            // Base request params
            paramsJson.put("language", "en_US");
            paramsJson.put("entityId", "VSB");
            // Only the action and the flag fields differ from updateDebitCardLimit; the card, auth
            // and envelope fields use the same layout.
            paramsJson.put("action", BaseRequest.Action.UpdateChannels);

            // Channel flags
            paramsJson.put("atmLocal", atmLocal);
            paramsJson.put("posLocal", posLocal);
            paramsJson.put("ecomLocal", ecomLocal);
            paramsJson.put("atmInt", "OFF");
            paramsJson.put("posInt", "OFF");
            paramsJson.put("ecomInt", "OFF");

            // User verification
            String userId = SecurePrefs.getInstance().getSecureValue("FKDC");
            paramsJson.put("mobileNo", userId);
            paramsJson.put("credData", CryptoUtils.sha256Hex(credData));

            // Final JSON assembly
            responseJson.put("inputParam", paramsJson);
            responseJson.put("entityId", "VSB");

        } catch (JSONException e) {
            e.getMessage();
        }

        return responseJson;
    }

}
