/*
 * Shows the signed-in user's play history as a paged pull-to-refresh list and lets the user toggle
 * a favourite mark on each song. Every network call runs on a new thread, and its result is posted
 * back to the UI thread through handler. load fills data and attaches adapter. Refresh then puts
 * newer entries at the front of data, and load-more adds the next page at the end. The fields
 * data, adapter, page and isLoaded are shared by all of these paths, and Adapter reads data on
 * every call. The listener class changes the favourite icon at once, sends the change, and rolls
 * the icon back if the call fails.
 */
package com.nortator.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.dialog.Cd_Cover_Dialog;
import com.nortator.download.CacheUtil;
import com.nortator.entity.PlayHistoryItem;
import com.nortator.entity.PlayHistoryList;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.WebImageView;

public class PlayHistoryFrag extends Fragment {
	/**
	 * The list that adapter shows. load replaces it, while refresh and load-more change it in
	 * place, so one notify is enough to redraw.
	 */
	PlayHistoryList data;
	PlayHistoryList newdata;
	PTRListView list;
	Adapter adapter;
	Handler handler;
	Shap shap;
	String gsid;

	App app;

	/**
	 * This becomes true only after a successful load. onRefresh uses it to decide between retrying
	 * the first load and prepending newer entries.
	 */
	boolean isLoaded = false;
	/**
	 * Index of the last page fetched. load uses it as is, and load-more asks for the page after
	 * it.
	 */
	int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_sc_play, container, false);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onCreate(b);
		init();
		load();
	}

	/**
	 * This must run before load, because it creates the handler, reads gsid and finds the list
	 * that the load callbacks use.
	 */
	private void init() {
		isLoaded = false;
		app = App.getInstance();
		handler = new Handler();
		shap = new Shap(getActivity());
		// Session value from preferences, with an empty string as the default. It is passed to
		// every Conn call in this class.
		gsid = shap.getValue("gsid", "");
		list = (PTRListView) getActivity().findViewById(R.id.playlist);
		list.setPullLoadEnable(true);
		list.setRefreshTime("刚刚");
		list.setFootVisible(View.VISIBLE);
		list.setOnPullListener(new PTRListView.PTRListViewListener() {

			@Override
			public void onRefresh() {
				// No data has been loaded yet, so there is nothing to prepend to. The pull gesture
				// retries the full load instead.
				if (!isLoaded) {
					list.stopRefresh();
					PlayHistoryFrag.this.load();
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// Refresh always fetches page 0, keeps what
								// PlayHistoryList.getDifferent returns when compared with the
								// current data, and adds that to the front.
								newdata = Conn.getPlayHistoryList(gsid, 0);
								newdata = PlayHistoryList.getDifferent(newdata,
										data);
								handler.post(new Runnable() {
									public void run() {
										data.addatFirst(newdata);
										// A failed refresh may have put the error adapter in its
										// place, so the adapter is attached again.
										list.setAdapter(adapter);

										list.stopRefresh();
									}
								});
							} catch (Exception e1) {
								handler.post(new Runnable() {
									public void run() {
										adapter.notifyDataSetChanged();
										list.stopRefresh();
										// On failure the list is replaced with an error adapter.
										// The existing adapter and data stay in the fields, and a
										// later successful refresh attaches that adapter again.
										list.setAdapter(new ListErrorAdapter(App
												.getInstance().getActivity()));
									}
								});
							}
						}
					}).start();
				}
			}

			@Override
			public void onLoadMore() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// This reads page without changing it. The counter moves only after
							// the fetch returns.
							final PlayHistoryList newdata = Conn
									.getPlayHistoryList(gsid, page + 1);
							handler.post(new Runnable() {
								public void run() {

									data.addatLast(newdata);
									list.stopLoadMore();
									list.requestLayout();
									adapter.notifyDataSetChanged();
								}
							});
							// page is advanced only when the fetch did not throw, so a failed
							// load-more asks for the same page again. For example, page 0 requests
							// 1 and then becomes 1, and the next load-more requests 2.
							page++;
						} catch (final Exception e) {
							handler.post(new Runnable() {
								public void run() {
									list.stopLoadMore();
									T.show(getActivity(), "error:"
											+ e.toString());
								}
							});
						}
					}

				}).start();
			}

		});
	}

	public void loadAnim() {
		list.clearAnimation();
		list.setLayoutAnimation(AnimationTools.getListAnim(list));
		list.startLayoutAnimation();
	}

	public void load() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					data = Conn.getPlayHistoryList(gsid, page);
					handler.post(new Runnable() {
						public void run() {
							// The adapter is created only after data has been assigned, because
							// its getCount reads data directly.
							adapter = new Adapter(getActivity());
							list.setAdapter(adapter);
							loadAnim();
							isLoaded = true;
						}
					});
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							// isLoaded stays false on this path, so the next pull-to-refresh calls
							// load again instead of prepending.
							list.setAdapter(new ListErrorAdapter(getActivity()));
							list.setFootVisible(View.INVISIBLE);
							loadAnim();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Each method reads the outer data field at call time rather than a copy, so it always
	 * reflects the latest merge.
	 */
	class Adapter extends BaseAdapter {
		Bitmap defaultBmp;

		public Adapter(Context context) {
			defaultBmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.load_error_bg);
		}

		@Override
		public int getCount() {
			return data.getHistoryListCount();
		}

		@Override
		public Object getItem(int position) {
			return data.getHistoryItem(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final PlayHistoryItem item = data.getHistoryItem(position);
			// A fresh row is inflated for every call, and convertView is not reused.
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.song_collect_playhistory_item, null);

			final WebImageView img = (WebImageView) v
					.findViewById(R.id.friend_timeline_item_img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog gets the song at this position and whatever drawable the image
					// view holds at click time, which may still be the default bitmap.
					Cd_Cover_Dialog dialog = new Cd_Cover_Dialog(getActivity(),
							data.getHistoryItem(position).toSong(),
							img.getDrawable());
					dialog.show();
				}
			});
			TextView t1 = (TextView) v
					.findViewById(R.id.friend_timeline_item_text1);
			TextView t2 = (TextView) v
					.findViewById(R.id.friend_timeline_item_text2);
			t1.setText(item.getName());
			t2.setText("《" + item.getAlbumname() + "》");
			img.setImageUrl(item.getAlbum_url(),
					Var.CacheTag_PlayHistory_Img, defaultBmp);

			final ImageButton btn = (ImageButton) v
					.findViewById(R.id.friend_timeline_item_btn);

			// Only the exact value "1" switches the button to the active icon. Any other value
			// leaves the layout's default image.
			if (item.isIs_fav().equals("1")) {
				btn.setImageResource(R.drawable.fav_active);
			}
			btn.setOnClickListener(new listener(item, position, btn));
			
			// A click on the button and a click anywhere on the row both toggle the favourite.
			// Each one gets its own listener bound to the same item and button.
			v.setOnClickListener(new listener(item, position, btn));

			return v;
		}
	}

	/**
	 * Toggles the favourite state of one history item. The icon is updated at once and reverted
	 * when the server call returns false or throws.
	 */
	class listener implements android.view.View.OnClickListener {
		PlayHistoryItem item;
		int index = 0;
		ImageButton btn;

		public listener(PlayHistoryItem item, int i, ImageButton btn) {
			this.item = item;
			this.index = i;
			this.btn = btn;
		}

		@Override
		public void onClick(View arg0) {
			// Only "0" takes the add path. Any other value, including "1", takes the removal path.
			if (item.isIs_fav().equals("0")) {
				btn.setImageResource(R.drawable.fav_active);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							boolean result = Conn.setSongStar(gsid, item.getId(),
									item.getSource());
							if (result == false) {
								handler.post(new Runnable() {
									public void run() {
										btn.setImageResource(R.drawable.fav_not_active);
										T.show(getActivity(), "添加红心失败");
									}
								});
							} else {
								// The new state is written back into data at the stored index, so
								// later getView calls draw the right icon.
								data.getHistoryItem(index).setIs_fav("1");
								final CacheUtil util = new CacheUtil(getActivity());
								if (!CacheUtil.isCached(getActivity(),
										item.toSong())) {
									// The dialog is built on the worker thread, but only the show
									// call is posted to the UI thread. It is offered only when the
									// song is not cached locally yet.
									AlertDialog.Builder builder = new AlertDialog.Builder(
											getActivity());
									builder.setTitle("同步红心");
									builder.setMessage("是否同步到本地?");
									builder.setPositiveButton("同步",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog, int id) {
													// The download runs on its own thread so it does not
													// block the UI thread once the dialog closes.
													new Thread(new Runnable() {
														@Override
														public void run() {
															util.downloadSingleSong(
																	getActivity(),
																	item.toSong());
														}
													}).start();
													dialog.dismiss();
												}
											});
									builder.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog, int id) {
													dialog.dismiss();
												}
											});
									handler.post(new Runnable() {

										@Override
										public void run() {
											builder.create().show();
										}
									});

								}
							}
						} catch (final Exception e) {
							handler.post(new Runnable() {
								public void run() {
									btn.setImageResource(R.drawable.fav_not_active);
									T.show(getActivity(), "添加红心失败"
											+ e.toString());
								}
							});
						}
					}
				}).start();
			} else {
				btn.setImageResource(R.drawable.fav_not_active);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							boolean result = Conn.removeSongStar(gsid,
									item.getId(), item.getSource());
							if (result == false) {
								handler.post(new Runnable() {
									public void run() {
										btn.setImageResource(R.drawable.fav_active);
										T.show(getActivity(), "删除红心失败");
									}
								});
							} else {
								// This mirrors the add path: the item is marked "0", and deleting
								// the local copy is offered only if the song is cached.
								data.getHistoryItem(index).setIs_fav("0");
								final CacheUtil util = new CacheUtil(getActivity());
								if (CacheUtil.isCached(getActivity(),
										item.toSong())) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											getActivity());
									builder.setTitle("删除本地");
									builder.setMessage("是否删除本地缓存?");
									builder.setPositiveButton("删除",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog, int id) {
													// Unlike the download, removing the local copy is
													// posted to the handler and runs on the UI thread.
													handler.post(new Runnable() {
														public void run() {
															util.removeSingleSong(item
																	.toSong());
														}
													});

													dialog.dismiss();
												}
											});
									builder.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog, int id) {
													dialog.dismiss();
												}
											});
									handler.post(new Runnable() {
										@Override
										public void run() {
											builder.create().show();
										}
									});

								}
							}
						} catch (Exception e) {
							handler.post(new Runnable() {
								public void run() {
									btn.setImageResource(R.drawable.fav_active);
									T.show(getActivity(), "删除红心失败");
								}
							});
						}
					}
				}).start();
			}
		}

	}
}
