/*
 * On click, dismisses the bottom sheet and starts RegistrationActivity. The intent carries
 * ActivationFragment's TAG under parent_activity and the tpin given at construction under
 * set_tpin. Neither the fragment nor its activity is finished here.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.misanor.kdcc.registration.RegistrationActivity;

public final class SetTpinClickListener implements View.OnClickListener {

    public final ActivationFragment host;
    public final BottomSheetDialog dialog;
    public final String tpin;

    public SetTpinClickListener(ActivationFragment host, BottomSheetDialog dialog, String tpin) {
        this.host = host;
        this.dialog = dialog;
        this.tpin = tpin;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(host.getActivity(), RegistrationActivity.class);
        intent.putExtra("parent_activity", ActivationFragment.TAG);
        intent.putExtra("set_tpin", tpin);
        host.startActivity(intent);
    }
}
