package com.nortator.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 内容可平滑滚动的布局
 * 
 * Positions are View scroll positions, as with scrollTo: scrolling to (0, -h) moves the content h
 * pixels down, to (0, h) moves it h pixels up, and (0, 0) puts it back in place. Content scrolled
 * outside the layout's bounds is clipped.
 */
public class ScrollLayout extends RelativeLayout {
	Scroller scroller;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	/**
	 * Scrolls to (x, y) in the Scroller's default time (250 ms).
	 */
	public void smoothScrollTo(int x, int y) {
		// Stops a running scroll where it is, so the new one starts from the current position.
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
		invalidate();
	}

	/**
	 * Scrolls to (x, y) in duration ms, starting from where the content is now.
	 */
	public void smoothScrollTo(int x, int y, int duration) {
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(),
				duration);
		invalidate();
	}

	/**
	 * Scrolls by (dx, dy) in duration ms. A scroll still running is counted to its end, so the
	 * content ends dx, dy from where that one would have stopped.
	 */
	public void smoothScrollBy(int dx, int dy, int duration) {
		int x = getScrollX();
		int y = getScrollY();
		if (!scroller.isFinished()) {
			// A scroll still heading to y = 100, plus dy = 50, ends at 150 rather than at the
			// current position plus 50.
			x = scroller.getFinalX();
			y = scroller.getFinalY();
		}
		smoothScrollTo(x + dx, y + dy, duration);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// postInvalidate keeps computeScroll being called until the scroller finishes.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
