package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener for managing keyboard visibility based on focus for the OTP input field.
 * This listener ensures that the keyboard shows/hides appropriately when the targeted field gains/loses focus.
 */
public final class OtpFocusKeyboardListener implements View.OnFocusChangeListener {

    public final OtpEntryFragment fragment;

    /**
     * Constructor to initialize the listener with the required fragment context.
     */
    public OtpFocusKeyboardListener(OtpEntryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when the focus state of a view changes.
     * Shows the keyboard when the targeted OTP field gains focus and hides it when focus is lost.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Check if the view that changed focus is the targeted OTP field.
        if (v == fragment.otpInput) {
            if (hasFocus) {
                // Show the keyboard when the field gains focus.
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up even when the system would not open it for the
                // focus change on its own.
                imm.showSoftInput(fragment.otpInput, InputMethodManager.SHOW_FORCED);
            } else {
                // Hide the keyboard when the field loses focus.
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The field's window token identifies which window's keyboard to close; flag 0
                // hides it unconditionally.
                imm.hideSoftInputFromWindow(fragment.otpInput.getWindowToken(), 0);
            }
        }
    }
}
