package app.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** Move focus from first PIN field to second when Enter or Done is pressed. */
public final class PinFocusListener implements TextView.OnEditorActionListener {
    public final SetMpinFragment2 fragment;

    public PinFocusListener(SetMpinFragment2 fragment) { this.fragment = fragment; }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // This fires on a hardware Enter key or the IME Done action. The event is null for IME
        // actions, hence the null check.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.confirmPinInput.requestFocus();
        }
        // Returning false lets the IME also run its default action.
        return false;   // false -> let the IME perform its default behavior too
    }
}
