/*
 * Shows a grid of language tags whose selection is saved as the "lang_id" multi-value preference
 * in Shap. Each tap turns off App's cache and back navigation, resets the prev button image,
 * toggles the tapped item's tag id in the preference, redraws that item's background from the
 * saved value and reloads the song list through App. Unlike the gender grid, this path does not
 * reset App's current index.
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
import com.nortator.adapter.LangAdapter;
import com.nortator.app.App;
import com.nortator.preference.Shap;

public class LangFrag extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pager_hobby_item1, container, false);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onCreate(b);
		init();
	}
	
	private void init(){
		final App app = App.getApp(getActivity());
		gv = (GridView)getActivity().findViewById(R.id.scene_grid1);
		gv.setAdapter(new LangAdapter(getActivity().getLayoutInflater(), app));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// These App resets run before the preference changes, so loadSongList works from
				// the new language selection.
				app.setCache(false);
				app.setCanBack(false);
				app.getActivity().prev_btn.setImageResource(R.drawable.prev_song_unlock);
				Shap shap = new Shap(app.getActivity());
				String temp = shap.getValue("lang_id","");
				// An id found in the stored value is removed with delMultiValue. An id not found
				// is added with putMultiValue.
				if(temp.contains(arg1.getTag().toString()))
					shap.delMultiValue("lang_id", arg1.getTag().toString());
				else
					shap.putMultiValue("lang_id", arg1.getTag().toString());
				// Redraws after the write, so the background matches the preference that was just
				// saved.
				changeLangItemBg(arg1);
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
