package com.misanor.kdcc.dashboard;

import android.content.DialogInterface;

/**
 * Negative-button listener that only lets the dialog close.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // The dialog closes itself; nothing else to do
    }
}
