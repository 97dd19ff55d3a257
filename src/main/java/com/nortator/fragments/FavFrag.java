/*
 * FavFrag shows the favourite songs held in the App's cache list, along with play, stop and
 * caching controls. In init it registers itself with the App, and onDestroy clears that
 * registration, so the App reaches this fragment through setPlay and hideBottom only while it
 * exists. The play icon starts playback of a random cached song, and the stop button sends a
 * broadcast instead of calling the player. The cache views are swapped according to the App's
 * count of running download threads.
 */
package com.nortator.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.adapter.SC_favAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.app.App;
import com.nortator.dialog.LoadingDialog;
import com.nortator.entity.SongList;
import com.nortator.listview.PTRListView;
import com.nortator.util.T;

public class FavFrag extends Fragment {
	PTRListView list;
	RelativeLayout buttonlayout;
	SC_favAdapter adapter;
	Button tab;
	App app;
	ImageView playicon;
	ImageView play;
	/**
	 * This is the same SongList object the App holds as its cache list, and init writes it back to
	 * the App at the end.
	 */
	public SongList data;
	Dialog dialog;
	public Handler handler;
	public ImageView anim_btn;
	ImageView pb_img;
	RelativeLayout cachelayout;

	/**
	 * 每页歌曲数量
	 */
	static int count_Page = 10;
	RelativeLayout manual_layout;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frag_sc_fav, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void loadAnim() {
		list.setLayoutAnimation(AnimationTools.getListAnim(list));
		list.startLayoutAnimation();

	}

	public void onDestroy() {
		super.onDestroy();
		// Clears the App's reference so it stops calling into a destroyed fragment.
		App.getInstance().setFavfrag(null);
	}

	/**
	 * 获取歌单并显示
	 */
	public void init() {
		handler = new Handler();
		app = App.getInstance();
		app.setFavfrag(this);
		dialog = new LoadingDialog(getActivity());
		anim_btn = (ImageView) getActivity().findViewById(R.id.anim_button);

		// Makes the spinning button match the player's state at the moment the fragment is built.
		if (app.getPlayer().isPlaying()) {
			T.startViewAnim(anim_btn);
		} else {
			T.stopViewAnim(anim_btn);
		}

		data = app.getCachelist();
		pb_img = (ImageView) getActivity().findViewById(R.id.progressBar1);
		T.startViewAnim(pb_img);
		tab = (Button) getActivity().findViewById(R.id.dialog_tab_btn_2);
		// The tab label carries the song count, so 12 cached songs give "红心收藏 12 ".
		tab.setText("红心收藏 " + data.getSongCount() + " ");
		list = (PTRListView) getActivity().findViewById(R.id.favlist);
		// Both pull directions are disabled, so this list is never refreshed or extended by
		// gestures.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.setFootVisible(View.INVISIBLE);
		playicon = (ImageView) getActivity().findViewById(R.id.fav_play_img);
		play = (ImageView) getActivity().findViewById(R.id.cd_img);
		buttonlayout = (RelativeLayout) getActivity().findViewById(
				R.id.fav_bottom_btn_layout);

		manual_layout = (RelativeLayout) getActivity().findViewById(
				R.id.fav_manual_cache_view);

		manual_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts caching through the activity, then swaps the manual-cache button for the
				// progress view.
				app.getActivity().cacheSongList();
				manual_layout.setVisibility(View.INVISIBLE);
				cachelayout.setVisibility(View.VISIBLE);
			}
		});

		playicon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing plays when the cache list is empty. Otherwise the index comes from
				// T.getRandomInt called with the song count.
				if (app.getCachelist().getSongCount() > 0) {
					app.setCache(true);
					app.setCurrentIndex(T.getRandomInt(app.getCachelist()
							.getSongCount()));
					app.setCache(true);
					// Playback is keyed by the song's id, which is resource id plus source.
					app.getPlayer().DLplayFav(
							app.getCachelist().getSong(app.getCurrentIndex())
									.getId());

					app.getActivity().changeSceneText("''红心电台''");
					app.getActivity().setCd_coverFav();
					playicon.setVisibility(View.INVISIBLE);
					play.setVisibility(View.VISIBLE);
					T.startViewAnim(anim_btn);
				}
			}
		});
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play.setVisibility(View.INVISIBLE);
				playicon.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				// Playback is stopped through the "nortator.action" broadcast rather than a direct
				// call to the player.
				intent.setAction("nortator.action");
				intent.putExtra("nortator.action.type", 5);
				getActivity().sendBroadcast(intent);
				T.stopViewAnim(anim_btn);
				adapter.setPlayHide();
			}
		});
		cachelayout = (RelativeLayout) getActivity().findViewById(
				R.id.fav_cache_view);
		cachelayout.setVisibility(View.INVISIBLE);
		// While any download thread is running the cache progress view is shown and the manual
		// button is hidden; otherwise it is the other way round.
		if (app.getCurrentDownloadThread() > 0) {
			cachelayout.setVisibility(View.VISIBLE);
			manual_layout.setVisibility(View.INVISIBLE);
			ImageView img = (ImageView) cachelayout
					.findViewById(R.id.progressBar1);
			img.setVisibility(View.INVISIBLE);
			img.setVisibility(View.VISIBLE);
		} else {
			cachelayout.setVisibility(View.INVISIBLE);
			manual_layout.setVisibility(View.VISIBLE);
			ImageView img = (ImageView) cachelayout
					.findViewById(R.id.progressBar1);
			img.setVisibility(View.INVISIBLE);
			img.setVisibility(View.VISIBLE);
		}

		// With no songs the error adapter is shown and no SC_favAdapter is created.
		if (data.getSongCount() > 0) {
			dialog.show();
			adapter = new SC_favAdapter(getActivity(), data, tab, list, this);
			list.setAdapter(adapter);
			dialog.dismiss();
		} else {
			list.setAdapter(new ListErrorAdapter(getActivity()));
			buttonlayout.setEnabled(true);
		}
		// Stores the list back into the App, looked up here through App.getApp with the activity.
		App.getApp(getActivity()).setCachelist(data);
	}

	/**
	 * Swaps the play and stop icons and starts or stops the button animation to match the given
	 * playing state.
	 */
	public void setPlay(boolean playing) {
		if (playing) {
			playicon.setVisibility(View.INVISIBLE);
			play.setVisibility(View.VISIBLE);
			T.startViewAnim(anim_btn);
		} else {
			playicon.setVisibility(View.VISIBLE);
			play.setVisibility(View.INVISIBLE);
			T.stopViewAnim(anim_btn);
		}
	}

	/**
	 * Disables the bottom button layout but leaves its visibility unchanged.
	 */
	public void hideBottom() {
		buttonlayout.setEnabled(false);
	}

}
