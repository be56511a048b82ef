/*
 * Moves focus from SetMpinFragment's first PIN field to confirmPinField when the keyboard sends
 * Enter or the Done action. It returns false, so the editor's default handling of that action
 * still runs.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class FocusEditorActionListener2 implements TextView.OnEditorActionListener {
    public final SetMpinFragment fragment;

    public FocusEditorActionListener2(SetMpinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
        if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (keyCode == EditorInfo.IME_ACTION_DONE)) {
            fragment.confirmPinField.requestFocus();
        }
        return false;
    }
}
