/*
 * Backs a ViewPager with a growable list of fragments and a parallel array of tab titles. Each
 * addFragment call appends and calls notifyDataSetChanged, and because getItemPosition returns
 * POSITION_NONE the pager then discards and rebuilds every page rather than keeping existing ones.
 */
package com.solrodor.hunter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter{
	private List<Fragment> fragments = new ArrayList<Fragment>(); 
	private String[] titles;
	
	public FragmentTabAdapter(FragmentActivity activity, String[] titles){
		super(activity.getSupportFragmentManager());
		this.titles = titles;
	}
	
	/**
	 * Does not notify the pager, so the removal shows only after a later addFragment or
	 * notifyDataSetChanged call.
	 */
	public void clearFragments(){
		fragments.clear();
	}
	
	
	public void addFragment(Fragment fragment){
		fragments.add(fragment);
		notifyDataSetChanged();
	}
	
	public void addFragmentWithTitles(Fragment fragment, String[] titles){
		this.titles = titles;
		fragments.add(fragment);
		notifyDataSetChanged();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// titles must have at least getCount() entries; a fragment without a matching title throws
		// ArrayIndexOutOfBoundsException here.
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	public List<Fragment> getFragments(){
		return this.fragments;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
	
	@Override 
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	} 
}
