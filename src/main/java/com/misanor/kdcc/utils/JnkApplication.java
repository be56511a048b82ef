/*
 * Keeps static access to the running Application instance and listens for SIM state changes for
 * the life of the process.
 */
package com.misanor.kdcc.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.misanor.kdcc.utils.SimChange.SimChangedReceiver;

import app.transfer.FundTransferListener;

public class JnkApplication extends Application {

    public static Activity topActivity;
    public static JnkApplication instance;
    public Activity activity;
    /** The fund transfer screen while it lives; it clears this when destroyed. */
    public FundTransferListener fundTransferListener;

    public static Context getAppContext() {
        return instance;
    }

    public JnkApplication() {
        super();
        // Set in the constructor, so getAppContext, getInstance and Constants.getFkdcKey see it
        // even before onCreate runs; before construction they get null.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered at app start and not unregistered in this class.
        this.registerReceiver(new SimChangedReceiver(),
                new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    }

    public static synchronized JnkApplication getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }

}
