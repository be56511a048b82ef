/*
 * Runs the app's startup gate. onCreate tests for installed apps from a block list, an emulator, a
 * stub library and developer mode; checkRootAccess then runs a chain of root tests and, if the
 * device passes, checkForUpdate sends a CheckUpdateService request. onResponse stores the returned
 * settings and feature flags, then shows an update dialog or moves on to checkSimPresence and
 * handleSimState, which compare the current SIM slot and subscription IDs with values kept in
 * SecurePrefs. openNextScreen starts login or registration once those checks pass, or at once for
 * an unregistered device. registered, subscriptions and serviceClient are shared state that these
 * steps set and read in this order, and error dialogs call back into onErrorDialogAccepted to
 * rerun the chain.
 */
package com.misanor.kdcc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.ActivityFinishListener;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.misanor.kdcc.utils.SimChange.SimChangeDialogActivity;
import com.misanor.kdcc.utils.TelephonyInfo;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.scottyab.rootbeer.RootBeerNative;
import com.scottyab.rootbeer.util.QLog;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.services.DismissAndFinishListener;
import app.services.DismissAndRetryListener;
import app.services.StoreRedirectListener;
import detection.RootPaths;
import app.image.FinishActivityListener;
import app.image.SecurePrefs;
import rootcheck.RootChecker;
import sim.SimSubscription;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener, ErrorDialogListener {
    public static final int defaultValue = 0;
    /**
     * Set to this in onCreate and passed as the ErrorDialogListener of retry dialogs, so Retry
     * lands in onErrorDialogAccepted and Cancel in onErrorDialogCancelled.
     */
    public SplashActivity activity;
    public View rootView;
    /**
     * Set just before sendRequest; onResponse reads serviceClient.lastRequest to tell which
     * request a reply belongs to.
     */
    public NetworkClient serviceClient;
    /**
     * Shown while the update check runs and dismissed in both onResponse and onErrorResponse. It
     * stays null if the activity was finishing when checkForUpdate ran, which is why both
     * callbacks test it for null.
     */
    public ProgressDialog progressDialog;
    public TextView versionText;
    /**
     * versionName read in onCreate; shown on screen and sent as appVersion in the update request.
     */
    public String appVersion;
    /**
     * Set from the appUrl field of a successful update reply.
     */
    public String appUrl;
    /**
     * Created empty in onCreate and filled by handleSimState with one entry per active
     * subscription; entries are appended, not replaced.
     */
    public ArrayList<SimSubscription> subscriptions;
    /**
     * Loaded from SecurePrefs in checkRootAccess before the update request; decides whether the
     * SIM checks run and which screen openNextScreen opens.
     */
    public boolean registered;
    /**
     * Reset to true on each READY SIM check and set false when a SIM change is found, which keeps
     * openNextScreen from running.
     */
    public boolean canProceed = true;

    /**
     * Returns true when no package from the block_apps_list array is installed. Otherwise it shows
     * a blocking dialog naming the first installed one and returns false, so callers, which test
     * it first with &&, skip every later check.
     */
    public final boolean hasNoBlockedApps() {
        String[] blockedApps = getResources().getStringArray(R.array.block_apps_list);
        int i;
        // Each name is probed with getPackageInfo; NameNotFoundException means not installed. The
        // loop stops at the first installed package and leaves i on it: for a list of three where
        // only the second is installed, i ends at 1.
        for (i = 0; i < blockedApps.length; i++) {
            boolean appAvailable = true;
            try {
                getPackageManager().getPackageInfo(blockedApps[i], 0);
            } catch (PackageManager.NameNotFoundException e) {
                appAvailable = false;
            }
            if (appAvailable) {
                break;
            }
        }
        // i reaches the array length only when no probe succeeded, which includes an empty array.
        if (i >= blockedApps.length) {
            return true;
        }
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(blockedApps[i], 0);
            appInfo.toString();
            PackageManager pm = JnkApplication.getAppContext().getPackageManager();
            // The label is fetched for the dialog text; if this lookup throws, the dialog is
            // skipped but false is still returned.
            String appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(blockedApps[i], PackageManager.GET_META_DATA));
            // ActivityFinishListener handles the dialog's button; the empty second label means no
            // second button text is supplied.
            AppUtils.showNoInternetDialog(this, new ActivityFinishListener(this),
                    "Screen mirroring apps (" + appName + ") detected.Please uninstall and proceed further.",
                    null, "EXIT", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the CheckUpdateService request once READ_PHONE_STATE is granted. Without it, it asks
     * for the permission with request code 1000 and returns, and onRequestPermissionsResult
     * restarts the chain from the root check. The reply arrives in onResponse or onErrorResponse.
     */
    public final void checkForUpdate() {
        if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {

            ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.CheckUpdateService, BaseRequest.Action.CheckUpdateService);
            String theAppVersion = appVersion;

            // The same object is stored as request.payload and nested under inputParam in
            // request.response, and request.response is what gets sent; request.response is used
            // as ServiceRequest created it.
            JSONObject payload = request.payload = new JSONObject();

            try {
                payload.put("entityId", "VSB");
                payload.put("language", "en_US");
                payload.put("mobileOS", "Android");
                payload.put("appVersion", theAppVersion);
                request.response.put("inputParam", payload);
                request.response.put("entityId", "VSB");
            } catch (JSONException e) {
                // A JSONException only has its message read and dropped; the request is still sent
                // with whatever fields were put before it.
                e.getMessage();
            }

            JSONObject jsonObject = request.response;

            String message = this.getString(R.string.please_wait);
            // The connection is tested again here, so a network lost since checkRootAccess leads
            // to a snackbar instead of a request.
            if (AppUtils.isNetworkConnected(this)) {
                String title = getString(R.string.str_check_update);
                // A finishing activity gets no progress dialog, which leaves progressDialog null
                // or as it was.
                if (!isFinishing()) {
                    progressDialog = ProgressDialog.show(this, title, message, true);
                    progressDialog.setCancelable(false);
                }
                serviceClient = NetworkClient.getInstance(this);
                // The service name here must match the string compared against
                // the tag of lastRequest in onResponse. Otherwise the response is ignored.
                serviceClient.sendRequest("CheckUpdateService", jsonObject, this, this, this, rootView);
            } else {
                // Without a network only a snackbar appears; nothing schedules a retry from here.
                AppUtils.showSnackbar(rootView, this, this.getString(R.string.no_network));
            }
        } else {
            // The list can only ever hold READ_PHONE_STATE, checked again against the activity
            // itself.
            List<String> permissionsList = new ArrayList<>();
            if (!AppUtils.hasPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionsList.size() > 0) {
                String[] per = new String[permissionsList.size()];
                per = permissionsList.toArray(per);
                // Code 1000 is the case handled in onRequestPermissionsResult.
                requestPermissions(per, 1000);
            } else {
                checkForUpdate();
            }
        }

    }

    /**
     * Decides whether the device is rooted by running tests in order and stopping at the first
     * positive one; isRooted starts true and becomes false only when every test is negative. A
     * rooted device gets a non-cancelable dialog. Otherwise registered is loaded and the update
     * check starts, or a retry dialog appears when offline. Every test runs external commands or
     * reads files on the calling thread.
     */
    public final void checkRootAccess() {
        boolean ret;
        try {
            // exec throws IOException when no su binary can be started, which sets ret false and
            // sends control to the next tests.
            Process suProcess = Runtime.getRuntime().exec("su");

            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());

            // The echo is written through su's shell, and exit ends that shell so waitFor returns.
            os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
            os.writeBytes("exit\n");
            os.flush();

            try {
                suProcess.waitFor();
                // ret is true when su ran and gave any exit code but 255; exit code 0, for
                // example, gives true, which skips all later tests and keeps isRooted true.
                ret = 255 != suProcess.exitValue();
            } catch (InterruptedException e) {
                ret = false;
            }
        } catch (IOException e) {
            ret = false;
        }
        boolean isRooted = true;
        if (!ret) {
            // These package names are checked against installed packages; the loop stops at the
            // first one found, and any hit keeps isRooted true.
            final String[] rootAppPackages = {"de.robv.android.xposed.installer",
                    "com.devadvance.rootcloak", "com.noshufou.android.su",
                    "com.thirdparty.superuser", "eu.chainfire.supersu",
                    "com.koushikdutta.superuser", "com.topjohnwu.magisk"};

            // Access found?
            boolean found = false;

            for (int i = 0; i < rootAppPackages.length && !found; i++) {
                try {
                    getPackageManager().getPackageInfo(rootAppPackages[i], PackageManager.GET_ACTIVITIES);
                    found = true;
                } catch (PackageManager.NameNotFoundException e) {
                    found = false;
                }
            }

            if (!found) {
                // RootChecker supplies the path and binary lookups used in this chain and again
                // after it.
                RootChecker rootChecker = new RootChecker(this);
                // rootDetected stays true unless the end of the inner chain clears it, so a hit on
                // suPaths, on magiskPaths or on an su binary leaves it true straight away.
                boolean rootDetected = true;
                // Run the remaining checks only if no su or Magisk path and no su binary were found
                if (!rootChecker.hasAnyPath(new ArrayList<>(Arrays.asList(RootPaths.suPaths)))) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.addAll(Arrays.asList(RootPaths.magiskPaths));

                    if (!rootChecker.hasAnyPath(paths) && !rootChecker.checkForBinary("su")) {

                        // Maps each system property to the value that counts as a sign of root.
                        HashMap<String, String> props = new HashMap<String, String>();
                        // Whether or not Android debugging is enabled ( 1 = true, 0 = false )
                        props.put("ro.debuggable", "1");
                        // Whether or not the device is running in secure mode ( 1 = true, 0 = false )
                        props.put("ro.secure", "0");
                        String[] propLines = null;
                        try {
                            Process process = Runtime.getRuntime().exec("getprop");
                            InputStream inputstream = process.getInputStream();
                            if (inputstream != null) {
                                // The \A delimiter makes Scanner return the whole output as one
                                // token, which is then split into lines. Empty output throws
                                // NoSuchElementException, which is caught and leaves propLines
                                // null, so this test is skipped.
                                propLines = new Scanner(inputstream).useDelimiter("\\A").next().split("\n");
                            }
                        } catch (IOException|NoSuchElementException ex) {
                            ex.printStackTrace();
                        }
                        boolean result = false;
                        if (propLines != null) {
                            // getprop prints lines such as [ro.secure]: [0]; that line contains
                            // the key ro.secure and the text [0], so result becomes true, while
                            // [ro.secure]: [1] does not match.
                            for (String line : propLines) {
                                for (String key : props.keySet())
                                    if (line.contains(key)) {
                                        String badValue = "[" + props.get(key) + "]";
                                        if (line.contains(badValue)) {
                                            QLog.i(key + " = " + badValue + " detected!");
                                            result =  true; // fail on bad value
                                        }
                                    }
                            }
                        }

                        // Each later test runs only while result is still false.
                        if (!result) {
                            // Check mount without root access
                            String[] lines = null;
                            try {
                                Process process = Runtime.getRuntime().exec("mount");
                                InputStream inputstream = process.getInputStream();
                                if (inputstream != null) {
                                    lines = new Scanner(inputstream).useDelimiter("\\A").next().split("\n");
                                }
                            } catch (IOException|NoSuchElementException ex) {
                                ex.printStackTrace();
                            }
                            if (lines != null) {
                                for (String line : lines) {
                                    // A line of the form dev on /system type ext4 (ro,seclabel)
                                    // splits on spaces into args[2] = /system and args[5] =
                                    // (ro,seclabel); lines with fewer than six fields are logged
                                    // and skipped.
                                    String[] args = line.split(" ");
                                    if (args.length < 6) {
                                        QLog.w("Error formatting mount line: " + line);
                                    } else {
                                        String mountPoint = args[2];
                                        String options = args[5];
                                        for (String pathPoint : RootPaths.mountPoints) {
                                            // Is this a mount point we are interested in?
                                            if (mountPoint.equalsIgnoreCase(pathPoint)) {
                                                // Clean it up
                                                options = options.replace("(", "").replace(")", "");
                                                // check if any of the writeable flags are set
                                                for (String writeableFlag : options.split(",")) {
                                                    // The break leaves only the flag loop, so other
                                                    // mount points and lines are still checked and may
                                                    // log further hits.
                                                    if (writeableFlag.equalsIgnoreCase("rw")) {
                                                        QLog.i(pathPoint + " path is mounted with rw permissions! " + line);
                                                        result = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (!result) {
                            // Build.TAGS containing test-keys marks a build signed with test keys,
                            // which counts as root.
                            String buildTags = Build.TAGS;
                            if (buildTags != null && buildTags.contains("test-keys")) {
                                result = true;
                            }
                        }

                        if (!result) {
                            Process localProcess = null;
                            try {
                                // which prints the su path when su is on the PATH, and any output
                                // line counts as a hit. Any Throwable leaves result unchanged, and
                                // finally destroys the process whether or not reading succeeded.
                                localProcess = Runtime.getRuntime().exec(new String[] {"which", "su"});
                                BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));

                                if (in.readLine() != null) {
                                    result = true;
                                }
                            }
                            catch (Throwable e) {
                                // Do nothing
                            }
                            finally {
                                if (localProcess != null) {
                                    localProcess.destroy();
                                }
                            }
                        }

                        if (!result) {
                            // The native root check is skipped if the native library was not loaded. That
                            // is logged, and the result is left unchanged, so the check passes.
                            if (!new RootBeerNative().wasNativeLibraryLoaded()) {
                                QLog.w("We could not load the native library to test for root");
                            }
                            else {
                                // Each search prefix gets su appended, so a prefix such as /sbin/
                                // gives /sbin/su; the array matches the prefixes in length and
                                // order.
                                String[] prefixes = RootPaths.getSearchPrefixes();
                                String[] pathArray = new String[prefixes.length];
                                for (int i = 0; i < prefixes.length; i++) {
                                    pathArray[i] = prefixes[i] + "su";
                                }
                                RootBeerNative rootBeerNative = new RootBeerNative();
                                try {
                                    rootBeerNative.setLogDebugMessages(true);
                                    // A native result above zero counts as root; zero or less, or
                                    // an UnsatisfiedLinkError, leaves result as it was.
                                    int returnValue = rootBeerNative.checkForRoot(pathArray);
                                    if (returnValue > 0) {
                                        result = true;
                                    }
                                }
                                catch (UnsatisfiedLinkError ignored) {}
                            }
                        }

                        // This is the only place rootDetected can become false: every test above
                        // came back negative and no magisk binary was found.
                        if (!result && !rootChecker.checkForBinary("magisk")) {
                            rootDetected = false;
                        }
                    }
                }

                if (!rootDetected) {
                    // Look for the Magisk paths once more
                    ArrayList<String> lst = new ArrayList<>();
                    lst.addAll(Arrays.asList(RootPaths.magiskPaths));
                    // rootDetected becomes true if any path in magiskPaths exists on this second
                    // look.
                    rootDetected = rootChecker.hasAnyPath(lst);
                }

                if (!rootDetected) {
                    // Check Magisk with Package Manager
                    List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
                    boolean magiskFound = false;
                    // Only the first package in the returned list is examined: if its native
                    // library directory holds libstub.so, the device counts as rooted. An empty
                    // list leaves magiskFound false.
                    if (packs.size() > 0) {
                        ApplicationInfo ai = packs.get(0).applicationInfo;
                        String nativeLibDir = ai.nativeLibraryDir;
                        Log.i("Magisk Detection", "Checking App: " + nativeLibDir);
                        File libFile = new File(nativeLibDir + "/libstub.so");
                        magiskFound = libFile.exists();
                    }
                    if (!magiskFound) {
                        // The only line that clears isRooted.
                        isRooted = false;
                    }
                }
            }
        }
        // The dialog cannot be cancelled, its OK button is handled by FinishActivityListener, and
        // no later startup step runs from here.
        if (isRooted) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light);
            builder.setTitle(getString(R.string.title_rooted_device));
            builder.setMessage(getString(R.string.msg_rooted_device));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.btn_ok), new FinishActivityListener(this));
            builder.show();
        }
        if (!isRooted) {
            // registered is loaded here, before any later step reads it; a missing NMPI value
            // counts as not registered.
            registered = (SecurePrefs.getInstance().prefs.getBoolean("NMPI", false));
            if (AppUtils.isNetworkConnected(this)) {
                checkForUpdate();
            } else {
                // Retry reaches onErrorDialogAccepted through activity and reruns the checks;
                // Cancel finishes.
                AppUtils.showNoInternetDialog(this, activity, getString(R.string.no_network),
                        Constants.ErroDialogTag.NetworkError, getString(R.string.str_retry), getString(R.string.str_cancel));
            }
        }
    }

    /**
     * Acts on the SIM state: an absent SIM shows the SIM-not-found dialog, unknown or locked
     * states show a retry dialog, and a ready SIM continues. For a registered device outside
     * airplane mode, it lists the active subscriptions, stores the first two subscription IDs
     * once, and compares the current ones with the stored ones; a mismatch clears SecurePrefs and
     * launches SimChangeDialogActivity. Any other SIM state matches no case and does nothing.
     */
    public final void handleSimState() {
        TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tManager.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                showSimNotDetectedDialog(this);
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                // Retry here goes through activity to onErrorDialogAccepted, so the whole chain
                // from the root check runs again, not just this method.
                AppUtils.showNoInternetDialog(this, activity, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");
                break;
            case TelephonyManager.SIM_STATE_READY:
                // canProceed is reset first, so a mismatch found on an earlier call does not block
                // this one.
                canProceed = true;
                if (registered) {
                    // Any nonzero value counts as airplane mode on, with 0 as the default when the
                    // setting is missing; this is treated like a missing SIM.
                    boolean isAirplaneMode = Settings.System.getInt(this.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                    if (isAirplaneMode) {
                        showSimNotDetectedDialog(this);
                    } else {

                        String subscriptionId = "";
                        try {
                            SubscriptionManager subsManager = SubscriptionManager.from(this);
                            List<SubscriptionInfo> subs = subsManager.getActiveSubscriptionInfoList();
                            int count = subs.size();

                            // Each active subscription appends one SimSubscription that holds its
                            // ID as text.
                            for (SubscriptionInfo sub : subs) {
                                int subId = sub.getSubscriptionId();
                                String carrName = sub.getCarrierName().toString();
                                subscriptionId = String.valueOf(sub.getSubscriptionId());
                                String simSlotId = String.valueOf(sub.getSimSlotIndex());
                                SimSubscription info = new SimSubscription(subscriptionId);
                                subscriptions.add(info);
                            }
                            // On the first run HSS is not Y, so the first two subscription IDs are
                            // saved with setFhs and setHsj and HSS is set to Y; later runs skip
                            // this block. With a single subscription subs.get(1) throws, so only
                            // the first ID is saved.
                            String hss = SecurePrefs.getInstance().getSecureValue("HSS");
                            if (!hss.equalsIgnoreCase("Y")) {
                                try {
                                    SecurePrefs.getInstance().setFhs(subs.get(0).getSubscriptionId() + "");
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                                try {
                                    SecurePrefs.getInstance().setHsj(subs.get(1).getSubscriptionId() + "");
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                                SecurePrefs.getInstance().putSecureValue("HSS", "Y");
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                        // The comparison runs only when at least one subscription was collected;
                        // otherwise canProceed stays true and the next screen opens.
                        if (subscriptions != null && subscriptions.size() > 0) {
                            String exsSubscriptionIdFirst = SecurePrefs.getInstance().getFhsOrBlank();
                            String exsSubscriptionIdSecond = SecurePrefs.getInstance().getHsjOrBlank();

                            int size = subscriptions.size();

                            String currSubscriptionIdFirst = subscriptions.get(0).subscriptionId;
                            String currSubscriptionIdSecond = "";
                            // Stored IDs that both read as blank mean none are saved. The current
                            // one or two IDs are then saved and the check passes; three or more
                            // subscriptions save nothing here.
                            if (exsSubscriptionIdFirst.equalsIgnoreCase("blank") && exsSubscriptionIdSecond.equalsIgnoreCase("blank")) {
                                if (subscriptions.size() == 1) {
                                    currSubscriptionIdFirst = subscriptions.get(0).subscriptionId;
                                    SecurePrefs.getInstance().setFhs(subscriptions.get(0).subscriptionId);
                                } else if (subscriptions.size() == 2) {
                                    SecurePrefs.getInstance().setFhs(subscriptions.get(0).subscriptionId);
                                    SecurePrefs.getInstance().setHsj(subscriptions.get(1).subscriptionId);
                                    currSubscriptionIdSecond = subscriptions.get(1).subscriptionId;
                                }
                            } else {
                                // With two subscriptions both stored IDs must match in the same
                                // order: stored 3 and 5 against current 5 and 3 counts as a
                                // change.
                                if (subscriptions.size() == 2) {
                                    if (SecurePrefs.getInstance().getFhsOrBlank().equals(subscriptions.get(0).subscriptionId)
                                            && SecurePrefs.getInstance().getHsjOrBlank().equals(subscriptions.get(1).subscriptionId)) {
                                        // Sim Same
                                    } else {

                                        // The SIM-change path clears all secure preferences, opens
                                        // SimChangeDialogActivity in a cleared task, and sets
                                        // canProceed false so openNextScreen is not called.
                                        String d1 = SecurePrefs.getInstance().getDggStatus();
                                        SecurePrefs.getInstance().clearAll();
                                        launchSimChangeDialog(SplashActivity.this);
                                        canProceed = false;
                                    }
                                } else if (subscriptions.size() == 1) {
                                    // check if first is primary or second
                                    if (SecurePrefs.getInstance().getFsdStatus().equalsIgnoreCase("Y")) {
                                        // With FsdStatus Y, a single SIM passes if it matches the
                                        // first stored ID or if no second ID is stored. With
                                        // stored 3 and 5 and current 5, 3 differs and the second
                                        // is not blank, so the check fails.
                                        if (SecurePrefs.getInstance().getFhsOrBlank().equals(subscriptions.get(0).subscriptionId)
                                                || SecurePrefs.getInstance().getHsjOrBlank().equals("blank")) {
                                        } else {
                                            String d1 = SecurePrefs.getInstance().getDggStatus();
                                            SecurePrefs.getInstance().clearAll();
                                            canProceed = false;
                                            launchSimChangeDialog(SplashActivity.this);
                                        }
                                    } else {
                                        // Without FsdStatus Y, the single SIM must equal the first
                                        // stored ID.
                                        if (SecurePrefs.getInstance().getFhsOrBlank().equals(subscriptions.get(0).subscriptionId)) {


                                        } else {
                                            String d1 = SecurePrefs.getInstance().getDggStatus();
                                            SecurePrefs.getInstance().clearAll();
                                            canProceed = false;
                                            launchSimChangeDialog(SplashActivity.this);
                                        }
                                    }
                                }
                            }
                        }
                        // canProceed is still true unless a mismatch above set it false.
                        if (canProceed) {
                            openNextScreen();
                        }
                    }
                } else {
                    // Unregistered devices skip the subscription checks and go straight on.
                    openNextScreen();
                }
                break;
        }
    }

    /**
     * Copies the Feature_Master object of the reply into AppConfig and SecurePrefs. Each Y value
     * switches its AppConfig flag on; any other value leaves the flag as it was, since nothing
     * here sets one to false. Without Feature_Master nothing changes, and any exception ends the
     * method silently while keeping the flags already set.
     */
    public final void applyFeatureFlags(JSONObject responseParam) {
        try {
            if (responseParam.has("Feature_Master")) {
                JSONObject miscConfig = responseParam.getJSONObject("Feature_Master");
                String publicKey = miscConfig.optString("publicKey");
                if (miscConfig.optString("biometricEnable").equals("Y")) {
                    AppConfig.getInstance().biometricEnable = true;
                }
                if (miscConfig.optString("odccEnable").equals("Y")) {
                    AppConfig.getInstance().odccEnable = true;
                }

                if (miscConfig.optString("downladStmt").equals("Y")) {
                    AppConfig.getInstance().downloadStatement = true;
                }

                if (miscConfig.optString("debitCardcontrol").equals("Y")) {
                    AppConfig.getInstance().debitCardControl = true;
                }

                if (miscConfig.optString("greenPin").equals("Y")) {
                    AppConfig.getInstance().greenPin = true;
                }

                if (miscConfig.optString("mmidEnable").equals("Y")) {
                    AppConfig.getInstance().mmidEnable = true;
                }

                // billdeskEnable is copied as text, an empty string when absent.
                String billDeskEnable = miscConfig.optString("billdeskEnable");

                AppConfig.getInstance().billdeskEnable = billDeskEnable;

                if (miscConfig.optString("hotlistdebitcardEnable").equals("Y")) {
                    AppConfig.getInstance().hotlistDebitCardEnable = true;
                }

                if (miscConfig.optString("atmEnable").equals("Y")) {
                    AppConfig.getInstance().atmEnable = true;
                }

                if (miscConfig.optString("loanEnable").equals("Y")) {
                    AppConfig.getInstance().loanEnable = true;
                }
                if (miscConfig.optString("depositEnable").equals("Y")) {
                    AppConfig.getInstance().depositEnable = true;
                }
                if (miscConfig.optString("chequebookEnable").equals("Y")) {
                    AppConfig.getInstance().chequebookEnable = true;
                }
                if (miscConfig.optString("impsEnable").equals("Y")) {
                    AppConfig.getInstance().impsEnable = true;
                }
                if (miscConfig.optString("neftEnable").equals("Y")) {
                    AppConfig.getInstance().neftEnable = true;
                }
                if (miscConfig.optString("rtgsEnable").equals("Y")) {
                    AppConfig.getInstance().rtgsEnable = true;
                }
                if (miscConfig.optString("rdPayment").equals("Y")) {
                    AppConfig.getInstance().rdPayment = true;
                }
                if (miscConfig.optString("loanPayment").equals("Y")) {
                    AppConfig.getInstance().loanPayment = true;
                }
                if (miscConfig.optString("openTD").equals("Y")) {
                    AppConfig.getInstance().openTD = true;
                }
                if (miscConfig.optString("tdClosure").equals("Y")) {
                    AppConfig.getInstance().tdClosure = true;
                }
                if (miscConfig.optString("fundTransferOtp").equals("Y")) {
                    AppConfig.getInstance().fundTransferOtp = true;
                }

                if (miscConfig.optString("positivePay").equals("Y")) {
                    AppConfig.getInstance().positivePay = true;
                }
                if (miscConfig.optString("interestCertificate").equals("Y")) {
                    AppConfig.getInstance().interestCertificate = true;
                }
                if (miscConfig.optString("quickPay").equals("Y")) {
                    AppConfig.getInstance().quickPay = true;
                }
                if (miscConfig.optString("si").equals("Y")) {
                    AppConfig.getInstance().si = true;
                }

                if (miscConfig.optString("form15GH").equals("Y")) {
                    AppConfig.getInstance().form15GH = true;
                }
                if (miscConfig.optString("requestNominee").equals("Y")) {
                    AppConfig.getInstance().requestNominee = true;
                }

                // optString gives the text null when the value is JSON null, and a fixed
                // placeholder number is stored instead; an absent key gives an empty string, which
                // is stored as it is.
                String vmnNumber = miscConfig.optString("vmnNo");
                if (!vmnNumber.equals("null")) {
                    AppConfig.getInstance().vmnNo = vmnNumber;
                } else {
                    AppConfig.getInstance().vmnNo = "+910000000000";
                }

                String otpLength = miscConfig.optString("otpLength");
                AppConfig.getInstance().otpLength = otpLength;

                // The value holds two parts joined by a pipe. For 4|6, part 1 (6) is compared with
                // the stored length and part 0 (4) is saved when they differ. A value without a
                // pipe throws on tpinTemp[1]; the exception is caught below, and the mpinLength
                // step is skipped as well.
                String[] tpinTemp = miscConfig.optString("tpinLength").split("\\|");

                if (!tpinTemp[1].equalsIgnoreCase(SecurePrefs.getInstance().getTpinLength())) {
                    SecurePrefs.getInstance().saveTpinLength(tpinTemp[0]);
                }

                // mpinLength follows the same two-part rule as tpinLength.
                String[] mpinTemp = miscConfig.optString("mpinLength").split("\\|");

                if (!mpinTemp[1].equalsIgnoreCase(SecurePrefs.getInstance().getMpinLength())) {
                    SecurePrefs.getInstance().saveMpinLength(mpinTemp[0]);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * For a registered device, checks that the SIM slot ready on the first run is still ready
     * before handleSimState runs; unregistered devices go straight to openNextScreen.
     */
    public final void checkSimPresence() {
        if (registered) {
            TelephonyInfo info = TelephonyInfo.getInstance(this);
            if (registered) {
                // FAE records the slot, 1 or 2, that was ready the first time; slot 1 wins when
                // both are ready.
                String fae = SecurePrefs.getInstance().getSecureValue("FAE");
                if (fae == null) {
                    if (info.simReadySlot1) {
                        fae = "1";
                    } else if (info.simReadySlot2) {
                        fae = "2";
                    }
                    // If neither slot is ready on first run, fae stays null. It is not stored, and
                    // the "SIM not found" dialog below is shown.
                    if (fae != null) {
                        SecurePrefs.getInstance().putSecureValue("FAE", fae);
                    }
                }
                boolean slot1Ready = info.simReadySlot1;
                // Passes only when the recorded slot is ready now: with FAE 2 and only slot 1
                // ready, the dialog below appears instead.
                if (("1".equalsIgnoreCase(fae) && info.simReadySlot1)
                        || ("2".equalsIgnoreCase(fae) && info.simReadySlot2)) {
                    handleSimState();
                } else {
                    // No dialog is shown while the app is in the background or the activity is
                    // finishing; FinishActivityListener handles OK.
                    if (!AppUtils.isAppInBackground(this) && !isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setTitle(getString(R.string.msg_sim_not_detected));
                        builder.setMessage(getString(R.string.msg_sim_not_found));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getResources().getString(R.string.btn_ok), new FinishActivityListener(this));
                        AlertDialog alert = builder.show();
                    }
                }
            } else if (!info.simReadySlot2 && !info.simReadySlot1) {
                showSimNotDetectedDialog(this);
            } else {
                handleSimState();
            }
        } else {
            openNextScreen();
        }
    }

    /**
     * Shows a non-cancelable dialog whose OK button finishes this activity. context must be an
     * Activity because of the cast, and nothing is shown while the app is in the background or the
     * activity is finishing.
     */
    public final void showSimNotDetectedDialog(Context context) {
        if (AppUtils.isAppInBackground(context) || ((Activity) context).isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.msg_sim_not_detected));
        builder.setMessage(getString(R.string.msg_sim_not_found));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AlertDialog alert = builder.show();
    }

    /**
     * Opens SimChangeDialogActivity unless the app is in the background. NEW_TASK with CLEAR_TASK
     * clears the current task, so this splash screen and the activities under it are removed.
     */
    public final void launchSimChangeDialog(Context context) {
        if (AppUtils.isAppInBackground(context)) {
            return;
        }

        Intent intent = new Intent(context, SimChangeDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Yes is handled by StoreRedirectListener. Case by case, No gets DismissAndFinishListener for
     * a forced update and DismissAndRetryListener otherwise, whatever registered holds: registered
     * and forced takes the inner finish branch, and unregistered and forced takes the outer else.
     */
    public final void showUpdateDialog(String msg, boolean isForceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.msg_update_available));
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.btn_yes), new StoreRedirectListener(this));
        if (registered || !isForceUpdate) {
            if (isForceUpdate) {
                builder.setNegativeButton(getString(R.string.btn_no), new DismissAndFinishListener(this));
            } else {
                builder.setNegativeButton(getString(R.string.btn_no), new DismissAndRetryListener(this));
            }
        } else {
            builder.setNegativeButton(getString(R.string.btn_no), new DismissAndFinishListener(this));
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Registered devices go to LoginActivity, others to RegistrationActivity with a
     * parent_activity extra naming this class. finish follows either start, so Back does not
     * return here.
     */
    public final void openNextScreen() {
        if (registered) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            Intent intent = new Intent(this, RegistrationActivity.class);
            intent.putExtra("parent_activity", SplashActivity.class.getName());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Retry from any error dialog that uses this activity as its listener, whatever its tag:
     * reruns the blocked-app, emulator and stub-library checks and, if they pass, the root check,
     * which restarts the update request.
     */
    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        if (hasNoBlockedApps() && !AppUtils.checkEmulator(this) && !AppUtils.isStubLibraryPresent(this)) {
            checkRootAccess();
        }
    }

    /**
     * Cancel on any such dialog ends this activity.
     */
    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        finish();
    }

    /**
     * Called when the update request fails on the network: dismisses the progress dialog and shows
     * a NetworkError retry dialog with this activity as its listener.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        error.getMessage();
        AppUtils.showNoInternetDialog(SplashActivity.this, activity, getResources()
                        .getString(R.string.str_connection_failed), Constants.ErroDialogTag.NetworkError
                , "Retry", "Cancel");


    }

    /**
     * Handles the update reply. The data wrapper is optional, and a reply whose last request tag
     * is not CheckUpdateService is ignored. Status 00 stores the settings, applies the feature
     * flags, and then shows the update dialog or goes on to checkSimPresence. Any other status
     * stores the same settings when responseParameter is present and always goes on to
     * checkSimPresence.
     */
    @Override
    public final void onResponse(JSONObject responseObject) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            JSONObject responseData;
            if (responseObject.has("data")) {
                responseData = responseObject.getJSONObject("data");
            } else {
                responseData = responseObject;
            }
            if (serviceClient.lastRequest.getTag().toString().equalsIgnoreCase("CheckUpdateService")) {
                responseData.toString();
                if (responseData.has("status") && responseData.getString("status").equals("00")) {
                    String msg = responseData.getString("msg");

                    if (responseData.has("responseParameter")) {
                        JSONObject responseParam = responseData.getJSONObject("responseParameter");
                        // bankCode, and on this path also forceUpdateFlag, latestVersion, appUrl
                        // and updateAvailable, are read with getString, so a missing one throws
                        // JSONException, which is caught at the end, and no next step runs.
                        String kbc = responseParam.getString("bankCode");
                        SecurePrefs.getInstance().putSecureValue("kbc", kbc);

                        String knowBank = responseParam.optString("knowMoreURL");
                        String conInfo = responseParam.optString("infraMail");
                        String abtProduct = responseParam.optString("whatsNewURL");
                        String webLink = responseParam.optString("infraWebLink");
                        String accType = responseParam.optString("accountType");
                        String reward = responseParam.optString("rewardsLink");
                        String msgs = responseParam.optString("stmtCountMsg");

                        String registerOtp = responseParam.optString("registerOTP");
                        String resetMpinOtp = responseParam.optString("resetMpinOTP");
                        String resetTpinOtp = responseParam.optString("resetTpinOTP");
                        String compSer = responseParam.optString("complaintServiceURL");

                        // Cheque-leaf values are written only when their keys exist, so stored
                        // values stay otherwise; the other settings below are written on every
                        // reply, as empty strings when absent.
                        if (responseParam.has("chqLeafOD")) {
                            String odChe = responseParam.optString("chqLeafOD");
                            SecurePrefs.getInstance().putSecureValue("od", odChe);
                        }
                        if (responseParam.has("chqLeafSaving")) {
                            String savChe = responseParam.optString("chqLeafSaving");
                            SecurePrefs.getInstance().putSecureValue("sav", savChe);
                        }
                        if (responseParam.has("chqLeafCurrent")) {
                            String curChe = responseParam.optString("chqLeafCurrent");
                            SecurePrefs.getInstance().putSecureValue("current", curChe);
                        }

                        if (responseParam.has("chqLeafCashC")) {
                            String ccChe = responseParam.optString("chqLeafCashC");
                            SecurePrefs.getInstance().putSecureValue("cc", ccChe);
                        }


                        SecurePrefs.getInstance().putSecureValue("more", knowBank);
                        SecurePrefs.getInstance().putSecureValue("mail", conInfo);
                        SecurePrefs.getInstance().putSecureValue("web", webLink);
                        SecurePrefs.getInstance().putSecureValue("abc", abtProduct);
                        SecurePrefs.getInstance().putSecureValue("xyz", accType);
                        SecurePrefs.getInstance().putSecureValue("ghe", reward);
                        SecurePrefs.getInstance().putSecureValue("msg", msgs);
                        SecurePrefs.getInstance().putSecureValue("kro", registerOtp);
                        SecurePrefs.getInstance().putSecureValue("krmo", resetMpinOtp);
                        SecurePrefs.getInstance().putSecureValue("krto", resetTpinOtp);
                        SecurePrefs.getInstance().putSecureValue("kcsu", compSer);


                        String forceUpdateFlag = responseParam.getString("forceUpdateFlag");
                        String latestVersion = responseParam.getString("latestVersion");
                        appUrl = responseParam.getString("appUrl");
                        String updateAvailable = responseParam.getString("updateAvailable");
                        // Flags are applied before the dialog choice, so they are in place on
                        // either path.
                        applyFeatureFlags(responseParam);
                        if (updateAvailable.equals("Y")) {
                            // Only the exact text Y forces the update.
                            boolean isForceUpdate = (forceUpdateFlag != null && forceUpdateFlag.equals("Y")) ? true : false;
                            showUpdateDialog(msg, isForceUpdate);
                        } else {
                            checkSimPresence();
                        }
                    }
                } else {
                    if (responseData.has("responseParameter")) {
                        JSONObject responseParam = responseData.getJSONObject("responseParameter");
                        String kbc = responseParam.getString("bankCode");
                        SecurePrefs.getInstance().putSecureValue("kbc", kbc);

                        String knowBank = responseParam.optString("knowMoreURL");
                        String conInfo = responseParam.optString("infraMail");
                        String abtProduct = responseParam.optString("whatsNewURL");
                        String webLink = responseParam.optString("infraWebLink");
                        String accType = responseParam.optString("accountType");
                        String reward = responseParam.optString("rewardsLink");
                        String msg = responseParam.optString("stmtCountMsg");

                        String registerOtp = responseParam.optString("registerOTP");
                        String resetMpinOtp = responseParam.optString("resetMpinOTP");
                        String resetTpinOtp = responseParam.optString("resetTpinOTP");
                        String compSer = responseParam.optString("complaintServiceURL");


                        if (responseParam.has("chqLeafOD")) {
                            String odChe = responseParam.optString("chqLeafOD");
                            SecurePrefs.getInstance().putSecureValue("od", odChe);
                        }

                        if (responseParam.has("chqLeafSaving")) {
                            String savChe = responseParam.optString("chqLeafSaving");
                            SecurePrefs.getInstance().putSecureValue("sav", savChe);
                        }
                        if (responseParam.has("chqLeafCurrent")) {
                            String curChe = responseParam.getString("chqLeafCurrent");
                            SecurePrefs.getInstance().putSecureValue("current", curChe);
                        }

                        if (responseParam.has("chqLeafCashC")) {
                            String ccChe = responseParam.getString("chqLeafCashC");
                            SecurePrefs.getInstance().putSecureValue("cc", ccChe);
                        }


                        SecurePrefs.getInstance().putSecureValue("more", knowBank);
                        SecurePrefs.getInstance().putSecureValue("mail", conInfo);
                        SecurePrefs.getInstance().putSecureValue("web", webLink);
                        SecurePrefs.getInstance().putSecureValue("abc", abtProduct);
                        SecurePrefs.getInstance().putSecureValue("xyz", accType);
                        SecurePrefs.getInstance().putSecureValue("ghe", reward);
                        SecurePrefs.getInstance().putSecureValue("msg", msg);

                        SecurePrefs.getInstance().putSecureValue("kro", registerOtp);
                        SecurePrefs.getInstance().putSecureValue("krmo", resetMpinOtp);
                        SecurePrefs.getInstance().putSecureValue("krto", resetTpinOtp);
                        SecurePrefs.getInstance().putSecureValue("kcsu", compSer);
                        applyFeatureFlags(responseParam);
                    }
                    // Non-00 replies always go on to the SIM checks, whether or not
                    // responseParameter was present.
                    checkSimPresence();
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Request code 1111 reruns the same checks as a retry; other codes are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            if (hasNoBlockedApps() && !AppUtils.checkEmulator(this) && !AppUtils.isStubLibraryPresent(this)) {
                checkRootAccess();
            }
        }
    }

    /**
     * Sets up a full-screen window without a title, with screenshots and autofill blocked, then
     * starts the checks. requestWindowFeature comes before setContentView because window features
     * must be requested before content is set. StrictMode permitAll lets the later exec calls and
     * file reads run on the main thread without policy violations.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.preventScreenshots(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        AppUtils.disableAutofill(this);
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        JnkApplication.getInstance().topActivity = this;
        // subscriptions must exist before handleSimState appends to it.
        subscriptions = new ArrayList<>();
        AppUtils.hideKeyboardAndAdjust(this);

        // activity is set before any dialog uses it as its listener.
        activity = this;
        rootView = findViewById(R.id.clSplashActivity);
        versionText = (TextView) findViewById(R.id.txtVersionNumber);
        try {
            // If this lookup fails, appVersion stays null, and both the label and the request
            // carry null.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
        versionText.setText("Ver " + appVersion);
        // The checks short-circuit in order, so a failing early check stops the later ones; unlike
        // the retry paths, this first run also includes the developer-mode alert.
        if (hasNoBlockedApps() && !AppUtils.checkEmulator(this) && !AppUtils.isStubLibraryPresent(this) && !AppUtils.showDeveloperModeAlert(this)) {
            checkRootAccess();
        }
    }


    /**
     * Handles request code 1000 from checkForUpdate. When the permission is granted, it reruns the
     * checks and the root test, which lead back to checkForUpdate with the permission now held.
     * When it is denied, each denied permission is handled by whether the system would show a
     * rationale.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ((hasNoBlockedApps() && !AppUtils.checkEmulator(this) && !AppUtils.isStubLibraryPresent(this))) {
                        checkRootAccess();
                    }
                } else {
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        // -1 is the value of PackageManager.PERMISSION_DENIED.
                        if (grantResults[i] == -1) {
                            // When no rationale would be shown, for example after the user chose
                            // not to be asked again, the dialog offers Allow, which opens this
                            // app's settings page after 500 ms, or Exit, which finishes.
                            if (!shouldShowRequestPermissionRationale(permission)) {
                                AppUtils.showNoInternetDialog(this, new ErrorDialogListener() {
                                    @Override
                                    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Open this app's system settings page
                                                Uri uri = Uri.fromParts("package", JnkApplication.getAppContext().getPackageName(), null);
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                SplashActivity.this.startActivity(intent);
                                            }
                                        }, 500);

                                    }

                                    @Override
                                    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                                        finish();
                                    }
                                }, getString(R.string.str_permission_msg), Constants.ErroDialogTag.NetworkError, getString(R.string.str_allow), getString(R.string.atr_exit));
                            } else {
                                // When a rationale could be shown, only READ_PHONE_STATE is acted
                                // on: a snackbar appears, then the activity finishes after one
                                // second.
                                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                    AppUtils.showSnackbar(rootView, this, getString(R.string.str_permission_denied));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }
}
