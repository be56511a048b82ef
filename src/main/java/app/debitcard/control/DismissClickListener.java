/*
 * Click handler that dismisses the fragment's bottomSheetDialog, which it reads from the fragment
 * at click time rather than holding its own reference.
 */
package app.debitcard.control;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ChannelSettingFragment fragment;

    public DismissClickListener(final ChannelSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.bottomSheetDialog.dismiss();
    }
}
