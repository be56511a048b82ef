/*
 * Shows an about screen. onCreateView fills the links and email from SecurePrefs, sets the logo,
 * toolbar and app version, then calls requestAboutUs. requestAboutUs sends a GetAboutUs request
 * through NetworkClient, with this fragment as both the success and the error listener. Both
 * response callbacks dismiss the progress dialog that requestAboutUs may have opened, and
 * onResponse writes the returned about text into aboutInfoView. Without a network, requestAboutUs
 * shows a retry dialog instead, whose AboutUsErrorDialogListener either calls requestAboutUs again
 * or goes back.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import json.JsonMapper;

public final class AboutUsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    public ImageView logoView;
    public TextView appVersionView, knowMoreView, webLinkView, emailView, aboutInfoView;
    /**
     * Stays null until requestAboutUs shows a dialog, and the request can be sent without one, so
     * both callbacks null-check it before dismissing.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Assigned by requestAboutUs just before sending; onResponse requires it to be non-null before
     * it matches the reply's tag.
     */
    public NetworkClient requestSender;
    public Resources resources;
    public View rootView;
    public ImageButton helpButton;
    public Toolbar toolbar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        toolbar = rootView.findViewById(R.id.toolbar);

        knowMoreView = rootView.findViewById(R.id.tvKnowMore);
        webLinkView = rootView.findViewById(R.id.tvInfraWeblink);
        emailView = rootView.findViewById(R.id.tvInfraEmail);
        // OR-ing the flag adds the underline while keeping any paint flags already set, so the
        // email reads as a link.
        emailView.setPaintFlags(emailView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        TextView appNameView = rootView.findViewById(R.id.tvAppType);
        TextView appView = rootView.findViewById(R.id.tvAppName);
        TextView tvVersion = rootView.findViewById(R.id.tvVersion);
        appVersionView = rootView.findViewById(R.id.tvAppVersion);
        logoView = rootView.findViewById(R.id.imageView9);
        resources = getResources();

        helpButton = rootView.findViewById(R.id.ib_help);
        aboutInfoView = rootView.findViewById(R.id.tvAboutInfo);

        // The labels show the values after stripHttps, but onClick opens the unstripped stored
        // values, so what is tapped can differ from what is displayed.
        knowMoreView.setText(AppUtils.stripHttps(SecurePrefs.getInstance().getSecureValue("more")));
        webLinkView.setText(AppUtils.stripHttps(SecurePrefs.getInstance().getSecureValue("web")));
        emailView.setText(SecurePrefs.getInstance().getSecureValue("mail"));

        int imageid = R.drawable.dblogo_visible;
        logoView.setImageResource(imageid);


        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        // getActivity() must be an AppCompatActivity, or this cast throws.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Uses the same cast as the line above, so the title is set on the toolbar that was just
        // installed as the support action bar.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.str_more_about_menu));

        webLinkView.setOnClickListener(this);
        knowMoreView.setOnClickListener(this);
        webLinkView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // Starts empty so that appending versionName yields only the version string; the label
        // then reads V followed by that string, or V0 when the package lookup fails.
        String appVersion = "";
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().
                    getPackageName(), 0);
            appVersion = appVersion + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            appVersion = "0";
        }

        appVersionView.setText(String.format("V%s", appVersion));

        // The text is fetched on every view creation, so recreating the view sends a fresh
        // request.
        requestAboutUs();
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject responseObject = (JSONObject) response;
        // The dialog is dismissed before any parsing, so it still closes if the JSON handling
        // below fails.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // Some replies nest their fields in a data object; it is unwrapped when present,
            // otherwise the top level is read as is.
            if (responseObject.has("data")) {
                responseObject = responseObject.getJSONObject("data");
            }
            // Only a status of exactly 00 counts as success; a missing or different status goes to
            // the else branch, which shows msg.
            if (responseObject.has("status") && responseObject.getString("status").equals("00")) {

                Objects.requireNonNull(requestSender);
                // The reply is matched to its request by the tag of the static
                // NetworkClient.lastRequest, so only a GetAboutUs reply updates the text.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetAboutUs")) {
                    if (responseObject.has("responseParameter")) {


                        JSONObject responseParameterJson = responseObject.getJSONObject("responseParameter");

                        // Each nested level must exist and be non-empty; if the inner aboutUs key
                        // is absent, optString gives an empty string, which clears the view.
                        if (responseParameterJson.length() > 0) {
                            if (responseParameterJson.has("aboutUs")) {

                                JSONObject aboutUsJson = responseParameterJson.getJSONObject("aboutUs");
                                if (aboutUsJson.length() > 0) {
                                    String aboutUs = aboutUsJson.optString("aboutUs");
                                    aboutInfoView.setText(aboutUs);

                                }
                            }
                        }
                    }
                }

            } else {

                // getString throws when msg is absent; the catch below then ends handling without
                // any snackbar.
                String msg = responseObject.getString("msg");

                AppUtils.showSnackbar(rootView, getContext(), msg);


            }

        } catch (Exception e) {
            // Any JSON failure in the block above ends handling here, and aboutInfoView keeps its
            // previous text.
            e.getMessage();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvKnowMore:
                // The tap does nothing when no more value is stored; otherwise the stored URI is
                // handed to any app that can view it.
                if (SecurePrefs.getInstance().getSecureValue("more") != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SecurePrefs.getInstance().getSecureValue("more")));
                    startActivity(intent);
                }
                break;
            case R.id.tvInfraWeblink:
                if (SecurePrefs.getInstance().getSecureValue("web") != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SecurePrefs.getInstance().getSecureValue("web")));
                    startActivity(intent);
                }
                break;
            case R.id.tvInfraEmail:

                // Builds a mailto URI from the stored mail value with a fixed subject, and lets
                // the user pick an email app through a chooser.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", SecurePrefs.getInstance().getSecureValue("mail"), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));


                break;
            case R.id.ib_help:

                // Shows the help text as a tooltip anchored to the help button.
                AppUtils.showTooltip(Objects.requireNonNull(getActivity()), resources.getString(R.string.about_us_help_text), helpButton);
                break;
            default:
                break;
        }
    }


    /**
     * Serialises a GetAboutUs BaseRequest through JsonMapper, adds inputParam and entityId, then
     * either sends it with a progress dialog or shows the no-network dialog. It is called both
     * from onCreateView and from the retry button of AboutUsErrorDialogListener.
     */
    public final void requestAboutUs() {

        String adminloginid = "";

        if (SecurePrefs.getInstance().prefs.getBoolean("KLMO", false)) {

            adminloginid = SecurePrefs.getInstance().getSecureValue("FKDC");
        }

        Context context = getActivity();
        Activity parentActiviry = getActivity();
        BaseRequest.SubAction service = BaseRequest.SubAction.GetAboutUs;
        BaseRequest.Action authAction = BaseRequest.Action.GetAboutUs;
        BaseRequest baseRequest = new BaseRequest(service, authAction);

        JSONObject requestObject = null;
        try {
            JsonMapper jsonMapper = new JsonMapper();
            String requestString = jsonMapper.toJson(baseRequest);
            requestObject = new JSONObject(requestString);
        } catch (JSONException e) {
        }

        // inputParam nests the language one level below the request's top-level fields.
        JSONObject innerJsonObject = new JSONObject();

        try {
            innerJsonObject.put("language", "en_US");
            requestObject.put("inputParam", innerJsonObject);
            requestObject.put("entityId", "VSB");
        } catch (JSONException e) {
        }

        String message = getString(R.string.please_wait);

        // connecting to server
        if (AppUtils.isNetworkConnected(context)) {
            Context dialogContext = getContext();
            // The dialog is only shown for a non-finishing Activity context; in every other case
            // the request is still sent, just without a dialog.
            if (dialogContext instanceof Activity && !((Activity) dialogContext).isFinishing()) {
                progressDialog = ProgressDialog.show(dialogContext, "", message, true);
                // Because the dialog cannot be cancelled, it closes only when onResponse or
                // onErrorResponse dismisses it.
                progressDialog.setCancelable(false);
            }

            requestSender = NetworkClient.getInstance(context);
            // The GetAboutUs tag given here is the value onResponse compares with lastRequest.
            requestSender.sendRequest("GetAboutUs", requestObject, this,
                    this, getActivity(), rootView);
        } else {
            // The Retry and Cancel buttons of this dialog are handled by
            // AboutUsErrorDialogListener, which either retries or goes back.
            AppUtils.showNoInternetDialog(getActivity(), new AboutUsErrorDialogListener(this),
                    getResources().getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, getString(R.string.str_retry), getString(R.string.str_cancel));
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

}
