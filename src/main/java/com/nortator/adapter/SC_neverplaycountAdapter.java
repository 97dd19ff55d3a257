/*
 * Builds one row view per entry of a play history list when the adapter is created, and getView
 * hands back those same views instead of recycling convertView. Each row shows the song name, the
 * album and a cover image. Tapping the cover opens a cover dialog. Tapping the row or its button
 * toggles the entry's trash state on the server from a worker thread. The button's tag holds that
 * state as "0" or "1" and decides which server call the next click makes. Results come back
 * through a Handler bound to the constructing thread, so the constructor must run on a thread with
 * a Looper, normally the main thread.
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
import com.nortator.dialog.Cd_Cover_Dialog;
import com.nortator.entity.PlayHistoryList;
import com.nortator.preference.Shap;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class SC_neverplaycountAdapter extends BaseAdapter {
	LayoutInflater lf;
	Context context;
	/**
	 * Prebuilt rows indexed by list position, filled once in the constructor and not changed
	 * afterwards.
	 */
	ArrayList<View> list;
	PlayHistoryList data;
	/**
	 * Created in the constructor, so posted updates run on that thread's Looper, which is the only
	 * place these views may be touched.
	 */
	Handler handler;
	Bitmap defaultBmp;
	public SC_neverplaycountAdapter(final Context context,LayoutInflater lf,final PlayHistoryList data) {
		defaultBmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.load_error_bg);
		this.lf = lf;
		this.context = context;
		this.list = new ArrayList<View>();
		this.data = data;
		handler = new Handler();
		for(int i = 0;i < data.getHistoryListCount();i++){
			// Copied into a final local so each row's listeners keep their own index. The entry is
			// looked up again by this index at click time, so the row acts on whatever item sits
			// at index t then.
			final int t = i;
			final View v = lf.inflate(R.layout.song_collect_neverplayhistory_item, null);
			WebImageView img = (WebImageView)v.findViewById(R.id.sc_neverplayhistory_item_img);
			TextView t1 = (TextView)v.findViewById(R.id.sc_neverplayhistory_item_songname);
			TextView t2 = (TextView)v.findViewById(R.id.sc_neverplayhistory_item_albumname);
			t1.setText(data.getHistoryItem(i).getName());
			t2.setText("《" + data.getHistoryItem(i).getAlbumname() + "》");
			img.setImageUrl(data.getHistoryItem(i).getAlbum_url(),Var.CacheTag_TrashHistory_Img,defaultBmp);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Cd_Cover_Dialog dialog = new Cd_Cover_Dialog(context,data.getHistoryItem(t).toSong(),img.getDrawable());
					dialog.show();
				}
			});
			final ImageButton btn = (ImageButton)v.findViewById(R.id.neverplayhistory_del_btn);
			// Every row starts at "0", meaning the next click calls removeSongTrash; "1" means the
			// next click calls setSongTrash.
			btn.setTag("0");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final Shap shap = new Shap(view.getContext());
					// The button and its row stay disabled until the worker thread posts back, which
					// keeps one click from starting two requests for the same item.
					view.setEnabled(false);
					v.setEnabled(false);
					// Both workers are built on every click, but only the one picked by the tag
					// below is started; the other is dropped without running.
					final Thread removeTrash = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Conn.removeSongTrash(shap.getValue("gsid", ""), data.getHistoryItem(t).getId(), data.getHistoryItem(t).getSource());
								handler.post(new Runnable() {
									@Override
									public void run() {
										// On success the state flips to "1" with the restore-style
										// icon, so the next click goes to setSongTrash.
										btn.setTag("1");
										btn.setImageResource(R.drawable.neverplay_history_del_rec_btn);
										btn.setEnabled(true);
										v.setEnabled(true);
									}
								});
							} catch (Exception e) {
								// On failure only the views are re-enabled; tag and icon keep
								// their old state, so the next click retries the same call.
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setEnabled(true);
										v.setEnabled(true);
									}
								});
							}
						}
					});
					final Thread setTrash = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Mirror of the remove call: success sets the tag back to "0" and
								// the remove icon.
								Conn.setSongTrash(shap.getValue("gsid", ""), data.getHistoryItem(t).getId(), data.getHistoryItem(t).getSource());
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setTag("0");
										btn.setImageResource(R.drawable.neverplay_remove);
										btn.setEnabled(true);
										v.setEnabled(true);
									}
								});
							} catch (Exception e) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setEnabled(true);
										v.setEnabled(true);
									}
								});
							}
						}
					});
					if(btn.getTag().toString().equals("0")){
						removeTrash.start();
					}
					else{
						setTrash.start();
					}
				}
			});
			// Clicking the whole row does the same toggle as the delete button.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final Shap shap = new Shap(view.getContext());
					// Same toggle with the roles swapped: the clicked row is disabled along with
					// the button, and every posted outcome re-enables both together.
					view.setEnabled(false);
					btn.setEnabled(false);
					final Thread removeTrash = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Conn.removeSongTrash(shap.getValue("gsid", ""), data.getHistoryItem(t).getId(),data.getHistoryItem(t).getSource());
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setTag("1");
										btn.setImageResource(R.drawable.neverplay_history_del_rec_btn);
										view.setEnabled(true);
										btn.setEnabled(true);
									}
								});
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
					final Thread setTrash = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Conn.setSongTrash(shap.getValue("gsid", ""), data.getHistoryItem(t).getId(), data.getHistoryItem(t).getSource());
								handler.post(new Runnable() {
									@Override
									public void run() {
										btn.setTag("0");
										btn.setImageResource(R.drawable.neverplay_remove);
										view.setEnabled(true);
										btn.setEnabled(true);
									}
								});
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
					if(btn.getTag().toString().equals("0")){
						removeTrash.start();
					}
					else{
						setTrash.start();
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
	 * No item objects or ids are exposed; every position reports null and 0, and row data is
	 * reached only through each row's captured index.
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
	 * Returns the row built for this position in the constructor. convertView is ignored, so each
	 * position always keeps its own view and its toggle state.
	 */
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		View v = null;
		if(list.get(position) != null){
			v =list.get(position);
		}
		else{
			v = lf.inflate(R.layout.lyric_item, null);
		}
		return v;
	}
}
