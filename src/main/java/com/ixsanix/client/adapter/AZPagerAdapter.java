/*
 * Shows a fixed list of prebuilt views as ViewPager pages. instantiateItem attaches the view at a
 * position and returns that same view as the page key. destroyItem detaches it, and
 * isViewFromObject matches pages by identity.
 */
package com.ixsanix.client.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class AZPagerAdapter extends PagerAdapter{

    protected List<View> views;

    public AZPagerAdapter(List<View> views) {
        super();
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
