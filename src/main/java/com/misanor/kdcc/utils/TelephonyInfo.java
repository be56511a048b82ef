/*
 * Builds, once per process, a cached record of per-slot device IDs and SIM readiness for two
 * slots. getInstance first tries method names ending in Gemini, then falls back to the standard
 * names with a slot argument. Both kinds are called through reflection on the TelephonyManager's
 * runtime class. Lookups that fail keep the earlier values, so slot one falls back to the plain
 * getSimState result and slot two to false.
 */
package com.misanor.kdcc.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class TelephonyInfo {
    public static TelephonyInfo telephonyInfo;
    public String deviceIdSlot1;
    public String deviceIdSlot2;
    public boolean simReadySlot1;
    public boolean simReadySlot2;

    public static TelephonyInfo getInstance(Context context) {

        // Built only on the first call; later calls return the cached object and ignore their
        // context, so later SIM changes are not reflected.
        if (telephonyInfo == null) {

            telephonyInfo = new TelephonyInfo();

            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            telephonyInfo.deviceIdSlot1 = null;
            telephonyInfo.deviceIdSlot2 = null;

            try {
                // A failure on either slot moves to the fallback names for both slots; if those
                // fail too, whatever was already assigned stays.
                telephonyInfo.deviceIdSlot1 = callTelephonyMethod(context, "getDeviceIdGemini", 0);
                telephonyInfo.deviceIdSlot2 = callTelephonyMethod(context, "getDeviceIdGemini", 1);
            } catch (GeminiMethodNotFoundException e) {

                try {
                    telephonyInfo.deviceIdSlot1 = callTelephonyMethod(context, "getDeviceId", 0);
                    telephonyInfo.deviceIdSlot2 = callTelephonyMethod(context, "getDeviceId", 1);
                } catch (GeminiMethodNotFoundException e1) {

                    e.getMessage();

                }
            }

            // Default readiness before the reflective attempts: slot one from the plain
            // getSimState(), slot two false.
            telephonyInfo.simReadySlot1 = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            telephonyInfo.simReadySlot2 = false;

            try {
                telephonyInfo.simReadySlot1 = isSimReady(context, "getSimStateGemini", 0);
                telephonyInfo.simReadySlot2 = isSimReady(context, "getSimStateGemini", 1);
            } catch (GeminiMethodNotFoundException e) {

                try {
                    telephonyInfo.simReadySlot1 = isSimReady(context, "getSimState", 0);
                    telephonyInfo.simReadySlot2 = isSimReady(context, "getSimState", 1);
                } catch (GeminiMethodNotFoundException e1) {

                    e.getMessage();

                }
            }
        }


        return telephonyInfo;
    }

    public static boolean isSimReady(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isReady = false;

        try {

            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            // getMethod finds only public methods taking a single int, whether declared on the
            // runtime class or inherited.
            Method getSimStateGemini = telephonyClass.getMethod(predictedMethodName, parameter);

            Object ob_phone = getSimStateGemini.invoke(telephony, slotID);

            if (ob_phone != null) {

                // The result's text is parsed as an int. For example, a returned 5 equals
                // SIM_STATE_READY and gives true, while 1 (SIM_STATE_ABSENT) gives false; a null
                // result also gives false.
                int simState = Integer.parseInt(ob_phone.toString());
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    isReady = true;
                }
            }

        } catch (Exception e) {
            // Any failure, whether a missing method, an invocation error or unparseable text, is
            // rethrown as GeminiMethodNotFoundException carrying the method name, and that is what
            // triggers getInstance's fallback.
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }

        return isReady;
    }

    public static String callTelephonyMethod(Context context,
                                             String predictedMethodName, int slotID)
            throws GeminiMethodNotFoundException {

        String result = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {

            Class<?> telephonyClass = Class.forName(telephony.getClass()
                    .getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = telephonyClass.getMethod(predictedMethodName,
                    parameter);

            Object[] values = new Object[1];
            values[0] = Integer.valueOf(slotID);
            Object ob_phone = getSimID.invoke(telephony, values);

            // A null return leaves the result null; any other object is returned through its
            // toString.
            if (ob_phone != null) {
                result = ob_phone.toString();

            }
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }
        return result;
    }

    public static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }
}
