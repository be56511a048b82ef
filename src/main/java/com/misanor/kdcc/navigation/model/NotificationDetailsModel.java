package com.misanor.kdcc.navigation.model;

import java.io.Serializable;

/**
 * Carries a pending flag that starts false and is only ever reset here, never set.
 */
public class NotificationDetailsModel implements Serializable {

    public boolean pending = false;

    public final void clearPending() {
        pending = false;
    }
}
