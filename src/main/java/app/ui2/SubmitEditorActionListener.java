/*
 * Calls the host's validateAndSubmitMpin when the editor action matches, using the same key code
 * 66 or action id 6 test as FocusEditorActionListener.
 */
package app.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final AuthenticationFragment host;

    public SubmitEditorActionListener(AuthenticationFragment authenticationFragment) {
        host = authenticationFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == 66 || actionId == 6) {
            host.validateAndSubmitMpin();
            // Both branches return false, so the action is reported as not consumed.
            return false;
        }
        return false;
    }
}
