/*
 * Pager adapter over a list of account models, with one page per account. Pages are matched to
 * their keys by identity and removed from the container when the pager discards them.
 */
package app.dashboard;

import android.view.View;
import android.view.ViewGroup;

import com.misanor.kdcc.dashboard.model.AccountModel;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class AccountPagerAdapter extends PagerAdapter {
    public ArrayList<AccountModel> accounts;

    /**
     * The caller's list is stored as is, not copied, so changes the caller makes to it later
     * change what getCount reports.
     */
    public AccountPagerAdapter(ArrayList accounts) {
        this.accounts = accounts;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        throw null;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.accounts.size();
    }
}
