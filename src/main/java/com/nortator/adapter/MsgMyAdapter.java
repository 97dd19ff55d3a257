/*
 * Prebuilds one row per message in the constructor and returns them by position. Each row shows
 * the sender's avatar, name, time and read status. Tapping the row or its button opens
 * ChatActivity for the sender's user id, and tapping the avatar opens OtherUserActivity for the
 * same id. Every handler casts the context to Activity, so an Activity context is required.
 */
package com.nortator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.activity.ChatActivity;
import com.nortator.activity.OtherUserActivity;
import com.nortator.entity.MsgList;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class MsgMyAdapter extends BaseAdapter {
	Context context;
	MsgList list;
	ArrayList<View> viewlist;

	
	public MsgMyAdapter(final MsgList list, final Context context) {
		this.context = context;
		this.list = list;
		viewlist = new ArrayList<View>();
		for (int i = 0; i < list.getMsgCount(); i++) {
			// t is a final copy of the index so each listener looks up its own message when
			// clicked, not the loop's final index.
			final int t=i;
			final View v = LayoutInflater.from(context).inflate(
					R.layout.msg_my_item, null);
			WebImageView img = (WebImageView) v
					.findViewById(R.id.msg_item_img);
			ImageButton msgbtn = (ImageButton) v
					.findViewById(R.id.msg_item_btn);
			msgbtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("user_id", list.getMsg(t).getFrom_user_id());
					((Activity) context).startActivity(intent);
					
				}
				
			});
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("user_id", list.getMsg(t).getFrom_user_id());
					((Activity) context).startActivity(intent);
				}
			});
			TextView t1 = (TextView) v.findViewById(R.id.msg_item_username);
			TextView t2 = (TextView) v.findViewById(R.id.msg_item_time);
			TextView t3 = (TextView) v.findViewById(R.id.msg_item_read_status);
			// The avatar is loaded from the sender's avatar URL through the non-caching path.
			img.setImageUrlWithOutCache(list.getMsg(i).getFrom_user_avator());
			img.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, OtherUserActivity.class);
					intent.putExtra("user_id", list.getMsg(t).getFrom_user_id());
					((Activity) context).startActivity(intent);
				}
			});	
			t1.setText(list.getMsg(i).getFrom_user_name());
			t2.setText(list.getMsg(i).getTime());
			// Only statuses "0" (unread) and "1" (read) get a label; any other value leaves the
			// layout's default text.
			if (list.getMsg(i).getStatus().equals("0")) {
				t3.setText("未读");
			}
			if (list.getMsg(i).getStatus().equals("1")) {
				t3.setText("已读");
			}
		
			viewlist.add(v);
		}

	}

	@Override
	public int getCount() {

		return list.getMsgCount();
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Hands back the view built in the constructor for this position; convertView is not
		// reused, so the rows keep their bound listeners.
		return viewlist.get(position);
	}
}
