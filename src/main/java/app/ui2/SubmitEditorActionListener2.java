/*
 * Calls SetMpinFragment.validateAndSubmit when the keyboard sends Enter or the Done action on the
 * attached field. Returning false leaves the editor's default action handling in place.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SubmitEditorActionListener2 implements TextView.OnEditorActionListener {
    public final SetMpinFragment fragment;

    public SubmitEditorActionListener2(SetMpinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
        if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (keyCode == EditorInfo.IME_ACTION_DONE)) {
            fragment.validateAndSubmit();
        }
        return false;
    }
}
