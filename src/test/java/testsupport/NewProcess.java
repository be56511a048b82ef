/*
 * Robolectric calls onSetupApplicationState before it sets up each test's application. Static
 * fields outlive a test, so the NetworkClient and PicassoHolder fields are emptied here and the
 * app has to create them again.
 */
package testsupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.bbps.net.NetworkClient;
import app.image.PicassoHolder;

/**
 * Each test runs the app as a new process would: the network traffic of the test before it ends
 * with it. Its requests are cancelled (Volley delivers no reply of a cancelled request) and its
 * queue's dispatchers stopped, before the next test's application is set up. Nor has a new process
 * an image loader yet: the earlier test's Picasso is shut down and dropped, so that the app builds
 * a fresh one as on its first start.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Both checks are needed because before the first request there may be no client or no
        // queue, and then there is nothing to cancel or stop.
        if (NetworkClient.instance != null && NetworkClient.instance.requestQueue != null) {
            NetworkClient.instance.requestQueue.cancelAll(request -> true);
            NetworkClient.instance.requestQueue.stop();
        }
        NetworkClient.instance = null;
        if (PicassoHolder.picasso != null) {
            PicassoHolder.picasso.shutdown();
        }
        PicassoHolder.picasso = null;
    }
}
