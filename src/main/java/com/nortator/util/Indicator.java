/*
 * Row of page-indicator dots. addSymbol appends ImageViews tagged 1 to num. setChecked gives dot
 * num the indicator_off drawable and returns the previously marked dot to indicator_on. addSymbol
 * must run first, since setChecked finds dots by tag.
 */
package com.nortator.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortator.R;

/**
 * 自定义指示器
 */
public class Indicator extends LinearLayout {
	/**
	 * Stays -1 until the first setChecked, so that call restores nothing.
	 */
	int lastchecked = -1;

	public Indicator(Context context) {
		super(context);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSymbol(int num) {
		for (int i = 1; i <= num; i++)
			addView(buildSymbol(i));
	}

	public void setChecked(int num) {
		if (lastchecked != -1)
			((ImageView) findViewWithTag(lastchecked)).setImageResource(R.drawable.indicator_on);
		((ImageView) findViewWithTag(num)).setImageResource(R.drawable.indicator_off);
		lastchecked = num;
	}

	private ImageView buildSymbol(int num) {
		ImageView img = new ImageView(getContext());
		img.setImageResource(R.drawable.indicator_on);
		img.setPadding(0, 0, 10, 0);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(params);
		// The tag is a boxed Integer, found by equals, so setChecked(2) reaches the second dot.
		img.setTag(num);
		return img;
	}

}
