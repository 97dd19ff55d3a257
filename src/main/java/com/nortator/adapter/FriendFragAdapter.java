/*
 * Serves a fixed array of fragments to the pager and reports each instantiated page object to the
 * AnimViewPager so it can look pages up by position.
 */
package com.nortator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.nortator.viewpager.AnimViewPager;

/**
 * 个人中心模块的四大listfrag的适配器
 * 
 */
public class FriendFragAdapter extends FragmentPagerAdapter {
	Fragment[] fragments;
	AnimViewPager vp;
	
	public FriendFragAdapter(AnimViewPager vp, FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
		this.vp = vp;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments[index];
	}

	@Override
	public int getCount() {
		// The count is fixed at 4, so the fragments array must hold at least four entries or
		// getItem throws.
		return 4;
	}
	@Override
	public Object instantiateItem(ViewGroup vg, int position) {
		Object obj = super.instantiateItem(vg, position);
		vp.setObjectForPosition(obj, position);
		return obj;
	}
	
}
