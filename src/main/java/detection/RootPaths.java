/*
 * Holds fixed path lists for root checks and builds the directory list for the su search. suPaths
 * pairs one to one with suDirectories, in the same order. getSearchPrefixes starts from
 * suDirectories and appends each PATH directory that is not already listed, so every directory is
 * checked only once.
 */
package detection;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Where a rooted Android device keeps su and Magisk, and the system mounts that must stay
 * read-only. The directories are the ones RootBeer searches (its Const is not public).
 */
public final class RootPaths {
    /** Directories su is looked for in, each ending in "/". */
    public static final String[] suDirectories = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
            "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};

    /** su itself in each of those directories. */
    public static final String[] suPaths = {
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/bin/su", "/system/bin/.ext/su", "/system/bin/failsafe/su", "/system/sd/xbin/su",
            "/system/usr/we-need-root/su", "/system/xbin/su", "/cache/su", "/data/su", "/dev/su"};

    /** Files and folders Magisk leaves on a device. */
    public static final String[] magiskPaths = {
            "/sbin/.magisk", "/sbin/.core/mirror", "/sbin/.core/img", "/sbin/.core/db-0/magisk.db",
            "/data/adb/magisk", "/data/adb/magisk.db", "/data/adb/magisk.img", "/data/magisk",
            "/cache/.disable_magisk", "/cache/magisk.log", "/dev/.magisk.unblock", "/init.magisk.rc",
            "/system/xbin/magisk", "/system/bin/magisk"};

    /** Mount points that are read-only on a device that is not rooted. */
    public static final String[] mountPoints = {
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"};

    /**
     * Private, so the class only holds static lists and is never created.
     */
    private RootPaths() {
    }

    /** The su directories plus every directory of the PATH, each ending in "/". */
    public static String[] getSearchPrefixes() {
        // The list is copied into an ArrayList because a list from Arrays.asList has a fixed size,
        // and add on it would throw.
        ArrayList<String> prefixes = new ArrayList<>(Arrays.asList(suDirectories));
        String path = System.getenv("PATH");
        // With no PATH, or an empty one, only the fourteen su directories are returned.
        if (path != null && !path.isEmpty()) {
            for (String dir : path.split(":")) {
                // Ending every entry in "/" lets a caller append a file name directly, and lets
                // "/system/bin" from PATH match the listed "/system/bin/".
                if (!dir.endsWith("/")) {
                    dir = dir + "/";
                }
                // A PATH of "/sbin:/vendor/bin" adds only "/vendor/bin/", because "/sbin/" is
                // already listed; repeats within PATH are dropped the same way.
                if (!prefixes.contains(dir)) {
                    prefixes.add(dir);
                }
            }
        }
        return prefixes.toArray(new String[0]);
    }
}
