/*
 * Handles the keyboard action on the PIN field. It saves the text into the fragment's pinValue and
 * shows a toast if the PIN is empty or shorter than channelCode. Otherwise it closes the confirm
 * dialog, hides the keyboard and passes the PIN to ChannelSettingFragment.updateChannels.
 */
package app.cardlimit;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class PinEditorActionListener implements TextView.OnEditorActionListener{
    public final ChannelSettingFragment dialog;

    public PinEditorActionListener(ChannelSettingFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // pinValue is overwritten on every action, even when the input is then rejected.
        dialog.pinValue = dialog.pinEntry.getText().toString();
        if (TextUtils.isEmpty(dialog.pinValue)) {
            AppUtils.showToast(dialog.getActivity(),  dialog.getString(R.string.str_empty_tpin));
        } else if(dialog.pinValue.length() < dialog.channelCode){
            AppUtils.showToast(dialog.getActivity(), "Please enter "
                    + dialog.channelId
                    + " digit Transaction PIN");
        }
        else {
            dialog.confirmDialog.dismiss();
            AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(dialog.getActivity()));
            // Keeps the soft keyboard hidden for the activity window after the dialog has closed.
            dialog.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            ChannelSettingFragment.updateChannels(dialog, dialog.pinValue);
        }
        // Returning false reports the action as not consumed, so the platform's default handling
        // of it may still run.
        return false;
    }
}
