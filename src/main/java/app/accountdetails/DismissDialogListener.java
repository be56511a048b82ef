/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package app.accountdetails;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }
