/*
 * Shows the logged-in user's profile: play, favourite and delete counts, name, id, login source,
 * avatar and a listening-time level. init binds the views, creates the Handler and reads the
 * stored user id. load then fetches the user on a background thread and sends message 1 on success
 * or 0 on failure. init must run before load, because load uses the dialog, the Handler and
 * user_id. logout clears the stored login values and closes the screen.
 */
package com.nortator.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.animation.Animation;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.dialog.LoadingDialog;
import com.nortator.entity.User;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.nortator.webimageview.WebImageView;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class UserActivity extends SwipeBackActivity {
	Shap shap;
	TextView playcount, favcount, delcount, username, userid, logintype,
			userlvlmin;
	/**
	 * Both are read from preferences in init and default to empty when no one is logged in.
	 */
	String user_id, gs_id;
	ProgressBar pb;
	RelativeLayout userlayout;
	LoadingDialog dialog;
	/**
	 * Set by the load thread and read only when the Handler receives message 1.
	 */
	User user;
	/**
	 * Each load call replaces this with a new thread; earlier threads are not stopped.
	 */
	Thread loadthread;
	BgImageView bg_img;
	Handler handler;
	/**
	 * Fallback bitmap for the avatar, decoded once in init.
	 */
	Bitmap defaultBmp;
	WebImageView user_img;
	ImageView lvlimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_user);
		ImageView img = (ImageView) findViewById(R.id.anim_button);
		if (App.getInstance().getPlayer() != null
				&& App.getInstance().getPlayer().isPlaying())
			T.startViewAnim(img);
		init();
		load();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * playlength is divided by 60 into minutes. Level thresholds are 30·1.25^lvl minutes.
	 * Example: playlength 3600 gives 60 minutes. log(2)/log(1.25) ≈ 3.11, so lvl is 3, the
	 * current threshold is ≈58.59 and the next is ≈73.24. The remaining-amount text shows 13, the
	 * bar max is 14 and the progress is 1. Under 30, and at 0, the level is 0, the lowest icon.
	 */
	private void setPb() {
		float minutes = user.getPlaylength() / 60f;
		// 等级按 30 * 1.25^lvl 递增
		int lvl = Math.max(0, (int) (Math.log(minutes / 30.0f) / Math.log(1.25)));
		// Thresholds are recomputed from lvl rather than stored, so the bar always spans exactly
		// one level.
		float nowlvls = (float) (30.0 * Math.pow(1.25, lvl));
		float nextlvls = (float) (30.0 * Math.pow(1.25, lvl + 1));
		userlvlmin.setText((int) (nextlvls - minutes) + "");
		pb.setMax((int) (nextlvls - nowlvls));
		pb.setProgress((int) (minutes - nowlvls));
		// The level icon is looked up by resource name, so lvl 3 needs a drawable named lv3.
		lvlimg.setImageResource(T.getResourseIdByName(this, "lv" + lvl));
	}

	/**
	 * Shows the loading dialog and fetches on a new thread; reload calls this again after a
	 * failure.
	 */
	private void load() {
		dialog.show();
		loadthread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					user = Conn.getUserInfo(user_id);
					// Message 1 is sent only after user is assigned, so the Handler never reads a
					// null user on success.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		});
		loadthread.start();
	}

	private void init() {
		defaultBmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.load_error_bg);
		dialog = new LoadingDialog(this);
		dialog.setLoadingText("用户资料读取中");
		// Created on the main thread in init, so handleMessage can touch the views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					playcount.setText(user.getPlaycount() + "");
					favcount.setText(user.getFavcount() + "");
					delcount.setText(user.getDelcount() + "");
					username.setText(user.getName());
					userid.setText(user.getId());
					// Only four source values set the login text; any other value leaves the text
					// as the layout defines it.
					if (user.getSource().equals("sina"))
						logintype.setText("新浪微博账号登陆");
					if (user.getSource().equals("renren"))
						logintype.setText("人人网账号登陆");
					if (user.getSource().equals("baidu"))
						logintype.setText("百度账号登陆");
					if (user.getSource().equals("qq"))
						logintype.setText("腾讯QQ账号登陆");
					user_img.setImageUrl(user.getAvatar_url(),
							Var.CacheTag_User_Img, defaultBmp);
					setPb();
					// Error views left visible by an earlier failed load are hidden before the
					// profile fades in.
					if (findViewById(R.id.errortxt).getVisibility() == View.VISIBLE) {
						Animation.alphaAndHide(findViewById(R.id.errortxt), 1);
						Animation.alphaAndHide(findViewById(R.id.reloadbtn), 1);
					}
					// userlayout starts INVISIBLE in init and appears only after a successful
					// load.
					Animation.alphaAndShow(userlayout, 1000);
					dialog.dismiss();
				}
				// On failure the profile stays hidden and only the error text and reload button
				// fade in.
				if (msg.what == 0) {
					dialog.dismiss();
					Animation.alphaAndShow(findViewById(R.id.errortxt), 1000);
					Animation.alphaAndShow(findViewById(R.id.reloadbtn), 1000);
				}
			}
		};
		shap = new Shap(this);
		userlayout = (RelativeLayout) findViewById(R.id.userinfo_layout);
		// Kept hidden until data arrives so empty fields are not shown.
		userlayout.setVisibility(View.INVISIBLE);
		bg_img = (BgImageView) this.findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		gs_id = shap.getValue("gsid", "");
		user_id = shap.getValue("user_id", "");
		user_img = (WebImageView) this.findViewById(R.id.share_img);
		playcount = (TextView) this.findViewById(R.id.user_listenercount);
		favcount = (TextView) this.findViewById(R.id.user_favcount);
		delcount = (TextView) this.findViewById(R.id.user_delcount);
		username = (TextView) this.findViewById(R.id.user_name);
		userid = (TextView) this.findViewById(R.id.user_id);
		logintype = (TextView) this.findViewById(R.id.user_logintype);
		pb = (ProgressBar) this.findViewById(R.id.user_progressbar);
		userlvlmin = (TextView) this.findViewById(R.id.user_lv_minutes);
		lvlimg = (ImageView) this.findViewById(R.id.lv_img);
	}

	public void perfrom_back(View v) {
		this.finish();
	}

	/**
	 * Closes the menu via toggle(false) and opens MainActivity, but does not finish this activity.
	 */
	public void go_back(View v) {
		App app = App.getApp(this);
		app.getActivity().menu.toggle(false);
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Blanks the stored session keys and sets both the stored userId and App.userId to "0" before
	 * closing.
	 */
	public void logout(View v) {
		Shap shap = new Shap(this);
		shap.putValue("gsid", "");
		shap.putValue("user_id", "");
		shap.putValue("user_name", "");// 登陆用户名称
		shap.putValue("login_type", "");// 登录类型
		shap.putValue("login_time", "");
		shap.putValue("userId", "0");
		System.out.println("getInstance = "
				+ App.getInstance().getPlayer());
		App.userId = "0";
		this.finish();
	}

	/**
	 * Starts a new load and hides the error views at once, with a duration of 1, while the dialog
	 * shows.
	 */
	public void reload(View v) {
		load();
		Animation.alphaAndHide(findViewById(R.id.errortxt), 1);
		Animation.alphaAndHide(findViewById(R.id.reloadbtn), 1);
	}

}
