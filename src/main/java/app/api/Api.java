package app.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Describes an API by its name, the builder that creates its client and the key that identifies
 * that client.
 */
public final class Api<O extends Api.ApiOptions> {
    public final String name;
    public final ClientBuilder<?, O> clientBuilder;
    public final ClientKey<?> clientKey;

    /**
     * @param name          A name specifying the Api.
     * @param clientBuilder A Builder for the client implementation of this Api.
     * @param clientKey     A key which identifies the client.
     */
    public <C extends Api.AnyClient> Api(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /**
     * Options passed to an API when its client is built.
     */
    public interface ApiOptions {

        /**
         * Options that carry an account.
         */
        public interface AccountApiOptions extends ApiOptions {
            Account getAccount();
        }

        /**
         * Options that carry a signed-in Google account.
         */
        public interface GoogleSignInApiOptions extends ApiOptions {
            GoogleSignInAccount getGoogleSignInAccount();
        }
    }

    /**
     * A client for a given Api.
     */
    public interface AnyClient extends ClientKeyBase {
        boolean isConnected();

        Feature[] getAvailableFeatures();

        boolean isConnecting();

        String getEndpointPackageName();

        String getLastDisconnectMessage();

        Set<Scope> getScopes();

        /**
         * Receives the scopes the caller wants granted along with the accessor for the remote
         * service.
         */
        void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes);

        void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks);

        void disconnect(String reason);

        boolean requiresSignIn();

        boolean requiresGooglePlayServices();

        void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks);

        /**
         * Lowest service package version this client accepts.
         */
        int getMinApkVersion();
    }

    /**
     * Base type of every client.
     */
    public interface ClientKeyBase {
    }

    /**
     * Common parent of client keys, bounded by ClientKeyBase rather than AnyClient.
     */
    public static class AbstractClientKey<C extends ClientKeyBase> {
    }

    /**
     * Identifies the type of client of an Api.
     */
    public static final class ClientKey<C extends Api.AnyClient> extends AbstractClientKey<C> {
    }

    /**
     * Builds the client of an Api.
     *
     * @param <T> the type of client constructed by the {@link ClientBuilder}.
     */
    public static abstract class ClientBuilder<T extends AnyClient, O> extends ApiBase<T, O> {

        /**
         * Must be overridden by builders; the default implementation throws.
         */
        public T buildClient(Context context, Looper looper, ClientSettings settings, O options,
                             ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
            // Builders that do not override this fail at build time, not at construction, so a
            // missing override shows up only when a client is first built.
            throw new UnsupportedOperationException("buildClient must be implemented");
        }

        @Deprecated
        public T buildClientLegacy(Context context, Looper looper, ClientSettings settings, O options,
                                   LegacyLooperProvider.LegacyClientOptions clientOptions,
                                   LegacyLooperProvider.LegacyClientCallbacks callbacks) {
            // Passes the legacy option and callback objects straight through; this works only
            // because they extend ConnectionCallbacks and ConnectionFailedListener.
            return buildClient(context, looper, settings, options, clientOptions, callbacks);
        }
    }

    /**
     * Common parent of builders; it holds no state.
     */
    public static abstract class ApiBase<T extends ClientKeyBase, O> {
    }
}
