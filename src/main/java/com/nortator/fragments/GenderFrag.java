/*
 * Shows a grid of gender tags whose selection is saved as the "gender_id" multi-value preference
 * in Shap. Each tap resets the shared App's playback state (cache off, back disabled, index 0,
 * prev button image), toggles the tapped tag's id in the preference, redraws that item's
 * background and asks App to reload the song list. The item view's tag holds the id used for both
 * the preference and the background check.
 */
package com.nortator.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nortator.R;
import com.nortator.adapter.GenderAdapter;
import com.nortator.app.App;
import com.nortator.preference.Shap;

public class GenderFrag extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pager_hobby_item2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onCreate(b);
		init();
	}
	
	private void init(){
		final App app = App.getApp(getActivity());
		gv = (GridView)getActivity().findViewById(R.id.scene_grid2);
		gv.setAdapter(new GenderAdapter(getActivity().getLayoutInflater(), app));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// These resets run before the preference changes, so the reloaded song list starts
				// from index 0 with back navigation disabled.
				app.setCache(false);
				app.setCanBack(false);
				app.setCurrentIndex(0);
				app.getActivity().prev_btn.setImageResource(R.drawable.prev_song_unlock);
				
				Shap shap = new Shap(app.getActivity());
				String temp = shap.getValue("gender_id","");
				// If the stored value contains the tapped id, the id is removed with
				// delMultiValue. Otherwise putMultiValue adds it.
				if(temp.contains(arg1.getTag().toString()))
					shap.delMultiValue("gender_id", arg1.getTag().toString());
				else
					shap.putMultiValue("gender_id", arg1.getTag().toString());
				// The background is drawn from the saved preference just written, so it reflects
				// the toggled state.
				changeGenderItemBg(arg1);
				app.loadSongList();
			}
		});
	}

	/**
	 * Sets the item's background from whether "lang_id" contains the view's tag: tag_bg_on if so,
	 * tag_bg if not.
	 */
	private void changeLangItemBg(View v){
		String id = v.getTag().toString();
		String t = new Shap(getActivity()).getValue("lang_id", "");
		View item = v.findViewById(R.id.hobby_img);
		if(t.contains(id))
			item.setBackgroundResource(R.drawable.tag_bg_on);
		else
			item.setBackgroundResource(R.drawable.tag_bg);
	}
	
	/**
	 * Sets the item's background from whether "gender_id" contains the view's tag: tag_bg_on if
	 * so, tag_bg if not.
	 */
	private void changeGenderItemBg(View v){
		String id = v.getTag().toString();
		String t = new Shap(getActivity()).getValue("gender_id", "");
		View item = v.findViewById(R.id.hobby_img);
		if(t.contains(id))
			item.setBackgroundResource(R.drawable.tag_bg_on);
		else
			item.setBackgroundResource(R.drawable.tag_bg);
	}
	
	GridView gv;
}
