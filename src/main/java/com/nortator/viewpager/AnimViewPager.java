package com.nortator.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 带切换效果的ViewPager
 * 
 * The adapters register each page object with setObjectForPosition, and the pager finds the page
 * views from them (findViewFromObject) to turn, scale or slide them while a page change scrolls.
 */
public class AnimViewPager extends ViewPager {

	/**
	 * Standard falls to the default branch, so its pages are never transformed.
	 */
	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, RotateUp, RotateDown
	}

	private final static float ROT_TABLET = 30.0f;
	private final static float ROT_FAN = 15.0f;
	private final static float SCALE_MIN = 0.5f;

	TransitionEffect effect = TransitionEffect.Standard;
	/**
	 * Keyed by adapter position. This class only adds entries, so a position keeps its last object
	 * until it is registered again.
	 */
	HashMap<Integer, Object> objs = new HashMap<Integer, Object>();
	/**
	 * The page drawn over the others, set by setChildrenPosition; -1 keeps the adding order.
	 */
	int childrenPosition = -1;
	/**
	 * The page sliding over the other one while a Stack change scrolls.
	 */
	View stackTop;

	public AnimViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, getChildDrawingOrder is never called, and neither setChildrenPosition nor
		// Stack could change which page is on top.
		setChildrenDrawingOrderEnabled(true);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
		// Transforms left by the old effect are cleared so they do not stay on the pages.
		for (int i = 0; i < getChildCount(); i++) {
			reset(getChildAt(i));
		}
		invalidate();
	}

	public void setObjectForPosition(Object obj, int position) {
		objs.put(Integer.valueOf(position), obj);
	}

	/**
	 * The child view that shows the object registered for position, or null if there is none or
	 * it is not added to the pager.
	 */
	public View findViewFromObject(int position) {
		Object o = objs.get(Integer.valueOf(position));
		PagerAdapter adapter = getAdapter();
		if (o == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (adapter.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Page changes, by finger or by setCurrentItem, then take ms milliseconds. Done by putting
	 * a Scroller with a fixed duration into ViewPager's private mScroller; if that field cannot be
	 * set, the pager keeps its own speed.
	 */
	public void setScrollerSpeed(int ms) {
		try {
			Interpolator interpolator = new DecelerateInterpolator();
			try {
				// ViewPager's own interpolator keeps the usual scroll curve and changes only the
				// duration. The DecelerateInterpolator is used when the field cannot be read.
				Field fi = ViewPager.class.getDeclaredField("sInterpolator");
				fi.setAccessible(true);
				interpolator = (Interpolator) fi.get(null);
			} catch (Exception e) {
			}
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			f.set(this, new SpeedScroller(getContext(), interpolator, ms));
		} catch (Exception e) {
		}
	}

	/**
	 * Draws the page at position over its neighbours (for example the selected page).
	 */
	public void setChildrenPosition(int position) {
		childrenPosition = position;
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// While a Stack change scrolls, its sliding page takes precedence over childrenPosition.
		View top = stackTop != null ? stackTop : findViewFromObject(childrenPosition);
		int topIndex = top == null ? -1 : indexOfChild(top);
		if (topIndex < 0) {
			return i;
		}
		// The top child is drawn last and every later index moves down one. With 3 children and
		// topIndex 0, the order is 1, 2, 0.
		if (i == childCount - 1) {
			return topIndex;
		}
		return i >= topIndex ? i + 1 : i;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		// position is the left page. Either page can be null, for example past the last page, and
		// reset and animate accept null.
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v != left && v != right) {
				reset(v);
			}
		}
		// This is cleared on every scroll, so only a Stack scroll that is still moving (offset
		// above 0) sets it again.
		stackTop = null;
		// At rest (offset 0) the page shows untouched.
		if (offset < 0.0001f) {
			reset(left);
			reset(right);
		} else {
			animate(left, right, offset, offsetPixels);
		}
		super.onPageScrolled(position, offset, offsetPixels);
		// The transforms and the drawing order changed, so the pager is redrawn.
		invalidate();
	}

	private void animate(View left, View right, float offset, int offsetPixels) {
		int w = getWidth();
		int h = getHeight();
		// Left edge of the right page minus that of the left page.
		int pageDistance = w + getPageMargin();
		switch (effect) {
		case Tablet:
			if (left != null) {
				left.setPivotX(w * 0.5f);
				left.setPivotY(h * 0.5f);
				left.setRotationY(ROT_TABLET * offset);
			}
			if (right != null) {
				right.setPivotX(w * 0.5f);
				right.setPivotY(h * 0.5f);
				right.setRotationY(-ROT_TABLET * (1 - offset));
			}
			break;
		case CubeIn:
		case CubeOut:
			// The two pages are faces of a box turning on their common edge: seen from inside
			// (CubeIn) or from outside (CubeOut).
			float dir = effect == TransitionEffect.CubeIn ? 1 : -1;
			if (left != null) {
				// A far camera keeps the near edge of a page turned towards 90 degrees from being
				// blown up.
				left.setCameraDistance(w * 10);
				left.setPivotX(w);
				left.setPivotY(h * 0.5f);
				left.setRotationY(dir * 90 * offset);
			}
			if (right != null) {
				right.setCameraDistance(w * 10);
				right.setPivotX(0);
				right.setPivotY(h * 0.5f);
				right.setRotationY(-dir * 90 * (1 - offset));
			}
			break;
		case FlipVertical:
		case FlipHorizontal:
			// Both pages stay in the middle; the leaving page turns away during the first half,
			// the coming one turns in during the second.
			boolean vertical = effect == TransitionEffect.FlipVertical;
			if (left != null) {
				left.setCameraDistance(w * 10);
				// Translating by offsetPixels cancels the scroll, so the page stays in the middle.
				left.setTranslationX(offsetPixels);
				// At half way both pages are edge-on, at 90 degrees, and the visible page switches
				// there.
				left.setAlpha(offset < 0.5f ? 1 : 0);
				if (vertical) {
					left.setRotationX(180 * offset);
				} else {
					left.setRotationY(180 * offset);
				}
			}
			if (right != null) {
				right.setCameraDistance(w * 10);
				// With offset 0.3, pageDistance 1100 and offsetPixels 330, this is -770, which
				// brings the right page from 770 on screen to 0.
				right.setTranslationX(offsetPixels - pageDistance);
				right.setAlpha(offset < 0.5f ? 0 : 1);
				if (vertical) {
					right.setRotationX(-180 * (1 - offset));
				} else {
					right.setRotationY(-180 * (1 - offset));
				}
			}
			break;
		case Stack:
			// The right page waits in place, growing, while the left page slides over it.
			if (right != null) {
				// Goes from 0.5 at offset 0 through 0.75 at offset 0.5 to 1 at offset 1.
				float scale = SCALE_MIN + (1 - SCALE_MIN) * offset;
				right.setScaleX(scale);
				right.setScaleY(scale);
				right.setTranslationX(offsetPixels - pageDistance);
			}
			// getChildDrawingOrder then draws the left page over the right one.
			stackTop = left;
			break;
		case RotateUp:
		case RotateDown:
			// The pages turn like a fan about a point above (RotateUp) or below (RotateDown)
			// them.
			boolean up = effect == TransitionEffect.RotateUp;
			if (left != null) {
				left.setPivotX(w * 0.5f);
				left.setPivotY(up ? 0 : h);
				left.setRotation((up ? 1 : -1) * ROT_FAN * offset);
			}
			if (right != null) {
				right.setPivotX(w * 0.5f);
				right.setPivotY(up ? 0 : h);
				right.setRotation((up ? -1 : 1) * ROT_FAN * (1 - offset));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * findViewFromObject can return null, so callers pass its result here unchecked.
	 */
	private void reset(View v) {
		if (v == null) {
			return;
		}
		v.setTranslationX(0);
		v.setTranslationY(0);
		v.setRotation(0);
		v.setRotationX(0);
		v.setRotationY(0);
		v.setScaleX(1);
		v.setScaleY(1);
		v.setAlpha(1);
	}

	/**
	 * A Scroller whose scrolls all take the same time.
	 */
	static class SpeedScroller extends Scroller {
		int duration;

		public SpeedScroller(Context context, Interpolator interpolator, int duration) {
			super(context, interpolator);
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int d) {
			// The d argument is ignored, so short and long scrolls take the same time.
			super.startScroll(startX, startY, dx, dy, duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
