/*
 * Searches users by the text passed in the intent extra "data" and lists them, with a follow
 * toggle and a profile link on each row. load() runs the search on a worker thread and posts the
 * adapter to the main thread. An empty result or any exception shows ListErrorAdapter instead. The
 * inner adapter builds every row view up front in its constructor and keeps each row's follow
 * state in its button's tag, "1" or "0".
 */
package com.nortator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.entity.SearchUser;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.nortator.webimageview.WebImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SearchResultActivity extends SwipeBackActivity {

	String txt,gsid;
	PTRListView lv;
	ArrayList<SearchUser> data;
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_search_result);
		Shap shap=new Shap(SearchResultActivity.this);
		BgImageView bg_img=(BgImageView)findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		ImageView btn=(ImageView)findViewById(R.id.anim_button);
		if(App.getApp(SearchResultActivity.this).getPlayer().isPlaying()){
			T.startViewAnim(btn);
		}
		// txt must be set before load(), because the worker thread sends it as the search query.
		txt=getIntent().getStringExtra("data");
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
	
	private void loadAnim() {
		lv.setLayoutAnimation(AnimationTools.getListAnim(lv));
		lv.startLayoutAnimation();
	}
	
	private void init(){
		gsid=new Shap(SearchResultActivity.this).getValue("gsid", "");
		handler=new Handler();
		lv=(PTRListView)findViewById(R.id.search_list);
		// Pulling to refresh and pulling to load more are both turned off, so the list shows a
		// single fetch.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		lv.setFootVisible(View.INVISIBLE);
	}
	
	private void load(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					
					data=Conn.searchUserList(gsid, txt);
					// A null result would throw here and reach the catch, which shows the error
					// adapter just as an empty list does.
					if(data.size()>0){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// The adapter is built inside the posted Runnable, on the main
								// thread, because its constructor inflates every row.
								lv.setAdapter(new adapter());
								loadAnim();
							}
						});
					}else{
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								lv.setAdapter(new ListErrorAdapter(SearchResultActivity.this));
								loadAnim();
							}
						});
					}
				}catch(Exception e){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							lv.setAdapter(new ListErrorAdapter(SearchResultActivity.this));
							loadAnim();
						}
					});
				}
			}
		}).start();
	}
	
	public void perfrom_back(View v) {
		finish();
	}
	
	public void go_back(View v) {
		App app = App.getApp(SearchResultActivity.this);
		// Unlike the profile screen's go_back, this one starts no activity; it toggles the menu
		// and finishes.
		app.getActivity().menu.toggle(false);
		finish();
	}
	class adapter extends BaseAdapter{
		ArrayList<View> layoutlist=new ArrayList<View>();
		public adapter(){
			
			// Results past Var.SearchUser_Num are never built into rows, so getCount never exceeds
			// that cap.
			int max=data.size();
			if(max>Var.SearchUser_Num)
				max=Var.SearchUser_Num;
			for(int i=0;i<max;i++){
				// t is a final copy of the loop index, so each row's listeners read their own
				// entry from data.
				final int t=i;
				View v=getLayoutInflater().inflate(R.layout.searchuser_item, null);
				WebImageView img=(WebImageView)v.findViewById(R.id.searchuser_item_img);
				final ImageButton btn=(ImageButton)v.findViewById(R.id.searchuser_item_btn);
				// Only the exact string "1" counts as followed; any other value shows the follow
				// image with tag "0".
				if(data.get(i).getIs_followed().equals("1")){
					btn.setImageResource(R.drawable.follow_not);
					btn.setTag("1");
				}else{
					btn.setImageResource(R.drawable.follow);
					btn.setTag("0");
				}
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View arg0) {
						// The tag is read at click time, so a tap sees the state left by the last
						// successful request.
						int tag=Integer.parseInt(arg0.getTag().toString());
						if(tag==0){
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										boolean result=Conn.setFollow(gsid,data.get(t).getUser_id());
										if(result){
											// The tag flips only on a true reply, so after a false
											// reply or an exception the next tap sends the same
											// request again.
											arg0.setTag("1");
											handler.post(new Runnable() {
												
												@Override
												public void run() {
													btn.setImageResource(R.drawable.follow_not);
												}
											});
										}else{
											// A false reply resets the image to the not-followed
											// state that the tag still holds.
											handler.post(new Runnable() {
												
												@Override
												public void run() {
													btn.setImageResource(R.drawable.follow);
												}
											});
										}
									} catch (Exception e) {
										handler.post(new Runnable() {
											
											@Override
											public void run() {
												btn.setImageResource(R.drawable.follow);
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
										boolean result=Conn.removeFollow(gsid,data.get(t).getUser_id());
										if(result){
											arg0.setTag("0");
											handler.post(new Runnable() {
												
												@Override
												public void run() {
													btn.setImageResource(R.drawable.follow);
												}
											});
										}else{
											handler.post(new Runnable() {
												
												@Override
												public void run() {
													btn.setImageResource(R.drawable.follow_not);
												}
											});
										}
									} catch (Exception e) {
										handler.post(new Runnable() {
											
											@Override
											public void run() {
												btn.setImageResource(R.drawable.follow_not);
											}
										});
									}
								}
							}).start();
						}
					}
				});
				// Tapping the avatar opens OtherUserActivity with this row's id as "user_id", the
				// extra that screen reads.
				img.setImageUrlWithOutCache(data.get(i).getAvator());
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent();
						intent.setClass(SearchResultActivity.this, OtherUserActivity.class);
						intent.putExtra("user_id", data.get(t).getUser_id());
						startActivity(intent);
					}
				});
				TextView txt=(TextView)v.findViewById(R.id.searchuser_item_text);
				txt.setText(data.get(i).getUser_name());
				layoutlist.add(v);
			}
			
		}
		@Override
		public int getCount() {
			return layoutlist.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are reached only through getView, so the item and its id are not used.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// The prebuilt view for the position is returned and the recycled arg1 is ignored, so
			// each row keeps its own button tag and image while scrolling.
			return layoutlist.get(arg0);
		}
		
	}
}
