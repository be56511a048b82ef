/*
 * Mirrors the length of an edited text into the complaint form fragment: after every edit it
 * stores the length as a string in charCount and shows it in the fragment's counter view.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;

// Character counter watcher
public final class CharCountWatcher implements TextWatcher {
    public final ComplaintFormFragment2 fragment;

    public CharCountWatcher(ComplaintFormFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        fragment.charCount = String.valueOf(editable.length());
        // charCount always updates, but the visible counter stops changing once the text passes
        // 200 characters. For example, pasting from 150 to 250 characters leaves the counter at
        // 150.
        if (editable.length() <= 200) {
            fragment.charCountView.setText(fragment.charCount);
        }
    }
}
