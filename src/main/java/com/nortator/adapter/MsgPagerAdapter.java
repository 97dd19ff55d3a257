/*
 * Adds nothing to SC_fragAdapter; the page count is the length of the fragments array passed in.
 */
package com.nortator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nortator.viewpager.AnimViewPager;

/**
 * 消息模块的两个listfrag(我的消息、系统消息)的适配器，同SC_fragAdapter
 */
public class MsgPagerAdapter extends SC_fragAdapter {

	public MsgPagerAdapter(AnimViewPager vp, FragmentManager fm, Fragment[] fragments) {
		super(vp, fm, fragments);
	}
}
