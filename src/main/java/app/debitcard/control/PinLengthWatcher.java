/*
 * Recolours both the given indicator and the fragment's pinEntry field as PIN text changes. It
 * uses the secondary text colour while the length is below the fragment's defaultLimit, and the
 * primary dark colour once the length reaches it. Only onTextChanged does any work.
 */
package app.debitcard.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinLengthWatcher implements TextWatcher {
    /**
     * Recoloured in step with the fragment's pinEntry field.
     */
    public final TextView indicator;

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Strictly less than, so reaching the limit counts as complete: with defaultLimit 4, three
        // characters stay secondary and the fourth switches both views to the dark colour.
        if (s.length() < fragment.defaultLimit) {
            indicator.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
            fragment.pinEntry.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            indicator.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
            fragment.pinEntry.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public final ChannelSettingFragment fragment;

    public PinLengthWatcher(final ChannelSettingFragment fragment, final TextView indicator) {
        this.fragment = fragment;
        this.indicator = indicator;
    }

}
