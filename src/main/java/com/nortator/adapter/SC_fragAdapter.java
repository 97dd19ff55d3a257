/*
 * A pager adapter whose page count follows the length of the fragments array given to the
 * constructor, overriding FriendFragAdapter's getCount.
 */
package com.nortator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nortator.viewpager.AnimViewPager;

/**
 * 歌曲收藏模块的三个listfrag(播放历史、红心、垃圾桶)的适配器，页数取传入的fragments个数
 */
public class SC_fragAdapter extends FriendFragAdapter {

	public SC_fragAdapter(AnimViewPager vp, FragmentManager fm, Fragment[] fragments) {
		super(vp, fm, fragments);
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
