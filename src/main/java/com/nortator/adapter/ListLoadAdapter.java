package com.nortator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortator.R;

/**
 * 列表加载中显示的一行提示
 */
public class ListLoadAdapter extends BaseAdapter {
	Context context;

	public ListLoadAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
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
		return LayoutInflater.from(context).inflate(R.layout.load_item, null);
	}
}
