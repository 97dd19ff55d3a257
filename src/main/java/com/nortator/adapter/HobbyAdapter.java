/*
 * A two-page pager: page 0 holds a grid of gender cells and page 1 a grid of language cells.
 * Tapping a cell toggles its id in the multi-value preference gender_id or lang_id and redraws the
 * cell's background from the stored value. It then reloads the song list through App. Both pages
 * are built in the constructor and registered with vp.setObjectForPosition so destroyItem can find
 * them by position.
 */
package com.nortator.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.preference.Shap;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.viewpager.OutlineContainer;

import java.util.ArrayList;

public class HobbyAdapter extends PagerAdapter {
	Context context;
	LayoutInflater lf;
	App app;
	ArrayList<View> layoutlist;
	AnimViewPager vp;

	public HobbyAdapter(AnimViewPager vp, final App app) {
		this.vp = vp;
		this.app = app; 
		this.context = app.getActivity();
		this.lf = app.getActivity().getLayoutInflater();
		layoutlist = new ArrayList<View>();		
		View v =  lf.inflate(R.layout.pager_hobby_item1, null);
		GridView gv = (GridView)v.findViewById(R.id.scene_grid1);
		gv.setAdapter(new GenderAdapter(lf, app));		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Before the toggle: cache off, back navigation off, index reset to 0 and the
				// previous-song button set to prev_song.
				app.setCache(false);
				app.setCanBack(false);
				app.setCurrentIndex(0);
				app.getActivity().prev_btn.setImageResource(R.drawable.prev_song);
				Shap shap = new Shap(app.getActivity());
				String temp = shap.getValue("gender_id", "");
				// The stored ids are matched whole, so "1" does not count as selected when only "12" is.
				if (Shap.hasValue(temp, view.getTag().toString())) {
					shap.delMultiValue("gender_id", view.getTag().toString());
				}else {
					shap.putMultiValue("gender_id", view.getTag().toString());
				}
				// The background is derived from the stored value after the toggle, so the cell
				// always shows what was saved.
				changeGenderItemBg(view); //更改背景
				// Runs after the stored ids have been updated.
				app.loadSongList();
			}
		});
		vp.setObjectForPosition(v, 0); //destroyItem中findViewFromObject移除view用的
		layoutlist.add(v);
		v =  lf.inflate(R.layout.pager_hobby_item2, null);		
		GridView gv1 = (GridView)v.findViewById(R.id.scene_grid2);		
		gv1.setAdapter(new LangAdapter(lf, app));
		gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the gender handler, this one does not reset the current index and sets
				// the prev_song_unlock image.
				app.setCache(false);
				app.setCanBack(false);
				app.getActivity().prev_btn.setImageResource(R.drawable.prev_song_unlock);
				Shap shap = new Shap(app.getActivity());
				String temp = shap.getValue("lang_id", "");
				if (Shap.hasValue(temp, view.getTag().toString())) {
					shap.delMultiValue("lang_id", view.getTag().toString());					
				}else {
					shap.putMultiValue("lang_id", view.getTag().toString());
				}
				changeLangItemBg(view);//更改背景
				app.loadSongList();
			}
		});
		vp.setObjectForPosition(v, 1); //destroyItem中findViewFromObject移除view用的
		layoutlist.add(v);
	}
	@Override
	public int getCount() {
		// Fixed at 2, matching the two pages built in the constructor.
		return 2;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// When the pager wraps a page in an OutlineContainer, the page object is compared with its
		// first child; otherwise it is compared with the view directly.
		if (arg0 instanceof OutlineContainer) {
			return ((OutlineContainer) arg0).getChildAt(0) == arg1;
		} else {
			return arg0 == arg1;
		}
		
	}
	
	@Override
	public Object instantiateItem(ViewGroup vg, int p) {
		// Adds the prebuilt page and returns that view itself as the page key.
		View v =  layoutlist.get(p);
		vg.addView(v);
		return v;
	};
	
	@Override
	public void destroyItem(ViewGroup vg, int position, Object obj) {
		// Positions above 5 are folded modulo 6: for example 7 becomes 1 and 6 becomes 0.
		// Positions 0 to 5 pass through unchanged.
		int p = 0;
		if(position > 5){
			p = position%6;
		}else {
			p = position;
		}
		vg.removeView(vp.findViewFromObject(p));
	};
	
	/**
	 * 根据记录的选中或者保存的数据更改view的背景色
	 * @param v
	 */
	private void changeLangItemBg(View v){
		// Unlike the adapter constructors, which only set the highlighted background, this also
		// resets an unselected cell to tag_bg.
		String id = v.getTag().toString();
		String t = new Shap(app.getActivity()).getValue("lang_id", "");
		View item = v.findViewById(R.id.hobby_img);
		if (Shap.hasValue(t, id)) {
			item.setBackgroundResource(R.drawable.tag_bg_on);
		}else {
			item.setBackgroundResource(R.drawable.tag_bg);
		}
	}
	/**
	 * 根据记录的选中或者保存的数据更改view的背景色
	 * @param v
	 */
	private void changeGenderItemBg(View v){
		// Same as changeLangItemBg, but checks the gender_id selection.
		String id = v.getTag().toString();
		String t = new Shap(app.getActivity()).getValue("gender_id", "");
		View item = v.findViewById(R.id.hobby_img);
		if (Shap.hasValue(t, id)) {
			item.setBackgroundResource(R.drawable.tag_bg_on);
		}else {
			item.setBackgroundResource(R.drawable.tag_bg);
		}
	}
}
