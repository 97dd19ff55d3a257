/*
 * Shows a swipe-back friends screen whose four pages (timeline, follow list, fans, friend search)
 * sit in an animated pager. Pages change either by swiping or through four tab buttons. The
 * fragments array links the two paths: its index equals the pager position and the tab tag minus
 * one. Both the page listener and tab() reset all four buttons, highlight one and ask that page's
 * fragment to load. onCreate sets the layout before calling init, because init looks up its views.
 */
package com.nortator.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nortator.R;
import com.nortator.adapter.FriendFragAdapter;
import com.nortator.app.App;
import com.nortator.dialog.LoadingDialog;
import com.nortator.fragments.FansFrag;
import com.nortator.fragments.FollowFrag;
import com.nortator.fragments.FriendSearchFrag;
import com.nortator.fragments.TimeLineFrag;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/*
 * 好友页面：动态、关注、粉丝、搜索
 */
public class FriendsActivity extends SwipeBackActivity {
	/**
	 * Indexed by pager position: 0 timeline, 1 follow, 2 fans, 3 search. The casts in the listener
	 * and in tab() rely on this order.
	 */
	Fragment [] fragments;
	Dialog dialog;
	Button btn1,btn2,btn3,btn4;
	AnimViewPager vp;
	ImageView anim_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_friends);
		
		Shap shap = new Shap(this);
		BgImageView bg_img = (BgImageView) findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		anim_button = (ImageView) findViewById(R.id.anim_button);
		// The animated button is registered with App, and its animation starts here only if the
		// player is already playing when the screen opens.
		App.getApp(this).setImgbtn(anim_button);
		if (App.getApp(this).getPlayer().isPlaying()) {
			T.startViewAnim(anim_button);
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
		dialog = new LoadingDialog(this);
		// The loading dialog is kept in App as well as in this field.
		App.getApp(this).setFriendDialog(dialog);
		
		btn1 = (Button)findViewById(R.id.dialog_tab_btn_1);
		btn2 = (Button)findViewById(R.id.dialog_tab_btn_2);
		btn3 = (Button)findViewById(R.id.dialog_tab_btn_3);
		btn4 = (Button)findViewById(R.id.dialog_tab_btn_4);
		
		vp=(AnimViewPager)findViewById(R.id.friends_vp);
		
		// With four pages, a limit of 4 keeps every fragment alive while another page is shown.
		vp.setOffscreenPageLimit(4);
		vp.setScrollerSpeed(300);
	    fragments = new Fragment[4];
	    fragments[0]=new TimeLineFrag();
	    fragments[1]=new FollowFrag();
	    fragments[2]=new FansFrag();
	    fragments[3]=new FriendSearchFrag();
	    vp.setAdapter(new FriendFragAdapter(vp,getSupportFragmentManager(),fragments));
	    vp.setTransitionEffect(App.getInstance().VPEffect);
	    setSwipeBackEnable(true);
	    
	    vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// All four buttons are reset first, so for positions 0 to 3 exactly one ends up
				// highlighted.
				btn1.setBackgroundResource(R.drawable.tab_btn_selector);
			 	 btn2.setBackgroundResource(R.drawable.tab_btn_selector);
			 	 btn3.setBackgroundResource(R.drawable.tab_btn_selector);
			 	 btn4.setBackgroundResource(R.drawable.tab_btn_selector);
				int index = position;
				  if(index==0){
					  // Swipe-back stays on only for the first page; pages 1 to 3 turn it off, so
					  // a horizontal drag there goes to the pager.
					  setSwipeBackEnable(true);
					 btn1.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					 TimeLineFrag frag = (TimeLineFrag)fragments[0];
				 }
				 if(index==1){
					 setSwipeBackEnable(false);
					 btn2.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					 FollowFrag frag = (FollowFrag)fragments[1];
					 // Pages reached through the listener use the no-animation load, while tab()
					 // calls the plain load().
					 frag.load_NoAnim();
				 }
				 if(index==2){
					 setSwipeBackEnable(false);
					 btn3.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					 FansFrag frag = (FansFrag)fragments[2];
					 frag.load_noAnim();
				 }
				 if(index==3){
					 setSwipeBackEnable(false);
					 btn4.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					 FriendSearchFrag frag = (FriendSearchFrag)fragments[3];
					 frag.load();
				 }
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	    vp.setCurrentItem(0);
	}
	/**
	 * Finishes this activity without touching the side menu.
	 */
	public void perfrom_back(View v){
		finish();
	}
	/**
	 * 返回主页面被调用函数
	 */
	public void go_back(View v) {
		// Closes the side menu of the activity that App holds, then starts MainActivity; unlike
		// perfrom_back, it does not finish this activity.
		App app = App.getApp(this);
		app.getActivity().menu.toggle(false);
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	
	private void load_all(){
		FollowFrag frag1 = (FollowFrag)fragments[1];
		frag1.load();
		FansFrag frag2 = (FansFrag)fragments[2];
		frag2.load();
	}
	/**
	 * 切换标签
	 * @param v
	 */
	public void tab(View v){
		// Tab tags are 1-based: a tag of "3" selects page 2 and loads FansFrag. A tag that is not
		// a number throws NumberFormatException.
		int index = Integer.parseInt(v.getTag().toString());
		// When the page actually changes, setCurrentItem also fires onPageSelected, which sets
		// swipe-back and runs the no-animation load. The highlight and load below then run for the
		// same page as well.
		vp.setCurrentItem(index-1);
		 btn1.setBackgroundResource(R.drawable.tab_btn_selector);
	 	 btn2.setBackgroundResource(R.drawable.tab_btn_selector);
	 	 btn3.setBackgroundResource(R.drawable.tab_btn_selector);
	 	 btn4.setBackgroundResource(R.drawable.tab_btn_selector);
		  if(index==1){
			 btn1.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			 TimeLineFrag frag = (TimeLineFrag)fragments[0];
			 frag.load();
		 }
		 if(index==2){
			 btn2.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			 FollowFrag frag = (FollowFrag)fragments[1];
			 frag.load();
		 }
		 if(index==3){
			 btn3.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			 FansFrag frag = (FansFrag)fragments[2];
			 frag.load();
		 }
		 if(index==4){
			 btn4.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			 FriendSearchFrag frag = (FriendSearchFrag)fragments[3];
			 frag.load();
		 }
	}
}
