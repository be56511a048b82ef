package com.misanor.kdcc.navigation.model;

import java.io.Serializable;

/**
 * One inbox notification: its text, its time in epoch milliseconds, and a pending flag that the
 * list uses to show the row expanded.
 */
public class NotificationDetailsModel implements Serializable {

    public String title;
    public long date;
    public boolean pending = false;

    public final void clearPending() {
        pending = false;
    }
}
