/*
 * Holds tab fragments and their titles for a FragmentPagerAdapter. Pages are appended through
 * addFragment or addPage, which behave the same, and each keeps the two lists in step so that
 * index i gives both the fragment and its title.
 */
package app.account.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabsPagerAdapter extends FragmentPagerAdapter {

    // Adapter variant; both variants behave the same.
    public final int type;
    /**
     * Parallel to fragments: the title at index i belongs to the fragment at index i.
     */
    public final ArrayList titles;
    public final ArrayList fragments;

    public TabsPagerAdapter(FragmentManager fragmentManager, int type) {
        super(fragmentManager);
        this.type = type;
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    @Override
    public final int getCount() {
        switch (this.type) {
            case 0:
                return this.fragments.size();
            default:
                return this.fragments.size();
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (this.type) {
            case 0:
                return (CharSequence) this.titles.get(i);
            default:
                return (CharSequence) this.titles.get(i);
        }
    }

    @Override
    public final Fragment getItem(int i) {
        switch (this.type) {
            case 0:
                return (Fragment) this.fragments.get(i);
            default:
                return (Fragment) this.fragments.get(i);
        }
    }

    /**
     * Pages added after the adapter is attached to a pager need notifyDataSetChanged, which this
     * method does not call.
     */
    public final void addFragment(Fragment fragment, String str) {
        this.fragments.add(fragment);
        this.titles.add(str);
    }

    /**
     * Same effect as addFragment: appends the fragment and its title at the same index.
     */
    public final void addPage(Fragment fragment, String str) {
        this.fragments.add(fragment);
        this.titles.add(str);
    }

}
