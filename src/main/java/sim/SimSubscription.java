/*
 * Holds only the subscription id, kept as text.
 */
package sim;

/**
 * One active SIM subscription as SplashActivity compares it with the one stored at registration.
 */
public final class SimSubscription {
    public String subscriptionId;

    public SimSubscription(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
