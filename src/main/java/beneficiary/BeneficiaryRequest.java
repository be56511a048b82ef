/*
 * Builds org.json request bodies for beneficiary calls, plus three standalone payee, account and
 * payer maps. The constructor serializes a BaseRequest for the given action and sub-action into
 * response. Each instance builder then puts entityId and a fresh inputParam map into that same
 * object and returns it, so the constructor must run first and repeated builder calls on one
 * instance keep changing one shared JSONObject. The Context sits in a static field, so the
 * builders that add device data use whichever Context was stored last. Fixed strings and values
 * read from SecurePrefs fill the fields that callers don't pass.
 */
package beneficiary;

import android.content.Context;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.image.SecurePrefs;

import app.obdeno.CryptoUtils;

import device.DeviceInfo;

import json.JsonMapper;

public final class BeneficiaryRequest {
    /**
     * Static, so all instances share it: each constructor call replaces it, and the builders pass
     * it to ServiceRequest.buildDeviceInfo or DeviceInfo.getDeviceId.
     */
    public static Context context;
    /**
     * Replaced with a new map at the start of each instance builder and then nested under
     * response's inputParam key, so it holds only the parameters of the latest builder call.
     */
    public JSONObject inputParams;
    /**
     * Created once by the constructor and changed in place by every instance builder, which
     * returns this same object. Keys put by an earlier builder call, such as language, therefore
     * stay in it.
     */
    public JSONObject response;

    public BeneficiaryRequest(Context context, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        BeneficiaryRequest.context = context;
        JsonMapper jsonMapper = new JsonMapper();

        try {
            BaseRequest request = new BaseRequest(subAction, action);
            // JsonMapper turns the request into a JSON string, which is parsed again to give the
            // mutable JSONObject the builders add to. On JSONException the message is read and
            // dropped, and response is not assigned.
            response = new JSONObject(jsonMapper.toJson(request));
        } catch (JSONException e) {
            String message = e.getMessage();
        }
    }


    /**
     * Returns a new map that is independent of any instance; payeeCode, payeeAddr and
     * payeeAadhaarNum are always empty strings. JSONObject.put with a null value removes that key,
     * so for example a null payeeMmid leaves no payeeMmid entry.
     */
    public static JSONObject buildPayeeJson(String payeeAccount,
                                            String payeeMobile,
                                            String payeeIfsc,
                                            String payeeMmid,
                                            String payeeName,
                                            String payeeAccountType,
                                            String payeeType
                                            ) {
        JSONObject payee = new JSONObject();
        try {
            payee.put("payeeCode", "");
            payee.put("payeeAccount", payeeAccount);
            payee.put("payeeMmid", payeeMmid);
            payee.put("payeeName", payeeName);
            payee.put("payeeAccountType", payeeAccountType);
            payee.put("payeeType", payeeType);
            payee.put("payeeIfsc", payeeIfsc);
            payee.put("payeeMobile", payeeMobile);
            payee.put("payeeAddr", "");
            payee.put("payeeAadhaarNum", "");
        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return payee;
    }

    /**
     * Renames the arguments to the server's keys: accHolderName goes to benCustName, bankName to
     * nickName, and isFavourite is always N. A null accNum or accountType becomes an empty string,
     * so those two keys are always present, while a null accHolderName, bankName or ifscCode
     * leaves its key out.
     */
    public static JSONObject buildAccountJson(String accNum, String accHolderName, String bankName, String ifscCode, String accountType) {
        JSONObject account = new JSONObject();
        try {
            account.put("accNum", accNum == null ? "" : accNum);
            account.put("benCustName", accHolderName);
            account.put("nickName", bankName);
            account.put("ifsc", ifscCode);
            account.put("accType", accountType == null ? "" : accountType);
            account.put("isFavourite", "N");
        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return account;
    }

    /**
     * Each argument fills one payer key in the order given, and payerIfsc is always an empty
     * string.
     */
    public static JSONObject buildPayerJson(String fundTrxId, String trxDatetime, String trxMode, String trxNarr) {
        JSONObject payer = new JSONObject();
        try {
            payer.put("payerAccount", fundTrxId);
            payer.put("payerMobile", trxDatetime);
            payer.put("payerIfsc", "");
            payer.put("payerMmid", trxMode);
            payer.put("payerName", trxNarr);
        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return payer;
    }

    /**
     * Fills response with entityId and language, plus an inputParam map holding the caller's
     * mobile number, the transaction type, the processed credData, a fixed mpin of na, a device
     * block and benefecDetail.
     */
    public final JSONObject addBeneficiaryRequest(String benCustName, String mobileNo, String accNum, String ifsc,
                                             String isFavourite, String nickName,
                                             String credData, String transactionType, String accType,
                                             String mmid, String benMobileNo){

        inputParams = new JSONObject();
        JSONObject benefecDetail = new JSONObject();
        try {
            JSONObject device;

            // entityId and language are set on response itself, and entityId is set again inside
            // inputParam.
            response.put("entityId", "VSB");
            response.put("language", "en_US");

            inputParams.put("entityId", "VSB");
            inputParams.put("mobileNo", mobileNo);
            inputParams.put("transactionType", transactionType);
            // credData is never stored as given; only the result of CryptoUtils.sha256Hex goes
            // into the request.
            inputParams.put("credData", CryptoUtils.sha256Hex(credData));
            inputParams.put("mpin", "na");

            benefecDetail.put("benCustName", benCustName);

            // The comparison ignores case, so mobile or Mobile also selects mmid and benMobileNo.
            // Any other value sends ifsc, accNum and accType instead. transactionType must not be
            // null, because equalsIgnoreCase is called on it.
            if (transactionType.equalsIgnoreCase("MOBILE")) {
                benefecDetail.put("mmid", mmid);
                benefecDetail.put("benMobileNo", benMobileNo);
            } else {

                benefecDetail.put("ifsc", ifsc);
                benefecDetail.put("accNum", accNum);
                benefecDetail.put("accType", accType);
            }

            benefecDetail.put("isFavourite", isFavourite);
            benefecDetail.put("nickName", nickName);
            inputParams.put("benefecDetail", benefecDetail);

            // Reads the static context, so the device block describes the Context stored by the
            // latest constructor call.
            device = ServiceRequest.buildDeviceInfo(context);
            inputParams.put("device", device);

            response.put("inputParam", inputParams);

        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return response;

    }

    /**
     * Has the same outline as addBeneficiaryRequest, but benefecDetail carries schemeCode instead
     * of payee account details. customerId is read from SecurePrefs under THMD rather than passed
     * in, and no credData is sent.
     */
    public final JSONObject buildSchemeRequest(String mobileNo, String nickName, String schemeCode, String transactionType, String isFavourite) {

        inputParams = new JSONObject();
        JSONObject benefecDetail = new JSONObject();
        try {

            response.put("entityId", "VSB");
            response.put("language", "en_US");

            inputParams.put("entityId", "VSB");
            inputParams.put("mobileNo", mobileNo);
            inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            inputParams.put("transactionType", transactionType);

            benefecDetail.put("isFavourite", isFavourite);
            benefecDetail.put("nickName", nickName);
            benefecDetail.put("schemeCode", schemeCode);
            inputParams.put("benefecDetail", benefecDetail);

            JSONObject device = ServiceRequest.buildDeviceInfo(context);
            inputParams.put("device", device);

            response.put("inputParam", inputParams);

        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return response;
    }

    /**
     * Unlike the add builders, accNum, mmid and the processed credData go directly in inputParam,
     * and benefecDetail holds only nickName and benMobileNo. No device block is added, and
     * entityId is put on response, not inside inputParam.
     */
    public final JSONObject buildUpdateBeneficiary(String mobileNo, String nickName, String accNum,
                                              String transactionType,
                                              String credData, String mmid,
                                              String benMobileNo){
        inputParams=new JSONObject();
        JSONObject benefecDetail;
        try {

            benefecDetail = new JSONObject();
            benefecDetail.put("nickName", nickName);
            benefecDetail.put("benMobileNo", benMobileNo);
            inputParams.put("benefecDetail", benefecDetail);

            inputParams.put("mobileNo", mobileNo);
            inputParams.put("language", "en_US");
            inputParams.put("accNum", accNum);
            inputParams.put("transactionType", transactionType);
            inputParams.put("language", "en_US");
            inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            inputParams.put( "mmid", mmid);
            inputParams.put("credData", CryptoUtils.sha256Hex(credData));

            response.put("inputParam", inputParams);
            response.put("entityId", "VSB");

        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return response;
    }

    /**
     * Takes only accNum from the caller. mobileNo and customerId are read from SecurePrefs under
     * FKDC and THMD, and a bare deviceId for the static context replaces the full device block.
     */
    public final JSONObject buildAccountDetailRequest(String accNum) {
        inputParams = new JSONObject();
        try {
            inputParams.put("entityId", "VSB");
            inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParams.put("language", "en_US");
            inputParams.put("accNum", accNum);
            inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            inputParams.put("deviceId", DeviceInfo.getDeviceId(context));

            response.put("inputParam", inputParams);
            response.put("entityId", "VSB");

        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return response;
    }


    /**
     * Has the same outline as addBeneficiaryRequest, but a fixed serviceId of AddBeneficiary takes
     * the place of credData and mpin, and accType is not sent.
     */
    public final JSONObject buildAddBeneficiary(String benCustName, String mobileNo, String accNum,
                                           String ifsc, String isFavourite, String nickName,
                                           String transactionType, String mmid, String benMobileNo){

        inputParams = new JSONObject();
        JSONObject benefecDetail = new JSONObject();
        try {
            JSONObject device;

            response.put("entityId", "VSB");
            response.put("language", "en_US");

            inputParams.put("entityId", "VSB");
            inputParams.put("mobileNo", mobileNo);
            inputParams.put("transactionType", transactionType);
            inputParams.put("serviceId", "AddBeneficiary");

            benefecDetail.put("benCustName", benCustName);

            if (transactionType.equalsIgnoreCase("MOBILE")) {
                benefecDetail.put("mmid", mmid);
                benefecDetail.put("benMobileNo", benMobileNo);
            } else {

                benefecDetail.put("ifsc", ifsc);
                benefecDetail.put("accNum", accNum);
            }

            benefecDetail.put("isFavourite", isFavourite);
            benefecDetail.put("nickName", nickName);
            // benefecDetail is attached only when accNum is non-empty, even for MOBILE, where
            // accNum is not part of benefecDetail. With accNum "", inputParam carries the device
            // block but no benefecDetail. accNum must be non-null, because length() is called on
            // it.
            if (accNum.length()!=0){
                inputParams.put("benefecDetail", benefecDetail);
            }

            device = ServiceRequest.buildDeviceInfo(context);
            inputParams.put("device", device);

            response.put("inputParam", inputParams);

        } catch (JSONException e) {
        }
        return response;

    }

    /**
     * Sends the otp under serviceId AddBeneficiary. As in buildAccountDetailRequest, mobileNo,
     * customerId and deviceId come from stored values, not from the caller.
     */
    public final JSONObject buildOtpVerify(String otp){
        inputParams = new JSONObject();
        try {
            inputParams.put("entityId", "VSB");
            inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParams.put("language", "en_US");
            inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            inputParams.put("deviceId", DeviceInfo.getDeviceId(context));
            inputParams.put("otp", otp);
            inputParams.put("serviceId", "AddBeneficiary");

            response.put("inputParam", inputParams);
            response.put("entityId", "VSB");

        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return response;
    }
    /**
     * Combines the stored identity values, the processed credData and a serviceId chosen by the
     * caller with benefecDetail. No device block is added.
     */
    public final JSONObject buildVerifyBeneficiary(String credData, String benCustName, String accNum,
                                              String ifsc, String isFavourite, String nickName,
                                              String transactionType, String mmid, String serviceId){

        inputParams = new JSONObject();
        JSONObject benefecDetail = new JSONObject();
        try {
            inputParams.put("entityId", "VSB");
            inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParams.put("language", "en_US");
            inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            inputParams.put("deviceId", DeviceInfo.getDeviceId(context));
            inputParams.put("credData", CryptoUtils.sha256Hex(credData));
            inputParams.put("serviceId", serviceId);

            benefecDetail.put("benCustName", benCustName);

            if (transactionType.equalsIgnoreCase("MOBILE")) {
                benefecDetail.put("mmid", mmid);
                // For MOBILE this is the four-letter string null rather than a missing key, so
                // benMobileNo is always present in benefecDetail.
                benefecDetail.put("benMobileNo", "null");
            } else {

                benefecDetail.put("ifsc", ifsc);
                benefecDetail.put("accNum", accNum);
            }

            benefecDetail.put("isFavourite", isFavourite);
            benefecDetail.put("nickName", nickName);
            // Only null is checked here, so an empty accNum still sends benefecDetail, whereas
            // buildAddBeneficiary drops it for an empty string.
            if (accNum != null) {
                inputParams.put("benefecDetail", benefecDetail);
            }
            response.put("inputParam", inputParams);
            response.put("entityId", "VSB");

        } catch (JSONException e) {
            String message = e.getMessage();
        }
        return response;
    }
    /**
     * Builds the smallest request: inputParam holds only mobileNo and language, and entityId is
     * put on response.
     */
    public final JSONObject buildMobileRequest(String mobileNo){
        inputParams=new JSONObject();
        try {

            inputParams.put("mobileNo", mobileNo);
            inputParams.put("language", "en_US");

            response.put("inputParam", inputParams);
            response.put("entityId", "VSB");


        }catch (JSONException e){
            String message = e.getMessage();
        }
        return response;
    }
}
