package app.accountdetails;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.misanor.kdcc.utils.AppUtils;

public final class PageChangeHandler implements ViewPager.i_2 {

    public final AccountsFragment2 fragment;

    public PageChangeHandler(AccountsFragment2 f){
        fragment = f;
    }

    @Override
    public final void b(int position) {
    }

    @Override
    public final void c(int position) {
    }

    /**
     * Runs on every scroll step of the pager, not only when a page settles.
     */
    @Override
    public final void a(int position, float positionOffset) {

        // The views are restored only while the search view is expanded, so repeated calls during
        // one swipe do nothing more.
        try {
            // collapse an open search view when the pager moves
            if (fragment.searchView != null && !fragment.searchView.R) {
                fragment.searchView.u();
                fragment.searchView.setIconified(true);
                // The toolbar and info button come back together, undoing what the clear listener
                // hid.
                fragment.toolbar.setVisibility(View.VISIBLE);
                fragment.infoButton.setVisibility(View.VISIBLE);
            }
        }
        catch (ClassCastException re)
        {
            String spacedNumber = AppUtils.spacedNumber;
        }
    }

}
