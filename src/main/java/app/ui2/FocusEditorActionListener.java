/*
 * Moves focus to the host's confirmMpinEditText when the matching editor action arrives.
 */
package app.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

public final class FocusEditorActionListener implements TextView.OnEditorActionListener {
    public final AuthenticationFragment host;

    public FocusEditorActionListener(AuthenticationFragment authenticationFragment) {
        host = authenticationFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Because && binds tighter than ||, action id 6 triggers even when the event is null,
        // while key code 66 triggers only when the event is non-null.
        if (event != null && event.getKeyCode() == 66 || actionId == 6) {
            host.confirmMpinEditText.requestFocus();
            return false;
        }
        return false;
    }
}
