/*
 * Runs the general settings screen: a 3G-playback switch, an offline switch with a Wi-Fi or
 * Wi-Fi/3G choice, a pager-effect button and a countdown that closes the app. Switch and button
 * states persist in the Shap store under "3G_listen", "offline", "offlinetype" and "effect". The
 * countdown lives in App as seconds, and a negative value means off. onCreate calls init first,
 * because loadEffect and loaddata read the shap field and the views that init assigns. loaddata
 * then copies stored state into the widgets and starts a one-second timer, which onDestroy
 * cancels.
 */
package com.nortator.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.animation.Animation;
import com.nortator.app.App;
import com.nortator.preference.Shap;
import com.nortator.scrolllayout.ScrollLayout;
import com.nortator.slipbutton.SwitchButton;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 通用设置界面
 *
 */
public class FunctionActivity extends SwipeBackActivity {
	Button wifibtn,wifi3gbtn,effect_btn;
	SwitchButton swbtn1,swbtn2,swbtn3;//三个滑动开关
	Shap shap;//配置文件
	RelativeLayout sublayout;//wifi or wifi/3g  弹出选择窗
	ImageView line,lineleft,lineright,set_thumb;//中线  和分割线
	ScrollLayout scrolllayout;
	RelativeLayout time_layout;//定时关闭程序
	int itemheight;//高度
	TextView closeTxt;//多长时间后关闭文字
	SeekBar sb ;
	int time_index = -1;
	/**
	 * Index of the current pager effect, 0 to 7, read from "effect" and cycled by changeEffect.
	 */
	int effect;
	Timer timer;//刷新剩余时间的定时器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_function);
		
		// This local Shap shadows the field of the same name; the field itself is set in init.
		Shap shap = new Shap(this);
		BgImageView bg_img = (BgImageView) findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		ImageView btn = (ImageView)findViewById(R.id.anim_button);
		if(App.getApp(this).getPlayer().isPlaying()){
			T.startViewAnim(btn);
		}
		init();
		loadEffect();
		loaddata();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is created by loaddata during onCreate, so it is already set when this runs.
		timer.cancel();
	}
	
	/**
	 * 初试化数据到ui上
	 */
	private void loaddata(){
		//3G播放状态
		if(shap.getValue("3G_listen", "0").equals("1")){//开启
			// Only the exact string "1" counts as on; an unset key defaults to off.
			swbtn1.setChecked(true);
		}else
		swbtn1.setChecked(false);
		//离线网络状态
		if(shap.getValue("offline", "1").equals("1")){
			// Offline defaults to on. While it is on, the choice row stays shown and the two short
			// separators replace the full line.
			swbtn2.setChecked(true);
			line.setVisibility(View.INVISIBLE);
			lineleft.setVisibility(View.VISIBLE);
			lineright.setVisibility(View.VISIBLE);
		}else{
			swbtn2.setChecked(false);
			// When offline is off, the choice row is hidden and the layout is scrolled by its
			// declared height. The layout params are used because the view has not been measured
			// yet in onCreate.
			sublayout.setVisibility(View.INVISIBLE);
			scrolllayout.smoothScrollTo(0, sublayout.getLayoutParams().height);
			line.setVisibility(View.VISIBLE);
			lineleft.setVisibility(View.INVISIBLE);
			lineright.setVisibility(View.INVISIBLE);
		}
		//选择的网络状态
		if(shap.getValue("offlinetype","wifi").equals("wifi")){
			// The stored values "wifi" and "wifi3g" each highlight exactly one button, and "null"
			// highlights neither. Any other value leaves the layout's own backgrounds.
			wifibtn.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			wifi3gbtn.setBackgroundResource(R.drawable.tab_btn_selector);
		}
		if(shap.getValue("offlinetype","wifi").equals("wifi3g")){
			wifi3gbtn.setBackgroundResource(R.drawable.tab_btn_sel_selector);
			wifibtn.setBackgroundResource(R.drawable.tab_btn_selector);
		}
		if (shap.getValue("offlinetype", "wifi").equals("null")) {
			wifi3gbtn.setBackgroundResource(R.drawable.tab_btn_selector);
			wifibtn.setBackgroundResource(R.drawable.tab_btn_selector);
		}
		//定时关闭按钮状态
		if(App.getInstance().getCountCloseTime()<0){
			// Any negative countdown counts as off. In both branches the slider row starts hidden;
			// the switch listener is what fades it in.
			swbtn3.setChecked(false);
			closeTxt.setVisibility(View.INVISIBLE);
			time_layout.setVisibility(View.INVISIBLE);
		}else{
			swbtn3.setChecked(true);
			closeTxt.setVisibility(View.VISIBLE);
			time_layout.setVisibility(View.INVISIBLE);
		}
		
		//定时器每秒刷新一次剩余时间，通过handler回到主线程更新界面
		Handler handler = new Handler();
		// The timer is cancelled in onDestroy.
		timer = new Timer();
		// The first update comes after 500 ms and then one every 1000 ms, on the timer's own
		// background thread.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.post(new Runnable() {//post 到主线程执行
					
					@Override
					public void run() {
						// Exactly -1, the value this screen stores for off, shows the label with
						// no time.
						if(App.getInstance().getCountCloseTime()==-1){
							closeTxt.setText("距离关闭程序还有:");
						}else{
							//距离关闭还有多长时间
							closeTxt.setText(T.parseTime(App.getInstance().getCountCloseTime())+"后关闭程序" );
							// One step a minute, as the slider sets it: from p+1 minutes down to p
							// minutes and a second shows step p, so 6060 s fills the 0 to 100 bar.
							int prog = (App.getInstance().getCountCloseTime()-1)/60;
							sb.setProgress(prog);
						}
					}
				});
			}
		}, 500, 1000);
	}

	private void init(){
		shap = new Shap(this);
		line = (ImageView)findViewById(R.id.line_all);
		lineleft = (ImageView)findViewById(R.id.line_left);
		lineright = (ImageView)findViewById(R.id.line_right);
		scrolllayout = (ScrollLayout)findViewById(R.id.setting_scrolllayout);
		time_layout = (RelativeLayout)findViewById(R.id.time_layout);
		time_layout.setVisibility(View.INVISIBLE);
		itemheight=findViewById(R.id.relativeLayout3).getHeight();
		wifibtn = (Button)findViewById(R.id.set_wifi_btn);
		wifi3gbtn= (Button)findViewById(R.id.set_wifi_3g_btn);
		closeTxt = (TextView)findViewById(R.id.close_time_txt);
		sb = (SeekBar)findViewById(R.id.time_seekbar);
		sublayout = (RelativeLayout)findViewById(R.id.relativeLayout3);
		effect_btn = (Button)findViewById(R.id.function_effect_button);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The countdown is written only when the user releases the slider. Progress p
				// becomes p+1 minutes in seconds, so 0 gives 60 and 9 gives 600.
				App.getInstance().setCountCloseTime((seekBar.getProgress()+1)*60);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		wifibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					// Each choice button highlights itself, unhighlights the other and persists
					// its value at once.
					wifibtn.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					wifi3gbtn.setBackgroundResource(R.drawable.tab_btn_selector);
					shap.putValue("offlinetype", "wifi");
			}
		});
		wifi3gbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					wifi3gbtn.setBackgroundResource(R.drawable.tab_btn_sel_selector);
					wifibtn.setBackgroundResource(R.drawable.tab_btn_selector);
					shap.putValue("offlinetype", "wifi3g");
			}
		});
		
		swbtn1 = (SwitchButton)findViewById(R.id.alert_switch);
		swbtn2 = (SwitchButton)findViewById(R.id.switchButton2);
		swbtn3 = (SwitchButton)findViewById(R.id.switchButton3);
		swbtn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Stores "1" or "0", the same strings loaddata reads back.
					shap.putValue("3G_listen", "1");
				}else
				shap.putValue("3G_listen", "0");
			}
		});
		swbtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					shap.putValue("offline", "1");
					
					// Switching on reveals the choice row and scrolls back to the top over 300 ms.
					// Switching off hides the row and scrolls down by its measured height.
					sublayout.setVisibility(View.VISIBLE);
					
					scrolllayout.smoothScrollTo(0, 0,300);
					line.setVisibility(View.INVISIBLE);
					lineleft.setVisibility(View.VISIBLE);
					lineright.setVisibility(View.VISIBLE);
					
				}else{
					sublayout.setVisibility(View.INVISIBLE);
					
					shap.putValue("offline", "0");
					line.setVisibility(View.VISIBLE);
					lineleft.setVisibility(View.INVISIBLE);
					lineright.setVisibility(View.INVISIBLE);
					scrolllayout.smoothScrollTo(0, sublayout.getHeight(),300);
				}
			}
		});
		swbtn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					// A running countdown is kept as it is. Otherwise it starts at 60 seconds, the
					// same value that slider progress 0 gives.
					if(App.getInstance().getCountCloseTime()<0){
						App.getInstance().setCountCloseTime(60);
					}
					Animation.alphaAndShow(time_layout, 300);
					closeTxt.setVisibility(View.VISIBLE);
					
				}else{
					Animation.alphaAndHide(time_layout, 300);
					closeTxt.setVisibility(View.INVISIBLE);
					// -1 marks the countdown as off, both for loaddata and for the timer's label.
					App.getInstance().setCountCloseTime(-1);
				}
			}
		});
	}
	private void loadEffect(){
		// A stored value outside 0 to 7 leaves the button text unchanged, and a non-numeric one
		// throws NumberFormatException.
		effect = Integer.parseInt(shap.getValue("effect", "0"));
		switch (effect) {
		case 0:
			effect_btn.setText("默认效果");
			break;
		case 1:
			effect_btn.setText("挤压效果");
			break;
		case 2:
			effect_btn.setText("盒子(内)");
			break;
		case 3:
			effect_btn.setText("盒子(外)");
			break;
		case 4:
			effect_btn.setText("扇形(上)");
			break;
		case 5:
			effect_btn.setText("扇形(下)");
			break;
		case 6:
			effect_btn.setText("横向翻转");
			break;
		case 7:
			effect_btn.setText("纵向翻转");
			break;
		default:
			break;
		}
	}
	public void changeEffect(View v){
		// Cycles through the eight effects: 7 wraps to 0, and any lower value goes up by one.
		if(effect<7){
			effect++;
		}else
			effect = 0;
		shap.putValue("effect", effect+"");
		// The new value is saved before App.loadEffect runs, and then the button label is
		// refreshed from that same stored value.
		App.getInstance().loadEffect();
		loadEffect();
	}
	public void perfrom_back(View v){
		finish();
	}
	/**
	 * 返回主页面被调用函数
	 */
	public void go_back(View v) {
		App app = App.getApp(this);
		// Closes the side menu of the main activity held by App, then finishes this screen rather
		// than starting MainActivity again.
		app.getActivity().menu.toggle(false);
		finish();
	}
	
}
