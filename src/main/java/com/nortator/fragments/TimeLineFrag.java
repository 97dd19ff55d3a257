/*
 * Shows a feed list with two tabs, one for the public feed and one for the private feed, each
 * loaded from Conn on a worker thread and posted back through handler. status records the selected
 * tab. A tab click replaces data and adapter and shows a loading dialog until the first page
 * arrives. Pull-to-refresh and load-more merge a new page into data, but only if data is still the
 * same object it was when the request started. If the user switched tabs in the meantime, the
 * stale result is dropped. init ends by simulating a click on the first tab, which performs the
 * first load.
 */
package com.nortator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.adapter.TimelineListAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.dialog.LoadingDialog;
import com.nortator.entity.FeedList;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;
import com.nortator.util.T;

public class TimeLineFrag extends Fragment {
	PTRListView lv;
	FeedList data;
	TimelineListAdapter adapter;
	Handler handler;
	Button tab1, tab2;
	LoadingDialog dialog;
	Context context;

	String gsid;

	/**
	 * 1 means the public tab and 2 the private tab. init sets it to 0 just before the first load.
	 * Each tab handler does nothing when its tab is already selected.
	 */
	int status = 1;
	int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_friend_timeline, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onActivityCreated(b);
		init();
	}

	private void loadAnim() {
		lv.clearAnimation();
		lv.setLayoutAnimation(AnimationTools.getListAnim(lv));
		lv.startLayoutAnimation();
	}

	/**
	 * Runs only while no data has been loaded. It forces the public tab state but does not change
	 * either tab's background.
	 */
	public void load() {
		if (data == null) {
			status = 1;
			dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						data = Conn.getPublicFeedList(gsid, null, null);
						handler.post(new Runnable() {
							public void run() {
								dialog.dismiss();
								// The adapter shows data itself, so refresh and load-more, which
								// merge into data, show up in the list.
								adapter = new TimelineListAdapter(context, data);
								lv.setAdapter(adapter);
								// The failed first load hid the footer; a full page shows it again.
								if (data.getFeedCount() < Var.PublicFeed_Num)
									lv.setFootVisible(View.INVISIBLE);
								else
									lv.setFootVisible(View.VISIBLE);
								loadAnim();
							}
						});
					} catch (Exception e) {
						handler.post(new Runnable() {
							public void run() {
								dialog.dismiss();
								lv.setAdapter(new ListErrorAdapter(
										getActivity()));
								lv.setFootVisible(View.INVISIBLE);
								// After a failed first load, pull-up loading is disabled as well
								// as the footer being hidden.
								lv.setPullLoadEnable(false);
								lv.setFootVisible(View.INVISIBLE);
								loadAnim();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Reads the session value, finds the views and attaches the tab and pull listeners. It
	 * finishes by starting the first load through the tab1 click.
	 */
	private void init() {
		context = getActivity();
		dialog = new LoadingDialog(getActivity());
		handler = new Handler();
		Shap shap = new Shap(getActivity());
		gsid = shap.getValue("gsid", "");
		T.log("gsid:" + gsid);
		tab1 = (Button) getActivity().findViewById(R.id.friend_timeline_tab1);
		tab2 = (Button) getActivity().findViewById(R.id.friend_timeline_tab2);
		lv = (PTRListView) getActivity().findViewById(R.id.timelinelist);
		lv.setRefreshTime("刚刚");
		lv.setPullLoadEnable(true);
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A repeated click on the selected tab is ignored, so the feed is not fetched
				// again.
				if (status != 1) {
					dialog.show();
					status = 1;
					tab1.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					tab2.setBackgroundResource(R.drawable.tab_btn_selector);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {

								// Both cursor arguments are null here, which requests the first
								// page of the public feed.
								data = Conn.getPublicFeedList(gsid, null, null);
								handler.post(new Runnable() {
									public void run() {
										dialog.dismiss();
										adapter = new TimelineListAdapter(
												context, data);
										lv.setAdapter(adapter);
										// A first page shorter than Var.PublicFeed_Num is taken to
										// mean there is nothing more to load, so the footer is
										// hidden, and shown again for a full page. Both tabs use
										// the public constant.
										if (data.getFeedCount() < Var.PublicFeed_Num)
											lv.setFootVisible(View.INVISIBLE);
										else
											lv.setFootVisible(View.VISIBLE);
										loadAnim();
									}
								});
							} catch (Exception e) {
								handler.post(new Runnable() {
									public void run() {
										dialog.dismiss();
										lv.setAdapter(new ListErrorAdapter(
												getActivity()));
										lv.setFootVisible(View.INVISIBLE);
										loadAnim();
									}
								});
							}
						}
					}).start();
				}
			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (status != 2) {
					tab2.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					tab1.setBackgroundResource(R.drawable.tab_btn_selector);
					dialog.show();
					status = 2;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The private tab also compares against Var.PublicFeed_Num to
								// decide whether to show the footer.
								data = Conn.getPrivateFeedList(gsid, null, null);
								handler.post(new Runnable() {
									public void run() {
										dialog.dismiss();
										adapter = new TimelineListAdapter(context, data);
										lv.setAdapter(adapter);
										if (data.getFeedCount() < Var.PublicFeed_Num)
											lv.setFootVisible(View.INVISIBLE);
										else
											lv.setFootVisible(View.VISIBLE);
										loadAnim();
									}
								});
							} catch (Exception e) {
								handler.post(new Runnable() {
									public void run() {
										lv.setAdapter(new ListErrorAdapter(getActivity()));
										lv.setFootVisible(View.INVISIBLE);
										dialog.dismiss();
										loadAnim();
									}
								});
							}
						}
					}).start();
				}
			}
		});

		lv.setOnPullListener(new PTRListView.PTRListViewListener() {
			@Override
			public void onRefresh() {
				// There is no list to refresh yet, so only the indicator is stopped.
				if (data == null) {
					lv.stopRefresh();
				} else {
					// A tab switch meanwhile replaces data: the result is then for the other tab and
					// is dropped.
					final FeedList olddata = data;
					if (status == 1) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									final FeedList newdata = Conn
											.getPublicFeedList(gsid, null, null);
									handler.post(new Runnable() {
										public void run() {
											if (data == olddata) {
												data.addAtFirst(newdata);
												adapter.notifyDataSetChanged();
											}
											lv.stopRefresh();

										}
									});
								} catch (Exception e) {
									handler.post(new Runnable() {
										public void run() {
											lv.stopRefresh();
											// A failed public refresh also hides the footer. The
											// private branch below only stops the indicator.
											lv.setFootVisible(View.INVISIBLE);
										}
									});
								}
							}
						}).start();
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									final FeedList newdata = Conn
											.getPrivateFeedList(gsid, null, null);
									handler.post(new Runnable() {
										public void run() {
											if (data == olddata) {
												data.addAtFirst(newdata);
												adapter.notifyDataSetChanged();
											}

											lv.stopRefresh();
										}
									});
								} catch (Exception e) {
									handler.post(new Runnable() {
										public void run() {
											lv.stopRefresh();
										}
									});
								}
							}
						}).start();
					}
				}
			}

			@Override
			public void onLoadMore() {
				// As in onRefresh, a page that comes after a tab switch is dropped.
				final FeedList olddata = data;
				if (status == 1) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The public feed takes the last feed id as its third argument,
								// while the private call below passes it as the second.
								final FeedList newdata = Conn
										.getPublicFeedList(gsid, null,
												olddata.getLastFeedId());
								handler.post(new Runnable() {
									public void run() {
										if (data == olddata) {
											data.addAtLast(newdata);
											adapter.notifyDataSetChanged();
										}
										lv.stopLoadMore();

									}
								});
							} catch (Exception e) {
								handler.post(new Runnable() {
									public void run() {
										lv.stopLoadMore();
									}
								});
							}
						}
					}).start();

				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								final FeedList newdata = Conn
										.getPrivateFeedList(gsid,
												olddata.getLastFeedId(), null);
								handler.post(new Runnable() {
									public void run() {
										if (data == olddata) {
											data.addAtLast(newdata);
											adapter.notifyDataSetChanged();
										}
										lv.stopLoadMore();

									}
								});
							} catch (Exception e) {
								handler.post(new Runnable() {
									public void run() {
										lv.stopLoadMore();
									}
								});
							}
						}
					}).start();
				}
			}

		});

		// Resetting to 0 lets the tab1 handler pass its status check, so the click below performs
		// the first public load and highlights that tab.
		status = 0;

		tab1.performClick();

	}
}
