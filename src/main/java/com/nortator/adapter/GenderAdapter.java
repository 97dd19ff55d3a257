/*
 * Builds one grid cell per gender entry of App's play-set list up front. Each cell is labeled,
 * tagged with the entry id and highlighted when that id is already saved under gender_id. getView
 * returns these prebuilt cells.
 */
package com.nortator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.entity.PlaySet;
import com.nortator.preference.Shap;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class GenderAdapter extends BaseAdapter {
	LayoutInflater lf;
	com.nortator.app.App app;
	ArrayList<View> layoutlist;
	
	public GenderAdapter(LayoutInflater lf, App app) {
		this.lf  = lf;
		this.app = app;
		layoutlist = new ArrayList<View>();

		for (int i = 0; i < app.getPlaysetlist().gender.size(); i++) {
			View v =  lf.inflate(R.layout.hobby_icon_item, null);
			TextView t = (TextView)v.findViewById(R.id.hobby_txt);
			PlaySet p = app.getPlaysetlist().gender.get(i);
			t.setText(p.getName());
			// HobbyAdapter's click handler reads this id back to toggle it in the stored
			// selection.
			v.setTag(p.getId());
			WebImageView view = (WebImageView) v.findViewById(R.id.hobby_img);			
			// A cell whose id is stored in gender_id starts highlighted.
			Shap shap = new Shap(app.getActivity());
			// The stored value is read again for each cell; an empty string highlights nothing.
			String temp = shap.getValue("gender_id", "");
			if (Shap.hasValue(temp, p.getId())) {
				view.setBackgroundResource(R.drawable.tag_bg_on);
			}
			layoutlist.add(v);			
		}
	}

	@Override
	public int getCount(){
		// The count comes from the built cells, so it matches the gender list size at
		// construction.
		return layoutlist.size();
	}
	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convertview, ViewGroup group) {
		return layoutlist.get(index);
	}
}
