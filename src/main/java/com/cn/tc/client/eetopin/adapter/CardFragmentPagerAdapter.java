/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentStatePagerAdapter.
 * Each list entry is replaced by the fragment instance the superclass actually returns, so the
 * list and the pager refer to the same objects.
 */
package com.cn.tc.client.eetopin.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public CardFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The body is empty, so state saved by the superclass is not loaded back when the pager is
     * recreated.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment curFragment = (Fragment) super.instantiateItem(container, position);
        // The constructor keeps the caller's list reference, so this write also changes the
        // caller's list.
        fragments.set(position, curFragment);
        return curFragment;
    }

    /**
     * 返回POSITION_NONE,使viewpager的item数量可以动态变化
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
