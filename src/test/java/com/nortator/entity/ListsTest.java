package com.nortator.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ListsTest {

	@Test
	public void sceneListFindsASceneById() throws Exception {
		SceneList scenes = new SceneList("{\"data\":[{\"id\":\"1\",\"scene_name\":\"起床\"},"
				+ "{\"id\":\"31\",\"scene_name\":\"睡前\",\"back_url_Android\":\"http://h/bg31.png\"}]}");
		assertEquals("睡前", scenes.getSceneById("31").getScene_name());
		assertEquals("http://h/bg31.png", scenes.getSceneById("31").getBg_url());
		assertNull(scenes.getSceneById("3"));
	}

	@Test
	public void msgListReadsTheMessagesOfAReply() throws Exception {
		MsgList list = new MsgList("{\"code\":200,\"msg\":\"ok\",\"data\":{\"datalist\":[{\"id\":\"5\",\"from_user_id\":\"10001\","
				+ "\"from_user_name\":\"小明\",\"content\":\"你好\",\"time\":\"2013-08-01 12:00\",\"timestamp\":\"1375329600000\","
				+ "\"status\":\"0\"},{\"id\":\"4\",\"content\":\"早\",\"status\":\"1\"}]}}");
		assertEquals(2, list.getMsgCount());
		Msg m = list.getMsg(0);
		assertEquals("10001 小明 你好 1375329600000 0", m.getFrom_user_id() + " " + m.getFrom_user_name() + " "
				+ m.getContent() + " " + m.getTimestamp() + " " + m.getStatus());
		assertEquals("1", list.getMsg(1).getStatus());
	}

	@Test
	public void feedListReadsAReplyAndPutsNewerFeedsFirst() throws Exception {
		FeedList shown = feeds("7", "6");
		assertEquals("收藏了 晨光里的歌 1001 xm 1", feedText(shown.getFeed(0)));
		assertEquals("6", shown.getLastFeedId());
		shown.addAtFirst(feeds("9", "8"));
		String fids = "";
		for (int i = 0; i < shown.getFeedCount(); i++)
			fids += shown.getFeed(i).getFid();
		assertEquals("9876", fids);
	}

	private static FeedList feeds(String newer, String older) throws Exception {
		return new FeedList("{\"data\":[{\"fid\":\"" + newer + "\",\"type_name\":\"收藏了\",\"name\":\"晨光里的歌\","
				+ "\"resource_id\":\"1001\",\"song_source\":\"xm\",\"is_followed\":\"1\"},{\"fid\":\"" + older
				+ "\",\"type_name\":\"收听了\",\"scene_id\":\"31\",\"is_followed\":\"0\"}]}");
	}

	private static String feedText(Feed f) {
		return f.getType_name() + " " + f.getName() + " " + f.getResource_id() + " " + f.getSong_source() + " "
				+ f.getIs_followed();
	}
}
