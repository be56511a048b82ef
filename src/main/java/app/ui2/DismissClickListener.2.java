package app.ui2;

import android.view.View;

/** Dismisses the bottom sheet it was created for. */
public final class DismissClickListener implements View.OnClickListener {
    /**
     * Holds the bottom sheet that a click on this listener closes.
     */
    public final com.google.android.material.bottomsheet.a_2 sheet;
    public DismissClickListener(com.google.android.material.bottomsheet.a_2 sheet) { this.sheet = sheet; }
    @Override public void onClick(View v) { sheet.dismiss(); }
}
