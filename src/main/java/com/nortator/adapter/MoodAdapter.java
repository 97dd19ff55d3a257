/*
 * A single-page pager showing one grid of moods. Tapping a mood moves the highlight from the
 * previous name view to the tapped one and points App.selectedMoodView at it. It then stores the
 * mood id under mood_id and reloads songs. lastView is public so MoodItemAdapter can seed it with
 * the default mood while building the cells.
 */
package com.nortator.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.entity.MoodList;
import com.nortator.preference.Shap;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.viewpager.OutlineContainer;

public class MoodAdapter extends PagerAdapter {

	App app;
	LayoutInflater lf;
	View viewholder;
	GridView gv;
	public View lastView;
	MoodList data;
	
	public MoodAdapter(AnimViewPager vp, final App app){
		this.app = app;
		lf = app.getActivity().getLayoutInflater();
		viewholder = lf.inflate(R.layout.pager_mood_item, null);
		gv = (GridView) viewholder.findViewById(R.id.mood_grid);
		data = app.getMoodlist();

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				app.setCache(false);
				app.setCanBack(false);
				app.setCurrentIndex(0);
				app.getActivity().prev_btn.setImageResource(R.drawable.prev_song);
				// lastView is null here only if no mood named "无" existed when the cells were
				// built.
				if (lastView != null) {
					lastView.setBackgroundResource(R.drawable.mood_bg);
				}
				lastView = view.findViewById(R.id.mood_item_name);
				lastView.setBackgroundResource(R.drawable.mood_bg_on);
				// app.selectedMoodView is kept pointing at the highlighted name view.
				app.selectedMoodView = lastView;
				Shap shap = new Shap(app.getActivity());
				// putValue replaces the stored value, so only one mood is selected at a time,
				// unlike the multi-value gender and language sets.
				shap.putValue("mood_id", view.getTag().toString());
				app.loadSongList();
			}
			
		});
		
		// The item adapter receives this adapter so it can set lastView while building the cells.
		gv.setAdapter(new MoodItemAdapter(app, lf, this));
	}

	@Override
	public int getCount() {
		// One page, which holds the whole mood grid.
		return 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Matches an OutlineContainer wrapper by its first child; otherwise by identity.
		if (arg0 instanceof OutlineContainer) {
			return ((OutlineContainer) arg0).getChildAt(0) == arg1;
		} else {
			return arg0 == arg1;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup vg, int p) {
		// The same view is returned for every instantiation, so it is detached from any earlier
		// parent first; addView would throw if the view still had a parent.
		if (viewholder.getParent() != null) {
			((ViewGroup) viewholder.getParent()).removeView(viewholder);
		}
		vg.addView(viewholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return viewholder;
	}
	
}
