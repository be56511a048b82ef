/*
 * Each construction rebuilds the shared static picasso. It downloads through an OkHttp client
 * whose hostname and certificate checks go to the platform defaults through SystemHostnameVerifier
 * and SystemTrustManager. Images are cached in an LruCache sized from the application context, and
 * load failures go to a listener that does nothing.
 */
package app.image;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class PicassoHolder {
    public static Picasso picasso;

    public PicassoHolder(Context context) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.hostnameVerifier(new SystemHostnameVerifier());
        TrustManager[] trustManagers = new TrustManager[]{new SystemTrustManager()};
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            // If the TLS context cannot be set up, the builder keeps OkHttp's default socket
            // factory.
            client.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        } catch (Exception debugException) {
        }
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        // The application context keeps the static Picasso from holding on to an activity.
        Context appContext = context.getApplicationContext();
        OkHttp3Downloader downloader = new OkHttp3Downloader(client.build());
        NoopPicassoListener noopPicassoListener = new NoopPicassoListener();
        LruCache cache = new LruCache(appContext);

        // The builder adds the executor, the dispatcher on the main thread handler and the cache
        // statistics.
        picasso = new Picasso.Builder(appContext).downloader(downloader).memoryCache(cache).listener(noopPicassoListener).requestTransformer(Picasso.RequestTransformer.IDENTITY).build();
    }
}
