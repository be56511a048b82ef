/*
 * Supplies a FragmentPagerAdapter with fragments and tab titles registered in pairs through
 * addFragment. Index i of fragments and titles describes the same tab, which keeps getItem and
 * getPageTitle in step.
 */
package app.bbps.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {

	public final ArrayList<Fragment> fragments = new ArrayList<>();

	public final ArrayList<String> titles = new ArrayList<>();

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Appends to both lists together so their sizes and indices always match. Nothing here
	 * notifies the pager, so tabs should be added before the adapter is attached.
	 */
	public void addFragment(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
