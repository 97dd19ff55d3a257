/*
 * Runs the player's main screen: it builds the views, a left sliding menu and a bottom drawer of
 * scene, mood and hobby tabs, then turns taps into playback commands. Most commands go out as
 * "nortator.action" broadcasts carrying a numeric "nortator.action.type" extra, and a few call the
 * shared App's Player directly. A main-thread Handler is kept in a static field and handed to App;
 * it takes numbered messages from background loading (1 base data ready, 2 song list ready, 0
 * server error, 7 network unavailable, 9 progress tick, 10 singer-radio list) and updates the
 * screen. Playback state lives in the App singleton: the current index, the online flag, the back
 * lock, looping, and isCache, which chooses between the online songlist and the local favourite
 * cachelist. Favourite and trash calls to Conn run on worker threads and post their results back
 * through the handler, so init must run before any method that touches handler or dialog.
 */
package com.nortator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.R;
import com.nortator.adapter.HobbyAdapter;
import com.nortator.adapter.MoodAdapter;
import com.nortator.adapter.SceneAdapter;
import com.nortator.animation.Animation;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.BaseConn;
import com.nortator.conn.Conn;
import com.nortator.db.FavDB;
import com.nortator.dialog.CdDetailDialog;
import com.nortator.dialog.LoadingDialog;
import com.nortator.download.CacheUtil;
import com.nortator.entity.MoodList;
import com.nortator.entity.SceneList;
import com.nortator.entity.Song;
import com.nortator.entity.SongList;
import com.nortator.entity.UpgradeInfo;
import com.nortator.lyric.LyricView;
import com.nortator.playercore.MainService;
import com.nortator.playercore.Player;
import com.nortator.preference.Shap;
import com.nortator.receiver.MediaButtonReceiver;
import com.nortator.scrolllayout.ScrollLayout;
import com.nortator.slidingmenu.SlidingMenu;
import com.nortator.util.DiaLoginUtil;
import com.nortator.util.Indicator;
import com.nortator.util.LoginUtil;
import com.nortator.util.T;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.webimageview.BgImageView;
import com.nortator.webimageview.WebImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Fields are filled by init. Most public methods take a single View, which is the click-handler
 * signature; next_song is also called with a null View, and setUnRead, showLoadingDialog and
 * hideLoadingDialog post to the handler so that they are safe to call from worker threads.
 */
public class MainActivity extends Activity {
	/* 歌词界面 */
	LyricView lyric;
	/* 下方菜单布局 */
	ScrollLayout btn_bottom_layout;
	/* 滑动侧边栏 */
	public SlidingMenu menu;

	/**
	 * Bottom bar of playback buttons. setBottomHide, toggleBottom and the drawer methods fade it
	 * in step with seekbar, time_current and time_max.
	 */
	public LinearLayout layoutbottom;
	TextView siger_radio_tv;

	/* 当前歌曲信息 */
	private Song s;
	/* 进度条 */
	public SeekBar seekbar;
	/* CD图片 */
	public ImageButton cd_cover;
	/* 广播操作类型 */
	static int unregister = -1;
	/**
	 * Values for the "nortator.action.type" extra of "nortator.action" broadcasts. initSongInfo
	 * sends the literal 8, which has no named constant here.
	 */
	static int prev_song = 1;
	static int next_song = 2;
	static int reload_list = 3;
	static int seek = 4;
	static int pause = 5;
	static int play = 6;
	/* 上一首按钮 */
	public ImageButton prev_btn;
	/*next button*/
	public ImageButton next_btn;
	/* 播放按钮 */
	public ImageButton play_btn;
	/* 滑动显示的信息 */
	public ImageButton fav_btn, del_btn;

	/* 场景名称 */
	static TextView scene_txt;
	/* 标签按钮 */
	ImageButton tag_btn;
	/* 循环按钮 */
	ImageButton loopbtn;
	/* 当前app */
	App app;

	/* 当前歌曲列表 */
	SongList songlist;

	/* 场景、心情、歌手列表 */
	SceneList scenelist;
	MoodList moodlist;
	/* 背景View */
	BgImageView main_bg;
	/**
	 * Holder whose single child is swapped between tablayout_1, tablayout_2 and tablayout_3 by
	 * initSlidingDraw and the three tab buttons.
	 */
	RelativeLayout tab_content;
	RelativeLayout tablayout_1;
	RelativeLayout tablayout_2;
	RelativeLayout tablayout_3;
	SeekBar seek_vol;
	/* 滑动后侧边栏View */
	BgImageView slid_img_bg;
	/**
	 * Bottom drawer that holds the tabs. It sits at scroll y = -height when closed and at 0 when
	 * open, and bottom_status records which of the two it is.
	 */
	ScrollLayout menu_bottom;

	/**
	 * Static and replaced on every init. App also receives it through setHandler, so background
	 * loaders post to whichever activity instance was created last.
	 */
	public static Handler handler;

	/* 当前歌曲已播放时间 */
	int spendTime = 0;
	/* 加载对话框 */
	Dialog dialog;
	/* 数据存储 */
	Shap shap;
	/**
	 * 0 means the bottom drawer is closed and 1 means it is open. toggleSD and closeSD flip it,
	 * and slid_click, lyric_toggle, cd_detail and error case 0 check it so they can close the
	 * drawer first or do nothing.
	 */
	public int bottom_status = 0;
	/**
	 * 0 means the lyric is shown and 1 means lyric_toggle hid it. The drawer methods bring the
	 * lyric back on close only when this is 0.
	 */
	int top_status = 0;
	/**
	 * Becomes true at the end of initSlidingDraw, once the tab pages exist and the drawer is
	 * visible.
	 */
	public boolean bottom_isLoaded = false;

	Intent serviceIntent;

	/**
	 * Album art view. initSongInfo loads it from a URL for online songs, or from the favourite
	 * cache by song id.
	 */
	public WebImageView songimg;
	TextView songname, singername;
	TextView time_current, time_max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the enter and exit animations for the switch into this activity.
		this.overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_main);
		System.out.println("MainActivity");
		// Every view lookup, listener, the handler and the first data load happen inside init.
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// changeSceneText always prefixes "正在收听:", which is five characters, so substring(5) keeps
		// only the station text. For example, "正在收听:''红心电台''" is saved as "''红心电台''". When init
		// rebuilds the screen from App state it passes this value back through changeSceneText, so
		// the prefix is not added twice.
		app.save_title = scene_txt.getText().toString().substring(5);
		// The cover drawable is parked on App so the next init can restore it. That branch then
		// sets cd_cover_save back to null.
		app.cd_cover_save = cd_cover.getDrawable();
	}

	/**
	 * Hidden LoadingDialog
	 */
	public void hideLoadingDialog() {
		// Posting moves the hide onto the main thread, so handler cases and worker threads can
		// both call this.
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.hide();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// When App.userId is "0" and a song was captured by fav_song, the favourite button is
		// re-enabled with tag "0" and the plain fav image, while that song is flagged as a
		// favourite.
		if ("0".equals(App.userId) && s != null) {
			fav_btn.setEnabled(true);
			fav_btn.setTag("0");
			s.setIs_fav(true);
			fav_btn.setImageResource(R.drawable.fav);
		}
		app.loadUnRead();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Dismisses the loading dialog before the activity leaves the foreground, so it is not
		// left showing over a paused window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Returning false for every key, Back included, means no key
		// event is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	private void init() {
		AudioManager audioManager;
		// Registers the media-button receiver so headset and hardware media keys are routed to
		// MediaButtonReceiver.
		audioManager = (AudioManager) this.getSystemService(android.content.Context.AUDIO_SERVICE);
		audioManager.registerMediaButtonEventReceiver(new ComponentName(this, MediaButtonReceiver.class));

		// Clears an exit flag left by an earlier exit, so that the player-creation check below can
		// start a fresh session.
		App.getInstance().setExit(false);
		tab_content = (RelativeLayout) findViewById(R.id.main_tab_content);
		btn_bottom_layout = (ScrollLayout) findViewById(R.id.main_slid_btn_layout);
		slidBottomBtn = (ImageButton) findViewById(R.id.slid_bottom_btn);
		menu_bottom = (ScrollLayout) findViewById(R.id.main_bottom_slid);
		del_btn = (ImageButton) findViewById(R.id.delbtn);
		next_btn = (ImageButton) findViewById(R.id.main_next_btn);
		// The drawer stays hidden until initSlidingDraw has built its pages and scrolled it
		// off-screen.
		menu_bottom.setVisibility(View.INVISIBLE);
		app = App.getApp(this);
		shap = new Shap(MainActivity.this);
		// Clears the gender, language and style filters in Shap every time the screen is created.
		shap.putValue("gender_id", "");
		shap.putValue("lang_id", "");
		shap.putValue("style_id", "");
		// Registers this instance with App so that App code can reach the current screen.
		app.setActivity(this);
		// 歌词控件
		lyric = (LyricView) findViewById(R.id.main_lyric);
		lyric.init(getLayoutInflater());
		lyric.setEnabled(false);
		play_btn = (ImageButton) findViewById(R.id.play_btn);
		dialog = new LoadingDialog(this);
		prev_btn = (ImageButton) findViewById(R.id.prev_btn);
		fav_btn = (ImageButton) findViewById(R.id.main_fav_btn);
		// The tag doubles as favourite state: "0" means not starred and "1" means starred.
		// fav_song reads it to choose between starring and unstarring.
		fav_btn.setTag("0");
		main_bg = (BgImageView) findViewById(R.id.main_bg);

		// Restores the background saved under "main_bg_name" by handler case 2. With nothing
		// saved, an empty URL is passed.
		main_bg.setImageUrl(shap.getValue("main_bg_name", ""));
		scene_txt = (TextView) findViewById(R.id.main_scenetxt);
		songimg = (WebImageView) findViewById(R.id.share_img);
		singername = (TextView) findViewById(R.id.main_singer_name);

		seekbar = (SeekBar) findViewById(R.id.play_seekbar);
		seek_vol = (SeekBar) findViewById(R.id.vol_seekbar);
		time_current = (TextView) findViewById(R.id.time_current_txt);
		time_max = (TextView) findViewById(R.id.time_max_txt);
		cd_cover = (ImageButton) findViewById(R.id.img_cd_cover);
		songname = (TextView) findViewById(R.id.main_song_name);

		loopbtn = (ImageButton) findViewById(R.id.main_loop_btn);

		layoutbottom = (LinearLayout) findViewById(R.id.layout_bottom);
		siger_radio_tv = (TextView) findViewById(R.id.siger_radio_tv);
		siger_radio_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, SingerRadioActivity.class);
				startActivity(intent);
			}
		});
		// App gets the progress bar. Its max is set to 100 next, so progress values are
		// percentages, which matches both updateUI and the seek broadcast.
		app.setSb(seekbar);
		// 初始化进度条
		seekbar.setMax(100);

		// 音量调节

		seek_vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress divided by 100 gives the player gain, which is applied to the left and
				// right channels alike. For example, progress 40 becomes 0.4f.
				float volume = (float) progress / 100;
				app.getPlayer().setVolume(volume, volume);
			}
		});

		// 播放进度调节
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek command goes out only when the finger lifts, so dragging does not flood
				// the receiver. seek_progress is a 0–100 percentage because the bar's max is 100.
				Intent intent = new Intent();
				intent.setAction("nortator.action");
				intent.putExtra("nortator.action.type", seek);
				intent.putExtra("seek_progress", seekbar.getProgress());
				sendBroadcast(intent);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		// Created on the main thread in init, so every handleMessage and every Runnable posted to
		// it run on the UI thread. This is what lets worker threads touch views through
		// handler.post.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Code -5 closes the loading dialog.
				case -5:
					dialog.dismiss();
					break;
				// Code 10 delivers a singer-radio SongList in msg.obj, which replaces songlist,
				// and its first song starts at once. An empty list makes get(0) throw.
				case 10:
					songlist = (SongList) msg.obj;
					ArrayList<Song> list = songlist.getData();
					for (Song e : list) {
						System.out.println("Singer_name = " + e.getSinger_name() + ",song_name = " + e.getSong_name());
					}
					System.out.println("!app.isCache() = " + !app.isCache());

					// Both branches play list item 0. The cache branch also leaves favourite mode
					// and resets the current index to 0, so later navigation uses the online list.
					if (!app.isCache()) {
						app.getPlayer().DLplay(list.get(0).getSong_file());
					} else {
						app.setCache(false);
						app.setCurrentIndex(0);
						app.getPlayer().DLplay(list.get(0).getSong_file());
					}

					MainActivity.this.changeSceneText("''歌手电台 + " + list.get(0).getSinger_name() + "''");
					break;
				// Code 2 means App's song list is ready. The handler picks a background image,
				// locks the previous button, then starts the current song.
				case 2:
					app = App.getApp(MainActivity.this);
					songlist = app.getSonglist();
					String scene_id = shap.getValue("scene_id", null);
					// A saved scene_id picks that scene's background. Without one, the scene at
					// index T.getCurrentScenePage() * 6 is used; page 1, for example, gives scene
					// 6. This branch reads the scenelist field that code 1 set.
					if (scene_id != null) {
						scenelist = app.getScenelist();
						String url = scenelist.getSceneById(scene_id).getBg_url();
						shap.putValue("main_bg_name", url);
						main_bg.setImageUrl(url);
						slid_img_bg.setImageUrl(url);

					} else {
						System.out.println("else scene_id");
						main_bg.setImageUrl(scenelist.getScene(T.getCurrentScenePage() * 6).getBg_url());
						slid_img_bg.setImageUrl(scenelist.getScene(T.getCurrentScenePage() * 6).getBg_url());
						shap.putValue("main_bg_name", scenelist.getScene(T.getCurrentScenePage() * 6).getBg_url());
					}
					// 上一首按钮恢复
					prev_btn.setImageResource(R.drawable.prev_song);
					// Going back is locked until next_song unlocks it, and the previous button
					// image was just reset to its locked look to match.
					app.setCanBack(false);
					// Outside cache mode the song at App's current index plays. In cache mode,
					// cache mode is switched off and index 0 plays from the online list.
					if (!app.isCache()) {
						app.getPlayer().DLplay(app.getSonglist().getSong(app.getCurrentIndex()).getSong_file());
					} else {
						app.setCache(false);
						app.setCurrentIndex(0);
						app.getPlayer().DLplay(app.getSonglist().getSong(app.getCurrentIndex()).getSong_file());
					}
					break;
				// Code 1 means base data loaded. The handler marks the app online, caches the
				// scene and mood lists, shows the scene name, asks App to load songs, builds the
				// drawer tabs and fades the bottom controls in.
				case 1:
					app.setOnLine(true);
					scenelist = app.getScenelist();
					moodlist = app.getMoodlist();
					changeSceneText("''" + scenelist.getScene(T.getCurrentScenePage() * 6).getScene_name() + "''");
					app.loadSongList();
					initSlidingDraw();
					MainActivity.this.setBottomHide(false);
					break;
				// Code 3 confirms a favourite: the button is re-enabled and shown starred, and the
				// current song in songlist is flagged as a favourite.
				case 3:
					fav_btn.setEnabled(true);
					fav_btn.setImageResource(R.drawable.fav_active);
					songlist.getSong(app.getCurrentIndex()).setIs_fav(true);
					T.show(MainActivity.this, "操作成功");
					break;
				// Code 8 hides the loading dialog.
				case 8:
					hideLoadingDialog();
					break;
				// Code 7 means the network cannot be used. The handler goes offline and offers the
				// locally stored favourites, read from FavDB, as a fallback station.
				case 7: {
					hideLoadingDialog();

					final FavDB db = new FavDB(MainActivity.this);
					final SongList favList = db.getAllSong();
					app.setOnLine(false);
					T.showNotification(MainActivity.this, "请在WIFI下再试,或者设置为允许3G网络收听");
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle("当前网络不可用");
					builder.setMessage("是否切换到红心电台?");
					builder.setPositiveButton("切换红心", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// An empty favourites table leaves playback off and shows a notice.
							// Otherwise cache mode starts at index 0 and plays by song id through
							// DLplayFav.
							if (favList.getSongCount() == 0) {
								dialog.dismiss();
								T.show(MainActivity.this, "您还没有收藏红心歌曲");
							} else {
								app.setCachelist(favList);
								app.setCache(true);
								MainActivity.this.changeSceneText("''红心电台''");
								MainActivity.this.setCd_coverFav();
								app.setCurrentIndex(0);
								app.getPlayer().DLplayFav(app.getCachelist().getSong(app.getCurrentIndex()).getId());
							}

						}
					});
					builder.setNegativeButton("不切换", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					// show() does not block, so the player is reset right away, whichever button
					// the user presses later.
					app.getPlayer().reset();
					break;
				}
				// Code 9 is the progress tick that refreshes the seek bar, times and lyric line.
				case 9:
					updateUI();
					break;
				case 0:
					// 服务器连接出错,

					changeSceneText("''红心电台''");
					// Switches to cache mode using the FavDB favourites and clears the progress
					// display before asking the user what to do.
					app.setCache(true);
					app.setOnLine(false);
					FavDB db = new FavDB(MainActivity.this);
					app.setCachelist(db.getAllSong());
					SongList cachelist = app.getCachelist();
					// With stored favourites, the non-cancelable dialog offers to play them from
					// index 0 or to retry. Retry shows the loading dialog and reloads, and that
					// reload reports back into this handler.
					if (cachelist.getSongCount() > 0) {
						resetPlayInfo();
						AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
						builder1.setTitle("网络错误");
						builder1.setCancelable(false);
						builder1.setMessage("是否切换到红心电台");
						builder1.setPositiveButton("切换", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Plays the first favourite by id, shows the bottom controls at
								// once and swaps the CD art for the favourite icon.
								app.setCurrentIndex(0);
								app.getPlayer().DLplayFav(
										app.getCachelist().getSong(app.getCurrentIndex()).getId());
								toggleBottom(true);
								setCd_coverFav();
							}
						});
						builder1.setNegativeButton("重试", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								showLoadingDialog();
								app.loadDataWithoutSong(handler);
							}
						});
						builder1.create().show();
					} else {
						// Without favourites there is nothing to play, so the controls are hidden
						// and the only choices are retry or exit.
						toggleBottom(false);
						hideLoadingDialog();
						AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
						MainActivity.this.resetPlayInfo();
						builder1.setTitle("网络错误");
						builder1.setCancelable(false);
						builder1.setMessage("请检查网络设置");
						builder1.setPositiveButton("重试", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								showLoadingDialog();
								app.loadDataWithoutSong(handler);
							}
						});
						builder1.setNegativeButton("退出", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Exit detaches the Player from App before releasing it, marks the
								// app as exiting, broadcasts the unregister code and finishes. Any
								// later init then creates a new Player.
								Player player = App.getApp(MainActivity.this).getPlayer();
								App.getApp(MainActivity.this).setPlayer(null);
								App.getInstance().setExit(true);
								if (player != null) {
									player.release();
								}
								Intent intent = new Intent();
								intent.setAction("nortator.action");
								intent.putExtra("nortator.action.type", unregister);
								sendBroadcast(intent);
								MobclickAgent.onKillProcess(MainActivity.this);
								app.setExit(true);
								finish();
							}
						});
						builder1.create().show();
					}
					// Closes the drawer if it is open, so the error dialog is not shown over it.
					if (bottom_status == 1) {
						toggleSD(slidBottomBtn);
					}

					break;
				default:
					break;
				}
			}
		};

		// App now posts its loading results to this handler.
		app.setHandler(handler);
		// Left sliding menu attached to the whole window with the layout_slid content. The later
		// setFadeDegree(0.8f) call replaces the earlier 0.35f.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.activity_horizontal_margin);
		menu.setBehindOffset(300);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		menu.setMenu(R.layout.layout_slid);
		menu.setSlidingEnabled(true);
		menu.setFadeEnabled(true);
		menu.setFadeDegree(0.8f);
		menu.setShadowWidth(100);
		menu.setShadowDrawable(R.drawable.slid_shadow);
		menu.setToggleAnimation(Var.SlidingEffect);

		// The side-menu background lives inside the menu layout, so it can be looked up only after
		// setMenu. It starts from the same saved URL as main_bg.
		slid_img_bg = (BgImageView) menu.findViewById(R.id.slid_bg_img);
		slid_img_bg.setImageUrl(shap.getValue("main_bg_name", ""));
		// The bottom controls stay hidden until data arrives; handler code 1 or the resume branch
		// fades them back in.
		setBottomHide(true);
		// With no Player and no exit in progress, this is a fresh start: create the Player, start
		// MainService, show loading, fetch the base data and check for updates. Otherwise the
		// screen is rebuilt from the state App still holds.
		if (app.getPlayer() == null && !app.isExit()) {
			app.setPlayer(new Player(app));
			serviceIntent = new Intent();
			serviceIntent.setClass(this, MainService.class);
			startService(serviceIntent);
			showLoadingDialog();
			app.loadDataWithoutSong(handler);
			// 检测更新
			verCheck();
		} else {
			app.setExit(false);
			System.out.println("app.setExit(false);");
			// Rebuilds song info, progress, tabs (only when online), title and CD cover from App.
			// Any exception along the way falls back to the fresh-start sequence in the catch.
			try {
				initSongInfo();
				updateUI();
				if (app.isOnLine()) {
					initSlidingDraw();
				}
				changeSceneText(app.save_title);
				// Places the drawer 800 pixels above its open position, so it starts closed.
				menu_bottom.scrollTo(0, -800);
				cd_cover.setImageDrawable(app.cd_cover_save);
				app.cd_cover_save = null;
				setBottomHide(false);
				// The play button shows the stop image while audio is playing and the play image
				// otherwise.
				if (App.getInstance().getPlayer().isPlaying()) {
					play_btn.setImageResource(R.drawable.stop);
				} else {
					play_btn.setImageResource(R.drawable.play);
				}
			} catch (Exception e) {
				// Same steps as the fresh start above, used when the saved state could not be
				// restored.
				app.setPlayer(new Player(app));
				serviceIntent = new Intent();
				serviceIntent.setClass(this, MainService.class);
				startService(serviceIntent);
				showLoadingDialog();
				app.loadDataWithoutSong(handler);
				// 检测更新
				verCheck();
			}

		}
	}

	/**
	 * Check version
	 */
	private void verCheck() {
		// The version check runs on a worker thread because Conn does network I/O. The dialog is
		// built here but shown through handler.post, since views must be touched on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PackageManager pm = MainActivity.this.getPackageManager();
				try {
					// Sends the installed versionName to the server. Any exception, including a
					// failed lookup, falls into the empty catch and the check is dropped without
					// notice.
					final UpgradeInfo info = Conn.GetVersionInfo(pm.getPackageInfo(getPackageName(), 0).versionName);
					// The dialog cannot be cancelled, so the user must either upgrade or quit.
					if (info.isNeedUpgrade()) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle("版本更新");
						builder.setCancelable(false);
						builder.setMessage("点击确定升级");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								final ProgressDialog pd = new ProgressDialog(MainActivity.this);
								pd.setTitle("下载中");
								pd.setCancelable(false);
								pd.show();
								// The download runs on its own thread while a non-cancelable
								// progress dialog blocks the screen.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											// Saves the package file under "/多乐/版本备份" as
											// "nortator_" plus the server's maximum version. The
											// install intent then opens it with the
											// package-archive MIME type.
											File f = BaseConn.downloadByURL(info.getUrl(), "/多乐/版本备份",
													"nortator_" + info.getMaxVer());
											T.showNotification(MainActivity.this, "下载完成");
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setDataAndType(Uri.fromFile(f),
													"application/vnd.android.package-archive");
											startActivity(intent);
											MobclickAgent.onKillProcess(MainActivity.this);
											app.setExit(true);
											// The process is killed right after the installer is
											// launched, so the current app does not keep running
											// during the install. A failed download also ends the
											// process.
											android.os.Process.killProcess(android.os.Process.myPid());
											handler.post(new Runnable() {
												@Override
												public void run() {
													pd.dismiss();
												}
											});
										} catch (Exception e) {
											e.printStackTrace();
											pd.dismiss();
											MobclickAgent.onKillProcess(MainActivity.this);
											app.setExit(true);
											android.os.Process.killProcess(android.os.Process.myPid());
										}
									}
								}).start();
							}
						});
						// Declining the upgrade ends the process.
						builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								MobclickAgent.onKillProcess(MainActivity.this);
								app.setExit(true);
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});
						// Shows the dialog on the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								builder.create().show();
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Opens or closes the side menu and closes the bottom drawer if it is open.
	 */
	public void slid_click(View v) {
		menu.toggle();
		if (bottom_status == 1) {
			toggleSD(slidBottomBtn);
		}
	}

	public void slid_item_click(View v) {
		// Each menu item's tag is an integer string that picks the target. A tag that is not an
		// integer makes parseInt throw NumberFormatException.
		int t = Integer.parseInt(v.getTag().toString());
		Intent intent = new Intent();
		switch (t) {
		// 用户中心
		case 1:
			// Items 1 to 4 (user centre, favourites, friends, messages) need a login. Without one,
			// the login dialog is shown instead.
			if (!LoginUtil.isLogin()) {
				DiaLoginUtil.createDialog(this, app).show();
			} else {
				intent.setClass(this, UserActivity.class);
				startActivity(intent);
			}
			break;
		case 5:// 今日功能
			intent.setClass(this, FunctionActivity.class);
			startActivity(intent);
			break;

		case 7:
			intent.setClass(this, AdviceActivity.class);
			startActivity(intent);
			break;
		case 8:
			intent.setClass(this, UpdateActivity.class);
			startActivity(intent);
			break;
		// 收藏夹
		case 2:
			if (!LoginUtil.isLogin()) {
				DiaLoginUtil.createDialog(this, app).show();
			} else {
				intent.setClass(this, SongCollectActivity.class);
				startActivity(intent);
			}
			break;
		// 消息私信
		case 4:
			if (!LoginUtil.isLogin()) {
				DiaLoginUtil.createDialog(this, app).show();
			} else {
				intent.setClass(this, MessageActivity.class);
				startActivity(intent);
			}
			break;
		// 好友动态
		case 3:
			if (!LoginUtil.isLogin()) {
				DiaLoginUtil.createDialog(this, app).show();
			} else {
				intent.setClass(this, FriendsActivity.class);
				startActivity(intent);
			}
			break;
		case 6:
			intent.setClass(this, AlertClockActivity.class);
			startActivity(intent);
			break;
		case 9:
			System.out.println("market://details?id=");
			// Opens this package's store page. If no app handles the market URI, a toast appears
			// instead of a crash.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, "没有找到Android市场应用", Toast.LENGTH_SHORT).show();
			}
			break;
		case 10:
			System.out.println("AppActivity");
			intent.setClass(this, AppActivity.class);
			startActivity(intent);
			break;
		case 11:
			// Exit follows the same steps as the exit button of handler code 0, except that
			// MobclickAgent.onKillProcess is not called here.
			Player player = App.getApp(MainActivity.this).getPlayer();
			App.getApp(MainActivity.this).setPlayer(null);
			App.getInstance().setExit(true);
			if (player != null) {
				player.release();
			}
			Intent intent2 = new Intent();
			intent2.setAction("nortator.action");
			intent2.putExtra("nortator.action.type", unregister);
			sendBroadcast(intent2);
			app.setExit(true);
			finish();
			break;
		default:
			break;
		}
	}

	public void showTag(View v) {

	}

	/* 歌词功能 */
	public void lyric_toggle(View v) {
		// While the drawer is open, this tap only closes the drawer and leaves the lyric alone.
		if (bottom_status == 1) {
			toggleSD(slidBottomBtn);
		} else {
			if (lyric.getVisibility() == View.VISIBLE) {
				ScrollLayout layout = (ScrollLayout) findViewById(R.id.main_status);
				// Hiding the lyric scrolls the status area up by 30% of the lyric height over 600
				// ms. A 500-pixel lyric, for example, moves it to y = -150. Showing the lyric
				// scrolls it back to 0.
				layout.smoothScrollTo(0, (int) -(lyric.getHeight() * 0.3), 600);
				Animation.alphaAndHide(lyric, 500);
				top_status = 1;
			} else {
				ScrollLayout layout = (ScrollLayout) findViewById(R.id.main_status);
				layout.smoothScrollTo(0, 0);
				Animation.alphaAndShow(lyric, 500);
				top_status = 0;
			}
		}
	}

	/* 分享功能 */
	public void share_song(View v) {
		// Sharing is offered only while App reports the app is online.
		if (app.isOnLine()) {
			Intent intent = new Intent();
			intent.setClass(this, ShareActivity.class);
			startActivity(intent);
		} else {
			T.show(this, "网络错误");
		}
	}

	/* 音量调节功能 */
	public void change_vol(View v) {
		// Fades the volume panel in or out depending on whether it is visible now.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_vol_layout);
		if (layout.getVisibility() == View.VISIBLE) {
			Animation.alphaAndHide(layout, 500);
		} else {
			Animation.alphaAndShow(layout, 500);
		}
	}

	public void song_looping(View v) {
		// 单曲循环
		if (app.isLooping()) {
			// Passing a null text with a drawable shows that image as the toast, confirming the
			// new loop state.
			T.show(this, null, R.drawable.song_cancel_loop_dialog);
			app.setLooping(false);
			loopbtn.setImageResource(R.drawable.looping_not);
		} else {
			T.show(this, null, R.drawable.song_loop_dialog);
			app.setLooping(true);
			loopbtn.setImageResource(R.drawable.looping);
		}
	}

	/* 模拟上一首按钮按下的函数 */
	public void prev_song(View v) {
		// Online lists go back through the player service. Cache mode steps through the local
		// favourites here instead.
		if (!app.isCache()) {
			// Going back needs index > 0 and an unlocked back flag. The flag is used up here and
			// only next_song sets it again, so each next allows at most one previous.
			if ((app.getCurrentIndex() > 0) && (app.isCanBack() == true)) {
				showLoadingDialog();
				app.setCanBack(false);
				prev_btn.setImageResource(R.drawable.prev_song);
				Intent intent = new Intent();
				intent.setAction("nortator.action");
				intent.putExtra("nortator.action.type", prev_song);
				sendBroadcast(intent);
				play_btn.setImageResource(R.drawable.stop);
			}
		} else {
			// Wraps from the first favourite to the last. With 5 favourites, index 0 becomes 4.
			int index = app.getCurrentIndex() - 1;
			if (index < 0) {
				index = app.getCachelist().getSongCount() - 1;
			}
			app.setCurrentIndex(index);
			app.getPlayer().DLplayFav(app.getCachelist().getSong(app.getCurrentIndex()).getId());
			play_btn.setImageResource(R.drawable.stop);
		}
	}

	/* 模拟播放按钮按下的函数 */
	public void pause_song(View v) {
		// Sends pause while playing and play otherwise. The play button image is not changed here.
		if (app.getPlayer().isPlaying()) {
			Intent intent = new Intent();
			intent.setAction("nortator.action");
			intent.putExtra("nortator.action.type", pause);
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction("nortator.action");
			intent.putExtra("nortator.action.type", play);
			sendBroadcast(intent);
		}
	}

	/* 模拟下一首按钮按下的函数 */
	public void next_song(View v) {
		// Shows the stop image straight away, asks for the next song, then unlocks the previous
		// button for one use. fav_song and del_song also call this with a null View.
		play_btn.setImageResource(R.drawable.stop);
		Intent intent = new Intent();
		intent.setAction("nortator.action");
		intent.putExtra("nortator.action.type", next_song);
		sendBroadcast(intent);
		if (!app.isCanBack()) {
			app.setCanBack(true);
			prev_btn.setImageResource(R.drawable.prev_song_unlock);
		}
	}

	/**
	 * @param v
	 *            fav button
	 */
	public void fav_song(View v) {
		// Favourite actions need a login. Without one, the login dialog opens.
		if (!LoginUtil.isLogin()) {
			DiaLoginUtil.createDialog(this, app).show();
		} else {
			// 红心顺序播放
			if (app.isCache()) {
				// In cache mode the button means remove from favourites, and that needs the
				// network.
				if (!app.isOnLine())
					T.show(this, "网络错误");
				else {

					// After confirmation the server removal runs on a worker thread with errors
					// only printed. The local copy is deleted and the list is reloaded from FavDB
					// right away, without waiting for the server.
					final CacheUtil util = new CacheUtil(this);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("删除红心");
					builder.setMessage("是否删除:" + app.getCachelist().getSong(app.getCurrentIndex()).getSong_name());
					builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									Shap shap = new Shap(MainActivity.this);
									try {
										Conn.removeSongStar(
												shap.getValue("gsid", ""),
												app.getCachelist().getSong(app.getCurrentIndex()).getRes_id(),
												app.getCachelist().getSong(app.getCurrentIndex()).getSource());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
							util.removeSingleSong(app.getCachelist().getSong(app.getCurrentIndex()));
							FavDB db = new FavDB(MainActivity.this);
							app.setCachelist(db.getAllSong());
							// If favourites remain, playback moves on. With none left, cache mode
							// ends and the online list is loaded again.
							if (app.getCachelist().getSongCount() > 0) {
								next_song(null);
							} else {
								T.show(MainActivity.this, "您还没有同步红心哦~");
								app.setCache(false);
								app.loadSongList();
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
			// 在线播放
			else {
				// Keeps the song being toggled in s so the posted callbacks can flag that same
				// song, and disables the button until a result comes back.
				s = songlist.getSong(app.getCurrentIndex());
				v.setEnabled(false);
				Thread setstar = new Thread(new Runnable() {
					@Override
					public void run() {
						// Both worker threads read the current index when they start running.
						final int index = app.getCurrentIndex();
						try {

							// On success the tag becomes "1" and the song is flagged. On a false
							// result or an exception the button returns to tag "0" with the plain
							// fav image.
							final boolean result = Conn.setSongStar(shap.getValue("gsid", ""),
									songlist.getSong(index).getRes_id(), songlist.getSong(index).getSource());
							if (!result) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										fav_btn.setEnabled(true);
										fav_btn.setTag("0");
										fav_btn.setImageResource(R.drawable.fav);
									}
								});
							} else {

								handler.post(new Runnable() {

									@Override
									public void run() {
										fav_btn.setEnabled(true);
										fav_btn.setTag("1");
										s.setIs_fav(true);
									}
								});
								// 如果已经选择同步红心且未下载,下载
								CacheUtil util = new CacheUtil(MainActivity.this);
								// When the download setting allows it and the song is not cached
								// yet, the user is asked whether to save it locally. The dialog is
								// built on this worker thread and shown through handler.post.
								if (util.needDownload()
										&& !CacheUtil.isCached(MainActivity.this,
												app.getSonglist().getSong(app.getCurrentIndex()))) {
									// 判断是否同步
									AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
									builder.setTitle("缓存到本地");
									builder.setMessage("是否将这首歌缓存到本地?");
									builder.setPositiveButton("缓存", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The download runs on yet another thread, so the
											// dialog closes at once.
											new Thread(new Runnable() {

												@Override
												public void run() {
													util.downloadSingleSong(MainActivity.this, s);
												}
											}).start();
											dialog.dismiss();
										}
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									handler.post(new Runnable() {

										@Override
										public void run() {
											Dialog dialog = builder.create();
											dialog.show();
											System.out.println("dialog.show() = ");

										}
									});
								}
							}

						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									s.setIs_fav(false);
									fav_btn.setEnabled(true);
									fav_btn.setTag("0");
									fav_btn.setImageResource(R.drawable.fav);
								}
							});

						}
					}
				});
				// Unstarring also deletes any local copy of the song. On success the tag becomes
				// "0". On a false result or an exception the button returns to tag "1" with
				// ico_fav.
				final Thread removeStar = new Thread(new Runnable() {
					@Override
					public void run() {
						final int index = app.getCurrentIndex();
						try {
							final boolean result = Conn.removeSongStar(shap.getValue("gsid", ""),
									songlist.getSong(index).getRes_id(), songlist.getSong(index).getSource());
							// 删除下载缓存
							boolean isCached = CacheUtil.isCached(MainActivity.this,
									app.getSonglist().getSong(MainActivity.this.app.getCurrentIndex()));
							if (isCached) {
								final CacheUtil util = new CacheUtil(MainActivity.this);
								util.removeSingleSong(app.getSonglist().getSong(MainActivity.this.app.getCurrentIndex()));
								handler.post(new Runnable() {

									@Override
									public void run() {
										T.showNotification(MainActivity.this, "已删除本地同步的此歌曲");
									}
								});
							}
							if (!result) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										fav_btn.setEnabled(true);
										fav_btn.setTag("1");
										fav_btn.setImageResource(R.drawable.ico_fav);
									}
								});
							} else {

								handler.post(new Runnable() {
									@Override
									public void run() {
										s.setIs_fav(false);
										fav_btn.setEnabled(true);
										fav_btn.setTag("0");
									}
								});

							}
						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									fav_btn.setEnabled(true);
									fav_btn.setTag("1");
									fav_btn.setImageResource(R.drawable.ico_fav);
								}
							});
						}
					}
				});
				// The image flips before the request starts, so the tap gets instant feedback, and
				// the posted callbacks put it back if the request fails. Tag "0" stars the song
				// and any other tag unstars it.
				if (fav_btn.getTag().toString().equals("0")) {
					fav_btn.setImageResource(R.drawable.ico_fav);
					setstar.start();
				} else {
					fav_btn.setImageResource(R.drawable.fav);
					removeStar.start();
				}
			}
		}
	}

	public void del_song(View v) {
		// Marking a song as not to be played again needs a login.
		if (!LoginUtil.isLogin()) {
			DiaLoginUtil.createDialog(this, app).show();
		} else {
			if (!app.isCache()) {
				// In online mode the current song is skipped at once. The local copy is deleted in
				// the background and the trash request goes to the server afterwards.
				Animation.TrashAnim();

				v.setEnabled(false);
				showLoadingDialog();
				// 判断是否缓存此歌曲,如缓存删除
				boolean isCached = CacheUtil.isCached(MainActivity.this,
						app.getSonglist().getSong(MainActivity.this.app.getCurrentIndex()));
				// The cached copy is removed off the main thread, and a notice is posted once it
				// is gone.
				if (isCached) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							final CacheUtil util = new CacheUtil(MainActivity.this);
							util.removeSingleSong(app.getSonglist().getSong(MainActivity.this.app.getCurrentIndex()));
							handler.post(new Runnable() {

								@Override
								public void run() {
									T.showNotification(MainActivity.this, "已同时删除本地同步的此歌曲");
								}
							});
						}
					}).start();
				}
				// 下一首
				Intent intent = new Intent();
				intent.setAction("nortator.action");
				intent.putExtra("nortator.action.type", next_song);
				sendBroadcast(intent);
				// 服务器回调
				new Thread(new Runnable() {
					// The index is captured when this Runnable is created on the main thread, not
					// when run() starts.
					int index = app.getCurrentIndex();

					@Override
					public void run() {
						try {
							Conn.setSongTrash(shap.getValue("gsid", ""),
									MainActivity.this.songlist.getSong(index).getRes_id(),
									MainActivity.this.songlist.getSong(index).getSource());
							// Success re-enables the button and confirms. On an exception the
							// button is re-enabled and the loading dialog dismissed.
							handler.post(new Runnable() {

								@Override
								public void run() {
									v.setEnabled(true);
									T.show(MainActivity.this, "已设置不再播放");
								}
							});

						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									v.setEnabled(true);
									dialog.dismiss();
								}
							});
						}
					}
				}).start();
			}
			else {
				// In cache mode deletion needs confirmation. The server is told only while online,
				// and the local removal and reload follow either way.
				final CacheUtil util = new CacheUtil(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("不再播放");
				builder.setMessage("是否删除" + app.getCachelist().getSong(app.getCurrentIndex()).getSong_name() + "?");
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Thread t = null;
						if (app.isOnLine()) {
							t = new Thread(new Runnable() {

								@Override
								public void run() {
									Shap shap = new Shap(MainActivity.this);
									try {
										Conn.setSongTrash(shap.getValue("gsid", ""),
												app.getCachelist().getSong(app.getCurrentIndex()).getRes_id(),
												app.getCachelist().getSong(app.getCurrentIndex()).getSource());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							t.start();
						}
						util.removeSingleSong(app.getCachelist().getSong(app.getCurrentIndex()));
						FavDB db = new FavDB(MainActivity.this);
						app.setCachelist(db.getAllSong());
						// Advances if favourites remain. Otherwise cache mode ends and the online
						// list is loaded.
						if (app.getCachelist().getSongCount() > 0) {
							next_song(null);
						} else {
							T.show(MainActivity.this, "您还没有本地收藏的红心歌曲哦");
							app.setCache(false);
							app.loadSongList();
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	}

	/**
	 * Fades the progress bar, bottom bar and both time labels out (true) or in (false) over 500
	 * ms.
	 */
	public void setBottomHide(boolean bo) {
		if (bo) {
			Animation.alphaAndHide(this.seekbar, 500);
			Animation.alphaAndHide(this.layoutbottom, 500);

			Animation.alphaAndHide(time_current, 500);
			Animation.alphaAndHide(time_max, 500);
		} else {
			Animation.alphaAndShow(this.seekbar, 500);
			Animation.alphaAndShow(this.layoutbottom, 500);

			Animation.alphaAndShow(time_current, 500);
			Animation.alphaAndShow(time_max, 500);
		}
	}

	/**
	 * Same four views as setBottomHide, but with a 30 ms fade that is close to instant. Here true
	 * shows them and false hides them.
	 */
	private void toggleBottom(boolean opened) {
		if (!opened) {
			Animation.alphaAndHide(time_current, 30);
			Animation.alphaAndHide(time_max, 30);
			Animation.alphaAndHide(this.seekbar, 30);
			Animation.alphaAndHide(this.layoutbottom, 30);
		} else {
			Animation.alphaAndShow(time_current, 30);
			Animation.alphaAndShow(time_max, 30);
			Animation.alphaAndShow(this.seekbar, 30);
			Animation.alphaAndShow(this.layoutbottom, 30);
		}
	}

	/* 切换Cd封面大图 */
	public void changeCover(Drawable drawable) {
		// Replaces the large CD image with the given drawable.
		cd_cover.setImageDrawable(drawable);
	}

	/* 初始化Tab */
	public void initSlidingDraw() {
		// Builds the three drawer pages (scenes, moods, hobbies), wires the tab buttons to swap
		// them, then shows the drawer in its closed position. Handler code 1 and the resume branch
		// of init call this.
		Button tab1 = (Button) findViewById(R.id.dialog_tab_btn_1);
		Button tab2 = (Button) findViewById(R.id.dialog_tab_btn_2);
		Button tab3 = (Button) findViewById(R.id.dialog_tab_btn_3);

		View t = (RelativeLayout) getLayoutInflater().inflate(R.layout.pager_scene, null);
		final Indicator indicator = (Indicator) t.findViewById(R.id.scene_indicator);
		// Six dots, one for each scene page. Indicator positions count from 1, so the first page
		// is checked.
		indicator.addSymbol(6);
		indicator.setChecked(1);
		AnimViewPager vp = (AnimViewPager) t.findViewById(R.id.scene_vp);
		final TextView scene_time = (TextView) t.findViewById(R.id.scene_time);
		scene_time.setText("06:00 - 09:00");//第一页不经过onPageSelected
		SceneAdapter adapter = new SceneAdapter(vp, app, scene_time);

		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// ViewPager positions start at 0 and the indicator starts at 1, hence the +1. Each
				// of the six scene pages has a fixed time window. Page 3, for example, shows
				// "14:00 - 18:00".
				indicator.setChecked(position + 1);
				if (position == 0) {
					scene_time.setText("06:00 - 09:00");
				}
				if (position == 1) {
					scene_time.setText("09:00 - 12:00");
				}
				if (position == 2) {
					scene_time.setText("12:00 - 14:00");
				}
				if (position == 3) {
					scene_time.setText("14:00 - 18:00");
				}
				if (position == 4) {
					scene_time.setText("18:00 - 23:00");
				}
				if (position == 5) {
					scene_time.setText("23:00 - 06:00");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Opens the pager on the scene page T reports as current.
		vp.setCurrentItem(T.getCurrentScenePage());
		vp.setTransitionEffect(Var.SceneChangeEffect);
		tablayout_1 = (RelativeLayout) t;

		View t1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.pager_mood, null);
		AnimViewPager vp1 = (AnimViewPager) t1.findViewById(R.id.mood_vp);
		vp1.setAdapter(new MoodAdapter(vp1, app));
		tablayout_2 = (RelativeLayout) t1;

		View t2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.pager_hobby, null);
		final Indicator indicator2 = (Indicator) t2.findViewById(R.id.hobby_indicator);
		// The hobby pager has a two-dot indicator and starts on page 0.
		indicator2.addSymbol(2);
		indicator2.setChecked(1);
		AnimViewPager vp2 = (AnimViewPager) t2.findViewById(R.id.hobby_vp);
		vp2.setAdapter(new HobbyAdapter(vp2, app));

		vp2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator2.setChecked(position + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		vp2.setTransitionEffect(Var.HobbyChangeEffect);
		vp2.setCurrentItem(0);
		tablayout_3 = (RelativeLayout) t2;

		// The scenes tab is the default and is marked selected.
		tab_content.removeAllViews();
		tab_content.addView(tablayout_1);
		tab1.setBackgroundResource(R.drawable.tab_btn_sel_selector);

		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab_content.removeAllViews();
				tab_content.addView(tablayout_1);
				v.setBackgroundResource(R.drawable.tab_btn_sel_selector);
				tab2.setBackgroundResource(R.drawable.tab_btn_selector);
				tab3.setBackgroundResource(R.drawable.tab_btn_selector);
			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab_content.removeAllViews();
				tab_content.addView(tablayout_2);
				v.setBackgroundResource(R.drawable.tab_btn_sel_selector);
				tab1.setBackgroundResource(R.drawable.tab_btn_selector);
				tab3.setBackgroundResource(R.drawable.tab_btn_selector);
			}
		});

		tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hobby tab needs a login. Without one, the tab stays unchanged and the login
				// dialog opens.
				if (!LoginUtil.isLogin()) {
					DiaLoginUtil.createDialog(MainActivity.this, app).show();
				} else {
					tab_content.removeAllViews();
					tab_content.addView(tablayout_3);
					v.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					tab1.setBackgroundResource(R.drawable.tab_btn_selector);
					tab2.setBackgroundResource(R.drawable.tab_btn_selector);
				}
			}
		});
		// Makes the drawer visible, then scrolls it up by its own height so it stays closed until
		// toggleSD opens it.
		menu_bottom.setVisibility(View.VISIBLE);
		menu_bottom.scrollTo(0, -menu_bottom.getHeight());
		bottom_isLoaded = true;

	}

	public void updateUI() {

		// Refreshes only while audio is playing, which also guards against a missing App or
		// Player.
		if (app == null || app.getPlayer() == null || !app.getPlayer().isPlaying())
			return;
		// Percentage of the song played. For example, 45000 of 180000 gives 25. If the total is 0,
		// float division yields NaN or Infinity, which the int cast turns into 0 or
		// Integer.MAX_VALUE, and SeekBar clamps the result to its range.
		float percent = ((float) app.getCurrentTime() / (float) (app.getTotalTime())) * 100;
		// 设置播放进度
		seekbar.setProgress((int) percent);
		// The elapsed time shown never goes past the total, even if the current time overshoots
		// it.
		if (app.getCurrentTime() < app.getTotalTime()) {
			time_current.setText(T.parseTime(app.getCurrentTime()));
		} else {
			time_current.setText(T.parseTime(app.getTotalTime()));
		}
		time_max.setText(T.parseTime(app.getTotalTime()));
		lyric.showCurrentLine(app.getCurrentTime());
		// Counts refresh ticks, not seconds.
		spendTime++;

	}

	public void initSongInfo() {
		// Sends action type 8 first, then fills the title, artist, art, favourite state and lyric
		// from the current song.
		Intent intent = new Intent();
		intent.setAction("nortator.action");
		intent.putExtra("nortator.action.type", 8);
		sendBroadcast(intent);
		songlist = App.getInstance().getSonglist();
		// Online songs come from songlist by App's current index. Cache mode reads the same index
		// from the cachelist instead.
		if (!app.isCache()) {
			app = App.getApp(this);
			if (App.getInstance().getDialogImg() != null)
				App.getInstance().getDialogImg().setImageUrlWithOutCache(
						songlist.getSong(app.getCurrentIndex()).getAlbum_logo_400());
			songname.setText(songlist.getSong(app.getCurrentIndex()).getSong_name());
			singername.setText(songlist.getSong(app.getCurrentIndex()).getSinger_name());
			songimg.setImageUrl(songlist.getSong(app.getCurrentIndex()).getAlbum_logo_400(), Var.CacheTag_CD_Cover,
					BitmapFactory.decodeResource(getResources(), R.drawable.load_error_bg));
			// Sets the favourite image and the tag that fav_song reads, based on the song's flag.
			if (songlist.getSong(app.getCurrentIndex()).isIs_fav()) {
				fav_btn.setImageResource(R.drawable.ico_fav);
				fav_btn.setTag("1");
			} else {
				fav_btn.setImageResource(R.drawable.fav);
				fav_btn.setTag("0");
			}
			String url = songlist.getSong(app.getCurrentIndex()).getLrc();
			// The lyric stays hidden while initSong loads it from the song's URL.
			lyric.setVisibility(View.INVISIBLE);
			lyric.initSong(url);
		} else {
			// In cache mode the lyric is built from the stored text, art comes from the favourite
			// cache by id, and the song is always shown as a favourite. Any exception is printed
			// and the screen stays partly filled.
			try {
				app = App.getApp(this);
				songname.setText(app.getCachelist().getSong(app.getCurrentIndex()).getSong_name());
				singername.setText(app.getCachelist().getSong(app.getCurrentIndex()).getSinger_name());
				songimg.setImagePathWithFavCache(app.getCachelist().getSong(app.getCurrentIndex()).getId());
				fav_btn.setImageResource(R.drawable.ico_fav);
				lyric.setVisibility(View.INVISIBLE);
				lyric.initSongWithString(app.getCachelist().getSong(app.getCurrentIndex()).getLrc());
				app.getDialogImg().setImagePathWithFavCache(app.getCachelist().getSong(app.getCurrentIndex()).getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* 上一个场景 */
	public void prev_scene(View v) {
		// Moves the scene pager one page back; no lower bound is checked here.
		AnimViewPager vp = (AnimViewPager) tablayout_1.findViewById(R.id.scene_vp);
		vp.setCurrentItem(vp.getCurrentItem() - 1);
	}

	/* 下一个场景 */
	public void next_scene(View v) {
		AnimViewPager vp = (AnimViewPager) tablayout_1.findViewById(R.id.scene_vp);
		// Stops at page 5, the last of the six scene pages.
		if (vp.getCurrentItem() + 1 < 6)
			vp.setCurrentItem(vp.getCurrentItem() + 1);
	}

	/* 下一个歌手 */
	public void next_hobby(View v) {
		// Steps the hobby pager without a bound check here.
		AnimViewPager vp = (AnimViewPager) tablayout_3.findViewById(R.id.hobby_vp);
		vp.setCurrentItem(vp.getCurrentItem() + 1);
	}

	/* 上一个歌手 */
	public void prev_hobby(View v) {
		AnimViewPager vp = (AnimViewPager) tablayout_3.findViewById(R.id.hobby_vp);
		vp.setCurrentItem(vp.getCurrentItem() - 1);
	}

	/* 菜单项出现按钮 */
	public ImageButton slidBottomBtn;

	/**
	 * Opens or closes the drawer through the drawer button, so the button's icon stays in step.
	 */
	public void showBottomMenu(View v) {
		toggleSD(slidBottomBtn);
	}

	/* 关闭Sliding底部布局 */
	public void closeSD() {
		// Closes the drawer only when it is open. Unlike toggleSD, the bottom controls reappear
		// immediately instead of fading.
		if (bottom_status == 1) {
			View f = findViewById(R.id.layout_bottom);
			f.setVisibility(View.VISIBLE);
			seekbar.setVisibility(View.VISIBLE);
			time_current.setVisibility(View.VISIBLE);
			time_max.setVisibility(View.VISIBLE);
			if (top_status == 0)
				Animation.alphaAndShow(lyric, 300);
			// Scrolls the drawer back to its closed position and the button strip back to 0, then
			// re-enables the side menu.
			menu_bottom.smoothScrollTo(0, -menu_bottom.getHeight(), menu_bottom.getHeight());
			btn_bottom_layout.smoothScrollTo(0, 0, 600);
			bottom_status = 0;
			menu.setSlidingEnabled(true);
			slidBottomBtn.setImageResource(R.drawable.dialog_btn);

			ScrollLayout layout = (ScrollLayout) findViewById(R.id.main_status);
			// Undoes the 30-pixel status shift that toggleSD adds when opening.
			layout.smoothScrollBy(0, -30, 600);
		}
	}

	/**
	 * @param v
	 *            Toggle SlidingDrawer
	 */
	public void toggleSD(View v) {
		// The View must be an ImageButton, because its icon changes to match the drawer state.
		ImageButton btn = (ImageButton) v;
		if (bottom_status == 0) {
			View f = findViewById(R.id.layout_bottom);
			// Opening fades out the bottom controls and the lyric, then scrolls the drawer in over
			// (drawer height + 300) ms.
			setbottomReClose();

			if (lyric.getVisibility() == View.VISIBLE)
				Animation.alphaAndHide(lyric, 300);
			menu_bottom.smoothScrollTo(0, 0, menu_bottom.getHeight() + 300);
			// The button strip rides up with the drawer: drawer height minus the bottom bar, seek
			// bar and time label heights, plus 20. For example, 600 - 120 - 40 - 30 + 20 = 430.
			btn_bottom_layout.smoothScrollTo(0, menu_bottom.getHeight() - f.getHeight() - seekbar.getHeight()
					- time_max.getHeight() + 20, menu_bottom.getHeight() + 300);

			bottom_status = 1;
			// While the drawer is open, the side menu is locked so vertical drawer gestures do not
			// open it.
			menu.setSlidingEnabled(false);
			btn.setImageResource(R.drawable.dialog_btn_close);

			ScrollLayout layout = (ScrollLayout) findViewById(R.id.main_status);
			// Shifts the status area down 30 pixels. The closing branch and closeSD shift it back
			// by the same amount.
			layout.smoothScrollBy(0, 30, menu_bottom.getHeight() + 400);
		} else {
			if (top_status == 0)
				Animation.alphaAndShow(lyric, 300);
			setbottomReOpen();
			menu_bottom.smoothScrollTo(0, -menu_bottom.getHeight(), menu_bottom.getHeight() + 300);
			btn_bottom_layout.smoothScrollTo(0, 0, menu_bottom.getHeight() + 300);
			bottom_status = 0;
			menu.setSlidingEnabled(true);
			btn.setImageResource(R.drawable.dialog_btn);

			ScrollLayout layout = (ScrollLayout) findViewById(R.id.main_status);
			layout.smoothScrollBy(0, -30, menu_bottom.getHeight() + 400);
		}
	}

	/**
	 * Asks App for the song list and resets the current index to the first song.
	 */
	public void endInit() {
		app.loadSongList();
		app.setCurrentIndex(0);
	}

	public void showLoadingDialog() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Any exception from show is swallowed.
				try {
					dialog.show();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Zeros the progress bar, the time labels and App's current time.
	 */
	public void resetPlayInfo() {
		seekbar.setProgress(0);
		seekbar.setSecondaryProgress(0);
		time_current.setText("00:00");
		time_max.setText("00:00");
		app.setCurrentTime(0);
	}

	public void changeSceneText(String txt) {
		// Every title gets this five-character prefix, which onDestroy strips again.
		scene_txt.setText("正在收听:" + txt);
	}

	public void setCd_coverFav() {
		// Shows the favourite-station icon on the CD cover.
		cd_cover.setImageDrawable(getResources().getDrawable(R.drawable.fav_ico));
	}

	public void setCd_coverListen() {
		cd_cover.setImageResource(R.drawable.ico_followlisten);
	}

	public void cd_detail(View v) {

		// Nothing happens while the drawer is open.
		if (bottom_status != 1) {

			// The details dialog uses the current song from songlist online, or from cachelist in
			// cache mode. The other controls are hidden while it is open.
			if (!app.isCache()) {
				hideAll();
				final App app = App.getApp(this);
				Song s = app.getSonglist().getSong(app.getCurrentIndex());
				CdDetailDialog dialog = new CdDetailDialog(this, s.getAlbum_logo_400(), s.getAlbum_name(), s.getId());
				// Cancelling the dialog brings the controls back and clears App's dialog image, so
				// initSongInfo stops updating it.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface d) {
						showAll();
						App.getInstance().setDialogImg(null);
					}
				});
				dialog.show();
			}

			else if (app.isCache()) {
				hideAll();
				final App app = App.getApp(this);
				Song s = app.getCachelist().getSong(app.getCurrentIndex());
				CdDetailDialog dialog = new CdDetailDialog(this, s.getAlbum_logo_400(), s.getAlbum_name(), s.getId());
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface d) {
						showAll();
						App.getInstance().setDialogImg(null);
					}
				});
				dialog.show();

			}

			else {
				T.show(this, "网络错误");
			}
		}
	}

	/**
	 * Fades out the status area, bottom bar, times, seek bar and button strip; showAll fades the
	 * same six views back in.
	 */
	private void hideAll() {
		View statusView = findViewById(R.id.main_status);
		View bottomView = findViewById(R.id.layout_bottom);
		View timeCurrentView = findViewById(R.id.time_current_txt);
		View timeMaxView = findViewById(R.id.time_max_txt);
		View seekbarView = findViewById(R.id.play_seekbar);
		View slidBtnView = findViewById(R.id.main_slid_btn_layout);
		Animation.alphaAndHide(statusView, 300);
		Animation.alphaAndHide(bottomView, 300);
		Animation.alphaAndHide(timeCurrentView, 300);
		Animation.alphaAndHide(timeMaxView, 300);
		Animation.alphaAndHide(seekbarView, 300);
		Animation.alphaAndHide(slidBtnView, 300);
	}

	private void showAll() {
		View statusView = findViewById(R.id.main_status);
		View bottomView = findViewById(R.id.layout_bottom);
		View timeCurrentView = findViewById(R.id.time_current_txt);
		View timeMaxView = findViewById(R.id.time_max_txt);
		View seekbarView = findViewById(R.id.play_seekbar);
		View slidBtnView = findViewById(R.id.main_slid_btn_layout);
		Animation.alphaAndShow(statusView, 300);
		Animation.alphaAndShow(bottomView, 300);
		Animation.alphaAndShow(timeCurrentView, 300);
		Animation.alphaAndShow(timeMaxView, 300);
		Animation.alphaAndShow(seekbarView, 300);
		Animation.alphaAndShow(slidBtnView, 300);
	}

	
	public void cacheSongList() {
		// Fetches the user's favourite list from the server and downloads each song that is
		// missing locally. The thread is stored in App.cacheThread and set to null in the
		// completion post.
		Thread cacheThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Shap shap = new Shap(MainActivity.this);
				try {
					SongList list = Conn.getFavSongList(shap.getValue("gsid", ""));
					 CacheUtil util = new CacheUtil(MainActivity.this);
					// When the download setting forbids syncing, only a notice is shown and
					// nothing is fetched.
					if (!util.needDownload()) {
						T.showNotification(MainActivity.this, "当前设置不允许同步歌曲");
						app.setCurrentDownloadThread(app.getCurrentDownloadThread());
					}
					else if (util.needDownload()) {
						T.showNotification(MainActivity.this, "开始同步,共" + list.getSongCount() + "首");
						boolean failed = false;
						for (int i = 0; i < list.getSongCount(); i++) {
							Song s = list.getSong(i);
							// 判断是否同步
							if (!CacheUtil.isCached(MainActivity.this, s) && shap.getValue("offline", "1").equals("1")) {
								try {
									// One failed or throwing download marks the whole sync as
									// failed, but the loop still goes on to the remaining songs.
									failed |= !util.downloadSingleSong(MainActivity.this, s);
								} catch (Exception e) {
									failed = true;
								}
							}
						}
						app.setCurrentDownloadThread(app.getCurrentDownloadThread());
						final boolean done = !failed;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (done)
									T.show(MainActivity.this, null, R.drawable.update_complete);
								else
									T.show(MainActivity.this, "同步出错 ");
								App.getInstance().cacheThread = null;
							}
						});
						return;
					}

				} catch (Exception e) {
					// An exception while fetching the list reports a sync error on the main
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							T.show(MainActivity.this, "同步出错 ");
							app.setCurrentDownloadThread(app.getCurrentDownloadThread());
						}
					});
				}

			}
		});
		App.getInstance().cacheThread = cacheThread;
		cacheThread.start();
	}

	public void setbottomReOpen() {
		// Fades the bottom bar, seek bar and both time labels back in over 300 ms.
		View f = findViewById(R.id.layout_bottom);
		Animation.alphaAndShow(f, 300);
		Animation.alphaAndShow(seekbar, 300);
		Animation.alphaAndShow(time_current, 300);
		Animation.alphaAndShow(time_max, 300);
	}

	public void setbottomReClose() {
		View f = findViewById(R.id.layout_bottom);
		// Fades them out only while the bottom bar is visible, so a second call does not restart
		// the fade.
		if (f.getVisibility() == View.VISIBLE) {
			Animation.alphaAndHide(f, 300);
			Animation.alphaAndHide(seekbar, 300);
			Animation.alphaAndHide(time_current, 300);
			Animation.alphaAndHide(time_max, 300);
		}
	}

	public void setUnRead(final int num) {
		// Runs on the main thread, so any thread may call this. A count above 0 shows a notice and
		// puts it in the menu label; for example, 3 gives "消息私信(3)". Zero or less resets the plain
		// label.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (num > 0) {
					T.showNotification(MainActivity.this, "你有" + num + "条未读消息");
					Button btn = (Button) menu.findViewById(R.id.delbtn);
					btn.setText("消息私信(" + num + ")");
				} else {
					Button btn = (Button) menu.findViewById(R.id.delbtn);
					btn.setText("消息私信");
				}
			}
		});
	}
}
