/*
 * Passes each non-null status message to the NavigationFlowIds messageView, doing nothing while
 * statusView or messageView has not been set.
 */
package app.banking.forms;

import r5.StatusCallback;

public final class SecondaryOtpStatusCallback implements StatusCallback {
    public final NavigationFlowIds fragment;

    public SecondaryOtpStatusCallback(NavigationFlowIds navigationFlowIds) {
        this.fragment = navigationFlowIds;
    }

    @Override
    public void onMessage(String str) {
        if(this.fragment.statusView == null || this.fragment.messageView == null || str == null) {
            return;
        }
        this.fragment.messageView.setText(str);
    }
}
