/*
 * Sends one SMS, addressed to AppConfig's vmnNo, through the SmsManager of the given subscription.
 */
package app.image;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import app.bbps.net.AppConfig;

/**
 * Sends a text to the bank's SMS number through the SMS manager of one SIM subscription.
 */
public final class SmsSender {

    public static void send(String text, int subscriptionId, PendingIntent sentIntent, PendingIntent deliveredIntent) {
        // A null service centre means the SIM's default is used. The two intents report sent and
        // delivered status.
        SmsManager.getSmsManagerForSubscriptionId(subscriptionId)
                .sendTextMessage(AppConfig.getInstance().vmnNo, null, text, sentIntent, deliveredIntent);
    }
}
