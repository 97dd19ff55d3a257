package com.nortator.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单
 * 
 * Two layers: the menu ("behind", from setMenu) and above it the activity's whole window content
 * (attachToActivity). Opening slides the content to the right until only behindOffset pixels of
 * it are left on screen, uncovering the menu; closing slides it back. The menu layer is the first
 * child, so menu.findViewById finds the menu's views before any of the content's with the same
 * id.
 */
public class SlidingMenu extends FrameLayout {
	/**
	 * The menu lies to the left of the content.
	 */
	public static final int LEFT = 0;
	/**
	 * A drag anywhere on the content opens or closes the menu.
	 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/**
	 * attachToActivity slides the whole window content.
	 */
	public static final int SLIDING_WINDOW = 0;

	/**
	 * Time in ms for toggle and for settling after a drag.
	 */
	private final static int DURATION = 300;
	/**
	 * Without TOUCHMODE_FULLSCREEN, a drag has to start this near (dp) to the content's left edge.
	 */
	private final static int EDGE = 30;

	FrameLayout behind;
	FrameLayout above;
	Scroller scroller;
	/**
	 * Black; its alpha sets how dark the fade over the menu is.
	 */
	Paint fadePaint = new Paint();

	int mode = LEFT;
	int touchMode = TOUCHMODE_FULLSCREEN;
	int behindOffset = 0;
	int shadowWidth = 0;
	Drawable shadow;
	boolean fadeEnabled = false;
	float fadeDegree = 0;
	boolean slidingEnabled = true;
	/**
	 * 0 slides the content only; any other value also shrinks the content as it moves aside while
	 * the menu grows to full size.
	 */
	int toggleAnimation = 0;

	/**
	 * How far the content is moved to the right now.
	 */
	int offset = 0;
	boolean open = false;

	/**
	 * Pixels a finger must move sideways before the move counts as a drag.
	 */
	int touchSlop;
	float downX, downY, lastX;
	boolean dragging = false;

	public SlidingMenu(Context context) {
		super(context);
		scroller = new Scroller(context, new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		fadePaint.setColor(Color.BLACK);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		// behind is added first, so it draws under above and is searched first by findViewById.
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Hidden while closed so nothing is drawn under the content; setOffset shows it once
		// offset is above 0.
		behind.setVisibility(View.INVISIBLE);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	/**
	 * Drawn in the shadow width along the content's left edge, over the menu.
	 */
	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * The width in pixels of the content that stays on screen while the menu is open.
	 */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		// The menu stops behindOffset px short of the right edge, which is where the strip of
		// content begins when the menu is open.
		lp.rightMargin = offset;
		behind.setLayoutParams(lp);
	}

	/**
	 * How dark (0 to 1) the menu is when the content covers it; it lightens as the menu opens.
	 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		invalidate();
	}

	/**
	 * Turns the drag gestures on or off; toggle works either way.
	 */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setToggleAnimation(int animation) {
		toggleAnimation = animation;
		// Applies the current offset again so the scaling changes at once.
		setOffset(offset);
	}

	/**
	 * Inflates the menu layout into the menu layer.
	 */
	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	/**
	 * Moves the activity's window content (the decor view's child) into the content layer and puts
	 * the sliding menu into the decor view in its place. SLIDING_WINDOW is the one way this is
	 * done.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		// 0 when the attribute is not a resource.
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		// The content covers the menu when closed, so it gets the window's background.
		if (decorChild.getBackground() == null && background != 0) {
			decorChild.setBackgroundResource(background);
		}
		// A view can have only one parent, so it has to be removed before it is added to the
		// content layer.
		decor.removeView(decorChild);
		above.addView(decorChild);
		// Index 0 puts the sliding menu where the content was.
		decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		toggle(true);
	}

	/**
	 * Opens the menu if it is closed and closes it if it is open, sliding when animate is true and
	 * at once otherwise.
	 */
	public void toggle(boolean animate) {
		// The flag flips first and the target follows from it, so a toggle during a slide reverses
		// from where the content is.
		open = !open;
		scrollToState(animate);
	}

	private int openOffset() {
		// Width 1080 with behindOffset 200 gives 880. Before layout the width is 0, so this is 0
		// until onSizeChanged sets the real offset.
		return Math.max(0, getWidth() - behindOffset);
	}

	private void scrollToState(boolean animate) {
		int target = open ? openOffset() : 0;
		scroller.forceFinished(true);
		if (animate) {
			// The Scroller carries the offset in x, and computeScroll applies it.
			scroller.startScroll(offset, 0, target - offset, 0, DURATION);
			invalidate();
		} else {
			setOffset(target);
		}
	}

	private void setOffset(int off) {
		offset = off;
		above.setTranslationX(off);
		behind.setVisibility(off > 0 ? View.VISIBLE : View.INVISIBLE);
		// 0 when closed and 1 when open; forced to 0 when openOffset is 0 to avoid dividing by
		// zero.
		float percent = openOffset() == 0 ? 0 : (float) off / openOffset();
		if (toggleAnimation != 0) {
			// The content shrinks to 80% while the menu grows from 80% to full size, both pinned
			// at their left edge and vertical centre. Halfway open, both are at 0.9.
			float aboveScale = 1 - 0.2f * percent;
			above.setPivotX(0);
			above.setPivotY(getHeight() / 2);
			above.setScaleX(aboveScale);
			above.setScaleY(aboveScale);
			float behindScale = 0.8f + 0.2f * percent;
			behind.setPivotX(0);
			behind.setPivotY(getHeight() / 2);
			behind.setScaleX(behindScale);
			behind.setScaleY(behindScale);
		} else {
			above.setScaleX(1);
			above.setScaleY(1);
			behind.setScaleX(1);
			behind.setScaleY(1);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setOffset(scroller.getCurrX());
			postInvalidate();
		}
	}

	/**
	 * Keeps an open menu open (and the content where it belongs) when the size changes, for
	 * example on the first layout after toggle(false).
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scroller.forceFinished(true);
		// Drops any running slide and jumps to the offset of the current state for the new width.
		setOffset(open ? openOffset() : 0);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == above && offset > 0 && shadow != null && shadowWidth > 0) {
			// Drawn just before the content and after the menu, so the shadow lies on the menu in
			// the strip left of the content's edge.
			int left = above.getLeft() + offset;
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == behind && fadeEnabled && fadeDegree > 0 && offset > 0) {
			// max(1, ...) guards a zero width. With the menu open at 880, offset 440 and
			// fadeDegree 0.6, alpha is 255 * 0.6 * 0.5 = 76.
			float percent = (float) offset / Math.max(1, openOffset());
			fadePaint.setAlpha((int) (255 * fadeDegree * (1 - Math.min(1, percent))));
			// Only the uncovered part, left of the content, is darkened.
			canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
		}
		return more;
	}

	/**
	 * Takes the touch for the sliding when it drags sideways the way the menu can move, or when
	 * it lands on the strip of content left beside an open menu (a tap there closes it).
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastX = downX;
			dragging = false;
			// A down on the strip of content beside an open menu is taken here, so the content's
			// views get no tap while the menu is open.
			return open && downX >= offset;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfSideways(ev);
			}
			return dragging;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastX = downX;
			dragging = false;
			// Returning true claims the gesture, so later moves come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfSideways(ev);
			}
			if (dragging) {
				int off = offset + (int) (ev.getX() - lastX);
				// Clamped between closed (0) and open.
				setOffset(Math.max(0, Math.min(openOffset(), off)));
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Ends open after a drag to the right, closed after a drag to the left.
				open = ev.getX() > downX;
				scrollToState(true);
			} else if (open && downX >= offset && ev.getAction() == MotionEvent.ACTION_UP) {
				toggle(true);
			}
			dragging = false;
			return true;
		default:
			break;
		}
		return true;
	}

	private void startDragIfSideways(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// The move must pass the slop and be more sideways than vertical; dx 20 with dy 25 is left
		// to the children.
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return;
		}
		boolean fromEdge = touchMode == TOUCHMODE_FULLSCREEN
				|| downX - offset < EDGE * getResources().getDisplayMetrics().density;
		// When closed only rightward drags count, and when open only leftward ones.
		if ((!open && dx > 0 && fromEdge) || (open && dx < 0)) {
			// Stops a running slide so the finger takes over from the current offset.
			scroller.forceFinished(true);
			dragging = true;
			lastX = ev.getX();
		}
	}
}
