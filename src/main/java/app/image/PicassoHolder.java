package app.image;

import android.content.Context;

import com.misanor.kdcc.utils.AppUtils;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoExecutorService;

import http.HttpClient;
import imaging.CacheStats;
import imaging.ImageDispatcher;
import imaging.MemoryCache;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Constructing this replaces the shared static Picasso instance each time.
 */
public final class PicassoHolder {
    public static Picasso picasso;

    public PicassoHolder(Context context) {
        HttpClient client = new HttpClient();
        client.hostnameVerifier = new SystemHostnameVerifier();
        TrustManager[] trustManagers = new TrustManager[]{new SystemTrustManager()};
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            client.sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception debugException) {
            String exp_msg = AppUtils.spacedNumber;
        }
        // Checked only after the TLS setup, so a null context still runs that setup before
        // throwing.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        // The application context keeps the cache and dispatcher from holding an activity.
        Context context2 = context.getApplicationContext();
        OkHttp3Downloader downloader = new OkHttp3Downloader(client);
        NoopPicassoListener noopPicassoListener = new NoopPicassoListener();
        MemoryCache cache = new MemoryCache(context2);
        CacheStats stats = new CacheStats(cache);

        picasso = new Picasso(context2, new ImageDispatcher(context2, new PicassoExecutorService(), Picasso.m, downloader, cache, stats), cache, noopPicassoListener, Picasso.RequestTransformer.a, stats);
    }
}
