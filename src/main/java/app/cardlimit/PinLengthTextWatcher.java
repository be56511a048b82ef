/*
 * Recolours PIN text while it is typed. While the text is shorter than the fragment's channelCode,
 * both the watched view and pinEntry use the secondary text colour. Once it reaches that length,
 * both switch to the dark primary colour.
 */
package app.cardlimit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinLengthTextWatcher implements TextWatcher{
    public final ChannelSettingFragment dialog;
    public final TextView input;

    public PinLengthTextWatcher(ChannelSettingFragment dialog, TextView input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // With channelCode 4, a length of 3 gives the secondary colour, and a length of 4 or more
        // gives the dark primary one.
        int length = charSequence.length();
        if (length < dialog.channelCode) {
            input.setTextColor(dialog.getResources().getColor(R.color.colorTextSecondary));
            dialog.pinEntry.setTextColor(dialog.getResources().getColor(R.color.colorTextSecondary));
        }
        else {
            input.setTextColor(dialog.getResources().getColor(R.color.colorPrimaryDark));
            dialog.pinEntry.setTextColor(dialog.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
