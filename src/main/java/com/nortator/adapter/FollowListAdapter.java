/*
 * Builds one row view per followed user in the constructor and returns those prebuilt rows from
 * getView, ignoring convertview. Each row wires several actions: the avatar opens the user's
 * profile, the message button opens a chat, the follow button toggles following over the network,
 * and the listen button loads the friend's song list into App. Tapping the row or its slide button
 * opens a hidden menu. Worker threads do the network calls and post view changes back through
 * handler. The shared last* fields track which row's menu is open and which row is playing, so
 * acting on a new row first resets the previous one.
 */
package com.nortator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.activity.ChatActivity;
import com.nortator.activity.OtherUserActivity;
import com.nortator.animation.Animation;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.entity.SongList;
import com.nortator.entity.UserfollowList;
import com.nortator.preference.Shap;
import com.nortator.scrolllayout.ScrollLayout;
import com.nortator.util.T;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

/**
 * 关注
 */
public class FollowListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater lf;
	UserfollowList list;
	ArrayList<View> layoutlist;
	Handler handler;
	/**
	 * The open row's menu layout, slide button and follow icon; all three are set together in the
	 * click handlers, so when lastview is non-null the other two are as well.
	 */
	ScrollLayout lastview = null;
	View lastbtn = null;
	View lastimg = null;
	
	public FollowListAdapter(Context context, UserfollowList list) {
		// Decoded once and shared by every avatar as its fallback; the field is declared at the
		// end of the class but must be set here, before the loop passes it to setImageUrl.
		defaultBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_error_bg);
		this.handler = new Handler();
		this.context = context;
		lf = LayoutInflater.from(context);
		this.list = list;
		layoutlist = new ArrayList<View>();
		for (int i = 0; i < list.getUserfollowCount(); i++) {
			final int t = i;//供内部类使用的下标副本
			View v = lf.inflate(R.layout.friends_follow_item, null);
			final RelativeLayout line = (RelativeLayout) v.findViewById(R.id.line_need_hide);
			final ImageView pb = (ImageView) v.findViewById(R.id.cd_img);
			final ImageView img_follow = (ImageView) v.findViewById(R.id.img_follow);
			final ImageButton btn = (ImageButton) v.findViewById(R.id.friend_follow_item_btn);			
			WebImageView img = (WebImageView) v
					.findViewById(R.id.msg_item_img);
			TextView txt1 = (TextView) v
					.findViewById(R.id.msg_item_username);
			TextView txt2 = (TextView) v.findViewById(R.id.msg_item_time);
			final ScrollLayout layout = (ScrollLayout) v.findViewById(R.id.hide_layout);
			// Moves the hidden menu to -Var.Item_MenuOffset almost at once, so each row starts
			// with its menu closed; the same offset is used later to close a previously opened
			// menu.
			layout.smoothScrollTo(-Var.Item_MenuOffset, 0, 2);
			final ImageButton msgbtn = (ImageButton) v.findViewById(R.id.hide_btn3);
			final ImageButton followbtn = (ImageButton) v.findViewById(R.id.hide_btn2);
			// The tag holds the follow state: "1" means currently followed. The follow click reads
			// it to choose between removeFollow and setFollow.
			followbtn.setTag("1");
			final ImageButton listenbtn = (ImageButton) v.findViewById(R.id.hide_btn1);
			img.setImageUrl(list.getUserfollows(i).getFriend_avator(), list.getUserfollows(i).getFriend_id(), defaultBmp);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, OtherUserActivity.class);
					Activity activity = (Activity) context;
					intent.putExtra("user_id", list.getUserfollows(t).getFriend_id());
					activity.startActivity(intent);
				}
			});
			txt1.setText(list.getUserfollows(i).getFriend_name());
			// The mood is appended after a "+" only when it is non-null and non-empty; otherwise
			// only the scene name is shown.
			if (list.getUserfollows(i).getMood_name() != (null) && !list.getUserfollows(i).getMood_name().equals("")) {
				txt2.setText("在" + list.getUserfollows(i).getScene_name() + "+"
						+ list.getUserfollows(i).getMood_name()  + "收听歌曲");
			}else{
				txt2.setText("在" + list.getUserfollows(i).getScene_name() + "收听歌曲");
			}
			// Any value other than "1" marks a one-way follow: the message button and divider are
			// hidden and the one-way icon is shown.
			if(!list.getUserfollows(i).getIs_followed().equals("1")){
				msgbtn.setVisibility(View.INVISIBLE);
				line.setVisibility(View.INVISIBLE);
				img_follow.setImageResource(R.drawable.danxiangguanzhu);//单向关注类型
			}
			msgbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The account with id "10000" cannot be messaged, so a toast is shown instead
					// of opening ChatActivity.
					if(list.getUserfollows(t).getFriend_id().equals("10000")){
						T.show(context, "无法向系统账号发送消息");
					}else{
						Intent intent = new Intent();
						intent.putExtra("user_id", list.getUserfollows(t).getFriend_id());
						intent.setClass(context, ChatActivity.class);
						Activity activity = (Activity) context;
						activity.startActivity(intent);
					}
				}
			});
			followbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					// Read on the UI thread before the worker starts; it defaults to "" when
					// nothing is stored.
					final String gsid = new Shap(context).getValue("gsid", "");
					
					// If the server call returns false, neither the tag nor the image changes and
					// no message is shown; only an exception produces a toast.
					if(v.getTag().toString().equals("1")){
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									// The network call runs off the main thread. The image update
									// is posted back through handler because views may only be
									// touched on the UI thread. On an exception the state is left
									// unchanged and the error is shown.
									if (Conn.removeFollow(gsid, list.getUserfollows(t).getFriend_id())) {
										// The tag is flipped to "0" before the image update, so
										// the next tap takes the setFollow branch.
										v.setTag("0");
										handler.post(new Runnable() {
											
											@Override
											public void run() {
												followbtn.setImageResource(R.drawable.follow);
											}
										});
									}
								} catch (Exception e) {
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											T.show(context, "设置取消关注错误");
										}
									});
								}								
							}
						}).start();
					}else{
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									// This mirrors the remove branch: on success the tag goes back
									// to "1" and the follow_not image is shown.
									if(Conn.setFollow(gsid, list.getUserfollows(t).getFriend_id()))
									{v.setTag("1");
										handler.post(new Runnable() {
											
											@Override
											public void run() {
												followbtn.setImageResource(R.drawable.follow_not);	
											}
										});
									}
								} catch (Exception e) {
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											T.show(context, "设置关注错误");
										}
									});
								}								
							}
						}).start();
					}					
				}
			});
			listenbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog and scene text appear before the load starts. On failure the
					// error handler hides the friend dialog and the loading dialog again.
					final App app = App.getApp(context);
					app.getFriendDialog().show(); 
					app.getActivity().changeSceneText("''跟听''+''" + list.getUserfollows(t).getFriend_name() + "''");
					app.clearBg();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// App state is replaced in this order: cache off, new song list, index
							// 0, then empty message 2 on App's own handler. The row's views change
							// only after all of that succeeds.
							app.setCache(false);
							String gsid = new Shap(context).getValue("gsid", "");
							try {
								SongList slist = Conn.getFollowSongList(gsid, list.getUserfollows(t).getFriend_id());
								app.setSonglist(slist);
								app.setCurrentIndex(0);
								app.getHandler().sendEmptyMessage(2);
								
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										// Restores the previously playing row (listen button
										// shown, disc image hidden), then marks this row as
										// playing and records it for the next listen tap.
										if(lastlistenbtn != null | lastpb != null){
											lastlistenbtn.setVisibility(View.VISIBLE);
											lastpb.setVisibility(View.INVISIBLE);
										}
										T.startViewAnim(app.getImgbtn());
										app.getActivity().setCd_coverListen();
										pb.setVisibility(View.VISIBLE);
										listenbtn.setVisibility(View.INVISIBLE);
										lastlistenbtn = listenbtn;
										lastpb = pb;
									}
								});
							} catch (Exception e) {
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										T.show(context, "跟听读取错误");
										app.getActivity().hideLoadingDialog();
										if(app.getFriendDialog() != null){
											app.getFriendDialog().hide();
										}
									}
								});
							}							
						}							
					}).start();
				}		
			});
			// A row tap first closes any other open menu, scrolling it back, clearing its button
			// animation and showing its icon again. It then hides this row's follow icon, slides
			// btn by Item_MenuOffset over 800 and opens this menu over 300. Finally it records
			// this row as the open one.
			v.setOnClickListener(new View.OnClickListener() {
				View slidbtn = btn;
				ScrollLayout slid_layout = layout;
				@Override
				public void onClick(View v) {					
					if(lastview != null){
						lastview.smoothScrollTo(-Var.Item_MenuOffset, 0, 300);
						lastbtn.setVisibility(View.VISIBLE);
						lastbtn.clearAnimation();
						lastimg.setVisibility(View.VISIBLE);
					}
					img_follow.setVisibility(View.INVISIBLE);
					Animation.moveX(context, btn, 0f, Var.Item_MenuOffset, 800);
					layout.smoothScrollTo(0, 0, 300);
					lastview = slid_layout;
					lastbtn = btn;
					lastimg = img_follow;
				}
			});
			// Does the same as the row tap, so either target opens the menu.
			btn.setOnClickListener(new View.OnClickListener() {
				View slidbtn = btn;
				ScrollLayout slid_layout = layout;
				@Override
				public void onClick(View v) {
					if(lastview != null){
						lastview.smoothScrollTo(-Var.Item_MenuOffset, 0, 300);
						lastbtn.setVisibility(View.VISIBLE);
						lastbtn.clearAnimation();
						lastimg.setVisibility(View.VISIBLE);
					}
					Animation.moveX(context, btn, 0f, Var.Item_MenuOffset, 800);
					layout.smoothScrollTo(0, 0, 300);
					img_follow.setVisibility(View.INVISIBLE);
					lastview = slid_layout;
					lastbtn = btn;
					lastimg = img_follow;
				}
			});
			pb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stopping playback restores the listen button and sends a broadcast of type 5
					// on "nortator.action" for the receiver to handle.
					listenbtn.setVisibility(View.VISIBLE);
					pb.setVisibility(View.INVISIBLE);
					Intent intent = new Intent();
					intent.setAction("nortator.action");
					intent.putExtra("nortator.action.type", 5);
					context.sendBroadcast(intent);
					App app = App.getApp(context);
					// Stops the animation on App's image button that a successful listen load
					// started.
					T.stopViewAnim(app.getImgbtn());
				}
			});
			// Stored at position i, so getView(index) returns the row built for list entry index.
			layoutlist.add(v);			
		}		
	}
	View lastlistenbtn = null;//保存上一个收听的view,用来重置收听按钮的状态
	/**
	 * The disc view paired with lastlistenbtn; both are assigned together after a successful
	 * listen load.
	 */
	View lastpb = null;
	@Override
	public int getCount() {
		return list.getUserfollowCount();
	}

	@Override
	public Object getItem(int index) {
		// Rows are never looked up by item or id; callers get null here and 0 from getItemId.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convertview, ViewGroup group) {
		// Rows reflect the list as it was at construction, while getCount reads the list's current
		// count.
		return layoutlist.get(index);
	}
	
	/**
	 * 设置默认显示图片
	 */
	Bitmap defaultBmp;
}
