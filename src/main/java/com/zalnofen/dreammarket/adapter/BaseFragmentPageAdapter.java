/*
 * Backs a ViewPager with a fixed list of fragments from the given FragmentManager. Position i
 * returns the fragment at index i of that list, and a null list counts as empty.
 */
package com.zalnofen.dreammarket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public BaseFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the list's own fragment instance rather than a new one.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

}
