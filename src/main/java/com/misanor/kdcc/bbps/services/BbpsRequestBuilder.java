/*
 * Builds the JSON request bodies for BBPS calls. The constructor serializes a BBPSBaseRequest into
 * the shared request object. Each build method then replaces inputParams, stores it under
 * "inputParam", sets entityId and returns that same request object. A second build on one builder
 * therefore overwrites the first one's inputParam in the object already handed out. JSON errors
 * are swallowed, so a caller can receive a request that is only partly filled.
 */
package com.misanor.kdcc.bbps.services;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.image.SecurePrefs;

import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.TelephonyInfo;

import device.DeviceInfo;

import app.obdeno.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonMapper;

public final class BbpsRequestBuilder
{
	/**
	 * This is static, so every builder shares the Context passed to the most recently constructed
	 * one; buildBillPaymentRequest reads it for telephony and device data.
	 */
	public static Context appContext;
	public JSONObject inputParams;
	public JSONObject deviceInfo;
	public JSONObject payerDetails;
	public JSONObject request;

	/**
	 * The parameters arrive as subAction and then action, and are swapped back into
	 * BBPSBaseRequest's order below.
	 */
	public BbpsRequestBuilder(Context context, BBPSBaseRequest.SubAction subAction, BBPSBaseRequest.Action action)
	{
		appContext=context;

		JsonMapper mapper=new JsonMapper();

		try
		{
			// The base request is turned into a JSON string and parsed back. If parsing throws,
			// request stays null, and every build method would then fail with a
			// NullPointerException that its JSONException handler does not catch.
			request=new JSONObject(mapper.toJson(new BBPSBaseRequest(action,subAction)));
		}
		catch (JSONException e)
		{
			String tag=AppUtils.spacedNumber;
		}
	}

	public final JSONObject buildCategoryRequest(String category)
	{
		inputParams=new JSONObject();

		try
		{
			inputParams.put("category",category);


			request.put("inputParam",inputParams);
			// entityId is set on the top-level request after inputParam, and every build method
			// repeats this step.
			request.put("entityId","VSB");
		}
		catch (JSONException e)
		{
			e.getMessage();
			String tag=AppUtils.spacedNumber;
		}

		return request;

	}

	public final JSONObject buildLocationRequest(String location,String category)
	{
		inputParams=new JSONObject();

		try
		{
			inputParams.put("category",category);

			inputParams.put("location",location);

			request.put("inputParam",inputParams);
			request.put("entityId","VSB");
		}
		catch (JSONException e)
		{
			e.getMessage();
			String tag=AppUtils.spacedNumber;
		}

		return request;
	}

	public final JSONObject buildBillerRequest(String billerName)
	{
		inputParams=new JSONObject();

		try
		{
			inputParams.put("billerName",billerName);

			// The customerId comes from secure preferences under the same key that the payment and
			// status builders use.
			inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));


			request.put("inputParam",inputParams);
			request.put("entityId","VSB");
		}
		catch (JSONException e)
		{
			e.getMessage();
			String tag=AppUtils.spacedNumber;
		}

		return request;
	}


	/**
	 * Builds the payment request in three parts: inputParam holds the payment fields, payerDetails
	 * holds the payer's account, and device holds the handset details. The mpin is sent only in
	 * hashed form, as credData.
	 */
	public final JSONObject buildBillPaymentRequest(String billerId, JSONArray paramarray,
									   String mpin, String payerAcType, String payerAccount, String payerIfsc,
									   String payerMmid, String payerName, String amount, String remarks, String refId, String billid,
									   String bouConvFee, String couConvFee, String paymentInfo, String isBbps, String encryption_required)
	{

		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		TelephonyInfo info = TelephonyInfo.getInstance(appContext);

		inputParams=new JSONObject();

		try
		{

			new JSONArray();

			deviceInfo=new JSONObject();

			payerDetails=new JSONObject();


			// For payments, entityId is also placed inside inputParam, in addition to the
			// top-level copy set later.
			inputParams.put("entityId","VSB");
			inputParams.put("customerId",SecurePrefs.getInstance().getSecureValue("THMD"));
			// The same stored mobile number is sent twice, as mobileNo here and as payerMobile in
			// payerDetails.
			inputParams.put("mobileNo",SecurePrefs.getInstance().getSecureValue("FKDC"));
			inputParams.put("validationId", refId);
			inputParams.put("billerId", billerId);
			inputParams.put("billId", billid);
			inputParams.put("txnAmount", amount);
			inputParams.put("couConvFee", couConvFee);
			inputParams.put("paymentType", paymentInfo);
			inputParams.put("encryption_required", encryption_required);
			// The key string is sent exactly as written, so editing it changes the field name the
			// server receives.
			inputParams.put("paymentRemakrs", remarks);
			inputParams.put("bouConvFee", bouConvFee);
			inputParams.put("credData", CryptoUtils.sha256Hex(mpin));
			inputParams.put("authenticator", paramarray);

			payerDetails.put("payerAccount",payerAccount);
			payerDetails.put("payerMobile",SecurePrefs.getInstance().getSecureValue("FKDC"));
			payerDetails.put("payerIfsc",payerIfsc);

			payerDetails.put("payerAccountType",payerAcType);
			payerDetails.put("payerMmid",payerMmid);
			payerDetails.put("payerName",payerName);

			deviceInfo.put("ipv4", DeviceInfo.getIpAddress(true));
			// Concatenating with "" turns a null device id into the literal text "null" rather
			// than omitting the field.
			deviceInfo.put("imei1",""+info.deviceIdSlot1);
			deviceInfo.put("imei2",""+info.deviceIdSlot2);
			deviceInfo.put("initChannel","MobileBanking");
			deviceInfo.put("deviceOs", DeviceInfo.getOsName());
			deviceInfo.put("app","VSB");
			// payerDetails and device are nested inside inputParam, not placed at the top level of
			// the request.
			inputParams.put("payerDetails", payerDetails);
			inputParams.put("device", deviceInfo);
			inputParams.put("isBbps", isBbps);

			request.put("inputParam",inputParams);
			request.put("entityId","VSB");
		}
		catch (JSONException e)
		{
			e.getMessage();
			String tag=AppUtils.spacedNumber;
		}

		return request;
	}



	/**
	 * The tType argument is sent under the key "paymentId", and both dates pass through as given,
	 * with no formatting or range check.
	 */
	public final JSONObject buildPaymentStatusRequest(String fDate,String tDate,String tType)
	{
		inputParams=new JSONObject();

		try
		{
			inputParams.put("mobileNo",SecurePrefs.getInstance().getSecureValue("FKDC"));

			inputParams.put("customerId",SecurePrefs.getInstance().getSecureValue("THMD"));

			inputParams.put("paymentId",tType);

			inputParams.put("fromDate",fDate);

			inputParams.put("toDate",tDate);



			request.put("inputParam",inputParams);
			request.put("entityId","VSB");
		}
		catch (JSONException e)
		{
			e.getMessage();
			String tag=AppUtils.spacedNumber;
		}

		return request;
	}





}
