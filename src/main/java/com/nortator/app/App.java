/*
 * An Application singleton that holds playback state shared by the activities, fragments and
 * player: the online song list and the local favourites list with one shared index, play times,
 * the loaded scene, mood and preference lists, and UI references. Background loaders fetch data on
 * new threads and report to a Handler with 1, 2, or 0 on failure. A play log pairs setTotalTime,
 * which records the song that started, with setCurrentTime(0) or setPlayer(null), which send the
 * seconds played when the user is logged in. A sleep timer counts down on the main looper and
 * closes the app at zero.
 */
package com.nortator.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nortator.R;
import com.nortator.activity.MainActivity;
import com.nortator.conn.Conn;
import com.nortator.db.FavDB;
import com.nortator.entity.MoodList;
import com.nortator.entity.PlaySetList;
import com.nortator.entity.SceneList;
import com.nortator.entity.Song;
import com.nortator.entity.SongList;
import com.nortator.fragments.FavFrag;
import com.nortator.playercore.Player;
import com.nortator.preference.Shap;
import com.nortator.util.LoginUtil;
import com.nortator.util.T;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.webimageview.WebImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 全局Application,保存各界面共用的播放状态
 */
public class App extends Application {
	/**
	 * Set in onCreate; getInstance returns null if it is called before the Application has been
	 * created.
	 */
	private static App instance;

	/* 当前登录的用户id,"0"为未登录 */
	public static String userId = "0";

	/* 页面切换效果 */
	public AnimViewPager.TransitionEffect VPEffect = AnimViewPager.TransitionEffect.Standard;

	/* 主界面关闭时保存的标题和CD封面 */
	public String save_title;
	public Drawable cd_cover_save;
	/* 同步红心歌曲的线程 */
	public Thread cacheThread;
	/* 场景是否切换过 */
	public boolean scene_changed = false;
	/* 场景页面,选中的场景图标和心情 */
	public ArrayList<View> scene_view_list;
	public View selectedSceneView;
	public View selectedMoodView;
	/* 当前歌曲已播放的秒数,开始播放时由Player置0 */
	public int totalPlayTime = 0;

	private Player player;
	private MainActivity activity;
	private Handler handler;
	private SeekBar sb;

	/* 在线歌单和当前序号 */
	private SongList songlist;
	/**
	 * The index points into whichever list isCache selects. setSonglist resets it to 0, but
	 * setCache leaves it as it is.
	 */
	private int currentIndex = 0;
	/* 本地红心歌单,isCache为true时播放它 */
	private SongList cachelist;
	private boolean cache = false;

	/* 当前歌曲的播放时间和总时间(秒) */
	private int currentTime = 0;
	private int totalTime = 0;

	private boolean looping = false;
	private boolean canBack = false;
	private boolean onLine = false;
	private boolean exit = false;

	/* 场景、心情、歌曲偏好 */
	private SceneList scenelist;
	private MoodList moodlist;
	private PlaySetList playsetlist;

	private Dialog friendDialog;
	private ImageView imgbtn;
	private WebImageView dialogImg;
	private WebImageView firstImg;
	private FavFrag favfrag;

	/* 正在下载的线程数 */
	private int currentDownloadThread = 0;

	/* 定时关闭剩余的秒数,-1为不关闭 */
	private int countCloseTime = -1;
	/**
	 * Bound to the main looper, so the countdown ticks on the UI thread whatever thread set the
	 * timer.
	 */
	private Handler closeHandler = new Handler(Looper.getMainLooper());
	private Runnable closeTick = new Runnable() {
		@Override
		public void run() {
			// A timer at -1 or 0 stops here and does not reschedule itself.
			if (countCloseTime <= 0) {
				return;
			}
			countCloseTime--;
			// Example: set to 3, the first tick leaves 2, the second leaves 1, and the third
			// reaches 0, resets to -1 and exits.
			if (countCloseTime == 0) {
				countCloseTime = -1;
				exitApp();
			} else {
				closeHandler.postDelayed(this, 1000);
			}
		}
	};

	/* 正在计入播放记录的歌曲,以及开始播放时选择的场景和心情 */
	private Song logSong;
	private String logSceneId;
	private String logMoodId;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance must be assigned before anything calls getInstance. The image loader is set up
		// once here, and cachelist is filled from FavDB at start-up.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		loadEffect();
		cachelist = new FavDB(this).getAllSong();
	}

	public static App getInstance() {
		return instance;
	}

	public static App getApp(Context context) {
		return (App) context.getApplicationContext();
	}

	/**
	 * 在后台读取场景、心情和歌曲偏好,完成后向handler发送1,连接服务器出错时发送0;
	 * 上次运行选择的场景和心情不再保留
	 */
	public void loadDataWithoutSong(final Handler handler) {
		Shap shap = new Shap(this);
		shap.putValue("scene_id", null);
		shap.putValue("mood_id", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The three lists are fetched in order. If any call throws, the handler
					// receives 0 and the lists not yet fetched keep their earlier values.
					scenelist = Conn.getSceneList();
					moodlist = Conn.getMoodList();
					playsetlist = Conn.getPlaySetList();
				} catch (Exception e) {
					T.log("读取场景心情出错:" + e.toString());
					handler.sendEmptyMessage(0);
					return;
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 在后台读取当前用户的未读消息数显示在侧边栏,未登录时为0
	 */
	public void loadUnRead() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A logged-out user gets 0. A failed request only logs the error and leaves the
				// count already shown.
				if (LoginUtil.isLogin()) {
					try {
						int count = Conn.getUnReadMsgCount(new Shap(App.this).getValue("gsid", ""));
						if (activity != null) {
							activity.setUnRead(count);
						}
					} catch (Exception e) {
						T.log("读取未读消息出错:" + e.toString());
					}
				} else if (activity != null) {
					activity.setUnRead(0);
				}
			}
		}).start();
	}

	/**
	 * 按设置的场景、心情、风格、性别和语言在后台读取歌单,从第一首开始,完成后向handler发送2,出错时发送0
	 */
	public void loadSongList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Shap shap = new Shap(App.this);
				try {
					// Uses the handler registered through setHandler, which must be set before
					// this thread reaches it. setSonglist replaces the list and restarts at index
					// 0 before the handler is told 2.
					SongList list = Conn.getSongList(getSceneId(shap), shap.getValue("mood_id", ""),
							shap.getValue("style_id", ""), shap.getValue("gender_id", ""),
							shap.getValue("lang_id", ""));
					setSonglist(list);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					T.log("读取歌单出错:" + e.toString());
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 选择的场景,没有选择时为当前时段的场景
	 */
	private String getSceneId(Shap shap) {
		String scene_id = shap.getValue("scene_id", null);
		// A saved scene id wins. With none saved, the time-slot scene is used, or "" while scenes
		// are not loaded yet.
		return scene_id != null ? scene_id : getTimeSceneId();
	}

	/**
	 * 当前时段的场景(每个时段一页,取该页第一个)
	 */
	private String getTimeSceneId() {
		if (scenelist == null) {
			return "";
		}
		// Scenes are laid out six per page, so the page index from T.getCurrentScenePage times 6
		// gives that page's first scene; for example, page 2 gives scene 12.
		return scenelist.getScene(T.getCurrentScenePage() * 6).getId();
	}

	/**
	 * 按设置的effect(0-7)选择页面切换效果,顺序同FunctionActivity的效果名称
	 */
	public void loadEffect() {
		// A saved value that is not a number throws NumberFormatException; numbers outside 0-7
		// leave VPEffect unchanged.
		int effect = Integer.parseInt(new Shap(this).getValue("effect", "0"));
		switch (effect) {
		case 0:// 默认效果
			VPEffect = AnimViewPager.TransitionEffect.Standard;
			break;
		case 1:// 挤压效果
			VPEffect = AnimViewPager.TransitionEffect.Stack;
			break;
		case 2:// 盒子(内)
			VPEffect = AnimViewPager.TransitionEffect.CubeIn;
			break;
		case 3:// 盒子(外)
			VPEffect = AnimViewPager.TransitionEffect.CubeOut;
			break;
		case 4:// 扇形(上)
			VPEffect = AnimViewPager.TransitionEffect.RotateUp;
			break;
		case 5:// 扇形(下)
			VPEffect = AnimViewPager.TransitionEffect.RotateDown;
			break;
		case 6:// 横向翻转
			VPEffect = AnimViewPager.TransitionEffect.FlipHorizontal;
			break;
		case 7:// 纵向翻转
			VPEffect = AnimViewPager.TransitionEffect.FlipVertical;
			break;
		default:
			break;
		}
	}

	/**
	 * 清除场景和心情的选中背景(改为收听好友、歌手电台等时)
	 */
	public void clearBg() {
		// The backgrounds are reset but selectedSceneView and selectedMoodView stay referenced;
		// only firstImg is forgotten.
		if (selectedSceneView != null) {
			selectedSceneView.setBackgroundResource(R.drawable.tag_bg);
		}
		if (firstImg != null) {
			firstImg.setBackgroundResource(R.drawable.tag_bg);
			firstImg = null;
		}
		if (selectedMoodView != null) {
			selectedMoodView.setBackgroundResource(R.drawable.mood_bg);
		}
	}

	/* 耳机、蓝牙按键:与主界面的下一首、上一首、播放暂停相同 */
	public void blueTooth_next() {
		// Ignored until both a MainActivity and a Player exist, so headset presses before playback
		// starts or after exit do nothing.
		if (activity != null && player != null) {
			activity.next_song(null);
		}
	}

	public void blueTooth_pre() {
		if (activity != null && player != null) {
			activity.prev_song(null);
		}
	}

	public void blueTooth_pause() {
		if (activity != null && player != null) {
			activity.pause_song(null);
		}
	}

	/**
	 * 定时关闭时间到:与侧边栏的退出相同
	 */
	private void exitApp() {
		// setPlayer(null) runs first, which submits the play log for the current song, and only
		// then is the old player released.
		Player player = getPlayer();
		setPlayer(null);
		setExit(true);
		if (player != null) {
			player.release();
		}
		Intent intent = new Intent();
		intent.setAction("nortator.action");
		intent.putExtra("nortator.action.type", -1);
		sendBroadcast(intent);
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 当前播放的歌曲
	 */
	private Song getCurrentSong() {
		// Returns null when the selected list is missing or the index is out of range, instead of
		// throwing.
		SongList list = cache ? cachelist : songlist;
		if (list == null || currentIndex < 0 || currentIndex >= list.getSongCount()) {
			return null;
		}
		return list.getSong(currentIndex);
	}

	/**
	 * 一首歌开始播放(Player开始播放后设置总时间时),记下这首歌和当前的场景、心情
	 */
	private void songStarted() {
		logSong = getCurrentSong();
		Shap shap = new Shap(this);
		logSceneId = shap.getValue("scene_id", null);
		logMoodId = shap.getValue("mood_id", "");
	}

	/**
	 * 离开正在播放的歌曲(换歌前播放时间归0时,或退出时):把播放到的秒数提交到播放记录
	 */
	private void songLeft() {
		// The values are copied into finals because the upload runs on another thread, after
		// currentTime may already have changed.
		final Song song = logSong;
		final int time = currentTime;
		// Nothing is logged when there is no song or no seconds played. logSong is cleared before
		// the login check, so each started song is submitted at most once, logged in or not.
		if (song == null || time <= 0) {
			return;
		}
		logSong = null;
		if (!LoginUtil.isLogin()) {
			return;
		}
		final String gsid = new Shap(this).getValue("gsid", "");
		final String scene_id = logSceneId;
		final String mood_id = logMoodId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When no scene was chosen at start, the scene for the time slot at upload time is
				// sent.
				Conn.updateSongLog(gsid, song.getRes_id(), time + "", song.getSource(),
						scene_id != null ? scene_id : getTimeSceneId(), mood_id);
			}
		}).start();
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		// Clearing the player counts as leaving the song, so the log goes out before the reference
		// is dropped.
		if (player == null) {
			songLeft();
		}
		this.player = player;
	}

	public MainActivity getActivity() {
		return activity;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public SeekBar getSb() {
		return sb;
	}

	public void setSb(SeekBar sb) {
		this.sb = sb;
	}

	public SongList getSonglist() {
		return songlist;
	}

	/**
	 * 换成新的歌单,从第一首开始
	 */
	public void setSonglist(SongList songlist) {
		this.songlist = songlist;
		this.currentIndex = 0;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public SongList getCachelist() {
		return cachelist;
	}

	public void setCachelist(SongList cachelist) {
		this.cachelist = cachelist;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	/**
	 * 设置当前播放时间;归0表示离开了正在播放的歌曲(换歌时MainActivity.resetPlayInfo)
	 */
	public void setCurrentTime(int currentTime) {
		// songLeft runs before the field is overwritten, so it still reads the seconds reached; at
		// 95 s, setCurrentTime(0) logs 95 and then resets to 0.
		if (currentTime == 0) {
			songLeft();
		}
		this.currentTime = currentTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * Player开始播放一首歌后设置总时间
	 */
	public void setTotalTime(int totalTime) {
		// Each call starts a new log entry, replacing any logSong not yet submitted.
		this.totalTime = totalTime;
		songStarted();
	}

	public boolean isLooping() {
		return looping;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean isCanBack() {
		return canBack;
	}

	public void setCanBack(boolean canBack) {
		this.canBack = canBack;
	}

	public boolean isOnLine() {
		return onLine;
	}

	public void setOnLine(boolean onLine) {
		this.onLine = onLine;
	}

	public boolean isExit() {
		return exit;
	}

	public void setExit(boolean exit) {
		this.exit = exit;
	}

	public SceneList getScenelist() {
		return scenelist;
	}

	public MoodList getMoodlist() {
		return moodlist;
	}

	public PlaySetList getPlaysetlist() {
		return playsetlist;
	}

	public Dialog getFriendDialog() {
		return friendDialog;
	}

	public void setFriendDialog(Dialog friendDialog) {
		this.friendDialog = friendDialog;
	}

	public ImageView getImgbtn() {
		return imgbtn;
	}

	public void setImgbtn(ImageView imgbtn) {
		this.imgbtn = imgbtn;
	}

	public WebImageView getDialogImg() {
		return dialogImg;
	}

	public void setDialogImg(WebImageView dialogImg) {
		this.dialogImg = dialogImg;
	}

	public WebImageView getFirstImg() {
		return firstImg;
	}

	public void setFirstImg(WebImageView firstImg) {
		this.firstImg = firstImg;
	}

	public void setFavfrag(FavFrag favfrag) {
		this.favfrag = favfrag;
	}

	public int getCurrentDownloadThread() {
		return currentDownloadThread;
	}

	/**
	 * 设置正在下载的线程数;同步或删除了本地红心时也会调用:重新读取FavDB,刷新打开着的红心收藏页
	 */
	public void setCurrentDownloadThread(int currentDownloadThread) {
		this.currentDownloadThread = currentDownloadThread;
		// The whole favourites table is read again on every call, so cachelist reflects songs just
		// added or removed.
		cachelist = new FavDB(this).getAllSong();
		final FavFrag frag = favfrag;
		// The refresh is posted to the fragment's own handler and skipped when the fragment has no
		// activity.
		if (frag != null && frag.handler != null) {
			frag.handler.post(new Runnable() {
				@Override
				public void run() {
					if (frag.getActivity() != null) {
						frag.init();
					}
				}
			});
		}
	}

	public int getCountCloseTime() {
		return countCloseTime;
	}

	/**
	 * 设置定时关闭的秒数,-1为取消;之后每秒减一,到0时退出程序
	 */
	public void setCountCloseTime(int countCloseTime) {
		this.countCloseTime = countCloseTime;
		// Any pending tick is removed first, so repeated calls never run two countdowns; 0 or -1
		// leaves the timer stopped.
		closeHandler.removeCallbacks(closeTick);
		if (countCloseTime > 0) {
			closeHandler.postDelayed(closeTick, 1000);
		}
	}
}
