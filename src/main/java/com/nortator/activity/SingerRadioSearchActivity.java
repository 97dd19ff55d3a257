/*
 * Searches singers by name through Conn.getSingerRadio and shows the paged results in a
 * pull-to-refresh list. A search starts from the keyboard's search action or the search button. It
 * hides the keyboard, stores the query in content and loads page 1. Refresh and load-more reuse
 * that stored query. Fetches run on new threads and post back to the main-thread handler, which
 * updates list, PAGE, isLoaded and the list's tag, where -1 means a fetch is in flight. The search
 * layout is stretched to the screen height.
 */
package com.nortator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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

import java.util.ArrayList;
import java.util.List;

/**
 * @category 歌星电台的搜索界面
 * 
 */
public class SingerRadioSearchActivity extends Activity {

	private Handler handler = new Handler();
	private App app;
	private ImageView singer_search_;// 搜索按钮
	private PTRListView singer_radio_gv;// 歌星搜索结果列表
	private EditText singer_search_radio_ed;// 搜索输入框
	/**
	 * Screen height in pixels, read from the default display and copied into the search layout's
	 * params.
	 */
	private int height;
	private RelativeLayout singer_serch_layout;
	/**
	 * The search layout's own LayoutParams object, with its height set to the screen height. It is
	 * applied again when the input gains focus.
	 */
	private ViewGroup.LayoutParams params;
	private SingerRadioadapter radioadapter;// 歌星适配器
	private List<Singer> list = new ArrayList<SingerRadio.Data.Singer>();// 歌星集合
	private int PAGE = 1;// 加载的页数
	private int INIT = -1;// 初始化
	private int REFRESH = 0;//刷新的标记
	private int LOADMORE = 1;//加载更多的标记
	private boolean isLoaded = false;//用于判断是否无法加载列表
	/**
	 * Holds the last submitted query. It is null until the first search, and refresh and load-more
	 * both send it as the singer name.
	 */
	private String content;//存放输入框输入的内容
	/**
	 * Static, so it is not tied to one instance. After onCreate it holds this activity's class
	 * name relative to its package.
	 */
	public static String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singer_radio_search);
		name = this.getLocalClassName();
		initView();
	}

	/**
	 * Same request cycle as the singer list screen, except that the query is passed as
	 * singer_name. The parameters are final so the worker thread and the posted runnable can
	 * capture them.
	 */
	private void initData(final int state, final int page,
			final String singer_name) {
		singer_radio_gv.setTag(-1);
		new Thread() {
			@Override
			public void run() {
				try {
					final SingerRadio sRadio = Conn
							.getSingerRadio(page, singer_name);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The results header is shown after any response that arrives, whether
							// or not it carries singers.
							findViewById(R.id.singer_search_radio_tv)
									.setVisibility(View.VISIBLE);
							if (sRadio == null || sRadio.getData() == null
									|| sRadio.getData().getSinger_list() == null) {  //如果搜索结果为空
								isLoaded = true;
								singer_radio_gv
										.setAdapter(new ListErrorAdapter(
												SingerRadioSearchActivity.this)); //给listview添加一个异常适配器，提示用户有错误发生
								// Stops the spinners and unlocks load-more inside this branch,
								// because the else branch does its own cleanup and nothing runs
								// after the if.
								singer_radio_gv.stopRefresh();
								singer_radio_gv.stopLoadMore();
								singer_radio_gv.setTag(0);
							} else {  
								List<Singer> singers = sRadio.getData().getSinger_list(); //获得歌星的集合
								if (isLoaded && PAGE == 1) {
									singer_radio_gv.setAdapter(radioadapter);
									isLoaded = false;
								}
								// A full page of 20 suggests more results, so the load-more footer
								// is shown. A shorter page is the last one and hides it.
								if (singers.size() == Var.SongList_num) {                 //如果歌星集合为20个，则让加载更多的view显示出来
									singer_radio_gv.setFootVisible(View.VISIBLE);
								} else {
									singer_radio_gv.setFootVisible(View.INVISIBLE);
								}

								// INIT also clears the list, since a new query must replace the
								// earlier results. REFRESH clears the list without animating. Both
								// set PAGE to 2, while LOADMORE adds 1 to PAGE.
								switch (state) {
								case -1:
									list.clear();
									PAGE = 2;
									loadAnim();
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
								singer_radio_gv.stopRefresh();
								singer_radio_gv.stopLoadMore();
								// Requests a fresh layout pass once the spinners are stopped,
								// before the new rows are added.
								singer_radio_gv.requestLayout();
								list.addAll(singers);
								radioadapter.refresh(list);
								// The tag is reset once the response is in, as it is after an empty
								// response or a failure.
								singer_radio_gv.setTag(0);                     //用于让每次加载列表还没加载完之前，下拉加载更多的动作是无效的
							}

						}
					});
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (list.size() == 0) {                  //因为在加载数量大于0之后，还是可以使用之前的内容，无须另其显示错误
								isLoaded = true;
								singer_radio_gv.setAdapter(new ListErrorAdapter(
										SingerRadioSearchActivity.this));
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

	public void loadAnim() {
		singer_radio_gv.clearAnimation();
		singer_radio_gv.setLayoutAnimation(AnimationTools
				.getListAnim(singer_radio_gv));
		singer_radio_gv.startLayoutAnimation();
	}

	private void initView() {
		app = App.getInstance();
		WindowManager wm = this.getWindowManager();

		// Display.getHeight returns the display height in pixels. This height is written into
		// params on the next lines.
		height = wm.getDefaultDisplay().getHeight();  //手机屏幕的高度
		singer_serch_layout = (RelativeLayout) findViewById(R.id.singer_serch_layout);
		params = singer_serch_layout.getLayoutParams();
		params.height = height;
		singer_radio_gv = (PTRListView) findViewById(R.id.singer_radio_search_gv);  // 搜索结果的列表
		singer_search_ = (ImageView) findViewById(R.id.singer_search_);    //搜索按钮
		singer_search_radio_ed = (EditText) findViewById(R.id.singer_search_radio_ed); //搜索输入框
		
		singer_search_radio_ed.setPadding(DensityUtil.dip2px(this, 75), 0, 0, 0);
		
		// Applies the full-height params at once if the input can take focus. The focus listener
		// below applies them again each time the input gains focus.
		if (singer_search_radio_ed.isFocusable()) {
			singer_serch_layout.setLayoutParams(params);
		}
		
		singer_radio_gv.setPullLoadEnable(true);
		singer_radio_gv.setFootVisible(View.INVISIBLE);
		singer_radio_gv.setRefreshTime("刚刚");
		radioadapter = new SingerRadioadapter(this, list, app, singer_radio_gv);
		singer_radio_gv.setAdapter(radioadapter);
		app.setHandler(MainActivity.handler);
		singer_radio_gv.setOnPullListener(new PTRListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh resends the stored query starting from page 1.
				PAGE = 1;
				initData(REFRESH, PAGE,content);
			}

			@Override
			public void onLoadMore() {
				// Load-more is ignored while the tag is -1, so only one fetch started from this
				// path runs at a time.
				int i = (Integer) singer_radio_gv.getTag();
				if (i == 0) {
					initData(LOADMORE, PAGE,content);
				}
			}
		});
		
		singer_search_radio_ed.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					singer_serch_layout.setLayoutParams(params);
				}
			}
		});
		
		singer_search_radio_ed.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes only the search action. Any other action returns false, so the default
				// editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(v);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The query is taken from the input only while the input method is active, and the keyboard is
	 * hidden first. The search always starts with INIT, from page 1, and replaces the list.
	 */
	private void search(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //关闭键盘
			content = singer_search_radio_ed.getText().toString();
			PAGE = 1;
			initData(INIT, PAGE, content);
		}
	}

	/**
	 * Goes back to SingerRadioActivity with FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen.
	 * SingerRadioActivity.onNewIntent finishes itself when it sees that flag.
	 */
	public void back() {
		Intent intent = new Intent(this, SingerRadioActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}
	
	public void go_back(View v) {
		// Dispatches on the clicked view's id. The search button runs search with that view, close
		// and back both just finish, and any other id does nothing.
		if (v.getId() == R.id.singer_search_) {                              //如果是搜索按钮
			search(v);
		} else if (v.getId() == R.id.singer_search_radio_close) {           //如果是关闭按钮，直接退回上个界面
			finish();
		} else if(v.getId() ==R.id.singer_search_radio_back){              //如果是返回按钮
			finish();
		}
	}

}
