/*
 * Shows another user's profile screen, with follow and unfollow toggling and a listen-along action
 * that loads songs for that user into the shared player. onCreate reads user_id from the intent,
 * then calls init() before load(), because load's worker thread uses the handler and gsid that
 * init sets. Network calls run on plain threads. load reports back through handler messages 1 and
 * 0; the other methods post Runnables to the same handler. The isfollowed flag is written by those
 * threads and decides which request follow_method sends next.
 */
package com.nortator.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.conn.Conn;
import com.nortator.dialog.LoadingDialog;
import com.nortator.entity.SongList;
import com.nortator.entity.User;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.nortator.webimageview.WebImageView;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class OtherUserActivity extends SwipeBackActivity {

	String user_id;
	TextView delcount,favcount,playcount,username,userid,logintype,lvlmin,follow_txt;
	WebImageView user_img;
	ImageButton followbtn,listenbtn;
	boolean isfollowed=false;
	Handler handler;
	ProgressBar pb;
	ImageView playbar,lvlimg,anim_btn;
	User user;
	Dialog dialog;
	String gsid;
	Shap shap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_other_user);
		shap=new Shap(OtherUserActivity.this);
		dialog=new LoadingDialog(OtherUserActivity.this);
		BgImageView bg_img=(BgImageView)findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		user_id=getIntent().getStringExtra("user_id");
		anim_btn=(ImageView)findViewById(R.id.anim_button);
		// If the shared player is already playing, the indicator starts spinning so it matches the
		// current playback state.
		if(App.getApp(OtherUserActivity.this).getPlayer().isPlaying()){
			T.startViewAnim(anim_btn);
		}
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
	private void load(){
		dialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					user=Conn.getUserInfo(user_id);
					// Message 1 is sent before the follow check, so the profile fills in even when
					// isFollowed throws; in that case message 0 also arrives, and it only
					// dismisses the dialog again.
					handler.sendEmptyMessage(1);
					// Only the followed case changes the button; otherwise the layout's default
					// image and label stay.
					if(Conn.isFollowed(gsid, user_id)){
						isfollowed=true;
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								followbtn.setImageResource(R.drawable.follow_not);
								follow_txt.setText("取消关注");
							}
						});
					}
				}catch(Exception e){
					// If getUserInfo fails, user stays null and the profile views keep their
					// layout text; listen_method later falls back to user_id for that reason.
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void init(){
		gsid=shap.getValue("gsid", "");
		// Created without a Looper argument, the handler binds to the thread running init, the
		// main thread, so messages and Runnables posted from worker threads update views there.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(msg.what==1){
					playcount.setText(user.getPlaycount()+"");
					favcount.setText(user.getFavcount()+"");
					delcount.setText(user.getDelcount()+"");
					username.setText(user.getName());
					userid.setText(user.getId());
					// The four source checks are independent; a source matching none of them
					// leaves logintype with its layout text.
					if(user.getSource().equals("sina"))
						logintype.setText("来自新浪微博");
					if(user.getSource().equals("renren"))
						logintype.setText("来自人人网");
					if(user.getSource().equals("baidu"))
						logintype.setText("来自百度");
					if(user.getSource().equals("qq"))
						logintype.setText("来自腾讯QQ");
					user_img.setImageUrlWithOutCache(user.getAvatar_url());
					// setPb reads user, which is set here because message 1 is sent only after
					// getUserInfo has returned.
					setPb();
					dialog.dismiss();
				}
				if(msg.what==0)
					dialog.dismiss();
			}
		};
		shap=new Shap(this);
		BgImageView bg_img=(BgImageView)findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		user_img=(WebImageView)findViewById(R.id.share_img);
		playcount=(TextView)findViewById(R.id.user_listenercount);
		favcount=(TextView)findViewById(R.id.user_favcount);
		delcount=(TextView)findViewById(R.id.user_delcount);
		username=(TextView)findViewById(R.id.user_name);
		userid=(TextView)findViewById(R.id.user_id);
		logintype=(TextView)findViewById(R.id.user_logintype);
		followbtn=(ImageButton)findViewById(R.id.user_follow);
		listenbtn=(ImageButton)findViewById(R.id.user_listen);
		lvlmin=(TextView)findViewById(R.id.user_lv_minutes);
		follow_txt=(TextView)findViewById(R.id.user_follow_text);
		pb=(ProgressBar)findViewById(R.id.user_progressbar);
		playbar=(ImageView)findViewById(R.id.cd_img);
		lvlimg=(ImageView)findViewById(R.id.lv_img);
	}
	
	/**
	 * Level rule: the threshold for level n is 30*1.25^n minutes. Example: playlength 3000 s gives
	 * 50 min; log(50/30)/log(1.25) is about 2.29, so lvl is 2. nowlvls is 46.875 and nextlvls is
	 * 58.59, which gives 8 minutes left, max 11 and progress 3. Under 30 minutes, and at 0, the
	 * level is 0, the lowest one with a drawable.
	 */
	private void setPb() {

		float minutes = user.getPlaylength() / 60.0F;// 收听过的时间，分钟..
		// Under 30 minutes the log is negative, and a playlength of 0 gives log(0) = -infinity,
		// so the level is kept at 0 or above.
		int lvl = Math.max(0, (int) (Math.log(minutes / 30.0F) / Math
				.log(1.25)));// 等级设定..
		float nowlvls = (float) (30.0 * Math.pow(1.25,
				lvl));
		float nextlvls = (float) (30.0 * Math.pow(1.25,
				lvl + 1));
		lvlmin.setText((int) (nextlvls - minutes) + "");
		pb.setMax((int) (nextlvls - nowlvls));
		pb.setProgress((int) (minutes - nowlvls));
		// The drawable is looked up by the name "lv" plus the level, so the level-2 example in the
		// note above uses "lv2".
		lvlimg.setImageResource(T.getResourseIdByName(OtherUserActivity.this,
				"lv" + lvl));

	}
	
	
	/**
	 * Disables the tapped view until the request settles, so a second tap cannot start an
	 * overlapping request; every success and failure path enables it again.
	 */
	public void follow_method(final View v) {

		v.setEnabled(false);
		if (isfollowed) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						boolean flag = Conn.removeFollow(gsid, user_id);
						// If the server returns false, the catch below shows the failure and
						// enables the button again.
						if (flag) {
							// The flag and the button image change only after the server returns
							// true, so a failed call leaves both as they were.
							isfollowed = false;
							handler.post(new Runnable() {

								@Override
								public void run() {
									followbtn.setImageResource(R.drawable.follow);
									follow_txt.setText("添加关注");
									v.setEnabled(true);
								}
							});

						} else
							throw new Exception("removeFollow: false");

					} catch (Exception e) {

						handler.post(new Runnable() {

							@Override
							public void run() {
								T.show(OtherUserActivity.this, "操作失败");
								v.setEnabled(true);
							}
						});

						e.printStackTrace();
					}

				}

			}).start();
		} else {

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						boolean flag = Conn.setFollow(gsid, user_id);
						if (flag) {
							// Setting the flag here makes the next tap take the removeFollow
							// branch.
							isfollowed = true;
							handler.post(new Runnable() {

								@Override
								public void run() {
									followbtn
											.setImageResource(R.drawable.follow_not);
									follow_txt.setText("取消关注");
									v.setEnabled(true);
								}
							});

						} else
							throw new Exception("setFollow: false");

					} catch (Exception e) {

						handler.post(new Runnable() {

							@Override
							public void run() {
								T.show(OtherUserActivity.this, "操作失败");
								v.setEnabled(true);
							}
						});

						e.printStackTrace();
					}
				}

			}).start();

		}
	
	}
	
	/**
	 * The action runs only while the play bar is hidden. Once it succeeds, the bar is shown, so
	 * further taps do nothing until stopPlay hides it again.
	 */
	public void listen_method(final View v){
		if(playbar.getVisibility()==View.INVISIBLE){
			dialog.show();
			final App app=App.getApp(OtherUserActivity.this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						SongList slist=Conn.getFollowSongList(gsid, user_id);
						// The list is installed in the shared app at index 0 before message 2 goes
						// to the app's handler, so that handler sees the new list.
						app.setSonglist(slist);
						app.setCurrentIndex(0);
						app.getHandler().sendEmptyMessage(2);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								T.startViewAnim(anim_btn);
								playbar.setVisibility(View.VISIBLE);
								// v is the tapped listen button; it is hidden here, and stopPlay
								// makes listenbtn visible again.
								v.setVisibility(View.INVISIBLE);
								// user is still null when the profile load failed; the id stands in for
								// the name then.
								app.getActivity().changeSceneText("''我也听听''+''"+(user!=null?user.getName():user_id)+"''");
								app.getActivity().setCd_coverListen();
								dialog.dismiss();
								app.clearBg();
							}
						});
					} catch (Exception e) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// On failure, the play bar and button are left as they were, so
								// the user can tap again.
								T.show(OtherUserActivity.this, "网络错误");
								dialog.dismiss();
							}
						});
					}
				}
			}).start();
		}
	}
	
	public void perfrom_back(View v) {
		finish();
	}
	
	/**
	 * This switches to MainActivity after toggling its menu, whereas perfrom_back only closes this
	 * screen.
	 */
	public void go_back(View v) {
		App.getApp(this).getActivity().menu.toggle();

		Intent intent = new Intent();
		intent.setClass(OtherUserActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Broadcasts action type 5 on "nortator.action" to stop playback and puts the listen button back.
	 */
	public void stopPlay(View v) {
		// Hiding the play bar puts the screen back into the state that listen_method checks for,
		// so listening can be started again.
		listenbtn.setVisibility(View.VISIBLE);
		playbar.setVisibility(View.INVISIBLE);
		Intent intent=new Intent();
		intent.setAction("nortator.action");
		intent.putExtra("nortator.action.type", MainActivity.pause);
		sendBroadcast(intent);
		T.stopViewAnim(anim_btn);
	}
}
