/*
 * Shows the "system" messages for the stored gsid in a list whose pull-to-refresh is turned off,
 * so it is filled once each time onActivityCreated runs. init makes the Handler on the main
 * thread, reads gsid and finds the list view. load then fetches on a worker thread and posts the
 * adapter choice to the main thread. The adapters get getActivity() as their context.
 */
package com.nortator.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.adapter.MsgAllAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.conn.Conn;
import com.nortator.entity.MsgList;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;

public class MsgSystemfrag extends Fragment {

		PTRListView lv;
		Handler handler;
		MsgList list;
		String gsid;
		int page = 0;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.frag_msg_system, container, false);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			init();
			// load needs the handler, gsid and lv that init has just set.
			load();
		}

		public void loadAnim(){	
			lv.setLayoutAnimation(AnimationTools.getListAnim(lv));
			lv.startLayoutAnimation();
		}
		
		private void load(){
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// page is never changed from 0, so only the first page of each type is
						// fetched.
						list = Conn.getAllMessage(gsid, page, "system", "3");
						// The type "0" result goes in front of the type "3" result. If this second
						// call throws, list already holds the type "3" result, but the catch still
						// shows the error adapter.
						list.addAtFirst(Conn.getAllMessage(gsid, page, "system", "0"));
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// With no messages in either fetch, the error adapter is shown.
								if(list.getMsgCount() > 0){								
									lv.setAdapter(new MsgAllAdapter(list, getActivity()));
								}else{
									lv.setAdapter(new ListErrorAdapter(getActivity()));
								}
								loadAnim();
							}
						});
					} catch (Exception e) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								lv.setAdapter(new ListErrorAdapter(getActivity()));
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
			gsid = new Shap(getActivity()).getValue("gsid", "");
			lv = (PTRListView)getActivity().findViewById(R.id.msg_system_list);
			lv.setFootVisible(View.INVISIBLE);
			// Refresh is disabled and no pull listener is set, so the call to load in
			// onActivityCreated is the only fetch.
			lv.setPullRefreshEnable(false);
		}
	
}
