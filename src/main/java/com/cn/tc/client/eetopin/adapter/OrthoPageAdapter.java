/*
 * Serves a ViewPager with pages from a caller-supplied fragment list and tab titles from a
 * parallel array, both indexed by page position. The list's size alone sets the page count, so the
 * titles array needs an entry for every fragment.
 */
package com.cn.tc.client.eetopin.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class OrthoPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the caller's list by reference, so later edits to that list change what the pager
     * shows.
     */
    private ArrayList<Fragment> fragments;
    private String[] titles;

    public OrthoPageAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments, String[] strings) {
        super(fm);
        this.fragments = fragments;
        this.titles = strings;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The index is never checked, so a titles array shorter than the fragment list throws
        // ArrayIndexOutOfBoundsException here.
        return titles[position];
    }
}
