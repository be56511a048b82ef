package com.misanor.kdcc.utils.SimChange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misanor.kdcc.utils.AppUtils;

import app.image.SecurePrefs;

/**
 * Registered by JnkApplication for SIM_STATE_CHANGED. When the SIM of a registered user is taken
 * out while the app is in front, it wipes the secure store, as the start's SIM check does, and
 * shows SimChangeDialogActivity. The sticky broadcast delivered on registration is not a change
 * and is ignored.
 */
public class SimChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        boolean registered = SecurePrefs.getInstance().prefs.getBoolean("NMPI", false);
        if (registered && "ABSENT".equals(intent.getStringExtra("ss")) && !AppUtils.isAppInBackground(context)) {
            SecurePrefs.getInstance().clearAll();
            Intent dialog = new Intent(context, SimChangeDialogActivity.class);
            dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(dialog);
        }
    }
}
