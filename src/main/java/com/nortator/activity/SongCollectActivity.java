/*
 * Holds three tabbed fragments in an AnimViewPager: play history, favourites and never-play
 * history, opening on the favourites page. The FavFrag is registered on App from init until
 * onDestroy clears it. A background thread loads the user record for the stored user_id and posts
 * it to the handler, which labels the first and third tabs with the play and delete counts. Tab
 * clicks and page swipes keep exactly one button highlighted, and swipe-back is enabled only on
 * the first page.
 */
package com.nortator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nortator.R;
import com.nortator.adapter.SC_fragAdapter;
import com.nortator.app.App;
import com.nortator.conn.Conn;
import com.nortator.entity.PlayHistoryList;
import com.nortator.entity.User;
import com.nortator.fragments.FavFrag;
import com.nortator.fragments.NeverPlayHistoryFrag;
import com.nortator.fragments.PlayHistoryFrag;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @category  点歌界面的收藏
 * 收藏的界面 内含 三个fragment   一个是收听过的，一个是收藏的，一个是不再播放的
 * 
 */
public class SongCollectActivity extends SwipeBackActivity {

	AnimViewPager vp;
	Button btn1, btn2, btn3;
	Fragment[] fragments;
	
	/**
	 * Created in init on the main thread, before the user-info thread starts, so the posted
	 * runnable can update the buttons.
	 */
	Handler handler;
	User user;
	PlayHistoryList playhistory, neverplay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_song_collect);
		Shap shap = new Shap(this);
		BgImageView bg_img = (BgImageView) findViewById(R.id.bg_img);
		// The background image URL comes from the preference stored under main_bg_name.
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		ImageView anim_button = (ImageView) findViewById(R.id.anim_button);
		// Starts the header animation only if the player is already playing when the screen opens.
		if (App.getApp(this).getPlayer().isPlaying()) {
			T.startViewAnim(anim_button);
		}
		init();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics library sees when this page
		// starts and stops.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the reference set in init, so App no longer holds this screen's FavFrag after the
		// screen is destroyed.
		App.getInstance().setFavfrag(null);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void init(){
		handler = new Handler();
		btn1 = (Button) findViewById(R.id.dialog_tab_btn_1);
		btn2 = (Button) findViewById(R.id.dialog_tab_btn_2);
		btn3 = (Button) findViewById(R.id.dialog_tab_btn_3);
		vp = (AnimViewPager) findViewById(R.id.SCvp);
		fragments = new Fragment[3];
		fragments[0] = new PlayHistoryFrag();
		fragments[1] = new FavFrag();
		App.getInstance().setFavfrag((FavFrag)fragments[1]);
		fragments[2] = new NeverPlayHistoryFrag();
		//预渲染
		vp.setOffscreenPageLimit(3);
		vp.setScrollerSpeed(300);
		vp.setAdapter(new SC_fragAdapter(vp, getSupportFragmentManager(), fragments));
		vp.setTransitionEffect(App.getInstance().VPEffect);
		// The page listener is attached only later, so moving to page 1 here does not run it. The
		// state for page 1, with button 2 highlighted and swipe-back off, is set by hand on the
		// next line and before the listener.
		vp.setCurrentItem(1);
		setSwipeBackEnable(false); 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Runs off the main thread. If the call throws, the empty catch leaves the tab
					// labels as the layout set them.
					user = Conn.getUserInfo(new Shap(SongCollectActivity.this).getValue("user_id", ""));
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (user != null) {
								// Smaller text for larger counts: a count of 150 gives size 14,
								// and 1500 passes both checks and ends at 13.
								if (user.getPlaycount() > 100) {
									btn1.setTextSize(14);
								}
								if (user.getPlaycount() > 1000) {
									btn1.setTextSize(13);
								}
								btn1.setText("累计收听"+user.getPlaycount());
								btn3.setText("不再播放 "+user.getDelcount());
							}
						}
					});
				} catch (Exception e) {
					
				}
				
			}
		}).start();
		btn2.setBackgroundResource(R.drawable.tab_btn_sel_selector);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				btn1.setBackgroundResource(R.drawable.tab_btn_selector);
				btn2.setBackgroundResource(R.drawable.tab_btn_selector);
				btn3.setBackgroundResource(R.drawable.tab_btn_selector);
				vp.setChildrenPosition(arg0);
				// Swipe-back is turned on only for page 0, the leftmost page, and turned off for
				// pages 1 and 2.
				switch (arg0) {
				case 0:
					setSwipeBackEnable(true); 
					btn1.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					break;
				case 1:
					setSwipeBackEnable(false); 
					btn2.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					break;
				case 2:
					setSwipeBackEnable(false); 
					btn3.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	public void perfrom_back(View v) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	public void go_back(View v) {
		App app = App.getApp(this);
		// Closes the main activity's menu held by App, then starts MainActivity.
		app.getActivity().menu.toggle(false);
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	public void tab(View v){
		// The button's tag holds its 1-based tab number, so tag 2 selects page index 1. A tag that
		// is not a number makes parseInt throw.
		int t = Integer.parseInt(v.getTag().toString());
		vp.setCurrentItem(t-1);
		btn1.setBackgroundResource(R.drawable.tab_btn_selector);
		btn2.setBackgroundResource(R.drawable.tab_btn_selector);
		btn3.setBackgroundResource(R.drawable.tab_btn_selector);
		// Highlights the chosen button and replays that fragment's list animation. Each cast
		// matches the fragment type stored at that index in init.
		if (t == 1) {
			btn1.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			PlayHistoryFrag frag = (PlayHistoryFrag)fragments[0];
			frag.loadAnim();
		}
		if (t == 2) {
			btn2.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			FavFrag frag = (FavFrag)fragments[1];
			frag.loadAnim();
		}
		if (t == 3) {
			btn3.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			NeverPlayHistoryFrag frag = (NeverPlayHistoryFrag)fragments[2];
			frag.loadAnim();
		}
	}
}
