/*
 * Shows a pull-to-refresh list of "user" messages for the gsid read from preferences. After the
 * activity is created, init finds the list view, makes the Handler on the main thread and sets the
 * pull listener, and then load fetches on a worker thread. Both the first load and each refresh
 * fetch page 0, which nothing here changes, and post the result back through the Handler. The
 * first load picks the message or error adapter by count and animates, while a refresh ends the
 * pull indicator instead.
 */
package com.nortator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.adapter.MsgMyAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.conn.Conn;
import com.nortator.entity.MsgList;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;

public class MsgMyFrag extends Fragment {

	/**
	 * Set in onCreateView and used for the adapters in load; the refresh path passes getActivity()
	 * instead.
	 */
	Context context;
	PTRListView lv;
	Handler handler;
	MsgList list;
	String gsid;
	int page = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		return inflater.inflate(R.layout.frag_msg_my, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before load, because load reads the handler, gsid and lv that init sets.
		init();
		load();
	}
	
	public void loadAnim(){	
		// Builds a new layout animation for lv each time, so the rows of the adapter just set
		// animate in.
		lv.setLayoutAnimation(AnimationTools.getListAnim(lv));
		lv.startLayoutAnimation();
	}
	
	private void load(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Two fetches are merged: the type "0" result is put in front of the type "3"
					// result. If either call throws, the error adapter is shown and list is left
					// as it was. The result is built in a local and handed to list on the main
					// thread, so a refresh running at the same time never sees it half filled.
					final MsgList newlist = Conn.getAllMessage(gsid, page, "user", "3");
					newlist.addAtFirst(Conn.getAllMessage(gsid, page, "user", "0"));
					// Views may only be changed on the main thread, so the adapter swap is posted
					// to the Handler made there.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							list = newlist;
							// A count of zero means both fetches came back empty, which shows the
							// error adapter rather than an empty list.
							if(list.getMsgCount() > 0){								
								lv.setAdapter(new MsgMyAdapter(list, context));
							}else{
								lv.setAdapter(new ListErrorAdapter(context));
							}
							loadAnim();
						}
					});
				} catch (Exception e) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							lv.setAdapter(new ListErrorAdapter(context));
							loadAnim();
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void init() {
		handler = new Handler();
		gsid = new Shap(context).getValue("gsid", "");
		lv = (PTRListView)getActivity().findViewById(R.id.msg_my_list);
		// The footer stays hidden and onLoadMore is empty, so this list never pages.
		lv.setFootVisible(View.INVISIBLE);
		lv.setRefreshTime("刚刚");
		lv.setOnPullListener(new PTRListView.PTRListViewListener() {

			@Override
			public void onRefresh() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// This uses the same two fetches in the same order as load, so a
							// refresh rebuilds the same merged list.
							final MsgList newlist = Conn.getAllMessage(gsid, page, "user", "3");
							newlist.addAtFirst(Conn.getAllMessage(gsid, page, "user", "0"));
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									list = newlist;
									// Unlike load, there is no count check here, so an empty
									// result still gets MsgMyAdapter.
									lv.setAdapter(new MsgMyAdapter(list, getActivity()));
									// Runs on both success and failure, so the pull indicator
									// always closes.
									lv.stopRefresh();
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									lv.setAdapter(new ListErrorAdapter(getActivity()));
									lv.stopRefresh();
								}
							});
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

}
