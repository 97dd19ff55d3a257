/*
 * Tests another user's profile: level and follow state, follow and unfollow, a refused
 * self-follow, and "listen too", which plays that user's songs on the main screen. openXiaoyu
 * signs in as 10002, opens the messages and taps the first row's avatar to reach 10001's profile,
 * waiting until her name shows. Follow state is checked both in the button text and image and in
 * Store.follows. The main field is kept so assertions can read the main screen's title and song
 * name.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherUserTest extends JobTest {

	private MainActivity main;

	/** 阿杰 signed in opens 小雨's profile from her avatar in his messages. */
	private OtherUserActivity openXiaoyu() {
		signIn("10002");
		main = startAppPlaying();
		MessageActivity messages = open(main, "4");
		// Reuses MessageTest's rows helper; the first row of 10002's messages is 小雨.
		View row = MessageTest.rows(messages, R.id.msg_my_list).get(0);
		row.findViewById(R.id.msg_item_img).performClick();
		OtherUserActivity other = next(messages);
		waitUntil("her profile", () -> "小雨".equals(text(other, R.id.user_name)));
		return other;
	}

	@Test
	public void unfollowThenFollowAgain() {
		Store store = ApiServer.store();
		Store.User me = store.user("10002"), her = store.user("10001");
		// nothing listened, as a new user: level 0, 37 minutes short of level 1 (37.5)
		for (Store.Entry e : store.plays(her))
			e.playLong = 0;
		OtherUserActivity other = openXiaoyu();
		assertEquals("10001", text(other, R.id.user_id));
		assertEquals(R.drawable.lv0, image(other.findViewById(R.id.lv_img)));
		assertEquals("37", text(other, R.id.user_lv_minutes));
		assertEquals("来自新浪微博", text(other, R.id.user_logintype));
		// The listener count must equal the store's play count for her, printed as a string.
		assertEquals(store.playCount(her) + "", text(other, R.id.user_listenercount));
		// 阿杰 follows her from the start
		waitUntil("the follow state", () -> "取消关注".equals(text(other, R.id.user_follow_text)));
		assertEquals(R.drawable.follow_not, image(other.findViewById(R.id.user_follow)));
		View follow = other.findViewById(R.id.user_follow);
		follow.performClick();
		// The button is enabled again only after the request ends, so the wait covers both the new
		// text and the finished request.
		waitUntil("unfollowed", () -> "添加关注".equals(text(other, R.id.user_follow_text)) && follow.isEnabled());
		assertEquals(R.drawable.follow, image(other.findViewById(R.id.user_follow)));
		assertFalse(store.follows(me, her));
		follow.performClick();
		waitUntil("followed", () -> "取消关注".equals(text(other, R.id.user_follow_text)) && follow.isEnabled());
		assertEquals(R.drawable.follow_not, image(other.findViewById(R.id.user_follow)));
		assertTrue(store.follows(me, her));
	}

	@Test
	public void followingOneselfIsRefusedAndTheButtonComesBack() {
		Store store = ApiServer.store();
		Store.User me = store.user("10001");
		// Sharing a song gives 10001's timeline an entry with her own avatar to tap.
		store.share(me, store.song("1005", "xm"));
		signIn("10001");
		FriendsActivity friends = open(startApp(), "3");
		ListView lv = friends.findViewById(R.id.timelinelist);
		waitUntil("the timeline", () -> !rows(lv).isEmpty());
		rows(lv).get(0).findViewById(R.id.friend_timeline_item_img).performClick();
		OtherUserActivity self = next(friends);
		waitUntil("my profile", () -> "小雨".equals(text(self, R.id.user_name)));
		View follow = self.findViewById(R.id.user_follow);
		follow.performClick();
		// The server refuses following oneself. After the toast, the button comes back and its
		// text stays unchanged.
		waitUntil("the refusal", () -> "操作失败".equals(ShadowToast.getTextOfLatestToast()) && follow.isEnabled());
		assertEquals("添加关注", text(self, R.id.user_follow_text));
	}

	@Test
	public void listenTooAfterTheProfileFailedToLoad() throws Exception {
		signIn("10002");
		main = startAppPlaying();
		MessageActivity messages = open(main, "4");
		MessageTest.rows(messages, R.id.msg_my_list).get(0).findViewById(R.id.msg_item_img).performClick();
		// the same server back, so 阿杰's sign-in still holds
		ApiServer server = ApiServer.ensureStarted();
		server.stop();
		OtherUserActivity other = next(messages);
		// The loading dialog closing marks the end of the failed load, which leaves the name
		// empty.
		waitUntil("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(other, R.id.user_name));
		server.start();
		other.findViewById(R.id.user_listen).performClick();
		waitUntil("her list to play", () -> other.findViewById(R.id.cd_img).getVisibility() == View.VISIBLE);
		// With the profile never loaded, the title shows her id 10001 in place of her name.
		assertEquals("正在收听:''我也听听''+''10001''", text(main, R.id.main_scenetxt));
	}

	@Test
	public void listenTooPlaysTheirSongsUntilPaused() {
		Store store = ApiServer.store();
		// The last song in the store's list is starred for her, and the test expects it to play
		// first, at index 0.
		Store.Song newest = store.songs().get(store.songs().size() - 1);
		store.star(store.user("10001"), newest);
		OtherUserActivity other = openXiaoyu();
		other.findViewById(R.id.user_listen).performClick();
		waitUntil("her song to play", () -> newest.name.equals(text(main, R.id.main_song_name))
				&& app.getPlayer().isPlaying());
		assertEquals(0, app.getCurrentIndex());
		assertEquals("正在收听:''我也听听''+''小雨''", text(main, R.id.main_scenetxt));
		assertEquals(View.VISIBLE, other.findViewById(R.id.cd_img).getVisibility());
		// While her songs play, the listen button is hidden and the disc shows. Tapping the disc
		// pauses playback and brings the listen button back.
		assertEquals(View.INVISIBLE, other.findViewById(R.id.user_listen).getVisibility());
		other.findViewById(R.id.cd_img).performClick();
		waitUntil("the pause", () -> !app.getPlayer().isPlaying());
		assertEquals(View.VISIBLE, other.findViewById(R.id.user_listen).getVisibility());
	}
}
