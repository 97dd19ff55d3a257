/*
 * Lists alarm clocks stored as Alert rows in FinalDb. Each row shows the time and a switch that
 * saves the enabled flag as soon as it changes. A long press offers to delete the row, and load
 * re-reads the table and rebuilds the adapter. toggleBtn fades the add button and tip out or in,
 * and is called once when a dialog opens and once when it closes, so they are hidden while a
 * dialog is up.
 */
package com.nortator.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.animation.Animation;
import com.nortator.app.App;
import com.nortator.dialog.ClockDialog;
import com.nortator.entity.Alert;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;
import com.nortator.slipbutton.SwitchButton;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import net.tsz.afinal.FinalDb;

public class AlertClockActivity extends SwipeBackActivity {
	Button addbtn;
	FinalDb db;
	PTRListView list;
	TextView tip;
	List<Alert>data;
	AlarmManager alarmManager;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_alert_clock);
		Shap shap = new Shap(AlertClockActivity.this);
		BgImageView bg_img = (BgImageView) findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		ImageView btn = (ImageView) findViewById(R.id.anim_button);
		if (App.getApp(AlertClockActivity.this).getPlayer().isPlaying()) {
			T.startViewAnim(btn);
		}
		init();
		load();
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

	private void init() {
		addbtn = (Button) findViewById(R.id.addbtn);
		tip = (TextView) findViewById(R.id.tiptext);
		db = FinalDb.create(this, true);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		list = (PTRListView) findViewById(R.id.clocklist);
		// Pull-to-refresh, pull-to-load and the footer are all switched off, so the list acts as a
		// plain list.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.setFootVisible(View.INVISIBLE);
		data=db.findAll(Alert.class);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				
				// Deleting indexes data with position-1, so data must still be the list the
				// current adapter was built from; load keeps the two in step.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AlertClockActivity.this);
				builder.setTitle("删除闹钟");
				builder.setMessage("是否删除此闹钟?");
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// list positions are offset by one for the header row
						db.delete(data.get(position-1));
						load();
						dialog.dismiss();
						toggleBtn();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						toggleBtn();
					}
				});
				// Back or a tap outside cancels the dialog without a button, so that brings them
				// back too.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						toggleBtn();
					}
				});
				builder.create().show();
				// Hides the button and tip while the dialog is open. Each way out of the dialog
				// calls toggleBtn again to show them.
				toggleBtn();
				// Returning false leaves the long click unconsumed.
				return false;
			}});
		
	}
	
	/**
	 * Reads the whole table again and builds a new adapter, whose constructor inflates every row,
	 * so rows match data after any insert, update or delete.
	 */
	public void load(){
		
		data=db.findAll(Alert.class);
		list.setAdapter(new adapter());
	}
	
	public void perfrom_back(View v) {
		finish();
	}

	
	public void go_back(View v) {
		App app = App.getApp(AlertClockActivity.this);
		app.getActivity().menu.toggle(false);
		finish();

	}

	/**
	 * ClockDialog gets this activity as well as a context. toggleBtn hides the button while the
	 * dialog is up.
	 */
	public void addClock(View v) {
		ClockDialog dialog=new ClockDialog(AlertClockActivity.this, this);
		dialog.show();
		toggleBtn();
	}
	
	/**
	 * Flips on current visibility rather than a stored state, so hide and show calls must come in
	 * pairs or the two end up out of step.
	 */
	public void toggleBtn(){
		if(addbtn.getVisibility()==View.VISIBLE){
			Animation.alphaAndHide(addbtn, 300);
			Animation.alphaAndHide(tip, 300);
		}else{
			Animation.alphaAndShow(addbtn, 300);
			Animation.alphaAndShow(tip, 300);
			
		}
	}

	/**
	 * Inflates one view per alert up front in the constructor. getView returns those prebuilt
	 * views by position and ignores the recycled view, so the list is only as fresh as the last
	 * load.
	 */
	class adapter extends BaseAdapter{
		ArrayList<View>layoutlist=new ArrayList<View>();
		public adapter(){
			for(int i=0;i<data.size();i++){
				// Copies the index so the switch listener for this row always updates the same
				// alert.
				final int t=i;
				View v = getLayoutInflater().inflate(R.layout.alert_item, null);
				TextView time=(TextView) v.findViewById(R.id.alert_hour);
				SwitchButton btn=(SwitchButton) v.findViewById(R.id.alert_switch);
				String h=data.get(i).getHour()+"";
				String m;
				// Only the minute is zero-padded: hour 9, minute 5 shows as "9:05".
				if(data.get(i).getMin()<10)
				 m="0"+data.get(i).getMin();
				else
				 m=data.get(i).getMin()+"";
				time.setText(h+":"+m);
				if(data.get(i).isEnabled()){
					btn.setChecked(true);
				}else{
					btn.setChecked(false);
				}
					btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							if(arg1){
								data.get(t).setEnabled(true);
							}else{
								data.get(t).setEnabled(false);
							}
							// Saves the changed flag to the database at once; no separate save
							// step exists.
							db.update(data.get(t));
						}});
				layoutlist.add(v);
				}
			
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			return layoutlist.get(arg0);
		}
		
	}
	
}
