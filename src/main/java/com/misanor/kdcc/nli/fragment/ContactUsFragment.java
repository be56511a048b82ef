/*
 * Shows a contact-details screen. onCreateView sets up the toolbar and views, then calls
 * loadContactInfo, which sends a GetContactInfo request through NetworkClient; when offline it
 * shows a retry dialog instead. onResponse parses the returned list into the email, phone and
 * website views and the address span. It also stores latitude, longitude and pincode, which
 * AddressClickSpan reads later to open the map. A progress dialog is shown before the request, and
 * both the success and error callbacks dismiss it.
 */
package com.misanor.kdcc.nli.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing both Volley listeners lets loadContactInfo pass this fragment as the success and
 * the error callback.
 */
public final class ContactUsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    public static final String TAG = ContactUsFragment.class.getName();


    /**
     * Read by AddressClickSpan to pick the container for the map screen; onCreate restores it from
     * the arguments.
     */
    public boolean isRegistration;

    public ContactUsFragment() { }

    @SuppressLint("ValidFragment")
    public ContactUsFragment(boolean isRegistration) {
        this.isRegistration = true;
        // Kept in the arguments too, for the fragment the system recreates; onCreate reads it back.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isRegistration", this.isRegistration);
        setArguments(arguments);
    }

    private static final String ARG_FLOW_IDENTIFIER = "flowIdentifier";
    private static final String ARG_PARAM2 = "param2";

    public View rootView;
    public TextView addressText;
    public Resources resources;
    public ImageButton helpButton;
    public ImageView facebookIcon, twitterIcon, instagramIcon;

    public LinearLayout placeHolderLayout, emailLayout1;
    public TextView emailText1, emailText, webLinkText, nonTollFreeText, tollFreeText;

    /**
     * The number and email accumulators hold comma-joined values built in onResponse, and an empty
     * string means nothing has been collected yet.
     */
    public String nonTollFreeNumbers = "", tollFreeNumbers = "", email1, email, websiteUrl, emailList = "";
    public ProgressDialog progressDialog;
    public NetworkClient apiRequest;

    /**
     * These stay 0.0 until a response supplies coordinates; AddressClickSpan sends them to the map
     * under "lat" and "long".
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    public String pincode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_FLOW_IDENTIFIER);
            getArguments().getString(ARG_PARAM2);
            // getBoolean defaults to false, so a fragment made with the no-argument constructor
            // uses the login container.
            isRegistration = getArguments().getBoolean("isRegistration");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(R.string.str_nav_contact_us);

        resources = getResources();

        helpButton = (ImageButton) rootView.findViewById(R.id.ib_help);
        facebookIcon = (ImageView) rootView.findViewById(R.id.ivFacebook);
        twitterIcon = (ImageView) rootView.findViewById(R.id.ivTwitter);
        instagramIcon = (ImageView) rootView.findViewById(R.id.iv_instagram);

        placeHolderLayout = rootView.findViewById(R.id.llPlaceHolder);
        LinearLayout layout = rootView.findViewById(R.id.linearLayout);
        emailLayout1 = rootView.findViewById(R.id.llemail1);
        emailText = (TextView) rootView.findViewById(R.id.tvEmail);
        emailText1 = (TextView) rootView.findViewById(R.id.tvEmail1);
        webLinkText = (TextView) rootView.findViewById(R.id.tvWeblink);
        nonTollFreeText = (TextView) rootView.findViewById(R.id.tvNonTollNum2);
        nonTollFreeText = (TextView) rootView.findViewById(R.id.tvNonTollNum);
        tollFreeText = (TextView) rootView.findViewById(R.id.tvTollNum);
        addressText = (TextView) rootView.findViewById(R.id.tvContactAddress);

        facebookIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        instagramIcon.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        emailText.setOnClickListener(this);
        emailText1.setOnClickListener(this);
        webLinkText.setOnClickListener(this);
        nonTollFreeText.setOnClickListener(this);
        // Taps inside the address and number texts reach their ClickableSpans through
        // LinkMovementMethod, which onResponse and linkPhoneNumbers set once data arrives.
        addressText.setOnClickListener(this);

        // When online, contact info is fetched at once. When offline, the dialog's retry checks
        // again and either fetches or shows a snackbar, and cancel leaves the screen.
        if (AppUtils.isNetworkConnected(getActivity())) {
            loadContactInfo();
        } else {
            AppUtils.showNoInternetDialog(getActivity(), new ErrorDialogListener() {
                @Override
                public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                    // The check runs again because the network may still be down when retry is
                    // tapped.
                    if (AppUtils.isNetworkConnected(Objects.requireNonNull(getActivity())))
                        loadContactInfo();
                    else
                        AppUtils.showSnackbar(rootView, ContactUsFragment.this.getActivity(),
                                ContactUsFragment.this.getResources().getString(R.string.no_network));
                }

                @Override
                public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }
            }, getResources().getString(R.string.no_network), Constants.ErroDialogTag.NetworkError,
                    getString(R.string.str_retry), getString(R.string.str_cancel));
        }

        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The progress dialog cannot be cancelled, so the error path must dismiss it too.
        dismissProgress();
        error.getMessage();
    }

    @Override
    public final void onResponse(Object response) {

        // The response is expected to be a JSONObject.
        JSONObject responseObject = (JSONObject) response;
        dismissProgress();

        try {
            JSONObject jsonObject = responseObject;
            // The body may be wrapped in a "data" object; it is unwrapped when present, otherwise
            // status is read from the top level.
            if (responseObject.has("data"))
                jsonObject = responseObject.getJSONObject("data");

            // Only a status of exactly "00" counts as success. A missing or different status goes
            // to the else branch, where a missing "msg" throws a JSONException that is caught
            // below.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                // If loadContactInfo never set apiRequest, this throws a NullPointerException,
                // which the generic catch below handles.
                Objects.requireNonNull(apiRequest);
                // The static lastRequest on NetworkClient is checked, so the body is parsed only
                // when the most recent request sent was tagged GetContactInfo.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetContactInfo")) {
                    if (jsonObject.has("responseParameter")) {
                        JSONObject paramsObject = jsonObject.getJSONObject("responseParameter");
                        if (paramsObject.has("contactInfoList")) {
                            JSONArray contactInfoList = paramsObject.getJSONArray("contactInfoList");
                            if (contactInfoList.length() > 0) {

                                // Clearing the accumulators stops a repeated response from
                                // appending to values from an earlier one.
                                nonTollFreeNumbers = "";
                                tollFreeNumbers = "";
                                emailList = "";

                                for (int i = 0; i < contactInfoList.length(); i++) {
                                    JSONObject contactObject = contactInfoList.getJSONObject(i);

                                    // getString throws if any key is missing. That JSONException
                                    // ends parsing of the whole response, so later entries, the
                                    // coordinates and the address are skipped.
                                    String contactInfoType = contactObject.getString("contactType");
                                    String contactInfo = contactObject.getString("contactInfo");
                                    String contactName = contactObject.getString("contactName");

                                    if (!contactInfoType.equals("null") && !TextUtils.isEmpty(contactInfoType)) {
                                        if (contactInfoType.equalsIgnoreCase("email")) {

                                            if (emailList.length() == 0) {
                                                emailList = emailList + contactInfo.toLowerCase();
                                            } else {
                                                emailList = emailList + "," + contactInfo.toLowerCase();
                                            }
                                            // Emails are joined and split again on each entry: the
                                            // first fills tvEmail and the second reveals and fills
                                            // tvEmail1. For example, "A@X" then "b@y" gives
                                            // "a@x,b@y", split into 2, so the second row appears;
                                            // a third email stays only in emailList.
                                            String[] emails = emailList.split(",");
                                            if (emails.length == 1) {
                                                emailText.setText(emails[0]);
                                                // The value is read back from the view, so the
                                                // stored address is the lowercased text shown.
                                                email = emailText.getText().toString();
                                            } else if (emails.length == 2) {
                                                emailLayout1.setVisibility(View.VISIBLE);
                                                 emailText1.setText(emails[1]);
                                                email1 = emailText1.getText().toString();
                                            }
                                        } else if (contactInfoType.contains("nonTollFree")) {
                                            // Numbers are joined with commas for linkPhoneNumbers
                                            // to split; for example, 111 then 222 gives "111,222".
                                            if (nonTollFreeNumbers != null && nonTollFreeNumbers.length() == 0)
                                                nonTollFreeNumbers += contactInfo;
                                            else
                                                nonTollFreeNumbers = nonTollFreeNumbers + "," + contactInfo;
                                        } else if (contactInfoType.contains("tollFree")) {
                                            if (tollFreeNumbers != null && tollFreeNumbers.length() == 0)
                                                tollFreeNumbers += contactInfo;
                                            else
                                                tollFreeNumbers = tollFreeNumbers + "," + contactInfo;
                                        } else if (contactInfoType.equals("website")) {
                                            // The full value is kept for the ACTION_VIEW intent,
                                            // while the view shows the result of
                                            // AppUtils.stripHttps on it.
                                            websiteUrl = contactInfo;
                                            webLinkText.setText(AppUtils.stripHttps(contactInfo));
                                        } else if (contactInfoType.equalsIgnoreCase("social")) {

                                        }
                                    }
                                }
                                // The placeholder and the phone views are filled only when the
                                // list has at least one entry.
                                placeHolderLayout.setVisibility(View.VISIBLE);
                                // An empty accumulator takes linkPhoneNumbers' single-number
                                // branch, which sets empty text.
                                linkPhoneNumbers(nonTollFreeNumbers, nonTollFreeText);
                                linkPhoneNumbers(tollFreeNumbers, tollFreeText);
                            }
                        }
                        // Missing coordinate keys default to "0", which parses to 0.0.
                        String latStr = paramsObject.optString("lattitude", "0");
                        String lonStr = paramsObject.optString("longitude", "0");

                        // A key that is present but empty leaves the previous coordinates in
                        // place. Non-numeric text makes parseDouble throw, and the generic catch
                        // then skips pincode and the address.
                        if (latStr != null && !latStr.isEmpty() && lonStr != null && !lonStr.isEmpty()) {
                            latitude = Double.parseDouble(latStr);
                            longitude = Double.parseDouble(lonStr);
                        }

                        // optString falls back to an empty pincode when the key is absent.
                        pincode = paramsObject.optString("pincode", "");

                        if (paramsObject.has("address")) {
                            String address = paramsObject.getString("address");
                            // The span covers the whole address, so a tap anywhere on it opens the
                            // map through AddressClickSpan.
                            SpannableStringBuilder mapLocationTextSpan = new SpannableStringBuilder(address);
                            mapLocationTextSpan.setSpan(new AddressClickSpan(this, address), 0, address.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addressText.setText(mapLocationTextSpan);
                            // Without LinkMovementMethod, the TextView would not send taps to the
                            // ClickableSpan.
                            addressText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
                jsonObject.toString();
            } else {
                // When status is not success, the server's "msg" is shown in a snackbar.
                String errorMsg = jsonObject.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), errorMsg);
            }
        } catch (JSONException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_help: {
                // The help tooltip is anchored to the help button.
                AppUtils.showTooltip(Objects.requireNonNull(getActivity()), resources.getString(R.string.contact_us_help_text), helpButton);
            }
            break;

            case R.id.ivFacebook:
        AppUtils.showSnackbar(rootView,getActivity(),"Link not available");
            break;

            case R.id.ivTwitter:
                AppUtils.showSnackbar(rootView,getActivity(),"Link not available");
            break;
            case R.id.iv_instagram:
                AppUtils.showSnackbar(rootView,getActivity(),"Link not available");
            break;

            case R.id.tvEmail:

                // email stays null until a response fills tvEmail, so taps before loading do
                // nothing.
                if (email != null) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    // EXTRA_EMAIL takes an array of recipient addresses.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    startActivity(Intent.createChooser(emailIntent, "Email via..."));
                }
                break;
            case R.id.tvEmail1:
                if (email1 != null) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email1});
                    startActivity(Intent.createChooser(emailIntent, "Email via..."));
                }
                break;
            case R.id.tvWeblink:
                // websiteUrl is null until a "website" entry is parsed; the unstripped value is
                // used for the intent.
                if (websiteUrl != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
                break;

        }
    }

    /**
     * Builds the GetContactInfo payload and sends it through NetworkClient with this fragment as
     * both listeners; results arrive in onResponse or onErrorResponse.
     */
    public final void loadContactInfo() {

        String userEmailId;
        String filePath = "KLMO";
        String name = "FKDC";
        // A stored boolean decides whether the identifier sent as mobileNo comes from SecurePrefs
        // or is "na".
        boolean isUserLoggedIn = SecurePrefs.getInstance().prefs.getBoolean(filePath, false);
        if (isUserLoggedIn)
            userEmailId = SecurePrefs.getInstance().getSecureValue(name);
        else
            userEmailId = "na";
        FragmentActivity mContext = getActivity();
        getActivity();
        final BaseRequest.SubAction subAction = BaseRequest.SubAction.GetContactInfo;
        final BaseRequest.Action requestName = BaseRequest.Action.GetContactInfo;
        String reqLanguage = "en_US";
        String mobNumber = userEmailId;

        // Create the request
        final ServiceRequest request = new ServiceRequest(subAction, requestName);

        request.payload = new JSONObject();
        try {
            request.payload.put("mobileNo", mobNumber);
            request.payload.put("language", reqLanguage);
            // The payload is nested under "inputParam" in request.response, next to a fixed
            // entityId; that object is what gets sent.
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }

        final JSONObject jsonObject = request.response;
        final String message = getString(R.string.please_wait);

        // Connectivity is checked again here because this method is also called from the retry
        // dialog.
        if (AppUtils.isNetworkConnected(mContext)) {
            Context context = getContext();
            // The dialog is shown only when the context is an Activity that is not finishing.
            if (context instanceof Activity)
                if (!((Activity) context).isFinishing()) {

                    progressDialog = ProgressDialog.show(context, "", message, true);
                    // Not cancelable, so only dismissProgress in a callback or the offline branch
                    // removes it.
                    progressDialog.setCancelable(false);
                }

            apiRequest = NetworkClient.getInstance(mContext);
            // Make the request
            apiRequest.sendRequest("GetContactInfo", jsonObject, this, this, getActivity(), rootView);
        } else {
            // dismissProgress does nothing when no dialog is showing.
            dismissProgress();
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
        }
    }

    public final void dismissProgress() {
        // Checking for null and isShowing lets callers use this in any state, including before any
        // dialog was created.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A URLSpan built with a null URL that draws without an underline.
     */
    public class URLSpanNoUnderline extends URLSpan {
        protected URLSpanNoUnderline() {
            super((String) null);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Text containing a comma becomes one dial span per number, each appended on its own line
     * after any text already in the view. Other text becomes a single span that replaces the
     * view's text. For example, "111,222" on an empty view shows "111\n222", and taps dial tel:111
     * or tel:222.
     */
    public final void linkPhoneNumbers(final String fullText, TextView textView) {
        if (fullText != null && fullText.length() > 0 && fullText.contains(",")) {
            String[] numbers = fullText.split(",");
            // A string made only of commas splits to an empty array, so nothing is appended.
            if (numbers.length > 0) {
                for (final String number : numbers) {
                    SpannableStringBuilder phoneNoTextSpan = new SpannableStringBuilder(number);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + number));
                            startActivity(intent);
                        }

                        public void updateDrawState(TextPaint ds) {// override updateDrawState
                            ds.setUnderlineText(false); // set to false to remove underline
                        }
                    };
                    phoneNoTextSpan.setSpan(clickableSpan, 0, number.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A newline goes in only when the view already has text. Because this branch
                    // appends, calling it again adds to the numbers already shown.
                    String mobNumberStr = textView.getText().toString();
                    if (mobNumberStr != null && mobNumberStr.length() > 0) {
                        textView.append("\n");
                        textView.append(phoneNoTextSpan);
                    } else {
                        textView.append(phoneNoTextSpan);
                    }
                    // LinkMovementMethod is needed for the ClickableSpans to get taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } else {
            SpannableStringBuilder phoneNoTextSpan = new SpannableStringBuilder(fullText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (fullText != null) {
                        // Text equal to the no-toll-free-number string shows a "not available"
                        // snackbar instead of opening the dialer.
                        if (fullText.equalsIgnoreCase(getString(R.string.str_no_toll_free_number)))
                            AppUtils.showSnackbar(widget, getActivity(), getString(R.string.str_number_not_available));
                        else {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + fullText));
                            startActivity(intent);
                        }
                    } else
                        AppUtils.showSnackbar(widget, getActivity(), getString(R.string.str_number_not_available));

                }

                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            phoneNoTextSpan.setSpan(clickableSpan, 0, fullText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // setText replaces whatever the view held, unlike the appending comma branch.
            textView.setText(phoneNoTextSpan);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
