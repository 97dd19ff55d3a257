/*
 * Builds one row view per message up front in the constructor and serves them by position, so rows
 * are never recycled. Each row shows a fixed sender name and icon, the message time and a
 * read-status label. Tapping the row or its button opens ChatActivity with the fixed user_id
 * "10000" plus that message's content and id. The context must be an Activity, because both click
 * handlers cast it to start the chat.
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
import com.nortator.entity.MsgList;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class MsgAllAdapter extends BaseAdapter {
	Context context;
	MsgList list;
	ArrayList<View> viewlist;

	public MsgAllAdapter(final MsgList list, final Context context) {
		this.context = context;
		this.list = list;
		viewlist = new ArrayList<View>();
		for (int i = 0; i < list.getMsgCount(); i++) {
			// t copies the loop index into a final so each click listener later reads its own
			// message position, not the loop's last value.
			final int t = i;

			// With a null context the loop stops before inflating anything, so viewlist stays
			// empty.
			if (context == null) {
				break;
			}
			final View v = LayoutInflater.from(context).inflate(
					R.layout.msg_my_item, null);
			WebImageView img = (WebImageView) v
					.findViewById(R.id.msg_item_img);
			ImageButton msgbtn = (ImageButton) v
					.findViewById(R.id.msg_item_btn);
			msgbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("user_id", "10000");
					intent.putExtra("data", list.getMsg(t).getContent());
					intent.putExtra("id", list.getMsg(t).getId());
					((Activity) context).startActivity(intent);

				}
			});
			img.setImageResource(R.drawable.le_ico);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("user_id", "10000");
					intent.putExtra("data", list.getMsg(t).getContent());
					intent.putExtra("id", list.getMsg(t).getId());
					((Activity) context).startActivity(intent);
				}
			});
			TextView t1 = (TextView) v.findViewById(R.id.msg_item_username);
			TextView t2 = (TextView) v.findViewById(R.id.msg_item_time);
			TextView t3 = (TextView) v.findViewById(R.id.msg_item_read_status);
			t1.setText("多乐官方账号");
			t2.setText(list.getMsg(i).getTime());
			// Status "0", "1" and "-1" get unread, read and deleted labels; any other value keeps
			// the layout's default text.
			if (list.getMsg(i).getStatus().equals("0")) {
				t3.setText("未读");
			}
			if (list.getMsg(i).getStatus().equals("1")) {
				t3.setText("已读");
			}
			if (list.getMsg(i).getStatus().equals("-1")) {
				t3.setText("已删除");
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

		// Returns the prebuilt row for this position and ignores convertView, so each row keeps
		// the listeners and texts it got in the constructor.
		return viewlist.get(position);
	}
}
