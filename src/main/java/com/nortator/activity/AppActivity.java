/*
 * Shows a list of recommended apps fetched from the server. init fetches with
 * Conn.getAppRecommend("1") on a background thread, and the result is posted to the main thread
 * through handler. A successful call fills an AppRecommendListAdapter, passing null as the list
 * when the response itself is null. An exception shows ListErrorAdapter instead. loadAnim replays
 * the list's layout animation.
 */
package com.nortator.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nortator.R;
import com.nortator.adapter.AppRecommendListAdapter;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.app.App;
import com.nortator.conn.Conn;
import com.nortator.entity.AppRecommend;
import com.nortator.entity.AppRecommendList;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AppActivity extends SwipeBackActivity {
	ListView listView;
	Handler handler;
	RelativeLayout rootview;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_app);
		Shap shap=new Shap(AppActivity.this);
		BgImageView bg_img=(BgImageView) findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		ImageView btn = (ImageView) findViewById(R.id.anim_button);
		if (App.getApp(AppActivity.this).getPlayer().isPlaying()) {
			T.startViewAnim(btn);
		}
		init();
		
	}

	private void init() {
		handler=new Handler();
		rootview=(RelativeLayout) findViewById(R.id.app_rootview);
		listView=(ListView) findViewById(R.id.app_list);
		// The network call stays off the main thread. Only the adapter assignment, posted through
		// handler, touches views.
		new Thread(){
			public void run(){
				try {
					final AppRecommendList appRecommendList=Conn.getAppRecommend("1");
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							List<AppRecommend>list=null;
							if(appRecommendList!=null){
							 list=appRecommendList.getData();
							}
							listView.setAdapter(new AppRecommendListAdapter(AppActivity.this,list));
						}
					});
				} catch (Exception e) {
					// Any exception from the fetch, network or parsing, swaps in the error
					// adapter.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							listView.setAdapter(new ListErrorAdapter(AppActivity.this));
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Clears any running animation first so the layout animation starts again from the beginning.
	 */
	public void loadAnim() {
		listView.clearAnimation();
		listView.startLayoutAnimation();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public void perfrom_back(View v) {
		finish();
	}

	/**
	 * Calls toggle(false) on the menu of the activity App holds, then finishes this screen.
	 */
	public void go_back(View v) {
		App app = App.getApp(AppActivity.this);
		app.getActivity().menu.toggle(false);
		finish();
	}
}
