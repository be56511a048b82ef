/*
 * Handles the PIN sheet's pay action. It closes the sheet and checks the entered transaction PIN.
 * It then builds a MakePayment request from the payer account details and plan flag that other
 * listeners left on the fragment, plus the amount and fee fields, SecurePrefs values and device
 * data. validatedBillerId, authenticatorArray and validationId are read as they stand, so whatever
 * sets them must run first. The JSON nests payer details and device info inside inputParams, and
 * inputParams inside the builder's request, which is passed to sendRequest with the "MakePayment"
 * tag.
 */
package app.bbps2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.TelephonyInfo;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.image.SecurePrefs;
import device.DeviceInfo;
import app.obdeno.CryptoUtils;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MakePaymentClickListener implements View.OnClickListener {

    public final BbpsRechargeFragment fragment;

    public MakePaymentClickListener(BbpsRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The sheet is dismissed before any check, so an empty or short PIN shows its toast with
        // the sheet already closed.
        fragment.pinSheet.dismiss();
        fragment.transactionPin = fragment.pinInput.getText().toString();
        if (TextUtils.isEmpty(fragment.transactionPin)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.transactionPin.length() < fragment.maxPinLength) {
            FragmentActivity activity = fragment.getActivity();
            AppUtils.showToast(activity, "Please enter " + fragment.pinLengthText + " digit Transaction PIN");
        } else {
            FragmentActivity activity = fragment.getActivity();
            BbpsRequestBuilder object = new BbpsRequestBuilder(fragment.getActivity(), BBPSBaseRequest.SubAction.MakePayment, BBPSBaseRequest.Action.MakePayment);
            String billerId = fragment.validatedBillerId;
            JSONArray authenticator = fragment.authenticatorArray;
            String transactionPin = fragment.transactionPin;
            String accType = fragment.pendingBillerName;
            String fromAccount = (fragment.fromAccountName);
            String ifsc = (fragment.payerIfsc);
            String mmId = fragment.payerMmid;
            String payerName = (fragment.payerName);
            // The amount is sent as the raw text of totalInput, with no parsing or range check
            // here.
            String amount = fragment.totalInput.getText().toString();
            String validationId = (fragment.validationId);
            // The mobile field's text is only checked for null and then discarded. The mobile
            // number that is sent comes from SecurePrefs under "FKDC".
            Objects.requireNonNull(fragment.mobileInput.getText().toString());
            String convFee = (fragment.bouFeeInput.getText().toString());
            String couConvFee = (fragment.convFeeInput.getText().toString());
            String planId = fragment.pendingPlanId;

            TelephonyManager mTelephonyManager = (TelephonyManager) BbpsRequestBuilder.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // TelephonyInfo supplies the two device-id slots. The string concatenation below turns
            // a null slot into the text "null".
            TelephonyInfo info = TelephonyInfo.getInstance(BbpsRequestBuilder.appContext);

            object.inputParams = new JSONObject();
            try {
                JSONArray bulkBilllerArray = new JSONArray();

                object.deviceInfo = new JSONObject();
                object.payerDetails = new JSONObject();
                object.inputParams.put("entityId", "VSB");
                object.inputParams.put("customerId", (SecurePrefs.getInstance().getSecureValue("THMD")));
                object.inputParams.put("mobileNo", (SecurePrefs.getInstance().getSecureValue("FKDC")));
                object.inputParams.put("validationId", validationId);
                object.inputParams.put("billerId", billerId);
                object.inputParams.put("billId", "");
                object.inputParams.put("txnAmount", amount);

                object.inputParams.put("couConvFee", couConvFee);
                object.inputParams.put("paymentType", "instapay");
                object.inputParams.put("paymentRemakrs", "");
                // convFee is read from bouFeeInput and couConvFee from convFeeInput. Each is sent
                // under the key that matches its source field, not the variable name.
                object.inputParams.put("bouConvFee", convFee);
                // The PIN goes into the request only after CryptoUtils.sha256Hex hashes it, never as
                // entered.
                object.inputParams.put("credData", CryptoUtils.sha256Hex(transactionPin));
                object.inputParams.put("authenticator", authenticator);

                object.payerDetails.put("payerAccount", fromAccount);
                object.payerDetails.put("payerMobile", "");
                object.payerDetails.put("payerIfsc", ifsc);

                object.payerDetails.put("payerAccountType", accType);
                object.payerDetails.put("payerMmid", mmId);
                object.payerDetails.put("payerName", payerName);

                object.deviceInfo.put("ipv4", DeviceInfo.getIpAddress(true));
                object.deviceInfo.put("imei1", "" + info.deviceIdSlot1);
                object.deviceInfo.put("imei2", "" + info.deviceIdSlot2);
                object.deviceInfo.put("initChannel", "MobileBanking");


                object.deviceInfo.put("deviceOs", DeviceInfo.getOsName());
                object.deviceInfo.put("app", "VSB");
                // The filled payerDetails and deviceInfo objects are nested into inputParams under
                // "payerDetails" and "device".
                object.inputParams.put("payerDetails", object.payerDetails);
                object.inputParams.put("device", object.deviceInfo);
                object.inputParams.put("isBbps", planId);
                // object.request is not created in this method. Only the "inputParam" and
                // "entityId" keys are added to it here.
                object.request.put("inputParam", object.inputParams);

                object.request.put("entityId", "VSB");
            } catch (JSONException e) {
                String msg = e.getMessage();
            }
            fragment.sendRequest(activity,
                    object.request,
                    fragment.getString(R.string.please_wait),
                    "MakePayment");
        }


    }
}
