/*
 * Builds a friend-finding screen with a list of top users that have follow toggles, a list of
 * known friends, an invite entry and a search box. init finds the views, reads gsid and login_type
 * from Shap, hides the invite and known sections for unsupported login types and wires the
 * buttons. load() fetches the top users and the known-friends list on a background thread behind a
 * LoadingDialog. On success it fades in the content and sets both adapters. On failure it shows an
 * error text and a reload button that calls load() again. Each top-user row keeps its follow state
 * in its button's tag.
 */
package com.nortator.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.activity.InviteActivity;
import com.nortator.activity.OtherUserActivity;
import com.nortator.activity.SearchResultActivity;
import com.nortator.animation.Animation;
import com.nortator.conn.Conn;
import com.nortator.dialog.LoadingDialog;
import com.nortator.entity.PublicUser;
import com.nortator.entity.UserTopList;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class FriendSearchFrag extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.frag_friend_search, container, false);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onCreate(b);
		init();
	}
	
	public void load(){
		// topdata doubles as the "already loaded" flag, so once both requests succeed, later calls
		// do nothing.
		if(topdata==null){
			dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// topdata is assigned only after the second request, so if getOpenFansList
						// fails, topdata stays null and a later load() fetches again.
						UserTopList top = Conn.getUserTopList(gsid);
						knowndata = Conn.getOpenFansList(gsid, true);
						topdata = top;
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								Animation.alphaAndShow(alllayout, 1000);
								toplv.setAdapter(new topuseradapter());
								// An empty known-friends list hides its whole section instead of
								// showing an empty list.
								if(knowndata.size()>0)
									knowlv.setAdapter(new knownadapter());
								else
									knownlayout.setVisibility(View.GONE);
							}
						});
					} catch (Exception e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								Context context = getActivity();
								// The fragment may have been detached while the request ran, in
								// which case getActivity() is null and the error views are not
								// touched.
								if (context != null) {
									View v = getActivity().findViewById(R.id.errortext);
									Button b = (Button) getActivity()
											.findViewById(R.id.reload_btn);
									Animation.alphaAndShow(v, 1);
									Animation.alphaAndShow(b, 1);
									Animation.alphaAndHide(alllayout, 1);
									// A new listener is set on each failure and replaces the
									// previous one, so one tap triggers only one reload.
									b.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											View v = getActivity().findViewById(R.id.errortext);
											Button b = (Button) getActivity()
													.findViewById(
															R.id.reload_btn);
											Animation.alphaAndHide(v, 1);
											Animation.alphaAndHide(b, 1);
											// topdata is still null after a failure, so this call
											// passes load()'s guard and repeats both requests.
											load();
										}
									});
								}
							}
						});
					}
				}
			}).start();
		}
	}

	private void init() {
		dialog = new LoadingDialog(getActivity());
		alllayout = (RelativeLayout) getActivity().findViewById(R.id.all_layout);
		// The content stays invisible until load() succeeds and fades it in.
		alllayout.setVisibility(View.INVISIBLE);
		handler = new Handler();
		Shap shap = new Shap(getActivity());
		gsid = shap.getValue("gsid", "");
		// If no login type is stored, it is treated as "qq", so the invite and known sections stay
		// visible.
		login_type = shap.getValue("login_type", "qq");

		toplv = (PTRListView) getActivity().findViewById(R.id.topuser_list);
		knowlv = (PTRListView) getActivity().findViewById(R.id.known_list);

		invitetext = (TextView) getActivity().findViewById(R.id.invite_txt);
		inviteimg = (ImageView) getActivity().findViewById(R.id.invite_img);

		searchbtn = (Button) getActivity().findViewById(R.id.search_btn);
		searchtxt = (EditText) getActivity().findViewById(R.id.search_edit);

		toplv.setPullLoadEnable(false);
		toplv.setPullRefreshEnable(false);
		toplv.setFootVisible(View.INVISIBLE);

		knowlv.setPullLoadEnable(false);
		knowlv.setPullRefreshEnable(false);
		knowlv.setFootVisible(View.INVISIBLE);

		invitelayout = (RelativeLayout) getActivity()
				.findViewById(R.id.invite_layout);

		knownlayout = (RelativeLayout) getActivity()
				.findViewById(R.id.known_layout);

		// The three listed login types keep the invite and known sections. Any other type hides
		// both. For "sina" the invite text and image keep whatever the layout sets.
		if (login_type.equals("qq") || login_type.equals("sina")
				|| login_type.equals("renren")){
		} else {
			invitelayout.setVisibility(View.GONE);
			knownlayout.setVisibility(View.GONE);
		}

		if (login_type.equals("qq")) {
			invitetext.setText("腾讯微博上的好友");
			inviteimg.setImageResource(R.drawable.share_txwb);
		}

		if (login_type.equals("renren")) {
			invitetext.setText("人人网上的好友");
			inviteimg.setImageResource(R.drawable.share_renren);
		}

		// Tapping the invite section opens InviteActivity with no extras.
		invitelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), InviteActivity.class);
				getActivity().startActivity(intent);
			}
		});

		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String txt = searchtxt.getText().toString();
				// Blank text shows a toast. Any other text is passed to SearchResultActivity under
				// the extra key "data".
				if (txt == null || txt.equals("")) {
					T.show(getActivity(), "查询内容为空");
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SearchResultActivity.class);
					intent.putExtra("data", txt);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	Handler handler;
	PTRListView toplv, knowlv;
	UserTopList topdata;
	ArrayList<PublicUser> knowndata;
	String gsid;
	String login_type;
	RelativeLayout alllayout,invitelayout, knownlayout;
	TextView invitetext;
	ImageView inviteimg;
	EditText searchtxt;
	Button searchbtn;
	LoadingDialog dialog;

	/**
	 * Inflates and wires every row in the constructor and returns the prebuilt view by position,
	 * ignoring convertView. This keeps each row's button tag, and so its follow state, while
	 * scrolling. The row count is fixed at construction, so topdata must not grow afterwards.
	 */
	class topuseradapter extends BaseAdapter {

		ArrayList<View> layoutlist;

		public topuseradapter() {
			layoutlist = new ArrayList<View>();
			for (int i = 0; i < topdata.getUserCount(); i++) {
				// A final copy of the loop index for the click listeners below, which look up the
				// user by position when tapped.
				final int t = i;
				View v = getActivity().getLayoutInflater().inflate(
						R.layout.searchuser_item, null);
				TextView t1 = (TextView) v
						.findViewById(R.id.searchuser_item_text);
				WebImageView img = (WebImageView) v
						.findViewById(R.id.searchuser_item_img);
				// Tapping the avatar opens that user's profile, passing the user's id as
				// "user_id".
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),OtherUserActivity.class);
						intent.putExtra("user_id", topdata.getUser_top(t).getUser_id());
						getActivity().startActivity(intent);
					}
				});
				final ImageButton btn = (ImageButton) v
						.findViewById(R.id.searchuser_item_btn);
				// The tag records the current state: "1" means already followed and shows the
				// follow_not image, so a tap unfollows. "0" shows follow, so a tap follows.
				if (topdata.getUser_top(i).getIs_followed().equals("1")) {
					btn.setImageResource(R.drawable.follow_not);
					btn.setTag("1");
				} else {
					btn.setImageResource(R.drawable.follow);
					btn.setTag("0");
				}

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						// A tag of 0 calls setFollow, and anything else calls removeFollow. The
						// network call runs off the UI thread.
						final int tag = Integer.parseInt(view.getTag().toString());
						if(tag==0){
							new Thread(new Runnable() {
								@Override
								public void run() {
									try{
										boolean result = Conn.setFollow(gsid, topdata.getUser_top(t).getUser_id());
										if(result){
											// The tag flips only when the server reports success,
											// and it flips on the worker thread. If the call
											// returns false or throws, the image is reset to match
											// the unchanged tag.
											view.setTag("1");
											handler.post(new Runnable() {
												@Override
												public void run() {
													btn.setImageResource(R.drawable.follow_not);
												}
											});
										}else{
											handler.post(new Runnable() {
												@Override
												public void run() {
													btn.setImageResource(R.drawable.follow);
												}
											});
										}
									}catch(Exception e){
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
									try{
										boolean result = Conn.removeFollow(gsid, topdata.getUser_top(t).getUser_id());
										if(result){
											view.setTag("0");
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
									}catch(Exception e){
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
				// A tap anywhere on the row does the same toggle as the button. It reads the
				// button's tag, because the row view itself carries none.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						final int tag = Integer.parseInt(btn.getTag().toString());
						if(tag==0){
							new Thread(new Runnable() {
								@Override
								public void run() {
									try{
										boolean result = Conn.setFollow(gsid, topdata.getUser_top(t).getUser_id());
										if(result){
											// Like the button path, only a successful call updates
											// the tag, so the row and the button stay in
											// agreement.
											btn.setTag("1");
											handler.post(new Runnable() {
												@Override
												public void run() {
													btn.setImageResource(R.drawable.follow_not);
												}
											});
										}else{
											handler.post(new Runnable() {
												@Override
												public void run() {
													btn.setImageResource(R.drawable.follow);
												}
											});
										}
									}catch(Exception e){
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
									try{
										boolean result = Conn.removeFollow(gsid, topdata.getUser_top(t).getUser_id());
										if(result){
											btn.setTag("0");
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
									}catch(Exception e){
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
				// The name and avatar are filled last. The avatar is loaded through
				// setImageUrlWithOutCache.
				t1.setText(topdata.getUser_top(i).getName());
				img.setImageUrlWithOutCache(topdata.getUser_top(i).getAvatar());
				layoutlist.add(v);
			}
		}

		/**
		 * Reads the live count from topdata, which equals layoutlist's size as long as topdata is
		 * unchanged since construction.
		 */
		@Override
		public int getCount() {
			return topdata.getUserCount();
		}

		@Override
		public Object getItem(int arg0) {
			// No item objects or ids are exposed. All row data comes from topdata by position.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			return layoutlist.get(arg0);
		}
	}

	/**
	 * Shows the known friends by name and head image only. Unlike the top-user rows, these have no
	 * click handlers.
	 */
	class knownadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return knowndata.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Inflates a fresh row on every call without reusing convertView, so scrolling
			// rebuilds rows each time.
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.searchuser_item, null);
			TextView t1 = (TextView) v.findViewById(R.id.searchuser_item_text);
			WebImageView img = (WebImageView) v
					.findViewById(R.id.searchuser_item_img);
			t1.setText(knowndata.get(arg0).getFriend_name());
			img.setImageUrlWithOutCache(knowndata.get(arg0)
					.getFriend_headurl());
			return v;
		}
	}
}
