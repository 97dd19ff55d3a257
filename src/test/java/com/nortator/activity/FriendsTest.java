/*
 * Covers the friends screen's tabs against the ApiServer store: the public and private timelines
 * with paging and pull-to-refresh, the follows and fans lists with their follow toggles and
 * paging, the chat button, user search and the QQ invitation. Each test seeds or reads the shared
 * store, signs in (as 10001, or 10002 for the invitation), opens the screen from the main screen,
 * and checks the rows against the store. Several tests stop the server partway through to check
 * error toasts, error rows and retry paths, and they restart it with ensureStarted before the next
 * request that must succeed.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.config.Var;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FriendsTest extends JobTest {

	/**
	 * The tests add shares and follows to this store before and during a run, then query it to
	 * know what the screen must show.
	 */
	private final Store store = ApiServer.store();

	@Test
	public void publicTimelineShowsTheFeedLoadsOlderEntriesAndEitherTabRefreshesWithOnlyTheNewOnesOnTop() {
		Store.User dapeng = store.user("10005");
		// Ten extra shares by user 10005 make the feed longer than one page, so the first load
		// shows only Var.PublicFeed_Num rows and the footer has more to load.
		for (int i = 0; i < 10; i++)
			store.share(dapeng, store.song("1018", "xm"));
		// The feed is counted after seeding, because the first page plus one footer load must come
		// to exactly this many rows.
		int all = store.feed().size();
		signIn("10001");
		FriendsActivity friends = open(startApp(), "3");
		ListView lv = friends.findViewById(R.id.timelinelist);
		// Newest entries come first, so the seeded shares by 大鹏 head the first page.
		waitUntil("the first page", () -> rows(lv).size() == Var.PublicFeed_Num);
		assertEquals("大鹏", text(rows(lv).get(0), R.id.friend_timeline_item_text1));
		assertEquals("分享了《" + store.song("1018", "xm").name + "》", text(rows(lv).get(0), R.id.friend_timeline_item_text2));

		lv.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil("the older entries", () -> rows(lv).size() == all);
		// Once the older entries are in, the oldest entry sits at index all - 1.
		assertEquals("收听了'工作''+'开心'", text(rows(lv).get(all - 1), R.id.friend_timeline_item_text2));

		Store.User me = store.user("10001");
		// This adds one share and one follow after the load. The refresh must put just these two
		// on top, newest first, and keep the rest, giving all + 2 rows.
		store.share(dapeng, store.song("1003", "xm"));
		store.follow(dapeng, me);
		pull(lv);
		waitUntil("the new entries", () -> text(rows(lv).get(0), R.id.friend_timeline_item_text2).startsWith("关注了"));
		assertEquals("关注了小雨+来自:新浪微博", text(rows(lv).get(0), R.id.friend_timeline_item_text2));
		assertEquals("分享了《夏日汽水》", text(rows(lv).get(1), R.id.friend_timeline_item_text2));
		assertEquals(all + 2, rows(lv).size());

		friends.findViewById(R.id.friend_timeline_tab2).performClick();
		// The private feed is counted from the store as entries by the signed-in user or by users
		// that user follows.
		long mine = store.feed().stream().filter(f -> f.user == me || store.follows(me, f.user)).count();
		waitUntil("the private feed", () -> rows(lv).size() == mine);
		// A share by 10002, whom 10001 follows, comes first and then one by 10001 itself. Newest
		// first puts 小雨 above 阿杰.
		store.share(store.user("10002"), store.song("1003", "xm"));
		store.share(me, store.song("1005", "xm"));
		pull(lv);
		waitUntil("the new entries", () -> rows(lv).size() > mine);
		assertEquals("小雨", text(rows(lv).get(0), R.id.friend_timeline_item_text1));
		assertEquals("阿杰", text(rows(lv).get(1), R.id.friend_timeline_item_text1));
		assertEquals(mine + 2, rows(lv).size());

		// Going back to the public tab reloads from the first page, so the count drops to one page
		// and the footer again offers more.
		friends.findViewById(R.id.friend_timeline_tab1).performClick();
		waitUntil("the public feed again", () -> rows(lv).size() == Var.PublicFeed_Num);
		assertTrue(shown(lv.findViewById(R.id.xlistview_footer_content)));
	}

	@Test
	public void theTimelineTabAfterAFailedFirstLoadShowsTheWholeFeedWithMoreToLoad() {
		for (int i = 0; i < 10; i++)
			store.share(store.user("10005"), store.song("1018", "xm"));
		signIn("10001");
		MainActivity main = startAppPlaying();
		// The server is stopped before the screen opens, so the first timeline load fails and
		// leaves a single error row.
		ApiServer.ensureStarted().stop();
		FriendsActivity friends = open(main, "3");
		ListView lv = friends.findViewById(R.id.timelinelist);
		waitUntil("the error row", () -> rows(lv).size() == 1);
		ApiServer.ensureStarted();
		// With the server back, the first tab button reloads the public feed from its first page.
		friends.findViewById(R.id.dialog_tab_btn_1).performClick();
		waitUntil("the public feed", () -> rows(lv).size() == Var.PublicFeed_Num);
		assertTrue(shown(lv.findViewById(R.id.xlistview_footer_content)));
	}

	@Test
	public void privateTimelineShowsOnlyMineAndThoseIFollow() {
		signIn("10001");
		FriendsActivity friends = open(startApp(), "3");
		ListView lv = friends.findViewById(R.id.timelinelist);
		// With no extra shares, the whole seeded public feed arrives in the first load.
		waitUntil("the public feed", () -> rows(lv).size() == store.feed().size());
		friends.findViewById(R.id.friend_timeline_tab2).performClick();
		Store.User me = store.user("10001");
		long mine = store.feed().stream().filter(f -> f.user == me || store.follows(me, f.user)).count();
		waitUntil("the private feed", () -> rows(lv).size() == mine);
		// Every author must be the signed-in 小雨 or 阿杰, the only account 10001 follows as seeded.
		for (View r : rows(lv))
			assertTrue(text(r, R.id.friend_timeline_item_text1).matches("小雨|阿杰"));
	}

	@Test
	public void listenTooPlaysThatSceneAndMoodsListFromItsFirstSongAndTheBarPauses() {
		signIn("10001");
		MainActivity main = startAppPlaying();
		// Moving to song 1 first lets the reset to index 0 below show that the friend's list
		// replaced the playing one.
		main.findViewById(R.id.main_next_btn).performClick();
		waitUntil("the next song", () -> app.getCurrentIndex() == 1 && app.getPlayer().isPlaying());
		FriendsActivity friends = open(main, "3");
		ListView lv = friends.findViewById(R.id.timelinelist);
		View row = row(lv, "收听了'约会''+'浪漫'");
		row.findViewById(R.id.friend_timeline_item_btn).performClick();

		// The expected first song is whatever the store picks for these arguments and user 10001,
		// so the check follows the store's data rather than a fixed name.
		String first = store.pick("26", "6", "", "", "", store.user("10001")).get(0).name;
		TextView song = main.findViewById(R.id.main_song_name);
		waitUntil("its first song", () -> first.equals(song.getText().toString()) && app.getPlayer().isPlaying());
		assertEquals(0, app.getCurrentIndex());
		assertEquals("正在收听:''我也听听''+''木子''", text(main, R.id.main_scenetxt));
		assertEquals(R.drawable.ico_followlisten, image(main.findViewById(R.id.img_cd_cover)));
		assertEquals(View.VISIBLE, row.findViewById(R.id.cd_img).getVisibility());

		row.findViewById(R.id.cd_img).performClick();
		// After the pause, every row shows its listen button again rather than the playing image.
		waitUntil("the pause", () -> !app.getPlayer().isPlaying());
		// the row drawn again, as after a scroll, shows it stopped
		for (View r : rows(lv))
			assertEquals(View.VISIBLE, r.findViewById(R.id.friend_timeline_item_btn).getVisibility());

		// With the server stopped, tapping the row itself ends in the communication-error toast
		// and leaves the friend dialog closed.
		ApiServer.ensureStarted().stop();
		row.performClick();
		waitUntil("the error", () -> "网络通信错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.getFriendDialog().isShowing());
	}

	@Test
	public void followsCanBeDroppedAndTakenAgainAndFansFollowedBack() {
		signIn("10001");
		Store.User me = store.user("10001");
		FriendsActivity friends = open(startApp(), "3");
		friends.findViewById(R.id.dialog_tab_btn_2).performClick();
		ListView follows = friends.findViewById(R.id.follow_list);
		View ajie = row(follows, "阿杰");
		assertEquals(1, rows(follows).size());
		assertEquals("在午餐+伤感收听歌曲", text(ajie, R.id.msg_item_time));
		ajie.findViewById(R.id.hide_btn2).performClick();
		// The button shows R.drawable.follow while not following and R.drawable.follow_not while
		// following. Each tap is awaited through its image and then checked in the store.
		waitUntil("the unfollow", () -> image(ajie.findViewById(R.id.hide_btn2)) == R.drawable.follow);
		assertFalse(store.follows(me, store.user("10002")));
		ajie.findViewById(R.id.hide_btn2).performClick();
		waitUntil("the follow", () -> image(ajie.findViewById(R.id.hide_btn2)) == R.drawable.follow_not);
		assertTrue(store.follows(me, store.user("10002")));

		// a swipe to the third page
		((ViewPager) friends.findViewById(R.id.friends_vp)).setCurrentItem(2);
		// On the fans page 阿杰 is already followed back and 木子 is not, so only 木子's button offers a
		// follow, and tapping it makes 10001 follow 10003.
		ListView fans = friends.findViewById(R.id.fanslist);
		View muzi = row(fans, "木子");
		assertEquals(2, rows(fans).size());
		assertEquals(R.drawable.follow_not, image(row(fans, "阿杰").findViewById(R.id.hide_btn2)));
		assertEquals(R.drawable.follow, image(muzi.findViewById(R.id.hide_btn2)));
		muzi.findViewById(R.id.hide_btn2).performClick();
		waitUntil("the follow back", () -> image(muzi.findViewById(R.id.hide_btn2)) == R.drawable.follow_not);
		assertTrue(store.follows(me, store.user("10003")));
	}

	@Test
	public void aFollowToggleThatCannotReachTheServerSaysSo() {
		signIn("10001");
		FriendsActivity friends = open(startApp(), "3");
		friends.findViewById(R.id.dialog_tab_btn_2).performClick();
		View ajie = row(friends.findViewById(R.id.follow_list), "阿杰");
		ApiServer.ensureStarted().stop();
		ajie.findViewById(R.id.hide_btn2).performClick();
		waitUntil("the unfollow error", () -> "设置取消关注错误".equals(ShadowToast.getTextOfLatestToast()));
		ApiServer.ensureStarted();
		signIn("10001");
		ajie.findViewById(R.id.hide_btn2).performClick();
		waitUntil("the unfollow", () -> image(ajie.findViewById(R.id.hide_btn2)) == R.drawable.follow);
		((ViewPager) friends.findViewById(R.id.friends_vp)).setCurrentItem(2);
		View muzi = row(friends.findViewById(R.id.fanslist), "木子");
		ApiServer.ensureStarted().stop();
		ajie.findViewById(R.id.hide_btn2).performClick();
		waitUntil("the follow error", () -> "设置关注错误".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is reset so that the wait below needs a new toast from the fans list. The
		// follows list's toast has the same text and would satisfy the wait at once.
		ShadowToast.reset();
		muzi.findViewById(R.id.hide_btn2).performClick();
		waitUntil("the fans' follow error", () -> "设置关注错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void followsAndFansLoadTheirNextPageAfterAFailedLoadAndAfterARefresh() {
		Store.User me = store.user("10001");
		// Thirteen mutual follows are added to the seeded ones, giving 1 + 13 = 14 follows and 2 +
		// 13 = 15 fans, the totals in tabs below, against a first page of 10.
		for (int i = 0; i < 13; i++) {
			Store.User u = store.session(store.bind("qq", "page" + i, "", ""));
			store.follow(me, u);
			store.follow(u, me);
		}
		signIn("10001");
		FriendsActivity friends = open(startApp(), "3");
		// Each entry holds the tab button, its list, and the row count expected after the second
		// page.
		int[][] tabs = { { R.id.dialog_tab_btn_2, R.id.follow_list, 14 }, { R.id.dialog_tab_btn_3, R.id.fanslist, 15 } };
		for (int[] tab : tabs) {
			friends.findViewById(tab[0]).performClick();
			ListView lv = friends.findViewById(tab[1]);
			View more = lv.findViewById(R.id.xlistview_footer_content);
			waitUntil("the first page", () -> rows(lv).size() == 10);
			ApiServer.ensureStarted().stop();
			more.performClick();
			// A failed page load returns the footer to its "查看更多" hint, ready for another tap.
			waitUntil("the failed load", () -> text(lv.findViewById(R.id.xlistview_footer_hint_textview)).equals("查看更多"));
			ApiServer.ensureStarted();
			more.performClick();
			waitUntil("the second page", () -> rows(lv).size() == tab[2]);
			// A pull reloads only the first page, and the footer must still fetch the second page
			// afterwards.
			pull(lv);
			waitUntil("the first page again", () -> rows(lv).size() == 10);
			more.performClick();
			waitUntil("the second page again", () -> rows(lv).size() == tab[2]);
		}
	}

	@Test
	public void chatIsOfferedOnlyForMutualFollowsAndNeverWithTheSystemAccount() {
		signIn("10001");
		Store.User me = store.user("10001"), system = store.user(Store.SYSTEM_ID);
		// 10004 is followed one way and the system account both ways, which with 阿杰 makes three
		// follows.
		store.follow(me, store.user("10004"));
		store.follow(me, system);
		store.follow(system, me);
		FriendsActivity friends = open(startApp(), "3");
		friends.findViewById(R.id.dialog_tab_btn_2).performClick();
		ListView follows = friends.findViewById(R.id.follow_list);
		View chengzi = row(follows, "橙子");
		assertEquals(3, rows(follows).size());
		// 橙子 is a one-way follow, so the chat button is hidden and the one-way icon is shown.
		assertEquals(View.INVISIBLE, chengzi.findViewById(R.id.hide_btn3).getVisibility());
		assertEquals(R.drawable.danxiangguanzhu, image(chengzi.findViewById(R.id.img_follow)));

		// Even with the follow mutual, the system account gets a toast and starts no activity.
		row(follows, system.name).findViewById(R.id.hide_btn3).performClick();
		assertEquals("无法向系统账号发送消息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(friends).getNextStartedActivity());

		row(follows, "阿杰").findViewById(R.id.hide_btn3).performClick();
		// A mutual follow starts ChatActivity with that user's id as "user_id".
		Intent chat = shadowOf(friends).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("10002", chat.getStringExtra("user_id"));
	}

	@Test
	public void searchFindsAUserByNameAndFollowsThem() {
		signIn("10001");
		FriendsActivity friends = open(startApp(), "3");
		friends.findViewById(R.id.dialog_tab_btn_4).performClick();
		ListView top = friends.findViewById(R.id.topuser_list);
		waitUntil("the active users", () -> rows(top).size() > 0);
		((EditText) friends.findViewById(R.id.search_edit)).setText("木");
		friends.findViewById(R.id.search_btn).performClick();
		SearchResultActivity result = next(friends);
		ListView lv = result.findViewById(R.id.search_list);
		View muzi = row(lv, "木子");
		// Only 木子 matches "木". Not yet followed, the button shows R.drawable.follow until the tap
		// makes 10001 follow 10003.
		assertEquals(1, rows(lv).size());
		assertEquals(R.drawable.follow, image(muzi.findViewById(R.id.searchuser_item_btn)));
		muzi.findViewById(R.id.searchuser_item_btn).performClick();
		waitUntil("the follow", () -> image(muzi.findViewById(R.id.searchuser_item_btn)) == R.drawable.follow_not);
		assertTrue(store.follows(store.user("10001"), store.user("10003")));
	}

	@Test
	public void anEmptySearchOnlyTellsSo() {
		signIn("10001");
		FriendsActivity friends = open(startApp(), "3");
		friends.findViewById(R.id.dialog_tab_btn_4).performClick();
		// The search field is left empty, so the result is only a toast and no result screen.
		friends.findViewById(R.id.search_btn).performClick();
		assertEquals("查询内容为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(friends).getNextStartedActivity());
	}

	@Test
	public void anInvitationGoesOutThroughTheQqLoginWithTheFriendsName() {
		// Cleared first so that the wait below can only be met by this invitation's share.
		Tencent.lastShared = null;
		signIn("10002");
		FriendsActivity friends = open(startApp(), "3");
		friends.findViewById(R.id.dialog_tab_btn_4).performClick();
		assertEquals("腾讯微博上的好友", text(friends, R.id.invite_txt));
		friends.findViewById(R.id.invite_layout).performClick();
		InviteActivity invite = next(friends);
		ListView lv = invite.findViewById(R.id.invite_list);
		View xiaolin = row(lv, "小林");
		assertEquals(2, rows(lv).size());
		xiaolin.performClick();
		InviteUserActivity user = next(invite);
		// The invitation text ends with the chosen friend's name, and that same ending must reach
		// the shared summary.
		assertTrue(text(user, R.id.invite_edittext).endsWith("@小林"));
		user.findViewById(R.id.invite).performClick();
		waitUntil("the share", () -> Tencent.lastShared != null);
		assertTrue(Tencent.lastShared.getString("summary").endsWith("@小林"));
		waitUntil("the toast", () -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
