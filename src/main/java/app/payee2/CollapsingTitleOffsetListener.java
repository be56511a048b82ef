/*
 * Blanks a collapsing toolbar's title when its app bar is fully collapsed and sets it to a single
 * space otherwise, using a flag so the title is rewritten only when that state changes.
 */
package app.payee2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingTitleOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final CollapsingToolbarLayout toolbar;
    public int scrollRange = -1;
    public boolean titleCleared;

    public CollapsingTitleOffsetListener(CollapsingToolbarLayout collapsingtoolbarlayout) {
        toolbar = collapsingtoolbarlayout;
        titleCleared = true;
    }

    public void onOffsetChanged(AppBarLayout appbarlayout, int i) {
        if (scrollRange == -1) {
            scrollRange = appbarlayout.getTotalScrollRange();
        }
        // Offsets run from 0 down to minus the range, so, e.g., range 300 with offset -300 means
        // fully collapsed.
        if (scrollRange + i == 0) {
            toolbar.setTitle("");
            titleCleared = true;
            return;
        } else if (titleCleared) {
            toolbar.setTitle(" ");
            titleCleared = false;
            return;
        } else {
            return;
        }
    }
}
