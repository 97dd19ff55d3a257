/*
 * Message screen with two pages, personal messages and system messages, shown in an animated
 * ViewPager whose page and tab buttons are kept in step. Swipe-back is only enabled on the first
 * page, so on the second page horizontal swipes go to the pager. The background image comes from
 * the "main_bg_name" preference, and the play button animates while the app's player is playing.
 */
package com.nortator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nortator.R;
import com.nortator.adapter.MsgPagerAdapter;
import com.nortator.app.App;
import com.nortator.fragments.MsgMyFrag;
import com.nortator.fragments.MsgSystemfrag;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 消息页面
 */
public class MessageActivity extends SwipeBackActivity {
	Button tab1, tab2;
	Fragment[] fragments;
	AnimViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_message);
		Shap shap = new Shap(this);
		BgImageView bg_img = (BgImageView) findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		ImageView btn = (ImageView) findViewById(R.id.anim_button);
		if (App.getApp(this).getPlayer().isPlaying()) {
			T.startViewAnim(btn);
		}
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		tab1 = (Button) findViewById(R.id.dialog_tab_btn_1);
		tab2 = (Button) findViewById(R.id.dialog_tab_btn_2);
		vp = (AnimViewPager) findViewById(R.id.msg_vp);
		fragments = new Fragment[2];
		fragments[0] = new MsgMyFrag();
		fragments[1] = new MsgSystemfrag();
		// A limit of 2 keeps both fragments alive, so the instances held in fragments stay the
		// ones the pager shows.
		vp.setOffscreenPageLimit(2);
		vp.setTransitionEffect(App.getInstance().VPEffect);
		vp.setAdapter(new MsgPagerAdapter(vp, getSupportFragmentManager(),
				fragments));
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Runs only when the page actually changes; it sets the selected tab, turns swipe-back
			// on only for page 0, and replays that fragment's animation.
			@Override
			public void onPageSelected(int arg0) {
				int t = arg0;
				if (t == 0) {
					setSwipeBackEnable(true);
					tab1.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					tab2.setBackgroundResource(R.drawable.tab_btn_selector);
					MsgMyFrag frag = (MsgMyFrag) fragments[0];
					frag.loadAnim();
				} else {
					setSwipeBackEnable(false);
					tab2.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					tab1.setBackgroundResource(R.drawable.tab_btn_selector);
					MsgSystemfrag frag = (MsgSystemfrag) fragments[1];
					frag.loadAnim();

				}

			}
		});

	}

	public void perfrom_back(View v) {
		finish();
	}

	/**
	 * Closes the menu of the activity held by App and starts MainActivity without finishing this
	 * screen.
	 */
	public void go_back(View v) {
		App app = App.getApp(this);
		app.getActivity().menu.toggle(false);
		Intent intent = new Intent();
		intent.setClass(MessageActivity.this, MainActivity.class);
		startActivity(intent);
	}

	public void tab(View v) {
		// The tab tags are 1-based ("1" or "2"), so t - 1 gives the pager index; a tag that is not
		// a number throws here.
		int t = Integer.parseInt(v.getTag().toString());
		vp.setCurrentItem(t -1);
		// The tab backgrounds are set here as well because setCurrentItem does not call
		// onPageSelected when the tapped tab is already the current page.
		if(t==1){
			tab1.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			tab2.setBackgroundResource(R.drawable.tab_btn_selector);
		}else{
			tab2.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			tab1.setBackgroundResource(R.drawable.tab_btn_selector);
		}
	}

}
