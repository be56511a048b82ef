package app.ui2;

import android.view.View;

public final class FinishAppClickListener implements View.OnClickListener {

    public final ProfileFragment host;
    public final com.google.android.material.bottomsheet.a_2 dialog;

    public FinishAppClickListener(ProfileFragment host, com.google.android.material.bottomsheet.a_2 dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // finishAffinity also closes the activities below this one in the same task, not just the
        // current screen.
        dialog.dismiss();
        host.r().finish();
        host.r().finishAffinity();
    }
}
