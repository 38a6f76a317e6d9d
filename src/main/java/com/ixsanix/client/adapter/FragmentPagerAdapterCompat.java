/*
 * Keeps a position-to-fragment map of the pages the pager currently holds. getFragment returns the
 * instance actually attached, including one the fragment manager reused, and returns null once
 * that page has been destroyed.
 */
package com.ixsanix.client.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class FragmentPagerAdapterCompat extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragments;

    public FragmentPagerAdapterCompat(FragmentManager fm) {
        super(fm);
        // getCount only sets the map's starting capacity; the map still grows for any position.
        fragments = new SparseArray<>(getCount());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

}
