package app.ui2;

import android.content.Intent;
import android.view.View;

import com.misanor.kdcc.registration.RegistrationActivity;

public final class SetTpinClickListener implements View.OnClickListener {

    public final ProfileFragment host;
    public final com.google.android.material.bottomsheet.a_2 dialog;
    public final String tpin;

    public SetTpinClickListener(ProfileFragment host, com.google.android.material.bottomsheet.a_2 dialog, String tpin) {
        this.host = host;
        this.dialog = dialog;
        this.tpin = tpin;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the activity starts so it is not left over the fragment.
        // The tpin is passed through as the "set_tpin" extra.
        dialog.dismiss();
        Intent intent = new Intent(host.r(), RegistrationActivity.class);
        intent.putExtra("parent_activity", ProfileFragment.TAG);
        intent.putExtra("set_tpin", tpin);
        host.t0(intent);
    }
}
