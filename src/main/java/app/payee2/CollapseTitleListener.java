/*
 * Switches a collapsing toolbar's title as its app bar scrolls. When the bar is fully collapsed
 * the title is an empty string, and at any other offset it is a single space. titleShown makes the
 * space get set only once after each move away from full collapse.
 */
package app.payee2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapseTitleListener  implements  AppBarLayout.OnOffsetChangedListener {
    public boolean titleShown;
    public int totalScrollRange;
    public final CollapsingToolbarLayout toolbar;
    public CollapseTitleListener(CollapsingToolbarLayout collapsingToolbar){
        toolbar = collapsingToolbar;
        titleShown = true;
        totalScrollRange = -1;
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // -1 means the scroll range is not read yet, so it is read on the first callback and kept
        // after that.
        if (totalScrollRange == -1) {
            totalScrollRange = appBarLayout.getTotalScrollRange();
        }
        if (totalScrollRange + verticalOffset == 0) {
            toolbar.setTitle("");
            titleShown = true;
        } else if (titleShown) {
            toolbar.setTitle(" ");
            titleShown = false;
        }
    }

}
