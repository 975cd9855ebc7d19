/*
 * Backs a ViewPager nested inside a fragment, using that fragment's child FragmentManager.
 * setFragments supplies the pages. It must be called before the pager asks for an item, because
 * getItem reads the list directly.
 */
package com.zalnofen.dreammarket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ChildFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ChildFragmentPageAdapter(Fragment parent) {
        super(parent.getChildFragmentManager());
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so an unset adapter shows nothing.
        return fragments == null ? 0 : fragments.size();
    }

}
