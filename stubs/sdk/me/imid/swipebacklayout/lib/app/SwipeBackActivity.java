/*
 * Stand-in for the SwipeBackLayout library's SwipeBackActivity, which no registry serves: the
 * app's screens extend it as a support-v4 FragmentActivity and switch the swipe-back gesture on
 * and off. Only the flag is kept; the gesture itself is not rebuilt.
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {
	private boolean swipeBackEnable = true;

	/**
	 * Keeps whether the screen may be closed by swiping from its edge.
	 */
	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnable = enable;
	}
}
