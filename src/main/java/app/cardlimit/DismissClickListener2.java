/*
 * Closes the bottom sheet it was built with when its view is clicked; ChannelSettingFragment
 * attaches it to the confirmation sheet's close button.
 */
package app.cardlimit;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener2 implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DismissClickListener2(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
