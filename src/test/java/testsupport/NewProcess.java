package testsupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.bbps.net.NetworkClient;

/**
 * Each test runs the app as a new process would: the network traffic of the test before it ends
 * with it. Its requests are cancelled (Volley delivers no reply of a cancelled request) and its
 * queue's dispatchers stopped, before the next test's application is set up.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (NetworkClient.instance != null && NetworkClient.instance.requestQueue != null) {
            NetworkClient.instance.requestQueue.cancelAll(request -> true);
            NetworkClient.instance.requestQueue.stop();
        }
        NetworkClient.instance = null;
    }
}
