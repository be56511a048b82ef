/*
 * Has no layout of its own: onCreate only shows a dialog that cannot be cancelled, so the OK
 * button is the one way out.
 */
package com.misanor.kdcc.utils.SimChange;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Started in a new, cleared task when the SIM the device was registered with is gone (the secure
 * store is already wiped by then). Tells the user and closes the app; the next start routes to
 * registration.
 */
public class SimChangeDialogActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_sim_change_detected))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then finishAffinity finishes this
                        // activity and the ones below it in the task that share its affinity.
                        finishAffinity();
                    }
                })
                .show();
    }
}
