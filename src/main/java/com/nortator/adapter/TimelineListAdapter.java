/*
 * Lists feed entries from other users, each row showing avatar, name, an action text and a play
 * button that swaps with a disc image (pb) while that entry plays. Tapping the row or the button
 * starts playback. A worker thread fetches a song list chosen by the entry's type name, stores it
 * in App, sends message 2 to App's handler and posts the row's view switch back on the adapter's
 * handler. Tapping a playing row instead stops it by broadcasting an action intent. lastPlay,
 * lastbtn and lastpb carry the current selection across rows.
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
import android.widget.TextView;

import com.nortator.R;
import com.nortator.activity.OtherUserActivity;
import com.nortator.app.App;
import com.nortator.conn.Conn;
import com.nortator.entity.FeedList;
import com.nortator.entity.SongList;
import com.nortator.util.T;
import com.nortator.webimageview.WebImageView;

public class TimelineListAdapter extends BaseAdapter{
	/**
	 * Position of the row whose feed is playing; -1 means none. It is set only after a successful
	 * load and cleared when a row stops playback, on the UI thread.
	 */
	int lastPlay=-1;
	/**
	 * Button and disc views of the row selected last; selecting or stopping a row first restores
	 * this button and hides this disc, then takes the new row's views.
	 */
	View lastbtn,lastpb;
	Bitmap defaultBmp;
	Context context;
	LayoutInflater lf;
	FeedList list;
	App app;
	Handler handler;
	/**
	 * context is later cast to Activity for the avatar click, so an Activity context is required.
	 */
	public TimelineListAdapter(Context context,FeedList list){
		defaultBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_error_bg);
		this.context = context;
		lf = LayoutInflater.from(context);
		this.list = list;
		app=App.getApp(context);
		// Bound to the constructing thread's looper; worker results are posted here because only
		// that thread may update the views.
		handler= new Handler();
	}
	@Override
	public int getCount() {
		return list.getFeedCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Inflates a new row on every call and ignores convertView, so each row's listeners close over
	 * its own views and position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int feedPosition=position;
		final View v = lf.inflate(R.layout.friends_timeline_item, null);
		final WebImageView img = (WebImageView) v.findViewById(R.id.friend_timeline_item_img);
		final TextView txt1 = (TextView)v.findViewById(R.id.friend_timeline_item_text1);
		final TextView txt2 = (TextView)v.findViewById(R.id.friend_timeline_item_text2);
		final ImageView pb=(ImageView)v.findViewById(R.id.cd_img);
		final ImageButton btn=(ImageButton)v.findViewById(R.id.friend_timeline_item_btn);
		// Tag "0" marks the button as ready to start; any other tag makes a start attempt show a
		// toast instead.
		btn.setTag("0");
		// A row rebuilt after scrolling for the playing entry shows its disc, and becomes the
		// tracked row so a later selection restores these new views rather than those of the
		// discarded row.
		if (position == lastPlay) {
			pb.setVisibility(View.INVISIBLE);
            btn.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.VISIBLE);
			lastpb=pb;
			lastbtn=btn;
		}
		// Stopping: the tracked row gets its button back, this row becomes tracked, lastPlay is
		// cleared, and a broadcast with action type 5 goes out before the animation on App's image
		// button stops.
		pb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pb.setVisibility(View.INVISIBLE);
				if(lastbtn!=null){
					lastbtn.setVisibility(View.VISIBLE);
				    lastpb.setVisibility(View.INVISIBLE);
				}
			    lastbtn=btn;
			    lastpb=pb;
			    lastPlay=-1;
			    Intent intent=new Intent();
				intent.setAction("nortator.action");
				intent.putExtra("nortator.action.type", 5);
			    context.sendBroadcast(intent);	
				T.stopViewAnim(app.getImgbtn());
			}
			
		});
		// Branches on whether this row's disc is showing: if so it stops playback as the disc
		// click does, otherwise it starts this entry.
		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				System.out.println("if setOnClickListener");
				if(pb.getVisibility()==View.VISIBLE){
					pb.setVisibility(View.INVISIBLE);
					if(lastbtn!=null){
						lastbtn.setVisibility(View.VISIBLE);
					    lastpb.setVisibility(View.INVISIBLE);
					}
				    lastbtn=btn;
				    lastpb=pb;
				    lastPlay=-1;
				    Intent intent=new Intent();
					intent.setAction("nortator.action");
					intent.putExtra("nortator.action.type", 5);
				    context.sendBroadcast(intent);	
					T.stopViewAnim(app.getImgbtn());
				}else{
					// Clears App's cache flag before a new list is requested.
					app.setCache(false);
					int buttonTag = Integer.parseInt(btn.getTag().toString());
					if(buttonTag == 0){
						if(lastbtn!=null){
							lastbtn.setVisibility(View.VISIBLE);
						    lastpb.setVisibility(View.INVISIBLE);
						}
					    lastbtn=btn;
					    lastpb=pb;
						// The dialog from App is shown before the fetch; only the failure paths
						// below dismiss it.
						app.getFriendDialog().show();
						// The first pair of type names plays a single song fetched by resource id
						// and song source; the second pair below plays a list fetched by scene and
						// mood ids. Any other type name starts no fetch.
						if(list.getFeed(feedPosition).getType_name().equals("分享了") || list.getFeed(feedPosition).getType_name().equals("收藏了")){//分享了 收藏了
							new Thread(new Runnable(){
								@Override
								public void run() {
		                            try {
		                                // Runs off the UI thread; if this call or the two after it
		                                // throw, the catch posts a toast and dismisses the dialog.
		                                SongList slist = Conn.getListenListSingleSong(list.getFeed(feedPosition).getResource_id(),list.getFeed(feedPosition).getSong_source());
		                                app.setSonglist(slist);
		                                app.getHandler().sendEmptyMessage(2);
		                                handler.post(new Runnable(){
											@Override
											public void run() {
			                                	// lastPlay is set only here, on the UI thread after
			                                	// success, so a failed fetch never marks the row as
			                                	// playing; position is the one captured when this
			                                	// row was built.
			                                	lastPlay=position;
												app.getActivity().changeSceneText("''我也听听''+''"+list.getFeed(feedPosition).getUser_name()+"''");
												app.clearBg();
												btn.setVisibility(View.INVISIBLE);
	                                	        pb.setVisibility(View.VISIBLE);
	                                	        app.getActivity().setCd_coverListen();
												T.startViewAnim(app.getImgbtn());
											}
		                                	
		                                });
									} catch (Exception e) {
										handler.post(new Runnable(){
											@Override
											public void run() {
												T.show(context, "网络通信错误");
												if(app.getFriendDialog() != null){
													app.getFriendDialog().dismiss();
												}
											}
										});
									}
								}
							}).start();
						}
                        if(list.getFeed(feedPosition).getType_name().equals("收听了") || list.getFeed(feedPosition).getType_name().equals("关注了")){
                        	new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// Scene id and mood id select the list; a failure here is
										// also printed to the stack trace.
										SongList	slist  = Conn.getListenList(list.getFeed(feedPosition).getScene_id(),list.getFeed(feedPosition).getMood_id());
										app.setSonglist(slist);
										app.getHandler().sendEmptyMessage(2);
										
									    handler.post(new Runnable(){

											@Override
											public void run() {
												lastPlay=position;
												app.getActivity().changeSceneText("''我也听听''+''"+list.getFeed(feedPosition).getUser_name()+"''");
												app.clearBg();
												btn.setVisibility(View.INVISIBLE);
	                                	        pb.setVisibility(View.VISIBLE);
	                                	        app.getActivity().setCd_coverListen();
												T.startViewAnim(app.getImgbtn());
											}
											
										});
										
									} catch (Exception e) {
										handler.post(new Runnable(){

											@Override
											public void run() {
												T.show(context, "网络通信错误");
												if(app.getFriendDialog() != null){
													app.getFriendDialog().dismiss();
												}
											}
											
										});
										e.printStackTrace();
									}
								}

                        	}).start();    
                        }
					}else{
						//正在播放中
						T.show(context, "正在播放中");
					}
				}
			}
		});
		// Same flow as the row click.
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(pb.getVisibility()==View.VISIBLE){
					pb.setVisibility(View.INVISIBLE);
					if(lastbtn!=null){
						lastbtn.setVisibility(View.VISIBLE);
					    lastpb.setVisibility(View.INVISIBLE);
					}
				    lastbtn=btn;
				    lastpb=pb;
				    lastPlay=-1;
				    Intent intent=new Intent();
					intent.setAction("nortator.action");
					intent.putExtra("nortator.action.type", 5);
				    context.sendBroadcast(intent);	
					T.stopViewAnim(app.getImgbtn());
				}else{
					app.setCache(false);
					int buttonTag = Integer.parseInt(btn.getTag().toString());
					if(buttonTag == 0){
						if(lastbtn!=null){
							lastbtn.setVisibility(View.VISIBLE);
						    lastpb.setVisibility(View.INVISIBLE);
						}
					    lastbtn=btn;
					    lastpb=pb;
						    app.getFriendDialog().show();
					    if(list.getFeed(feedPosition).getType_name().equals("分享了") || list.getFeed(feedPosition).getType_name().equals("收藏了")){//分享了 收藏了
								new Thread(new Runnable(){
									@Override
									public void run() {
			                            try {
			                                SongList slist = Conn.getListenListSingleSong(list.getFeed(feedPosition).getResource_id(),list.getFeed(feedPosition).getSong_source());
			                                app.setSonglist(slist);
			                                app.getHandler().sendEmptyMessage(2);
			                                handler.post(new Runnable(){
												@Override
												public void run() {
												    lastPlay=position;
 												    app.getActivity().changeSceneText("''我也听听''+''"+list.getFeed(feedPosition).getUser_name()+"''");
													app.clearBg();
		                                	        btn.setVisibility(View.INVISIBLE);
													app.getActivity().setCd_coverListen();
		                                	        pb.setVisibility(View.VISIBLE);
													T.startViewAnim(app.getImgbtn());
												}
			                                });
										} catch (Exception e) {
											handler.post(new Runnable(){
												@Override
												public void run() {
													T.show(context, "网络通信错误");
									        		if(app.getFriendDialog() != null){
										        		app.getFriendDialog().dismiss();
										        	}
												}
												
											});
										}
									}
								}).start();    
                              }
                              if(list.getFeed(feedPosition).getType_name().equals("收听了") || list.getFeed(feedPosition).getType_name().equals("关注了")){
                              	new Thread(new Runnable() {
      								@Override
      								public void run() {
      									try {
      										SongList	slist  = Conn.getListenList(list.getFeed(feedPosition).getScene_id(),list.getFeed(feedPosition).getMood_id());
      										app.setSonglist(slist);
      										app.getHandler().sendEmptyMessage(2);
      										
      									    handler.post(new Runnable(){

      											@Override
      											public void run() {
      												lastPlay=position;
                                                    app.getActivity().changeSceneText("''我也听听''+''"+list.getFeed(feedPosition).getUser_name()+"''");
      												app.clearBg();
                                	                btn.setVisibility(View.INVISIBLE);
													app.getActivity().setCd_coverListen();
                                	                pb.setVisibility(View.VISIBLE);
													T.startViewAnim(app.getImgbtn());
      											}
      									    });
      									} catch (Exception e) {
      										handler.post(new Runnable(){
      											@Override
      											public void run() {
      												T.show(context, "网络通信错误");
      												if(app.getFriendDialog() != null){
      											        app.getFriendDialog().dismiss();
      										        }
      											}
      											
      									    });
      										e.printStackTrace();
      									}
      								}

                 	            }).start();    
                              }
					}else{
						//正在播放中
						T.show(context, "正在播放中");
					}
				}

			}
		});
		// Passes the user id along with the avatar URL and the load-error bitmap decoded once in
		// the constructor.
		img.setImageUrl(list.getFeed(position).getAvator(), list.getFeed(position).getUser_id(), defaultBmp);
		img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, OtherUserActivity.class);
				// The cast needs the Activity context noted at the constructor; the tapped user's
				// id travels as the user_id extra.
				Activity activity=(Activity)context;
				intent.putExtra("user_id", list.getFeed(feedPosition).getUser_id());
				activity.startActivity(intent);
			}
		});
		txt1.setText(list.getFeed(position).getUser_name());
		// The text starts as the type name and gains a suffix from at most one branch below: once
		// appended it no longer equals any type name, so the later checks fail. A listen entry
		// with scene S and mood M gets 'S'+'M' appended; with a null or empty mood only 'S' is
		// added.
		String txt = list.getFeed(position).getType_name();
		if (txt.equals("关注了"))
			txt += (list.getFeed(position).getLoadname() + "+来自:" + list.getFeed(position).getSource());
		if (txt.equals("收听了")){
			txt += ("'" + (list.getFeed(position).getScene_name()) + "'");
			if(list.getFeed(position).getMood_name()!=null&&!list.getFeed(position).getMood_name().equals("")){
				txt += ("'+'" + (list.getFeed(position).getMood_name()) + "'");
			}
		}
		// The last two type names both append the item name inside book-title brackets, as in
		// 《Name》.
		if (txt.equals("收藏了"))
			txt += ("《" + list.getFeed(position).getName() + "》");
		if(txt.equals("分享了"))
			txt +=("《" + list.getFeed(position).getName() + "》");
		txt2.setText(txt);
		// The row's tag holds the entry's resource id.
		v.setTag(list.getFeed(position).getResource_id());
		return v;
	}
}
