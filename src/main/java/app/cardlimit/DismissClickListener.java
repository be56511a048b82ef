package app.cardlimit;

import android.view.View;

import com.google.android.material.bottomsheet.a_2;

/**
 * Closes the given bottom sheet on click; holds no other state.
 */
public final class DismissClickListener implements View.OnClickListener{
    public final a_2 sheet;

    public DismissClickListener(a_2 sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
