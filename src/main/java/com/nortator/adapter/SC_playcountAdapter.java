/*
 * Builds a star-toggle row for every play history entry up front and serves those views from
 * getView. The entry's favourite flag sets the first button tag and icon: "1" starts starred, and
 * anything else starts at "0". Clicking either the row or the button runs setSongStar or
 * removeSongStar on a worker thread. The new tag and icon are then posted through a Handler
 * created in the constructor, and the local cache is synced: starring may download the song, and
 * unstarring deletes a cached copy. The constructor must run on a thread with a Looper, normally
 * the main thread.
 */
package com.nortator.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.download.CacheUtil;
import com.nortator.entity.PlayHistoryList;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class SC_playcountAdapter extends BaseAdapter {
	LayoutInflater lf;
	Context context;
	ArrayList<View> list;
	PlayHistoryList data;
	Handler handler;
	Bitmap defaultBmp;
	public SC_playcountAdapter(Context context,PlayHistoryList data) {
		defaultBmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.load_error_bg);
		this.lf = LayoutInflater.from(context);
		this.list = new ArrayList<View>();
		this.context = context;
		this.data = data;
		handler = new Handler();
		T.log("重新装载adapter,数量为"+data.getHistoryListCount());
		// Rows are built from the list's size at this moment. If the list grows later, getCount
		// grows with it, but getView returns a placeholder for the extra positions.
		for(int i = 0;i < data.getHistoryListCount();i++){
			// Captured per row; the entry is fetched again at click time, so every call uses
			// whatever item is at index t then.
			final int t = i;
			final View v = lf.inflate(R.layout.song_collect_playhistory_item, null);
			WebImageView img = (WebImageView)v.findViewById(R.id.friend_timeline_item_img);
			TextView t1 = (TextView)v.findViewById(R.id.friend_timeline_item_text1);
			TextView t2 = (TextView)v.findViewById(R.id.friend_timeline_item_text2);
			t1.setText(data.getHistoryItem(i).getName());
			t2.setText("《" + data.getHistoryItem(i).getAlbumname() + "》");

			img.setImageUrl(data.getHistoryItem(i).getAlbum_url(),Var.CacheTag_PlayHistory_Img,defaultBmp);
			T.log("读取的图片地址"+data.getHistoryItem(i).getAlbum_url());
			final ImageButton btn = (ImageButton)v.findViewById(R.id.friend_timeline_item_btn);
			// isIs_fav must return a non-null string here, or equals throws while the adapter is
			// being built.
			if(data.getHistoryItem(i).isIs_fav().equals("1")){
				btn.setImageResource(R.drawable.fav_active);
				btn.setTag("1");
			}
			else{
				btn.setTag("0");
			}
			// Row click disables the row and the button together, so no second request can start
			// until the worker posts back.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final Shap shap = new Shap(view.getContext());
					view.setEnabled(false);
					btn.setEnabled(false);
					final Thread setStar = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Conn.setSongStar(shap.getValue("gsid", ""), data.getHistoryItem(t).getId(),data.getHistoryItem(t).getSource());
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setTag("1");
										btn.setImageResource(R.drawable.fav_active);
										view.setEnabled(true);
										btn.setEnabled(true);
									}
								});
								// The cache step runs on the worker after the success update is
								// only queued, so the star shows without waiting for
								// downloadSingleSong. needDownload alone decides whether a
								// download starts.
								CacheUtil util = new CacheUtil(context);
								if(util.needDownload()){
									T.showNotification(context, "开始同步:"+data.getHistoryItem(t).getName());
									util.downloadSingleSong(context,data.getHistoryItem(t).toSong());
								}
							} catch (Exception e) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										view.setEnabled(true);
										btn.setEnabled(true);
									}
								});
							}
						}
					});
					final Thread removeStar = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Conn.removeSongStar(shap.getValue("gsid", ""), data.getHistoryItem(t).getId(),data.getHistoryItem(t).getSource());
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setTag("0");
										btn.setImageResource(R.drawable.fav_not_active);
										view.setEnabled(true);
										btn.setEnabled(true);
									}
								});
								// Unstarring also drops the song from the local cache; as for
								// starring, the UI switches back as soon as the server call succeeds.
								CacheUtil util = new CacheUtil(context);
								if(CacheUtil.isCached(context, data.getHistoryItem(t).toSong())){
									util.removeSingleSong(data.getHistoryItem(t).toSong());
								}
							} catch (Exception e) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										view.setEnabled(true);
										btn.setEnabled(true);
									}
								});
							}
						}
					});
					// Tag "0" (not starred) stars the song; any other tag unstars it.
					if(btn.getTag().toString().equals("0")){
						setStar.start();
					}
					else{
						removeStar.start();
					}
				}
			});
			// Button click follows the same flow as the row click, with the button as the clicked
			// view and the row disabled alongside it.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final Shap shap = new Shap(view.getContext());
					view.setEnabled(false);
					v.setEnabled(false);
					final Thread setStar = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The same server and cache sequence as the row click, differing
								// only in which views are disabled and re-enabled.
								Conn.setSongStar(shap.getValue("gsid", ""), data.getHistoryItem(t).getId(),data.getHistoryItem(t).getSource());
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setTag("1");
										btn.setImageResource(R.drawable.fav_active);
										view.setEnabled(true);
										v.setEnabled(true);
									}
								});
								CacheUtil util = new CacheUtil(context);
								if(util.needDownload()){
									T.showNotification(context, "开始同步:"+data.getHistoryItem(t).getName());
									util.downloadSingleSong(context,data.getHistoryItem(t).toSong());
								}
							} catch (Exception e) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										view.setEnabled(true);
										v.setEnabled(true);
									}
								});
							}
						}
					});
					final Thread removeStar = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Conn.removeSongStar(shap.getValue("gsid", ""), data.getHistoryItem(t).getId(),data.getHistoryItem(t).getSource());
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setTag("0");
										btn.setImageResource(R.drawable.fav_not_active);
										view.setEnabled(true);
										v.setEnabled(true);
									}
								});
								CacheUtil util = new CacheUtil(context);
								if(CacheUtil.isCached(context, data.getHistoryItem(t).toSong())){
									util.removeSingleSong(data.getHistoryItem(t).toSong());
								}
							} catch (Exception e) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										view.setEnabled(true);
										v.setEnabled(true);
									}
								});
							}
						}
					});
					if(btn.getTag().toString().equals("0")){
						setStar.start();
					}
					else{
						removeStar.start();
					}
				}
			});
			list.add(v);
		}
	}

	@Override
	public int getCount() {
		return data.getHistoryListCount();
	}

	/**
	 * No item objects or ids are exposed; every position reports null and 0.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the prebuilt row while position is inside the list; any position past it gets a
	 * freshly inflated lyric_item placeholder on every call.
	 */
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		View v = null;
		if(list.size()>position){
			v = list.get(position);
		}
		else{
			v = lf.inflate(R.layout.lyric_item, null);
		}
		return v;
	}
}
