/*
 * Shows a paged list of singers, fetched through Conn.getSingerRadio with an empty name, inside a
 * swipe-back screen. onCreate builds the views and requests page 1. Pull-to-refresh reloads from
 * page 1, and load-more requests the current PAGE. Each fetch runs on a new thread and posts its
 * result to the main-thread handler. That handler updates the shared list, PAGE, isLoaded and the
 * list view's tag, which is 0 when idle and -1 while a fetch runs. ListErrorAdapter replaces the
 * list's adapter when a fetch leaves nothing to show.
 */
package com.nortator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.adapter.SingerRadioadapter;
import com.nortator.animation.AnimationTools;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.entity.SingerRadio;
import com.nortator.entity.SingerRadio.Data.Singer;
import com.nortator.listview.PTRListView;
import com.nortator.listview.PTRListView.PTRListViewListener;
import com.nortator.util.DensityUtil;
import com.nortator.util.T;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @category 歌星电台的主界面
 * 
 */
public class SingerRadioActivity extends SwipeBackActivity {

	/**
	 * Created on the main thread during field initialization, so runnables posted from the worker
	 * threads run on the UI thread, where list, PAGE and isLoaded are changed.
	 */
	private Handler handler = new Handler();
	private App app;
	private ImageButton singer_radio_ibt;
	private PTRListView singer_radio_gv;
	private EditText singer_radio_ed;
	private ImageView singer_radio_anim_button;
	private SingerRadioadapter radioadapter;
	/**
	 * The same list object is handed to radioadapter at construction and again through refresh
	 * after each append.
	 */
	private List<Singer> list = new ArrayList<SingerRadio.Data.Singer>();
	/**
	 * Next page to request. A successful first load or refresh sets it to 2, and each successful
	 * load-more adds 1, so the sequence runs 1, 2, 3.
	 */
	private int PAGE = 1;
	/**
	 * These state codes are matched by their literal values -1, 0 and 1 in the switch inside
	 * initData.
	 */
	private int INIT = -1;
	private int REFRESH = 0;
	private int LOADMORE = 1;
	/**
	 * Set when ListErrorAdapter replaces the list adapter. The next successful response at page 1
	 * puts radioadapter back and clears it.
	 */
	private boolean isLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singer_radio);
		initView();
		initData(INIT, PAGE);
	}

	/**
	 * Tag -1 marks a request in flight, so onLoadMore ignores pulls until the response or the
	 * failure sets it back to 0. page is passed in rather than read from PAGE, because PAGE is reassigned
	 * on the main thread while this runs.
	 */
	private void initData(final int state, final int page) {
		singer_radio_gv.setTag(-1);
		new Thread() {
			@Override
			public void run() {
				try {
					System.out.println("PAGE = " + PAGE);
					final SingerRadio sRadio = Conn.getSingerRadio(page, "");
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (sRadio == null || sRadio.getData() == null
									|| sRadio.getData().getSinger_list() == null) {
								isLoaded = true;
								singer_radio_gv
										.setAdapter(new ListErrorAdapter(
												SingerRadioActivity.this));

							} else {
								List<Singer> singers = sRadio.getData()
										.getSinger_list();
								// Restores the real adapter only while PAGE is still 1, meaning no
								// load has succeeded since the start or since the last refresh.
								if (isLoaded && PAGE == 1) {
									singer_radio_gv.setAdapter(radioadapter);
									isLoaded = false;
								}

								// INIT plays the list animation and REFRESH drops the old rows.
								// Both set PAGE to 2 because page 1 was just loaded, while
								// LOADMORE advances PAGE by one.
								switch (state) {
								case -1:
									loadAnim();
									PAGE = 2;
									break;
								case 0:
									list.clear();
									PAGE = 2;
									break;
								case 1:
									PAGE = PAGE + 1;
									break;
								default:
									break;
								}
								// The footer is shown only for a full page whose size equals
								// Var.SongList_num. A shorter page is taken as the last one.
								singer_radio_gv.setFootVisible(singers.size() == Var.SongList_num ? View.VISIBLE : View.INVISIBLE);
								list.addAll(singers);
								radioadapter.refresh(list);
							}

							// Runs after both the empty and the filled response, so the header and
							// footer spinners stop and load-more is unlocked.
							singer_radio_gv.stopRefresh();
							singer_radio_gv.stopLoadMore();
							singer_radio_gv.setTag(0);
						}
					});
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Rows already shown stay in place when a later page fails. The error
							// adapter appears only if nothing has been loaded yet.
							if (list.size() == 0) {
								isLoaded = true;
								singer_radio_gv.setAdapter(new ListErrorAdapter(
										SingerRadioActivity.this));
							}
							singer_radio_gv.stopRefresh();
							singer_radio_gv.stopLoadMore();
							singer_radio_gv.setTag(0);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Clears any running animation first, then replays the list's layout animation built by
	 * AnimationTools.
	 */
	public void loadAnim() {
		singer_radio_gv.clearAnimation();
		singer_radio_gv.setLayoutAnimation(AnimationTools
				.getListAnim(singer_radio_gv));
		singer_radio_gv.startLayoutAnimation();
	}

	/**
	 * Opens SingerRadioSearchActivity. It has the public (View) signature that an XML onClick
	 * attribute needs.
	 */
	public void edClick(View v) {
		startActivity(new Intent(this, SingerRadioSearchActivity.class));
	}

	private void initView() {
		app = App.getInstance();
		singer_radio_ibt = (ImageButton) findViewById(R.id.singer_radio_ibt);
		singer_radio_gv = (PTRListView) findViewById(R.id.singer_radio_gv);
		singer_radio_ed = (EditText) findViewById(R.id.singer_radio_ed);
		singer_radio_gv.setPullLoadEnable(true);
		singer_radio_gv.setRefreshTime("刚刚");
		singer_radio_gv.setFootVisible(View.INVISIBLE);
		singer_radio_anim_button = (ImageView) findViewById(R.id.singer_radio_anim_button);
		singer_radio_ed.setPadding(DensityUtil.dip2px(this, 50), 0, 0, 0);

		singer_radio_ibt.setOnClickListener(clickListener);
		radioadapter = new SingerRadioadapter(this, list, app, singer_radio_gv);
		singer_radio_gv.setAdapter(radioadapter);
		// Starts or stops the header animation to match whether the app's player is playing when
		// the screen is built.
		if (app.getPlayer().isPlaying()) {
			T.startViewAnim(singer_radio_anim_button);
		} else {
			T.stopViewAnim(singer_radio_anim_button);
		}
		app.setHandler(MainActivity.handler);
		// The list starts idle, with tag 0. initData changes the tag to -1 right after this, as
		// the first fetch begins.
		singer_radio_gv.setTag(0);
		singer_radio_gv.setOnPullListener(new PTRListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh always restarts from page 1, and its response then moves PAGE to 2.
				PAGE = 1;
				initData(REFRESH, PAGE);
			}

			@Override
			public void onLoadMore() {
				// Unboxes the tag that initData sets. Only 0 (idle) lets a pull through, so a pull
				// during a fetch cannot request the same PAGE twice.
				int i = (Integer) singer_radio_gv.getTag();
				if (i == 0) {
					initData(LOADMORE, PAGE);
				}
			}
		});
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}

	};

	public void go_back(View v) {
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Finishes this screen when it is relaunched with FLAG_ACTIVITY_CLEAR_TOP.
		// SingerRadioSearchActivity.back sends an intent with that flag.
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			finish();
		}
	}

}
