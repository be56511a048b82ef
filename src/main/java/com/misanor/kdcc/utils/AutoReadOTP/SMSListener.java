/*
 * The waiting screen sets both static fields before a message arrives; onReceive rebuilds the
 * pattern from otpLength for each broadcast and stops at the first message part that matches.
 */
package com.misanor.kdcc.utils.AutoReadOTP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import r5.StatusCallback;

/**
 * Reads incoming SMS and hands the first run of exactly otpLength digits to the listener that the
 * screen waiting for an OTP has set; with no listener set, messages are ignored.
 */
public class SMSListener extends BroadcastReceiver {
    public static int otpLength;
    public static StatusCallback listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        // The lookbehind and lookahead stop a longer number from matching in part: with otpLength
        // 6, "Code 123456" yields 123456, while "12345678" yields nothing.
        Pattern otpPattern = Pattern.compile("(?<!\\d)\\d{" + otpLength + "}(?!\\d)");
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = otpPattern.matcher(message.getMessageBody());
            if (matcher.find()) {
                listener.onMessage(matcher.group());
                return;
            }
        }
    }
}
