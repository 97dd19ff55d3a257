/*
 * The same single-row placeholder as ListErrorAdapter, showing the load_item layout instead.
 */
package com.nortator.adapter;

import android.content.Context;

import com.nortator.R;

/**
 * 列表加载中显示的一行提示
 */
public class ListLoadAdapter extends ListErrorAdapter {

	public ListLoadAdapter(Context context) {
		super(context, R.layout.load_item);
	}
}
