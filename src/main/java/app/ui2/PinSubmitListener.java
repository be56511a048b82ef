/*
 * Editor-action listener for the second PIN field: an Enter key event or the Done action calls the
 * fragment's validateAndSubmit. Returning false lets the keyboard carry out its own handling of
 * the action as well.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** Trigger validation when Enter or Done is pressed in the second PIN field. */
public final class PinSubmitListener implements TextView.OnEditorActionListener {
    public final SetMpinFragment2 fragment;

    public PinSubmitListener(SetMpinFragment2 fragment) { this.fragment = fragment; }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.validateAndSubmit();
        }
        return false;
    }

}
