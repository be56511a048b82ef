package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener for managing keyboard visibility based on focus for the mPIN input field.
 * Shows or hides the keyboard as the field gains or loses focus.
 */
public final class MpinFocusKeyboardListener implements View.OnFocusChangeListener {

    public final OtpEntryFragment fragment;

    /**
     * Constructor to initialize the listener with the required fragment context.
     */
    public MpinFocusKeyboardListener(OtpEntryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when the focus state of the view changes.
     * Shows the keyboard when the targeted mPIN field gains focus and hides it when focus is lost.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only on the fragment's mpinInput; focus changes on any other view this is attached
        // to are ignored.
        if (v == fragment.mpinInput) {
            if (hasFocus) {
                // Show the keyboard when the targeted field gains focus.
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up even when the system would not open it for the
                // focus change on its own.
                imm.showSoftInput(fragment.mpinInput, InputMethodManager.SHOW_FORCED);
            } else {
                // Hide the keyboard when the field loses focus.
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token of the field itself is used, so the keyboard is hidden for the
                // window that field belongs to.
                imm.hideSoftInputFromWindow(fragment.mpinInput.getWindowToken(), 0);
            }
        }
    }
}
