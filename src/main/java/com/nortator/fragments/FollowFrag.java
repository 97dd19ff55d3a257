/*
 * Shows the signed-in user's follow list in a pull-to-refresh list, doing every network call on a
 * new thread and posting each result back through a Handler. onActivityCreated runs init, which
 * reads gsid from Shap, wires the refresh and load-more callbacks and shows a loading placeholder.
 * load() and load_NoAnim() then fetch page 0 only while data is null, and differ only in that
 * load() plays the list layout animation afterwards. The fields data, page and gsid are shared by
 * all of these paths, and handler and lv must be set by init before any load runs.
 */
package com.nortator.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.R;
import com.nortator.adapter.FollowListAdapter;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.adapter.ListLoadAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.conn.Conn;
import com.nortator.entity.UserfollowList;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;
import com.nortator.util.T;

public class FollowFrag extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		T.log("frag start");
		return inflater.inflate(R.layout.frag_friend_follow, container, false);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onCreate(b);
		init();
	}

	public void load_NoAnim() {
		// After one successful fetch this check turns every later call into a no-op. A failed
		// fetch leaves data null, so the next call tries again.
		if(data==null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						data = Conn.getFollowsList(gsid, 0);
						handler.post(new Runnable() {
							@Override
							public void run() {
								lv.setAdapter(new FollowListAdapter(
										getActivity(), data));
								// The footer is shown only when a page looks full: 8 entries hides
								// it and 9 shows it.
								if (data.getUserfollowCount() < 9)
									lv.setFootVisible(View.INVISIBLE);
								else
									lv.setFootVisible(View.VISIBLE);
							}
						});
					} catch (Exception e) {
						// On any failure the list shows the error adapter instead of the loading
						// placeholder, and the footer stays hidden.
						handler.post(new Runnable() {
							@Override
							public void run() {
								lv.setAdapter(new ListErrorAdapter(
										getActivity()));
								lv.setFootVisible(View.INVISIBLE);
							}
						});
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * Clears any running animation on the list first, so the new layout animation starts from the
	 * beginning for the freshly set adapter.
	 */
	private void loadAnim() {
		lv.clearAnimation();
		lv.setLayoutAnimation(AnimationTools.getListAnim(lv));
		lv.startLayoutAnimation();
	}
	
	public void load() {
		if(data==null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						data = Conn.getFollowsList(gsid, 0);
						handler.post(new Runnable() {
							@Override
							public void run() {
								lv.setAdapter(new FollowListAdapter(
										getActivity(), data));
								if (data.getUserfollowCount() < 9)
									lv.setFootVisible(View.INVISIBLE);
								else
									lv.setFootVisible(View.VISIBLE);
								// The animation runs after setAdapter so it applies to the rows of
								// the new adapter.
								loadAnim();
							}
						});
					} catch (Exception e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								lv.setAdapter(new ListErrorAdapter(
										getActivity()));
								lv.setFootVisible(View.INVISIBLE);
							}
						});
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void init() {
		// The Handler is created in init, so every post from a worker thread runs on the thread
		// that called init.
		handler = new Handler();
		gsid = new Shap(getActivity()).getValue(
				"gsid", "");
		lv = (PTRListView) getActivity().findViewById(R.id.follow_list);
		lv.setPullLoadEnable(false);
		lv.setRefreshTime("刚刚");
		lv.setOnPullListener(new PTRListView.PTRListViewListener() {
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// A refresh always refetches page 0 and replaces data, so page is reset
							// to 0.
							data = Conn.getFollowsList(gsid, 0);
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The page reset happens inside the posted block, so it runs
									// on the same thread as onLoadMore's page++.
									page = 0;
									lv.stopRefresh();
									lv
											.setAdapter(new FollowListAdapter(
													getActivity(), data));
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									lv.stopRefresh();
								}
							});
						}
					}
				}).start();
			}

			@Override
			public void onLoadMore() {
				// page is incremented before the request and rolled back when it fails, so the
				// next pull asks for that page again.
				page++;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							final UserfollowList newdata = Conn.getFollowsList(
									gsid, page);
							// Appends on the UI thread, where the adapter is then rebuilt.
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The next page is merged into the existing data, then the
									// adapter is rebuilt from the whole list.
									data.addAtLast(newdata);
									lv.stopLoadMore();
									lv
											.setAdapter(new FollowListAdapter(
													getActivity(), data));
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									page--;
									lv.stopLoadMore();
								}
							});
						}
					}
				}).start();
			}
		});
		// This placeholder stays until load() or load_NoAnim() replaces it with the list or the
		// error adapter.
		lv.setAdapter(new ListLoadAdapter(getActivity()));
		lv.setFootVisible(View.INVISIBLE);
	}

	Handler handler;
	PTRListView lv;
	UserfollowList data;
	String gsid;
	/**
	 * Index of the last page requested. It is reset to 0 on refresh and moved by load-more.
	 */
	int page = 0;
}
