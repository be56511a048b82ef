package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

//custom text watcher class
public final class PinLengthColorWatcher2 implements TextWatcher {
    /**
     * Recolours both the label passed in and the fragment's own PIN field, so the two always show
     * the same state.
     */
    public final NavigationFlowIds fragment;
    public final TextView textView;

    public PinLengthColorWatcher2(NavigationFlowIds navigationFlowIds, TextView textView) {
        this.fragment = navigationFlowIds;
        this.textView = textView;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Override onTextChanged method to perform length checking of PIN number
        if (s.length() < fragment.pinLength) {
            // Set text color to secondary text color
            textView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
            // A PIN shorter than the fragment's required length stays in the secondary colour; an
            // empty field counts as short too.
            fragment.pinInput.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));

        } else{
            // Set text color to primary dark color
            textView.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
            // Reaching or passing the required length switches both views to the primary dark
            // colour.
            fragment.pinInput.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
