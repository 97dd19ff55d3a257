/*
 * FansFrag shows the user's fans in a pull-to-refresh list. onActivityCreated runs init, which
 * sets the handler, the gsid, the list view, the pull listener and a loading placeholder, so init
 * must run before load or load_noAnim. Each network call runs on a new thread, and views are
 * touched only inside runnables posted to the handler on the UI thread. The fields data and page
 * are shared between these threads: a refresh replaces data with page 0, and load-more fetches the
 * next page and appends it.
 */
package com.nortator.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.R;
import com.nortator.adapter.FansListAdapter;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.adapter.ListLoadAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.conn.Conn;
import com.nortator.entity.UserfansList;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;

public class FansFrag extends Fragment {
	PTRListView lv;
	Handler handler;
	UserfansList data;
	String gsid;
	/**
	 * Index of the last page merged into data; page 0 is the first one.
	 */
	int page = 0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_friend_fans, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Clears any running animation before starting a new layout animation, so the rows animate
	 * again from the start.
	 */
	private void loadAnim() {
		lv.clearAnimation();
		lv.setLayoutAnimation(AnimationTools.getListAnim(lv));
		lv.startLayoutAnimation();
	}

	/**
	 * Does the same as load but without the row animation. Because of the null check it fetches
	 * only until data is first set; a failed request leaves data null, so a later call tries
	 * again.
	 */
	public void load_noAnim() {
		if (data == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on the worker thread; the result reaches the views only through
						// handler.post.
						data = Conn.getFansList(gsid, 0);
						handler.post(new Runnable() {
							@Override
							public void run() {
								lv.setAdapter(new FansListAdapter(
										getActivity(), data));
								// With fewer than 9 fans, a further page is unlikely, so the
								// footer is hidden instead of shown.
								if (data.getUserfansCount() < 9) {
									lv.setFootVisible(View.INVISIBLE);
								} else {
									lv.setFootVisible(View.VISIBLE);
								}
							}
						});
					} catch (Exception e) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// On failure the error adapter replaces the placeholder and the
								// footer is hidden.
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
	 * Same fetch as load_noAnim, but it plays the list animation once the adapter is set.
	 */
	public void load() {
		if (data == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						data = Conn.getFansList(gsid, 0);
						handler.post(new Runnable() {

							@Override
							public void run() {
								lv.setAdapter(new FansListAdapter(
										getActivity(), data));
								if (data.getUserfansCount() < 9) {
									lv.setFootVisible(View.INVISIBLE);
								} else {
									lv.setFootVisible(View.VISIBLE);
								}
								// Called after setAdapter so the new rows are the ones that
								// animate.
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
		handler = new Handler();
		// The gsid is read from preferences once here, and every later request in this fragment
		// sends this value.
		gsid = new Shap(getActivity()).getValue("gsid", "");
		lv = (PTRListView) getActivity().findViewById(R.id.fanslist);
		// Pull-up loading starts disabled.
		lv.setPullLoadEnable(false);
		lv.setRefreshTime("刚刚");
		lv.setOnPullListener(new PTRListView.PTRListViewListener() {
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Refresh always restarts from page 0 and replaces data, so the page
							// counter used by load-more starts again from 0 too.
							data = Conn.getFansList(gsid, 0);
							handler.post(new Runnable() {
								@Override
								public void run() {
									page = 0;
									lv.stopRefresh();
									lv.setAdapter(new FansListAdapter(
											getActivity(), data));
								}
							});

						} catch (Exception e) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// On a failed refresh only the spinner stops; the old data and
									// adapter stay on screen.
									lv.stopRefresh();

								}
							});
						}

					}
				}).start();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request, so each pull asks for the next page;
				// a failed request steps it back, so the next pull asks for that page again.
				page++;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// This runs on the worker thread and reads the page value that
							// onLoadMore raised just before.
							final UserfansList newdata = Conn.getFansList(gsid, page);
							// The new page is merged on the UI thread, where the adapter is then
							// rebuilt with the grown list.
							handler.post(new Runnable() {

								@Override
								public void run() {
									// Merges in place into the shared data, then rebuilds the
									// adapter so the grown list is shown.
									data.addAtLast(newdata);
									lv.stopLoadMore();
									lv.setAdapter(new FansListAdapter(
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
		// A loading placeholder with a hidden footer stays until load or load_noAnim sets a real
		// adapter.
		lv.setAdapter(new ListLoadAdapter(getActivity()));
		lv.setFootVisible(View.INVISIBLE);
	}
}
