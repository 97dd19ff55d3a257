package com.nortator.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListsTest {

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
