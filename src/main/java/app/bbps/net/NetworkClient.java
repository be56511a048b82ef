/*
 * Builds the app's JSON service calls and sends them through one shared Volley queue. getInstance
 * creates the single NetworkClient, whose constructor sets up a queue that pins the bundled
 * certificate, with getRequestQueue as the plain fallback. sendRequest merges session and device
 * fields into the caller's params through addSessionParams. It encrypts those params and the
 * buildAppInfo block with a key derived from the stored key and the device id, wraps both in an
 * outer object and queues it as a SessionJsonRequest. sessionId, context and lastRequest are
 * static and shared by every caller, and sendRequest reads the static instance, so getInstance
 * must run first.
 */
package app.bbps.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.io.BufferedInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Objects;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.obdeno.CryptoUtils;
import device.DeviceInfo;
import app.image.SecurePrefs;

public final class NetworkClient {
    /**
     * While this is empty, addSessionParams leaves out sessionId, solID and customerId.
     */
    public static String sessionId = "";
    public static NetworkClient instance;
    public static Context context;
    /**
     * Holds the most recent request built by sendRequest on any instance; each call replaces it.
     */
    public static SessionJsonRequest lastRequest;
    /**
     * Holds the parsed copy of the last body sent; if reparsing a new body fails, the previous
     * value stays.
     */
    public JSONObject requestBody;
    public BufferedInputStream certStream;
    public RequestQueue requestQueue;

    /**
     * Stores the context statically, then tries to build a queue whose TLS connections accept only
     * the raw-resource certificate. Any failure in that chain is swallowed and leaves requestQueue
     * null, so the closing getRequestQueue call builds the plain fallback; on success that call
     * just returns the pinned queue.
     */
    public NetworkClient(Context context) {
        NetworkClient.context = context;
        try {
            // Trust only the bundled server certificate.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            BufferedInputStream bufferedInputStream = new BufferedInputStream(this.context.getApplicationContext().getResources().openRawResource(R.raw.omningprod_infrasofttech_com));
            this.certStream = bufferedInputStream;
            Certificate certificate = certificateFactory.generateCertificate(bufferedInputStream);
            this.certStream.close();
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, so the bundled certificate is its only
            // entry and the only one the trust manager accepts.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            // Volley.newRequestQueue also starts the queue's dispatchers.
            this.requestQueue = Volley.newRequestQueue(this.context.getApplicationContext(), new HurlStack(null, socketFactory));
        } catch (Exception e) {
            e.getMessage();
        }
        this.requestQueue = getRequestQueue();
    }

    /**
     * Adds identity fields to params in place and returns the same object. The session fields go
     * in only when params is non-null and sessionId is non-empty; deviceId and mobileNo go in on
     * every call. With null params the first put throws, the exception is swallowed and null is
     * returned.
     */
    public static JSONObject addSessionParams(JSONObject params) {
        try {
            if (params != null && !sessionId.equals("")) {
                params.put("sessionId", sessionId);
                params.put("solID", SecurePrefs.getInstance().getSecureValue("solID"));
                params.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            }
            params.put("deviceId", DeviceInfo.getDeviceId(JnkApplication.instance));
            params.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
        } catch (Exception e) {
            e.getMessage();
        }
        return params;
    }

    /**
     * Creates the instance on the first call only, and ignores the context passed on later calls.
     * The method lock and the inner block use the same NetworkClient.class monitor.
     */
    public static synchronized NetworkClient getInstance(Context context) {
        NetworkClient networkClient;
        synchronized (NetworkClient.class) {
            networkClient = instance;
            if (networkClient == null) {
                networkClient = new NetworkClient(context);
                instance = networkClient;
            }
        }
        return networkClient;
    }

    /**
     * Builds the fixed app-identity block that is sent encrypted as data2. It holds constant
     * entity id, app id and version, the device id under both deviceId and st, and the stored
     * mobile number.
     */
    public static JSONObject buildAppInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("entityID", "EXB");
            info.put("appID", "com.example.bank");
            info.put("deviceId", DeviceInfo.getDeviceId(JnkApplication.instance));
            info.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            info.put("st", DeviceInfo.getDeviceId(JnkApplication.instance));
            info.put("version", "2.0.6");
        } catch (JSONException e) {
            e.getMessage();
        }
        return info;
    }

    /**
     * Returns the existing queue. When none was built, it creates, starts and keeps one with a
     * 10485760-byte (10 MiB) disk cache and the default HTTP stack.
     */
    public final RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            DiskBasedCache cache = new DiskBasedCache(this.context.getCacheDir(), 10485760);
            RequestQueue queue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
            this.requestQueue = queue;
            queue.start();
        }
        return this.requestQueue;
    }

    /**
     * Modifies params in place through addSessionParams. If the wrapping step throws, an empty
     * object is sent instead. If reading subAction throws, params go out unchanged.
     */
    public final void sendRequest(String serviceName, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Activity activity, View view) {
        JSONObject body = params;
        this.requestQueue = instance.getRequestQueue();
        JSONObject emptyBody = new JSONObject();
        params.toString();
        try {
            JSONObject wrapper = new JSONObject();
            // subAction is never null here, so the wrapping branch runs unless reading it throws.
            String subAction = params.has("subAction") ? params.getString("subAction") : "";
            if (subAction != null) {
                try {
                    // The params and the app info are sent encrypted as data1 and data2.
                    params = addSessionParams(params);
                    JSONObject appInfo = buildAppInfo();
                    params.toString();
                    Constants.getFkdcKey();
                    if (!params.has("mobileNo")) {
                        params.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                    }
                    // Both payloads use the key derived from the stored key and the device id, and
                    // processResponse derives the same key to decrypt replies.
                    String encryptedParams = CryptoUtils.encryptAes(params.toString(), CryptoUtils.deriveKey(Constants.getFkdcKey(), DeviceInfo.getDeviceId(JnkApplication.instance)));
                    String encryptedAppInfo = CryptoUtils.encryptAes(appInfo.toString(), CryptoUtils.deriveKey(Constants.getFkdcKey(), DeviceInfo.getDeviceId(JnkApplication.instance)));
                    wrapper.put("data1", encryptedParams.replaceAll("'\\'", ""));
                    wrapper.put("data2", encryptedAppInfo.replaceAll("'\\'", ""));
                    wrapper.put("entityId", "EXB");
                    // The two checks are equivalent, so mobileNo goes into the plain wrapper only
                    // when a stored number exists and is non-empty.
                    if (SecurePrefs.getInstance().getSecureValue("FKDC") != null && (!SecurePrefs.getInstance().getSecureValue("FKDC").isEmpty() || !SecurePrefs.getInstance().getSecureValue("FKDC").equalsIgnoreCase(""))) {
                        wrapper.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                    }
                    wrapper.put("appVersion", "2.0.6");
                    wrapper.put("deviceId", DeviceInfo.getDeviceId(JnkApplication.instance));
                    JSONObject wrapperCopy = new JSONObject(wrapper.toString());
                    body = new JSONObject(wrapperCopy.toString());
                } catch (Exception e) {
                    e.getMessage();
                    body = emptyBody;
                }
            }
        } catch (Exception e) {
            // The params are sent unchanged.
        }
        body.toString();
        String bodyText = body.toString();
        try {
            // The round trip through text gives requestBody, the object the request actually
            // sends, separately from body.
            this.requestBody = new JSONObject(bodyText);
        } catch (JSONException e) {
            e.getMessage();
        }
        Objects.toString(this.requestBody);
        lastRequest = new SessionJsonRequest(this.requestBody, listener, errorListener, activity, view);
        lastRequest.setTag(serviceName);
        // CheckUpdateService gets a 10-second timeout and every other service 90 seconds. With -1
        // retries, DefaultRetryPolicy gives up at the first timeout, so each request is tried only
        // once.
        lastRequest.setRetryPolicy(serviceName.equalsIgnoreCase("CheckUpdateService") ? new DefaultRetryPolicy(10000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) : new DefaultRetryPolicy(90000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SessionJsonRequest request = lastRequest;
        request.setShouldCache(false);
        RequestQueue queue = this.requestQueue;
        Objects.requireNonNull(queue);
        // The queue tracks the request, gives it its sequence number and, because it is not to be
        // cached, hands it straight to the network dispatchers.
        queue.add(request);
    }

    /**
     * Returns the static last request, which any caller may have built.
     */
    public final SessionJsonRequest getLastRequest() {
        return lastRequest;
    }
}
