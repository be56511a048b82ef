/*
 * Dialog click listener whose onClick does nothing, so the pressed button runs no code.
 */
package com.misanor.kdcc.dashboard;

import android.content.DialogInterface;

public final class BurdwanDashboardDialogListener implements DialogInterface.OnClickListener  {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
