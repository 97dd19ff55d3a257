package com.nortator.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.nortator.R;

/**
 * 下拉刷新、点击或滑到底部加载更多的ListView
 * 
 * The header row (ptrlistview_header) is added in the constructor and is always list position 0,
 * so item positions given to the list's listeners are one more than the adapter's. The footer row
 * (ptrlistview_footer) follows the items.
 */
public class PTRListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Pulled distances are divided by this, so the header follows the finger at a slower pace.
	 */
	private final static float OFFSET_RADIO = 1.8f;
	/**
	 * Time in ms for the header to slide back.
	 */
	private final static int SCROLL_DURATION = 400;

	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_REFRESHING = 2;

	PTRListViewListener listener;
	Scroller scroller;
	/**
	 * -1 means no gesture is being tracked. Whichever event comes first then sets it, so a move
	 * without a down gives a zero delta.
	 */
	float lastY = -1;

	View headerView;
	LinearLayout headerContent;
	/**
	 * The first child of the header content; its height is the refresh threshold.
	 */
	View headerRow;
	ImageView headerArrow;
	ProgressBar headerProgress;
	TextView headerHint;
	TextView headerTime;
	int headerState = STATE_NORMAL;

	View footerView;
	View footerContent;
	ProgressBar footerProgress;
	TextView footerHint;

	boolean pullRefreshEnable = true;
	boolean pullLoadEnable = false;
	boolean footVisible = true;
	boolean refreshing = false;
	boolean loading = false;
	/**
	 * Set while a touch moves upwards with the footer on screen: lifting the finger then loads
	 * more.
	 */
	boolean pullingUp = false;
	int scrollState = SCROLL_STATE_IDLE;

	public PTRListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registered on super so this view gets its own scroll callbacks. A later
		// setOnScrollListener call replaces it and stops loading on fling.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = inflater.inflate(R.layout.ptrlistview_header, null);
		headerContent = (LinearLayout) headerView.findViewById(R.id.xlistview_header_content);
		headerRow = headerContent.getChildAt(0);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// Added first and not selectable, so it stays at position 0.
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(R.layout.ptrlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// getCount includes the header and footer, so the last position is always the footer.
		addFooterView(footerView, null, false);
	}

	public void setOnPullListener(PTRListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * With refresh off the header stays closed whatever the finger does.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			// Stops a slide in progress so computeScroll cannot reopen the header.
			scroller.forceFinished(true);
			setHeaderHeight(0);
		}
	}

	/**
	 * With load enabled, scrolling or pulling up to the footer loads more. Tapping the footer loads
	 * more whenever the footer is shown (see setFootVisible).
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	/**
	 * View.VISIBLE shows "查看更多"; any other value hides the footer, which then takes no room
	 * and loads nothing.
	 */
	public void setFootVisible(int visibility) {
		footVisible = visibility == View.VISIBLE;
		footerContent.setVisibility(footVisible ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * Ends a refresh (or closes a header that is open) and lets the header slide up.
	 */
	public void stopRefresh() {
		refreshing = false;
		setHeaderState(STATE_NORMAL);
		resetHeaderHeight();
	}

	/**
	 * Ends a load: the footer reads "查看更多" again and can load the next page.
	 */
	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.INVISIBLE);
		footerHint.setText("查看更多");
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderState(STATE_REFRESHING);
		// Only called on touch up, after listener has been checked to be non-null.
		listener.onRefresh();
	}

	private void startLoadMore() {
		// While loading, taps, pulls and flings are ignored until stopLoadMore.
		if (!footVisible || loading || listener == null) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText("正在加载...");
		listener.onLoadMore();
	}

	private void setHeaderState(int state) {
		// Returning early keeps the hint text and arrow from being set again on every move.
		if (state == headerState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText("正在加载...");
		} else {
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.INVISIBLE);
			// The arrow points down while pulling and up once letting go refreshes.
			headerArrow.setRotation(state == STATE_READY ? 180 : 0);
			headerHint.setText(state == STATE_READY ? "松开刷新" : "下拉刷新");
		}
		headerState = state;
	}

	private int getHeaderHeight() {
		// Reads the layout param, not the measured height, so the value is current between
		// setHeaderHeight and the next layout.
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0 because an upward move gives a negative delta.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}

	/**
	 * Height of the hint row: pulling the header open beyond it refreshes on release.
	 */
	private int getRefreshHeight() {
		int h = headerRow.getHeight();
		// Before the first layout getHeight is 0, so the layout param height is used.
		if (h == 0) {
			h = headerRow.getLayoutParams().height;
		}
		return h;
	}

	private void updateHeaderHeight(float delta) {
		// The cast drops the fraction: a 5 px move gives 5 / 1.8 = 2.77 and opens the header by 2
		// px.
		setHeaderHeight((int) delta + getHeaderHeight());
		if (pullRefreshEnable && !refreshing) {
			// Skipped while refreshing, so the hint keeps showing the loading text.
			setHeaderState(getHeaderHeight() > getRefreshHeight() ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the header at the top of the list while it grows.
		setSelection(0);
	}

	/**
	 * Slides the header back: fully closed, or while refreshing to the hint row's height.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		int finalHeight = 0;
		// While refreshing, a header pulled past the row shrinks to the row's height and one at or
		// below it stays where it is; otherwise it closes. With a 60 px row: 100 goes to 60, 40
		// stays at 40, and it goes to 0 when not refreshing.
		if (refreshing && height > getRefreshHeight()) {
			finalHeight = getRefreshHeight();
		}
		if (refreshing && height <= getRefreshHeight()) {
			finalHeight = height;
		}
		// The Scroller carries the height in y, and computeScroll applies it.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullingUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only with the top of the list showing and the header open or the finger moving down.
			// Returning true keeps the list from scrolling underneath; an 18 px move opens the
			// header by 10 px.
			if (pullRefreshEnable && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				scroller.forceFinished(true);
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				return true;
			}
			// getCount includes the footer, so this means the footer is on screen.
			if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				pullingUp = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// startRefresh must come before resetHeaderHeight, which reads refreshing to decide
			// whether the header stays open at the row's height.
			if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
				if (pullRefreshEnable && !refreshing && listener != null
						&& getHeaderHeight() > getRefreshHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			// The footer must still be on screen when the finger lifts.
			if (pullingUp && pullLoadEnable && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			pullingUp = false;
			break;
		}
		// Every other event also goes to the list's own scrolling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Drives the slide started by resetHeaderHeight.
			setHeaderHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	/**
	 * A fling that reaches the footer loads more, like pulling up to it.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount includes the header and footer, so this fires once the footer shows. It
		// only fires during a fling; a slow drag loads through the touch-up path. startLoadMore
		// ignores the repeated calls while a load is running.
		if (pullLoadEnable && scrollState == SCROLL_STATE_FLING
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public static interface PTRListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
