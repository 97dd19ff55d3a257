package com.nortator.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Page wrapper for AnimViewPager: holds one page as its only child (getChildAt(0)), which is why
 * the adapters' isViewFromObject compare a wrapper's first child with the page object.
 */
public class OutlineContainer extends FrameLayout {

	/**
	 * Only this constructor exists, so the wrapper is made by inflating a layout.
	 */
	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
