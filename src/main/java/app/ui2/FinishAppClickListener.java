/*
 * On click, dismisses the bottom sheet and then finishes the host fragment's activity, and through
 * finishAffinity also the activities below it in the task that share its affinity.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class FinishAppClickListener implements View.OnClickListener {

    public final ActivationFragment host;
    public final BottomSheetDialog dialog;

    public FinishAppClickListener(ActivationFragment host, BottomSheetDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        host.getActivity().finish();
        host.getActivity().finishAffinity();
    }
}
