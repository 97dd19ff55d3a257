/*
 * Builds one grid cell per language entry of App's play-set list up front. Each cell is labeled,
 * tagged with the entry id and highlighted when that id is already saved under lang_id. getView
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

/**
 * 语言爱好适配器
 */
public class LangAdapter extends BaseAdapter {
	LayoutInflater lf;
	com.nortator.app.App app;
	ArrayList<View> layoutlist;
	
	public LangAdapter(LayoutInflater lf, App app) {
		this.lf  = lf;
		this.app = app;
		layoutlist = new ArrayList<View>();
		
		for (int i = 0; i < app.getPlaysetlist().lang.size(); i++) {
			View v =  lf.inflate(R.layout.hobby_icon_item, null);
			TextView t = (TextView)v.findViewById(R.id.hobby_txt);
			PlaySet p = app.getPlaysetlist().lang.get(i);
			t.setText(p.getName());
			// HobbyAdapter's language click handler reads this id back to toggle it in lang_id.
			v.setTag(p.getId());
			WebImageView view = (WebImageView) v.findViewById(R.id.hobby_img);
			// A cell whose id is stored in lang_id starts highlighted.
			Shap shap = new Shap(app.getActivity());
			// Read again for each cell; an empty string highlights nothing.
			String temp = shap.getValue("lang_id", "");
			if (Shap.hasValue(temp, p.getId())) {
				view.setBackgroundResource(R.drawable.tag_bg_on);
			}
			layoutlist.add(v);
		}
	}
	
	@Override
	public int getCount() {
		// Matches the language list size at construction.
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
