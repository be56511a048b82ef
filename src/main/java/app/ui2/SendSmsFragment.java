/*
 * Runs the SMS-based registration screen: once the user ticks the terms box and taps send, it
 * checks network, the SEND_SMS, RECEIVE_SMS and READ_PHONE_STATE permissions and the SIM state,
 * picks a subscription, and texts an encrypted registration message to the number held in
 * AppConfig. Send and delivery results return as broadcasts to two inner receivers, which on
 * success schedule MobileVerificationRunnable five seconds later. Replies tagged
 * MobileVerificationService reach onResponse, which stores the returned customer details in
 * SecurePrefs and moves on to the OTP screen, the login activity or the authentication screen by
 * status. Fields carry state across these callbacks: the random pin in deviceId, the subscription
 * lists, the progress dialog and the receiver registration flag.
 */
package app.ui2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.nli.fragment.ContactUsFragment;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.misanor.kdcc.utils.TelephonyInfo;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.AppDirectoryHelper;
import app.image.SecurePrefs;
import app.image.SmsSender;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, Volley response, Volley error and error-dialog listener, so views,
 * network calls and dialogs all report back into this one instance.
 */
public final class SendSmsFragment extends Fragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener, ErrorDialogListener {
    public TextView contactUsView;
    public CheckBox agreeCheckBox;
    public TextView aboutUsView;
    public TextView termsView;
    public TextView faqView;
    public String responseMessage;
    public SendSmsFragment hostFragment;
    public ArrayList<String> carrierNames;
    public Button sendButton;
    public Resources resources;
    public View rootView;
    public ArrayList<Integer> subscriptionIds;
    public NetworkClient apiConfig;
    /**
     * Replaced with a fresh AppUtils.generateRandomPin() value on each attempt that passes the
     * permission check, and sent as the last field of the SMS text.
     */
    public String deviceId = "";
    /**
     * Starts at "1"; updateSubscriptionSlot and the SIM picker taps overwrite it.
     */
    public String subscriptionSlot = "1";
    /**
     * Both are rebuilt on every sendSms call and passed to whichever send path is chosen there.
     */
    public PendingIntent sentIntent, deliveredIntent;
    public SmsSentReceiver sentReceiver;
    public SmsDeliveredReceiver deliveredReceiver;
    /**
     * Set true once sendSms registers a receiver pair; sendSms and onDestroy check it before
     * unregistering.
     */
    public boolean receiversRegistered = false;
    public boolean permissionsGranted = true; // assume true until permission is denied
    /**
     * Assigned only by showProgress; while it is null, dismissProgress does nothing.
     */
    public ProgressDialog progressDialog = null;

    public SendSmsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that dialogs opened from this fragment send their button presses to
        // onErrorDialogAccepted and onErrorDialogCancelled here.
        hostFragment = this;

        final Bundle args = getArguments();
        if (args != null) {
            final String argParam1 = args.getString("param1");
            final String argParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_send_sms, container, false);
        resources = getResources();
        LinearLayout linSim1 = (LinearLayout) rootView.findViewById(R.id.linSim1);
        LinearLayout linSim2 = (LinearLayout) rootView.findViewById(R.id.linSim2);

        ProgressDialog progressDialog = new ProgressDialog(requireContext());
        sendButton = (Button) rootView.findViewById(R.id.btnSendSMS);
        aboutUsView = (TextView) rootView.findViewById(R.id.about_us);
        faqView = (TextView) rootView.findViewById(R.id.faq);
        contactUsView = (TextView) rootView.findViewById(R.id.contact_us);
        termsView = (TextView) rootView.findViewById(R.id.txtTerms);
        // Adds the underline flag to the existing paint flags, so the terms text looks like a link
        // while keeping its other flags.
        termsView.setPaintFlags(termsView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreeCheckBox = rootView.findViewById(R.id.cbAgree);
        ImageView imageView = rootView.findViewById(R.id.imageView15);


        // Checkbox changes go to ButtonStateListener, which is given this fragment.
        agreeCheckBox.setOnCheckedChangeListener(new ButtonStateListener(this));
        // All five clickable views share this fragment's onClick, which dispatches on the view id.
        sendButton.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        faqView.setOnClickListener(this);
        termsView.setOnClickListener(this);

        return rootView;
    }

    /**
     * Unregisters the last receiver pair set up by sendSms. Any exception, such as from a receiver
     * that is no longer registered or a null activity, is swallowed so teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (receiversRegistered && sentReceiver != null) {
                getActivity().unregisterReceiver(sentReceiver);
            }
            if (receiversRegistered && deliveredReceiver != null) {
                receiversRegistered = false;
                getActivity().unregisterReceiver(deliveredReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the code 10101 passed to requestPermissions in checkPermissionsAndSend is handled;
        // any other code just shows the permissions-required snackbar.
        if (requestCode != 10101) {
            AppUtils.showSnackbar(this.getView(), getActivity(), getString(R.string.msg_permissions_required));
        } else {
            // The flag is an AND over every result, starting from true. For example, results
            // [GRANTED, DENIED, GRANTED] give false. An empty result array leaves it true and goes
            // on to the send flow.
            permissionsGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                permissionsGranted = permissionsGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }

            if (!permissionsGranted) {
                // When any permission was refused, this dialog uses its own listener rather than
                // the fragment. "Allow" opens this app's system settings page after 500 ms, and
                // "Exit" finishes the activity.
                AppUtils.showNoInternetDialog(getActivity(), new ErrorDialogListener() {
                    @Override
                    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The settings screen identifies the app by a package: URI built
                                // from this app's package name.
                                Uri packageUri = Uri.fromParts("package", requireContext().getPackageName(), null);
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }, 500);
                    }

                    @Override
                    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                        getActivity().finish();
                    }
                }, "Please go to app settings and allow sms permissions", Constants.ErroDialogTag.NetworkError, "Allow", "Exit");
            } else {
                // Launch sms verification
                checkPermissionsAndSend();
            }
        }
    }

    /**
     * Only the NetworkError tag closes the activity on cancel; the NoSimCard and CommonError
     * dialogs opened with this fragment as listener do nothing here.
     */
    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        if (tag == Constants.ErroDialogTag.NetworkError) {
            getActivity().finish();
        }
    }

    /**
     * Nothing runs on accept for any tag, so a Retry button does not restart the send flow; the
     * user has to tap send again.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {

    }

    /**
     * Any Volley failure hides the progress dialog and shows a generic error snackbar.
     */
    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        dismissProgress();
        AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.str_something_went_wrong));
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        JSONObject data = jsonObject;
        // Dismissed before the isAdded check, so the progress dialog closes even when the reply is
        // then ignored.
        dismissProgress();
        // A reply that comes after the screen was left or recreated has no screen to act on.
        if (!isAdded()) {
            return;
        }
        try {
            // The payload may be wrapped in a "data" object; if not, the top-level object is read
            // as the payload.
            if (jsonObject.has("data")) {
                data = jsonObject.getJSONObject("data");
            } else {
                data = jsonObject;
            }

            // Only replies whose last request tag matches MobileVerificationService
            // (case-insensitive) are handled; any other reply is dropped after the progress dialog
            // closes.
            if (apiConfig.lastRequest.getTag().toString().equalsIgnoreCase("MobileVerificationService")) {
                // Status "00" saves the customer details and opens OtpEntryFragment in the
                // registration container.
                if (data.has("status") && data.getString("status").equals("00")) {
                    dismissProgress();
                    if (data.has("msg")) {
                        responseMessage = data.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), responseMessage);
                    }
                    if (data.has("responseParameter")) {
                        JSONObject responseParameter = data.getJSONObject("responseParameter");
                        // All six values are read before anything is saved. A missing key makes
                        // getString throw JSONException, so the catch below runs and nothing from
                        // this reply is stored.
                        String authentication_no = responseParameter.getString("authenticationNo");
                        String customer_id = responseParameter.getString("customerId");
                        String mobile_no = responseParameter.getString("mobileNo");
                        String customer_name = responseParameter.getString("customerName");
                        String tpinLen = responseParameter.getString("MY_MPIN_LENGTH");
                        String mpinLen = responseParameter.getString("MY_TPIN_LENGTH");
                        SecurePrefs.getInstance().saveTpinLength(mpinLen);
                        SecurePrefs.getInstance().saveMpinLength(tpinLen);
                        // The name, customer id and mobile number go under the keys as written,
                        // and the authentication number under "authenticationNo".
                        SecurePrefs.getInstance().putSecureValue("VFKS", customer_name);
                        SecurePrefs.getInstance().putSecureValue("THMD", customer_id);
                        SecurePrefs.getInstance().putSecureValue("FKDC", mobile_no);
                        SecurePrefs.getInstance().putSecureValue("authenticationNo", authentication_no);
                        SecurePrefs.getInstance().putFlag(false);
                        UiHelper.replaceRegistrationFragment(getActivity().getSupportFragmentManager(), new OtpEntryFragment());

                    }
                } else if (data.has("status") && data.getString("status").equals("02")) {
                    if (data.has("msg")) {
                        responseMessage = data.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), responseMessage);
                    }
                    if (data.has("responseParameter")) {
                        JSONObject responseParameter = data.getJSONObject("responseParameter");
                        String authentication_no = responseParameter.getString("authenticationNo");
                        String customer_id = responseParameter.getString("customerId");
                        String mobile_no = responseParameter.getString("mobileNo");
                        String customer_name = responseParameter.getString("customerName");
                        String tpinLen = responseParameter.getString("MY_MPIN_LENGTH");
                        String mpinLen = responseParameter.getString("MY_TPIN_LENGTH");
                        SecurePrefs.getInstance().saveTpinLength(mpinLen);
                        SecurePrefs.getInstance().saveMpinLength(tpinLen);
                        SecurePrefs.getInstance().putSecureValue("VFKS", customer_name);
                        SecurePrefs.getInstance().putSecureValue("THMD", customer_id);
                        SecurePrefs.getInstance().putSecureValue("FKDC", mobile_no);
                        SecurePrefs.getInstance().putSecureValue("authenticationNo", authentication_no);
                        SecurePrefs.getInstance().putFlag(false);
                        SecurePrefs.getInstance().saveRtygWithFlag("N");
                        startActivity(new Intent(requireContext(), LoginActivity.class));
                        Objects.requireNonNull(getActivity()).finish();
                    }
                } else if (data.has("status") && data.getString("status").equals("04")) {
                    dismissProgress();
                    if (data.has("msg")) {
                        responseMessage = data.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), responseMessage);
                    }
                    if (data.has("responseParameter")) {
                        JSONObject responseParameter = data.getJSONObject("responseParameter");
                        String authentication_no = responseParameter.getString("authenticationNo");
                        String customer_id = responseParameter.getString("customerId");
                        String mobile_no = responseParameter.getString("mobileNo");
                        String customer_name = responseParameter.getString("customerName");
                        String tpinLen = responseParameter.getString("MY_MPIN_LENGTH");
                        String mpinLen = responseParameter.getString("MY_TPIN_LENGTH");
                        SecurePrefs.getInstance().saveTpinLength(mpinLen);
                        SecurePrefs.getInstance().saveMpinLength(tpinLen);
                        SecurePrefs.getInstance().putSecureValue("VFKS", customer_name);
                        SecurePrefs.getInstance().putSecureValue("THMD", customer_id);
                        SecurePrefs.getInstance().putSecureValue("FKDC", mobile_no);
                        SecurePrefs.getInstance().putSecureValue("authenticationNo", authentication_no);
                        SecurePrefs.getInstance().putFlag(false);
                        UiHelper.replaceRegistrationFragment(getActivity().getSupportFragmentManager(), new AuthenticationFragment());
                    }
                } else if (apiConfig.lastRequest.getTag().toString().equalsIgnoreCase("MobileVerificationService")) {
                    if (data.has("msg")) {
                        responseMessage = data.getString("msg");
                    }
                    AppUtils.showNoInternetDialog(requireContext(), hostFragment,
                            responseMessage, Constants.ErroDialogTag.CommonError, getActivity().getString(R.string.btn_ok), "");
                }

            }
        } catch (JSONException e) {
            dismissProgress();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendSMS: {
                // Sending needs the terms checkbox ticked; otherwise the user sees the terms
                // warning.
                if (agreeCheckBox.isChecked()) {
                    checkPermissionsAndSend();
                } else {
                    AppUtils.showSnackbar(this.getView(), getActivity(), getString(R.string.terms_warning));
                }
                break;
            }
            case R.id.contact_us: {
                // Each info link adds its fragment into R.id.registrationContainer on the host
                // activity's fragment manager.
                ContactUsFragment contactUsFragment = new ContactUsFragment(true);
                UiHelper.addFragment(getActivity().getSupportFragmentManager(), contactUsFragment, R.id.registrationContainer, null);
                break;
            }
            case R.id.about_us: {
                AboutUsFragment aboutUsFragment = new AboutUsFragment();
                UiHelper.addFragment(getActivity().getSupportFragmentManager(), aboutUsFragment, R.id.registrationContainer, null);
                break;
            }
            case R.id.faq: {
                FaqFragment faqFragment = new FaqFragment();
                UiHelper.addFragment(getActivity().getSupportFragmentManager(), faqFragment, R.id.registrationContainer, null);
                break;
            }
            case R.id.txtTerms: {
                // Terms open a bundled asset page in WebLoadActivity, which receives the page URL
                // under "WEBURL" and the screen title under "activityTitle".
                Intent myIntent = new Intent(getActivity(), WebLoadActivity.class);
                Bundle aoti = new Bundle();
                aoti.putString("WEBURL", "file:///android_asset/Omni_bank_terms_and_conditions.html");
                aoti.putString("activityTitle", resources.getString(R.string.str_terms_n_conditions));
                myIntent.putExtras(aoti);
                startActivity(myIntent);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Entry point of the send flow, reached from the send button and after permissions are
     * granted. It checks network, then the three permissions, then SIM state, and only READY or
     * UNKNOWN goes on to loadSimSubscriptions and sendSms.
     */
    public void checkPermissionsAndSend() {
        if (AppUtils.isNetworkConnected(getActivity())) {
            if (AppUtils.hasPermission(requireContext(), Manifest.permission.SEND_SMS)
                    && AppUtils.hasPermission(requireContext(), Manifest.permission.RECEIVE_SMS)
                    && AppUtils.hasPermission(requireContext(), Manifest.permission.READ_PHONE_STATE)) {
                // A new pin is drawn on each attempt before the SIM state is known, so the message
                // sent always carries the pin from the latest attempt.
                deviceId = AppUtils.generateRandomPin();
                final TelephonyManager tMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                int simState = tMgr.getSimState();
                // The network-locked, PIN, PUK and not-ready states end the flow without any
                // message, and no SMS is sent.
                switch (simState) {
                    case TelephonyManager.SIM_STATE_ABSENT: {
                        // With no SIM the NoSimCard dialog appears; neither of its buttons
                        // triggers anything in this fragment's listener methods.
                        AppUtils.showNoInternetDialog(getActivity(), hostFragment, getString(R.string.msg_sim_change_detected),
                                Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");
                        break;
                    }
                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        break;
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                        break;
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        break;
                    case TelephonyManager.SIM_STATE_READY: {
                        loadSimSubscriptions();
                        break;
                    }
                    case TelephonyManager.SIM_STATE_UNKNOWN: {
                        loadSimSubscriptions();
                        break;
                    }
                    case TelephonyManager.SIM_STATE_NOT_READY:
                        break;
                }
            } else {
                // Only the permissions still missing are requested. For example, if only
                // READ_PHONE_STATE is missing, the request array holds that one entry.
                ArrayList<String> permLists = new ArrayList<String>();
                if (!AppUtils.hasPermission(requireContext(), Manifest.permission.SEND_SMS))
                    permLists.add(Manifest.permission.SEND_SMS);
                if (!AppUtils.hasPermission(requireContext(), Manifest.permission.RECEIVE_SMS))
                    permLists.add(Manifest.permission.RECEIVE_SMS);
                if (!AppUtils.hasPermission(requireContext(), Manifest.permission.READ_PHONE_STATE))
                    permLists.add(Manifest.permission.READ_PHONE_STATE);
                // The list can be empty only if all three permissions became granted between the
                // combined check above and these checks.
                if (permLists.size() > 0) {
                    String[] permList = permLists.toArray(new String[permLists.size()]);
                    // The user's answer comes back in onRequestPermissionsResult with this same
                    // request code.
                    requestPermissions(permList, 10101);
                } else {
                    AppDirectoryHelper.hasDirectory();
                }
            }
        } else {
            // With no network the NetworkError dialog appears; its cancel button finishes the
            // activity through onErrorDialogCancelled.
            AppUtils.showNoInternetDialog(getActivity(), hostFragment, getString(R.string.no_network),
                    Constants.ErroDialogTag.NetworkError, getResources().getString(R.string.str_retry),
                    getString(R.string.str_cancel));
        }
    }

    /**
     * Safe to call at any time, and several paths call it more than once: with no dialog, or one
     * already hidden, it does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    // An id of -111 sends through the default SMS manager
    @SuppressLint("WrongConstant")
    public void sendSms(int id, boolean manager) {
        // Both broadcasts use request code 0 but different actions, so they are separate
        // PendingIntents. setPackage means the result intents are delivered only within this app.
        sentIntent = PendingIntent.getBroadcast(requireContext(), 0, new Intent("SMS_SENT").setPackage(requireContext().getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        deliveredIntent = PendingIntent.getBroadcast(requireContext(), 0, new Intent("SMS_DELIVERED").setPackage(requireContext().getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        // The registration text is encrypted with a key taken from the app signature hash
        String signhashcode = AppUtils.getSignatureHash(JnkApplication.instance, "SHA256").substring(0, 16);
        // The plain text has four pipe-separated fields: a fixed prefix, the device id from
        // DeviceInfo, a fixed package string and the random pin in deviceId.
        String smsTextRaw = "VSB" + "|" + DeviceInfo.getDeviceId(getActivity()) + "|" + "com.example.bankapp" + "|" + deviceId;
        smsTextRaw = CryptoUtils.encryptAes(smsTextRaw, signhashcode);
        // The plain prefix is added after encryption, so it stays readable in front of the
        // ciphertext.
        smsTextRaw = "VSBPROD " + smsTextRaw;

        try {
                // The progress dialog stays up until a failure result, a server reply or the catch
                // below hides it.
                showProgress(getActivity(), "", "Sending SMS", false);

                SmsManager smsManager = SmsManager.getDefault();

                // Every path sends to AppConfig's vmnNo. True for manager uses the SmsManager
                // bound to that subscription id; false with any other id hands the text and both
                // intents to SmsSender.
                if (id == -111) {
                    smsManager.sendTextMessage(AppConfig.getInstance().vmnNo, null, smsTextRaw, sentIntent, deliveredIntent);
                } else if (manager) {
                    SmsManager.getSmsManagerForSubscriptionId(id).sendTextMessage(AppConfig.getInstance().vmnNo, null, smsTextRaw, sentIntent, deliveredIntent);
                } else {
                    getActivity();
                    SmsSender.send(smsTextRaw, id, sentIntent, deliveredIntent);
                }

                // Receivers are registered after the send call, and new ones are created on every
                // send. A pair left from an earlier send is unregistered first, so only the
                // latest pair kept in the fields stays registered.
                if (receiversRegistered) {
                    getActivity().unregisterReceiver(sentReceiver);
                    getActivity().unregisterReceiver(deliveredReceiver);
                }
                sentReceiver = new SmsSentReceiver();
                deliveredReceiver = new SmsDeliveredReceiver();
                receiversRegistered = true;
                // Below API 33 the platform has no not-exported flag; the result intents carry this
                // package, so they still reach only this app. From 33 on the platform overload
                // takes the flag directly.
                if (Build.VERSION.SDK_INT < 33) {
                    getActivity().registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
                    getActivity().registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));
                } else {
                    getActivity().registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"), Context.RECEIVER_NOT_EXPORTED);
                    getActivity().registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"), Context.RECEIVER_NOT_EXPORTED);
                }

        } catch (Exception e) {
            dismissProgress();
            AppUtils.showSnackbar(getView(), getActivity(), getString(R.string.msg_sending_sms_failed));
            sendButton.setEnabled(true);
        }
    }

    /**
     * Chooses how to send. On mobile data it either enumerates the active SIM subscriptions or,
     * when AppDirectoryHelper.hasDirectory() is false, sends through the default manager (-111).
     * On any other network type it only shows an alert.
     */
    public void loadSimSubscriptions() {
        String networkType = AppUtils.getNetworkType(requireContext());
        // Compared against the exact string "MOBILE" returned by AppUtils.getNetworkType; any
        // other value, such as Wi-Fi, takes the alert branch.
        if (networkType.equals("MOBILE")) {


            if (AppDirectoryHelper.hasDirectory()) {
                try {
                    // Rebuilt on each call, so its indexes line up with carrierNames and
                    // subsInfoList from this same enumeration.
                    subscriptionIds = new ArrayList<>();
                    // Without READ_PHONE_STATE this block is skipped and no SMS is sent.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                        SubscriptionManager subscriptionManager = (SubscriptionManager) SubscriptionManager
                                .from(requireContext());

                        // The platform may return null here. The loop then throws, and the outer
                        // catch falls back to the default-manager send.
                        List<SubscriptionInfo> subsInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                        carrierNames = new ArrayList<>();

                        for (SubscriptionInfo subscriptionInfo : subsInfoList) {
                            subscriptionIds.add(subscriptionInfo.getSubscriptionId());
                            subscriptionInfo.getSubscriptionId();
                            carrierNames.add(subscriptionInfo.getCarrierName().toString());
                            subscriptionInfo.getCarrierName();
                        }
                        // Zero subscriptions shows a snackbar and sends nothing. One subscription
                        // is stored as SSI1 with SICK set to "true" and used directly. Two or more
                        // store the first two ids as SSI1 and SSI2 and open the picker; with ids 3
                        // and 5, SSI1 is "3" and SSI2 is "5".
                        if (subscriptionIds.size() == 0) {
                            AppUtils.showSnackbar(getView(), getActivity(), getString(R.string.msg_sim_change_detected));
                        } else if (subscriptionIds.size() == 1) {
                            updateSubscriptionSlot();
                            try {
                                // Storage failures are swallowed, so sending still goes ahead.
                                SecurePrefs.getInstance().putSecureValue("SSI1", "" + subsInfoList.get(0).getSubscriptionId());
                                SecurePrefs.getInstance().putSecureValue("SICK", "true");
                            } catch (Exception el) {
                            }
                                sendSms(subscriptionIds.get(0).intValue(), true);
                        } else {
                            ListView lv = new ListView(requireContext());
                            try {
                                SecurePrefs.getInstance().putSecureValue("SSI1", "" + subsInfoList.get(0).getSubscriptionId());
                            } catch (Exception ignored) {
                            }
                            try {
                                SecurePrefs.getInstance().putSecureValue("SSI2", "" + subsInfoList.get(1).getSubscriptionId());
                            } catch (Exception ignored) {
                            }

                            // Only the first two subscriptions are offered, because the picker
                            // reads indexes 0 and 1.
                            showSimSelectDialog(subsInfoList);
                        }
                    }
                } catch (Exception e) {
                    updateSubscriptionSlot();
                    sendSms(-111, false);

                }

            } else {
                updateSubscriptionSlot();
                sendSms(-111, false);
            }
        } else {
            // Not cancelable, so the user closes it only with OK, which DismissListener handles.
            AlertDialog.Builder build = new AlertDialog.Builder(requireContext());
            build.setMessage(getResources().getString(R.string.msg_mobile_data_turn_on));
            build.setTitle(getResources().getString(R.string.msg_alert));
            build.setPositiveButton(getResources().getString(R.string.str_ok), new DismissListener());
            build.setCancelable(false);
            Dialog mAlertDialog = build.create();
            // The alert is shown only while the airplane-mode setting reads 0; with airplane mode
            // on, nothing is shown.
            if (Settings.System.getInt(requireContext()
                    .getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
                mAlertDialog.show();
            }
        }

    }

    /**
     * Prefers slot 1, then slot 2. If neither is ready in TelephonyInfo, the current value stays.
     * For example, after a picker tap sets the slot to "5", a ready slot 1 turns it into "1".
     */
    public void updateSubscriptionSlot() {
        if (TelephonyInfo.getInstance(requireContext()).simReadySlot1) {
            subscriptionSlot = "1";
        } else if (TelephonyInfo.getInstance(requireContext()).simReadySlot2) {
            subscriptionSlot = "2";
        }
    }

    /**
     * Shows a two-entry SIM picker. Its minimum size is 90% of the width and 30% of the height of
     * the visible window area; for a 1080x2000 frame that is 972x600.
     */
    public void showSimSelectDialog(List<SubscriptionInfo> subsInfoList) {

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final Dialog updateConfirmationDialog = new Dialog(requireContext());
        updateConfirmationDialog.setCancelable(true);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialouge_sim_select_layout, null);
        dialogView.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        dialogView.setMinimumHeight((int) (displayRectangle.height() * 0.3f));
        updateConfirmationDialog.setContentView(dialogView);
        // A transparent window background means only the inflated layout's own drawing is visible
        // around the content.
        updateConfirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        updateConfirmationDialog.create();
        LinearLayout sim1Layout = dialogView.findViewById(R.id.linSim1);
        LinearLayout sim2Layout = dialogView.findViewById(R.id.linSim2);
        TextView tvSimName1 = dialogView.findViewById(R.id.tvSimName1);
        TextView tvSimName2 = dialogView.findViewById(R.id.tvSimName2);
        // carrierNames was filled in the same order as subscriptionIds, so the label on each row
        // matches the id that row sends with. Both lists need at least two entries.
        tvSimName1.setText(carrierNames.get(0).toUpperCase());
        tvSimName2.setText(carrierNames.get(1).toUpperCase());

        sim1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap records the chosen subscription, sends on that subscription's own
                // SmsManager (manager true), then closes the picker.
                subscriptionSlot = "" + subsInfoList.get(0).getSubscriptionId();
                updateSubscriptionSlot();
                sendSms(subscriptionIds.get(0).intValue(), true);
                updateConfirmationDialog.dismiss();
            }
        });

        sim2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscriptionSlot = "" + subsInfoList.get(1).getSubscriptionId();
                updateSubscriptionSlot();
                sendSms(subscriptionIds.get(1).intValue(), true);
                updateConfirmationDialog.dismiss();
            }
        });
        updateConfirmationDialog.show();
    }


    /**
     * The dialog is created only when the context is an Activity that is not finishing; otherwise
     * progressDialog keeps its previous value. It is indeterminate and not cancelable, so the back
     * key cannot hide it.
     */
    public void showProgress(final Context context, final String title, final String message,
                              final boolean isCancelable) {
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, "", message, true);
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Handles the result of sentIntent. On success it acts only on API 30 (Build.VERSION_CODES.R);
     * other versions wait for the delivery receiver, so exactly one receiver starts verification.
     * Each error code hides the progress dialog and shows a toast.
     */
    public class SmsSentReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Result codes not listed here are ignored, and the progress dialog stays up.
            switch (getResultCode()) {
                case Activity.RESULT_OK:

                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                        AppUtils.showSnackbar(getView(), getActivity(), getString(R.string.msg_registration_sms_sent));
                        sendButton.setEnabled(true);
                        // Verification runs 5000 ms after the sent confirmation, with this
                        // fragment passed to MobileVerificationRunnable.
                        new Handler().postDelayed(new MobileVerificationRunnable(SendSmsFragment.this), 5000);
                    }

                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    dismissProgress();
                    Toast.makeText(requireContext(), getString(R.string.msg_unable_to_send_sms_check_settings),
                            Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    dismissProgress();
                    Toast.makeText(requireContext(), getString(R.string.msg_no_network_for_sms_verification),
                            Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    dismissProgress();
                    Toast.makeText(requireContext(), getString(R.string.msg_no_network_for_sms_verification),
                            Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    dismissProgress();
                    Toast.makeText(requireContext(), getString(R.string.msg_no_network_for_sms_verification),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Handles the result of deliveredIntent. On success it starts verification on every API level
     * except 30, which the sent receiver covers; RESULT_CANCELED hides the progress dialog and
     * shows the no-network snackbar.
     */
    public class SmsDeliveredReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:

                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.R) {
                        AppUtils.showSnackbar(getView(), getActivity(), "Registration SMS Delivered");
                        sendButton.setEnabled(true);
                        // Same 5000 ms delay as the sent path on API 30, so verification timing
                        // matches on every version.
                        new Handler().postDelayed(new MobileVerificationRunnable(SendSmsFragment.this), 5000);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    dismissProgress();
                    AppUtils.showSnackbar(getView(), getActivity(), getString(R.string.msg_no_network_for_sms_verification));
                    break;
            }
        }
    }
}
