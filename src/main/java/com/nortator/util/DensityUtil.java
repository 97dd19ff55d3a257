/*
 * Converts dp to pixels by screen density, rounding half up: 10 dp at 1.5 gives 15.
 */
package com.nortator.util;

import android.content.Context;

/**
 * dip与像素换算
 */
public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
