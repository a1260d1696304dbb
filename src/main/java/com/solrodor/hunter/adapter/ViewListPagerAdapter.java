/*
 * Pages through a fixed list of ready-made views: instantiateItem adds the view at a position to
 * the pager container and returns that same view as the page key, isViewFromObject compares by
 * identity, and destroyItem removes it again.
 */
package com.solrodor.hunter.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter{
    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }
    
    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return views != null && views.size() > 0 ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override 
    public void destroyItem(ViewGroup container, int position, Object object) {
    	container.removeView((View)object);
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged destroy and re-add all pages.
		return PagerAdapter.POSITION_NONE;
	}
}
