/*
 * Builds one cell per mood from App's mood list up front, tagged with the mood id, and
 * pre-highlights the mood named "无". That cell's name view is recorded as both
 * MoodAdapter.lastView and App.selectedMoodView, so the first tap on another mood clears it.
 */
package com.nortator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.entity.Mood;
import com.nortator.entity.MoodList;

import java.util.ArrayList;

public class MoodItemAdapter extends BaseAdapter {

	MoodList list;
	LayoutInflater lf;
	ArrayList<View> itemlist;
	
	public MoodItemAdapter(App app, LayoutInflater lf, MoodAdapter father) {
		this.lf = lf;
		list = app.getMoodlist();
		itemlist = new ArrayList<View>();
		
		for (int i = 0; i < list.getMoodCount();i++){
			Mood mood = list.getMood(i);
			View v =  lf.inflate(R.layout.mood_icon_item, null);
			// MoodAdapter's click handler stores this tag under mood_id.
			v.setTag(mood.getId());
			TextView t = (TextView)v.findViewById(R.id.mood_item_name);
			t.setText(mood.getName());
			// If several moods share this name, the last one built stays recorded, though each of
			// them gets the highlighted background.
			if (mood.getName().equals("无")) {
				t.setBackgroundResource(R.drawable.mood_bg_on);
				father.lastView = t;
				app.selectedMoodView = t;
			}
			itemlist.add(v);
		}
	}
	
	@Override
	public int getCount() {
		// Reads the list's current count; itemlist holds the cells built at construction.
		return list.getMoodCount();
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
		return itemlist.get(index);
	}

}
