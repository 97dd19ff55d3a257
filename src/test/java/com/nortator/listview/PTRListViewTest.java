/*
 * Drives PTRListView under Robolectric: simulated drags of different lengths decide whether the
 * pull listener's onRefresh fires, a click on the footer content calls onLoadMore, and the header
 * row shifts the adapter's items down by one position.
 */
package com.nortator.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.nortator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PTRListViewTest {

	/**
	 * Sends a down, a move and an up at the same x, with the move and the up 'by' pixels lower, so
	 * one call is one complete drag.
	 */
	static void pull(PTRListView list, int by) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 10 + by, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10 + by, 0));
	}

	@Test
	public void pullPastTheHeaderRefreshesTheFooterLoadsMoreAndTheHeaderIsPositionZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PTRListView list = new PTRListView(activity, null);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		// calls[0] counts refreshes and calls[1] counts load-mores; an array is used because the
		// anonymous listener can only capture effectively final locals.
		final int[] calls = new int[2];
		list.setOnPullListener(new PTRListView.PTRListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		// Position 0 is the header, which has no item, so the adapter's first string "a" sits at
		// position 1.
		assertNull(list.getItemAtPosition(0));
		assertEquals("a", list.getItemAtPosition(1));

		// A 50-pixel drag must not refresh, while a 300-pixel drag must refresh exactly once.
		pull(list, 50);
		assertEquals(0, calls[0]);
		pull(list, 300);
		assertEquals(1, calls[0]);

		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, calls[1]);
	}
}
