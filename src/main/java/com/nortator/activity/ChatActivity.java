/*
 * Chat screen with one user, whose id comes from the "user_id" intent extra. For the system id
 * "10000" it shows the single message from the "data" extra and marks it read by the "id" extra on
 * a worker thread. For any other id, load fetches the conversation and the other user's info,
 * marks them read, and then shows them. send re-encodes the typed text, posts it, and reloads the
 * whole conversation. chatAdapter shows the stored newest-first list oldest first, with the other
 * user's messages on the left.
 */
package com.nortator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.conn.Conn;
import com.nortator.entity.Msg;
import com.nortator.entity.MsgList;
import com.nortator.entity.User;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ChatActivity extends SwipeBackActivity {
	PTRListView lv;
	MsgList data;
	String gsid;
	Shap shap;
	String user_id;
	String syscontent;
	String id;
	String content;
	EditText msgedit;
	Handler handler;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_chat);
		Shap shap=new Shap(ChatActivity.this);
		BgImageView bg_img=(BgImageView) findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		ImageView btn = (ImageView) findViewById(R.id.anim_button);
		if (App.getApp(ChatActivity.this).getPlayer().isPlaying()) {
			T.startViewAnim(btn);
		}
		// user_id must be present: getStringExtra returns null for a missing extra, and the equals
		// call below would then throw NullPointerException.
		user_id = this.getIntent().getStringExtra("user_id");
		// Runs before the branch because it sets gsid, handler and lv, which both paths use.
		init();
		// "10000" is the system account
		if(user_id.equals("10000")){
			syscontent=this.getIntent().getStringExtra("data");
			id=this.getIntent().getStringExtra("id");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Conn.setSysMsgbeRead(gsid, id);
				}
			}).start();
			lv.setAdapter(new sysadapter());
		}else{
		load();
		}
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

	private void load(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
				
				data=Conn.getMessageWithUser(gsid, user_id,0);
				final User u=Conn.getUserInfo(user_id);
				// Marked read only after both fetches succeed. Any exception skips it, leaves
				// the list empty and shows a network error.
				Conn.setMsgbeRead(gsid, user_id);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						lv.setAdapter(new chatAdapter());
						// After the reversal in getView, the last row holds the newest message, so
						// the view selects it. With 5 messages it selects 4.
						lv.setSelection(data.getMsgCount()-1);
						lv.smoothScrollToPosition(data.getMsgCount());
						if(user_id.equals("10000")){
							TextView tv=(TextView) findViewById(R.id.chat_title_text);
							tv.setText("多乐官方账号");
						}else{
							TextView tv=(TextView) findViewById(R.id.chat_title_text);
							tv.setText(u.getName());
						}
					}
				});
				} catch (Exception e) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							T.show(ChatActivity.this, "网络错误");
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Reads the session value gsid from preferences into the field shap; an empty string is used
	 * when nothing is stored.
	 */
	private void init() {
		handler=new Handler();
		shap = new Shap(ChatActivity.this);
		gsid = shap.getValue("gsid", "");
		lv = (PTRListView) findViewById(R.id.chat_list);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		lv.setFootVisible(View.INVISIBLE);
		msgedit=(EditText) findViewById(R.id.msg_edit);
		msgedit.clearFocus();
	}
	
	

	/**
	 * Hides the soft keyboard using the message field's window token.
	 */
	public void closeIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		/*隐藏软键盘*/  
		imm.hideSoftInputFromWindow(msgedit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	}

	/**
	 * SHOW_FORCED opens the keyboard for the message field even when no user action asked for it.
	 */
	public void openIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		/*显示软键盘*/  
		
		imm.showSoftInput(msgedit, InputMethodManager.SHOW_FORCED);
	}

	public void perfrom_back(View v) {
        finish();
	}

	/**
	 * Closes the menu only if it is shown, then returns to MainActivity and finishes this screen.
	 */
	public void go_back(View v) {
		App app = App.getApp(ChatActivity.this);
		if (app.getActivity().menu.isShown()) {
			app.getActivity().menu.toggle(false);
		}
		Intent intent = new Intent();
		intent.setClass(ChatActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	public void send(View v){
		// Sending to the system account is refused before any encoding or network work.
		if(user_id.equals("10000")){
			T.show(ChatActivity.this, "您不能给系统账号发送消息");
		}else{
			try {
				// The text is encoded in the platform default charset (UTF-8 on Android) and each
				// byte becomes one ISO-8859-1 char. A character that takes three UTF-8 bytes
				// becomes three chars. ISO-8859-1 is a standard charset on every Java platform, so
				// the catch is not expected to run.
				content=new String(msgedit.getText().toString().getBytes(),"iso-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Conn.sendMsg(gsid, user_id, content);
					// After sending, the whole conversation is fetched again rather than appended
					// to. The adapter on screen reads data, so it is replaced on the main thread.
					final MsgList list=Conn.getMessageWithUser(gsid, user_id, 0);
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							data=list;
							msgedit.setText("");
							lv.setAdapter(new chatAdapter());
							lv.setSelection(data.getMsgCount()-1);
						}
					});
				} catch (Exception e) {
				// A failed send or reload is only logged. The typed text stays in the field and
				// the list is unchanged.
				T.log(e.toString());
				}
				
			}
		}).start();
		
	}
	}
	/**
	 * Reads the field data on each call, so it must only be replaced on the main thread, as send
	 * and load do.
	 */
	class chatAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.getMsgCount();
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
			View v = null;
			// messages are stored newest first
			int i=data.getMsgCount()-1-arg0;
			Msg msg=data.getMsg(i);
			// Messages sent by the other user use the left layout; all others use the right one.
			if(msg.getFrom_user_id().equals(user_id))
			{
			v = getLayoutInflater().inflate(R.layout.item_chat_left,
					null);
			}
			else
			{
				v = getLayoutInflater().inflate(R.layout.item_chat_right,
						null);
			}
			TextView t=(TextView) v.findViewById(R.id.chat_item_msg_txt);
			TextView time=(TextView) v.findViewById(R.id.chat_item_time);
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			long now=Long.parseLong(msg.getTimestamp());
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			formatter.format(calendar.getTime());
			time.setText(msg.getTime());
			t.setText(msg.getContent());
			// A message with empty content still takes up its row but is made invisible.
			if(msg.getContent().equals("")){
				v.setVisibility(View.INVISIBLE);
			}
			return v;
		}
		
	}
	/**
	 * Always one row, in the right-side layout, showing the system message text from the intent.
	 */
	class sysadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 1;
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
			View v = getLayoutInflater().inflate(R.layout.item_chat_right, null);
			TextView t=(TextView) v.findViewById(R.id.chat_item_msg_txt);
			t.setText(syscontent);
			return v;
		}
		
	}
}
