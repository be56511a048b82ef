/*
 * Builds JSON for service calls: the constructor serializes a BaseRequest for the given action and
 * sub action, and buildDeviceInfo gathers device and network details into a static JSONObject.
 */
package com.misanor.kdcc.common.services;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.misanor.kdcc.utils.TelephonyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceInfo;
import json.JsonMapper;

public final class ServiceRequest {
    public JSONObject payload;
    public JSONObject response;

    public ServiceRequest(BaseRequest.SubAction subAction, BaseRequest.Action action) {
        JsonMapper jsonMapper = new JsonMapper();

        try {
            // The mapper's JSON text is parsed back into a JSONObject and kept in response; on a
            // parse failure the exception is swallowed and response stays null.
            this.response = new JSONObject(jsonMapper.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    public static JSONObject deviceInfo;

    /**
     * Replaces the static deviceInfo on each call and returns it, so earlier returned references
     * keep the old object. A JSONException stops filling early, and the partly filled object is
     * still returned.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        deviceInfo = new JSONObject();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);

        try {
            deviceInfo.put("deviceId", DeviceInfo.getDeviceId(context));
            deviceInfo.put("deviceIp", DeviceInfo.getIpAddress(true));
            deviceInfo.put("deviceOs", DeviceInfo.getOsName());
            deviceInfo.put("deviceVersion", Build.VERSION.RELEASE);
            // The same constant strings on every call, not read from the device.
            deviceInfo.put("longitude", "72.8777");
            deviceInfo.put("latitude", "19.0760");
            deviceInfo.put("location", "Mumbai");
            // String concatenation turns a null slot id into the text "null" rather than omitting
            // it.
            deviceInfo.put("imei1", ""+telephonyInfo.deviceIdSlot1);
            deviceInfo.put("imei2", ""+telephonyInfo.deviceIdSlot2);
            deviceInfo.put("imsi", "");
            deviceInfo.put("operatorId", "" + telephonyManager.getNetworkOperatorName());
            deviceInfo.put("simSerialNo", "");
            deviceInfo.put("telecom", "");
            deviceInfo.put("ipv4", DeviceInfo.getIpAddress(true));
            deviceInfo.put("ipv6", DeviceInfo.getIpAddress(false));
            deviceInfo.put("uuid", "");
        } catch (JSONException e) {
            e.getMessage();
        }

        return deviceInfo;
    }
}
