/*
 * Pager listener for the owning fragment. When the pager scrolls, it closes an expanded search
 * view and shows the toolbar and info button again. The selection and scroll-state callbacks are
 * left empty.
 */
package app.accountdetails;

import android.view.View;

import androidx.viewpager.widget.ViewPager;


public final class PageChangeHandler implements ViewPager.OnPageChangeListener {

    public final AccountsFragment2 fragment;

    public PageChangeHandler(AccountsFragment2 f){
        fragment = f;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // onPageScrolled fires many times during one swipe, so the isIconified check limits the
        // restore to the first call after the search opened.
        try {
            // collapse an open search view when the pager moves
            if (fragment.searchView != null && !fragment.searchView.isIconified()) {
                fragment.searchView.onActionViewCollapsed();
                fragment.searchView.setIconified(true);
                fragment.toolbar.setVisibility(View.VISIBLE);
                fragment.infoButton.setVisibility(View.VISIBLE);
            }
        }
        catch (ClassCastException re)
        {
        }
    }

}
