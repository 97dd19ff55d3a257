/*
 * Shows alarm entries as rows, each with a time text and an on/off switch, reading each AlertInfo
 * from a list held by reference. Each getView call inflates a fresh row with no view reuse, so
 * every row shows the entry's current hour, minute and active flag.
 */
package com.nortator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.entity.AlertInfo;
import com.nortator.slipbutton.SwitchButton;

import java.util.ArrayList;

public class ClockListAdapter extends BaseAdapter {
	
	ArrayList<AlertInfo> data;
	Context context;
	LayoutInflater lf;
	
	public ClockListAdapter(Context context, ArrayList<AlertInfo> data) {
		this.data = data;
		this.context = context;
		this.lf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// size is called on the list directly, so the list passed in must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = lf.inflate(R.layout.item_alertclock, null);
		TextView t = (TextView) v.findViewById(R.id.alertclock_timetext);
		SwitchButton swbtn = (SwitchButton) v.findViewById(R.id.alertclock_switchbutton);
		// Only the minutes are zero-padded: 9 and 5 show as "9:05".
		t.setText(data.get(position).getHour() + ":" + (data.get(position).getMinute() < 10 ? "0" : "") + data.get(position).getMinute());
		// Both branches set the switch explicitly, so it always matches the entry's active flag.
		if (data.get(position).isActive()) {
			swbtn.setChecked(true);
		}else{
			swbtn.setChecked(false);
		}
		swbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		return v;
	}
	
}
