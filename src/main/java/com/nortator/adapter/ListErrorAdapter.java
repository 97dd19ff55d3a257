/*
 * A one-row placeholder adapter that always inflates the same layout, error_net by default.
 * Subclasses choose another layout through the package-private constructor.
 */
package com.nortator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortator.R;

/**
 * 列表加载失败或没有内容时显示的一行提示
 */
public class ListErrorAdapter extends BaseAdapter {
	Context context;
	int layout;

	public ListErrorAdapter(Context context) {
		this(context, R.layout.error_net);
	}

	ListErrorAdapter(Context context, int layout) {
		this.context = context;
		this.layout = layout;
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
		// A new view is inflated on every call and convertView is not reused; with a single row
		// this costs little.
		return LayoutInflater.from(context).inflate(layout, null);
	}
}
