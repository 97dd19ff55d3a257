/*
 * Tests the messages screen and the chat between users 10001 and 10002, checking the embedded
 * store for what was sent and its read status. openMessages signs in, starts the app and opens
 * side menu item "4". rows waits for a list to get its adapter. thread waits until the chat holds
 * a given number of messages. send types text and presses the button labelled 发送. Store.messages()
 * is read directly to find the sent message and each message's status.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends JobTest {

	/** The user signed in, the app playing, and the messages opened from the side menu. */
	private MessageActivity openMessages(String userId) {
		// Signing in before the start makes the app start logged in.
		signIn(userId);
		return open(startAppPlaying(), "4");
	}

	/** The rows a list shows once loaded. */
	static List<View> rows(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		// The adapter is set only after loading, so waiting for it avoids reading an empty list.
		waitUntil("the list", () -> lv.getAdapter() != null);
		return rows(lv);
	}

	private static Store.Msg last() {
		List<Store.Msg> all = ApiServer.store().messages();
		// The last element of the store's list is taken as the newest message.
		return all.get(all.size() - 1);
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.msg_edit)).setText(text);
		// The send button is found by its label text rather than by an id.
		view(chat, "发送").performClick();
	}

	private static List<View> thread(ChatActivity chat, int size) {
		waitUntil("the thread", () -> {
			ListView lv = (ListView) chat.findViewById(R.id.chat_list);
			// The chat list wraps its adapter for a header. Counting through the wrapped adapter
			// leaves header rows out, and the cast fails if the adapter is not wrapped.
			return lv.getAdapter() != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == size;
		});
		return rows(chat, R.id.chat_list);
	}

	@Test
	public void aSentMessageReachesTheThreadAndTheReceiversUnreadMessages() {
		MessageActivity messages = openMessages("10002");
		View row = rows(messages, R.id.msg_my_list).get(0);
		assertEquals("小雨", text(row, R.id.msg_item_username));
		row.performClick();
		ChatActivity chat = next(messages);
		// The thread starts with two messages and must hold three after sending.
		assertEquals(2, thread(chat, 2).size());
		assertEquals("小雨", text(chat, R.id.chat_title_text));
		send(chat, "今晚一起听《晴天》吗?");
		List<View> bubbles = thread(chat, 3);
		assertEquals("今晚一起听《晴天》吗?", text(bubbles.get(2), R.id.chat_item_msg_txt));
		// Sending clears the edit box.
		assertEquals("", text(chat, R.id.msg_edit));
		Store.Msg sent = last();
		assertEquals("10002", sent.from.id);
		assertEquals("10001", sent.to.id);
		assertEquals("今晚一起听《晴天》吗?", sent.content);

		// 小雨's phone: her list shows 阿杰's message first
		app.getActivity().menu.findViewWithTag("11").performClick();
		messages = openMessages("10001");
		row = rows(messages, R.id.msg_my_list).get(0);
		assertEquals("阿杰", text(row, R.id.msg_item_username));
		assertEquals("未读", text(row, R.id.msg_item_read_status));
		// The message is still "0" in the store, because her list showing it does not mark it
		// read.
		assertEquals("0", sent.status);
	}

	@Test
	public void openingTheChatMarksItRead() {
		MessageActivity messages = openMessages("10002");
		View row = rows(messages, R.id.msg_my_list).get(0);
		assertEquals("未读", text(row, R.id.msg_item_read_status));
		row.performClick();
		ChatActivity chat = next(messages);
		thread(chat, 2);
		Store.User me = ApiServer.store().user("10002");
		// only the welcome from the system account is left unread
		waitUntil("the message read", () -> ApiServer.store().unread(me) == 1);
		view(chat, "返回").performClick();
		assertTrue(chat.isFinishing());
		ListView list = (ListView) messages.findViewById(R.id.msg_my_list);
		ListAdapter before = list.getAdapter();
		long t = SystemClock.uptimeMillis();
		// A synthetic drag sharing one down time: down at y 10, move to y 500, then up. This pulls
		// the list down so it refreshes.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 500, 0));
		// The refresh installs a new adapter, so the wait is on an adapter other than the one
		// saved before.
		waitUntil("the list refreshed", () -> list.getAdapter() != before);
		row = rows(messages, R.id.msg_my_list).get(0);
		assertEquals("小雨", text(row, R.id.msg_item_username));
		assertEquals("已读", text(row, R.id.msg_item_read_status));
	}

	@Test
	public void aChatThatCannotLoadSaysSo() {
		MessageActivity messages = openMessages("10002");
		rows(messages, R.id.msg_my_list).get(0).performClick();
		ApiServer.ensureStarted().stop();
		// The chat starts after the server stopped, so its load fails and the toast says so.
		next(messages);
		waitUntil("the network error", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The system messages' tab and its first row opened. */
	private ChatActivity openSystemMessage() {
		MessageActivity messages = openMessages("10002");
		messages.findViewById(R.id.dialog_tab_btn_2).performClick();
		View row = rows(messages, R.id.msg_system_list).get(0);
		assertEquals("多乐官方账号", text(row, R.id.msg_item_username));
		assertEquals("未读", text(row, R.id.msg_item_read_status));
		row.performClick();
		return next(messages);
	}

	@Test
	public void aSystemMessageOpensAndIsMarkedRead() {
		Store.Msg welcome = null;
		// Keeps the last system message addressed to 10002, the one the system tab's first row is
		// expected to open.
		for (Store.Msg m : ApiServer.store().messages())
			if (m.type.equals("system") && m.to.id.equals("10002"))
				welcome = m;
		ChatActivity chat = openSystemMessage();
		assertEquals(welcome.content, text(rows(chat, R.id.chat_list).get(0), R.id.chat_item_msg_txt));
		// An effectively final copy, so the lambda below can read it.
		Store.Msg read = welcome;
		waitUntil("the message read", () -> read.status.equals("1"));
	}

	@Test
	public void noMessageCanBeSentToTheSystemAccount() {
		ChatActivity chat = openSystemMessage();
		// The count taken before sending, together with the toast, shows the app refused without
		// reaching the server.
		int before = ApiServer.store().messages().size();
		send(chat, "你好");
		assertEquals("您不能给系统账号发送消息", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ApiServer.store().messages().size());
	}
}
