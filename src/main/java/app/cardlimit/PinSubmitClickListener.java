/*
 * Tap version of the PIN check. It stores the entered text in pinValue and shows a toast if it is
 * empty or shorter than channelCode. Otherwise it dismisses the confirm dialog, hides the keyboard
 * and calls updateChannels with the PIN.
 */
package app.cardlimit;

import android.text.TextUtils;
import android.view.View;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class PinSubmitClickListener implements View.OnClickListener{
    public final ChannelSettingFragment dialog;

    public PinSubmitClickListener(ChannelSettingFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.pinValue = dialog.pinEntry.getText().toString();
        if (TextUtils.isEmpty(dialog.pinValue)) {
            AppUtils.showToast(dialog.getActivity(),  dialog.getString(R.string.str_empty_tpin));
        } else if(dialog.pinValue.length() < dialog.channelCode){
            AppUtils.showToast(dialog.getActivity(), "Please enter "
                    + dialog.channelId
                    + " digit Transaction PIN");
        }
        else {
            // The dialog is dismissed before updateChannels runs, so it is already closed when the
            // update starts.
            dialog.confirmDialog.dismiss();
            AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(dialog.getActivity()));
            ChannelSettingFragment.updateChannels(dialog, dialog.pinValue);
        }
    }
}
