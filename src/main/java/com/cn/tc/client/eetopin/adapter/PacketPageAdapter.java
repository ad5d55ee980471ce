/*
 * Does the same list-and-title mapping on FragmentPagerAdapter, which keeps each visited fragment
 * in the FragmentManager (detached when off-screen) instead of destroying it and saving its state.
 */
package com.cn.tc.client.eetopin.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PacketPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String[] titles;

    public PacketPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must line up one-to-one with fragments; a shorter array fails here for the last
        // pages.
        return titles[position];
    }
}
