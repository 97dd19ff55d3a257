/*
 * Lists play-history entries fetched with Conn.getTrashList for the stored gsid, with
 * pull-to-refresh and no paging. Both the first load and each refresh fetch on a worker thread,
 * store the result in data, and send message 1 on success or 0 on failure to the Handler made in
 * init. The Handler then ends the pull state, picks the list or error adapter and plays the
 * animation. init must run before load, since load uses gsid and handler.
 */
package com.nortator.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.adapter.SC_neverplaycountAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.app.App;
import com.nortator.conn.Conn;
import com.nortator.entity.PlayHistoryList;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;

/**
 * 从没玩过
 *
 */
public class NeverPlayHistoryFrag extends Fragment{
	
	/**
	 * Written by the worker thread just before it sends message 1, and read by the Handler when it
	 * handles that message.
	 */
	PlayHistoryList data;
	Shap shap;
	String gsid;
	Handler handler;
	PTRListView list;
	SC_neverplaycountAdapter adapter;
	int page = 0;
	App app;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_sc_neverplay, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		load();
	}
	
	public void loadAnim(){
		// Drops any animation still running before the new one starts.
		list.clearAnimation();
		list.setLayoutAnimation(AnimationTools.getListAnim(list));
		list.startLayoutAnimation();
	}
	
	private void init(){
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Both stop calls run for every message, so the pull indicator closes after
				// success or failure.
				list.stopLoadMore();
				list.stopRefresh();
				// Message 1 is handled only while the fragment is attached to an activity; message
				// 0 has no such check.
				if(getActivity() != null && msg.what == 1){
					// The adapter is built even when data is empty, but it is only set when the
					// count is above zero.
					adapter = new SC_neverplaycountAdapter(getActivity(), getActivity().getLayoutInflater(), data);
					if(data.getHistoryListCount() > 0){
						
						list.setAdapter(adapter);
					}else{
						list.setAdapter(new ListErrorAdapter(getActivity()));
						
					}
					loadAnim();
				}
				if(msg.what == 0){
					list.setAdapter(new ListErrorAdapter(getActivity()));
					// On failure, load-more is turned off and the footer is hidden, the same state
					// that init sets.
					list.setPullLoadEnable(false);
					list.setFootVisible(View.INVISIBLE);
					loadAnim();
				}
			}
			
		};
		app = App.getApp(getActivity());
		shap = new Shap(getActivity());
		gsid = shap.getValue("gsid", "");
		list = (PTRListView) getActivity().findViewById(R.id.neverplaylist);
		// Load-more starts off and onLoadMore below is empty, so only refresh triggers a fetch.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		list.setFootVisible(View.INVISIBLE);
		list.setOnPullListener(new PTRListView.PTRListViewListener() {
			
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							data = Conn.getTrashList(gsid);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							handler.sendEmptyMessage(0);
							e.printStackTrace();
						}
					}
				}).start();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
	}
	
	public void load(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					data = Conn.getTrashList(gsid);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
}
