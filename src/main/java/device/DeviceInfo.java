/*
 * Supplies the identity values sent to the server: getDeviceId reads ANDROID_ID from
 * Settings.Secure, getIpAddress walks every network interface, and getOsName returns a constant.
 * Nothing is cached, so each call reads the platform again.
 */
package device;

import android.content.Context;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Identity of the device as the server sees it. The device id is sent in plain with every request
 * and is also the salt of the key that encrypts it, so it must stay the same on one device.
 */
public final class DeviceInfo {
    /** Used where the platform gives no ANDROID_ID. */
    public static final String FALLBACK_DEVICE_ID = "0000000000000000";

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            return FALLBACK_DEVICE_ID;
        }
        return androidId;
    }

    /**
     * First non-loopback address of any interface: IPv4 when useIPv4 is true, else IPv6 without
     * its zone suffix. "" when there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Collections.list turns each Enumeration into a List; interfaces and addresses are
            // taken in the order the platform gives them, and the first match returns.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4) return sAddr;
                        } else if (!isIPv4) {
                            // The zone follows "%", so "fe80::1%wlan0" becomes "FE80::1".
                            int delim = sAddr.indexOf('%');
                            return delim < 0 ? sAddr.toUpperCase(Locale.ROOT) : sAddr.substring(0, delim).toUpperCase(Locale.ROOT);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no address matches, and also when listing throws, since the catch swallows
        // every exception.
        return "";
    }

    public static String getOsName() {
        return "Android";
    }
}
