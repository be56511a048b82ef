/*
 * Carries one encrypted service call and turns the reply into the JSONObject that is handed to the
 * listener. NetworkClient.sendRequest builds it with the encrypted body, the calling activity and
 * a view. On a Volley network thread, parseNetworkResponse decodes the bytes and passes them to
 * processResponse. processResponse decrypts the data field and intercepts session-timeout and
 * expired-TPIN statuses by posting dialogs to the activity's UI thread. When processResponse
 * returns null the parse fails, and the error listener gets a ParseError instead of the success
 * listener getting a result.
 */
package app.bbps.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.misanor.kdcc.dashboard.SettingsActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.obdeno.CryptoUtils;
import device.DeviceInfo;
import app.image.SecurePrefs;

public final class SessionJsonRequest extends JsonObjectRequest {
    /**
     * Only processResponse uses these two: the view for snackbars, and the activity for strings,
     * dialogs and its UI thread.
     */
    public View view;
    public Activity activity;

    public SessionJsonRequest(JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Activity activity, View view) {
        // Every service is POSTed to the one service address; data1 names the service.
        super(Request.Method.POST, JnkApplication.getAppContext().getString(R.string.service_url), body, listener, errorListener);
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void deliverResponse(JSONObject response) {
        // JsonRequest reads the listener under its lock and calls it outside the lock, so a
        // listener that touches the request cannot deadlock on it.
        super.deliverResponse(response);
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        hashMap.put("Content-Type", "application/json; charset=UTF-8");
        return hashMap;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public final RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(processResponse(body)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    // Decrypts the "data" payload when needed and handles session-timeout ("09") and expired-TPIN ("13") statuses.
    public final String processResponse(String responseText) {
        JSONObject json;
        try {
            json = new JSONObject(responseText);
            // When there is no data field, the whole reply is treated as plain JSON.
            if (json.has("data")) {
                String data = json.getString("data");
                String key = CryptoUtils.deriveKey(Constants.getFkdcKey(), DeviceInfo.getDeviceId(JnkApplication.instance));
                // A data value that fails this check is parsed as plain JSON text as it is.
                if (CryptoUtils.isDecryptableNonEmpty(data, key)) {
                    data = CryptoUtils.decryptAes(data, key);
                }
                json = new JSONObject(data);
                if (json.equals(null)) {
                    AppUtils.showSnackbar(this.view, (Context) this.activity, this.activity.getString(R.string.unable_to_process));
                    return null;
                }
            }
            // Status 09 returns before the success listener runs. The dialogs are posted to the UI
            // thread because parsing runs on a network thread.
            if (json.has("status") && json.getString("status").equals("09")) {
                json.getString("msg");
                // With a cached key, a session-timeout dialog appears and accepting it closes the
                // whole task. Without one, a generic error dialog appears and accepting it clears
                // all secure preferences.
                if (Constants.cachedFkdcKey != null) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Context context = SessionJsonRequest.this.activity;
                            AppUtils.showNoInternetDialog(context, new ErrorDialogListener() {
                                @Override
                                public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                                    SessionJsonRequest.this.activity.finishAffinity();
                                    SessionJsonRequest.this.activity.finish();
                                }

                                @Override
                                public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                                }
                            }, context.getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout, "OK", "");
                        }
                    });
                } else {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Context context = SessionJsonRequest.this.activity;
                            AppUtils.showNoInternetDialog(context, new ErrorDialogListener() {
                                @Override
                                public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                                    SecurePrefs.getInstance().clearAll();
                                }

                                @Override
                                public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                                }
                            }, context.getString(R.string.str_something_went_wrong), Constants.ErroDialogTag.SessionLogout, "OK", "");
                        }
                    });
                }
                return null;
            } else if (json.has("status") && json.getString("status").equals("13")) {
                final String message = json.getString("msg");
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        AppUtils.showNoInternetDialog(SessionJsonRequest.this.activity, new ErrorDialogListener() {
                            @Override
                            public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                                Intent intent = new Intent(SessionJsonRequest.this.activity, SettingsActivity.class);
                                intent.putExtra("TPIN_EXPIRED", true);
                                SessionJsonRequest.this.activity.startActivity(intent);
                            }

                            @Override
                            public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                            }
                        }, message, Constants.ErroDialogTag.MTPIN_Expired, "OK", "");
                    }
                });
                return null;
            }
        } catch (Exception e) {
            e.getMessage();
            // Any failure, such as malformed JSON or a failed decrypt, shows the generic snackbar
            // and yields null.
            AppUtils.showSnackbar(this.view, (Context) this.activity, this.activity.getString(R.string.unable_to_process));
            return null;
        }
        json.toString();
        // Any other status, or no status, returns the possibly decrypted JSON as text for
        // parseNetworkResponse.
        return json.toString();
    }
}
