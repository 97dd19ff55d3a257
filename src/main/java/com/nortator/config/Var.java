/*
 * Compile-time constants shared across the app: how many items each paged list request asks for,
 * the pixel offset of the slide-out item menu, and name prefixes that keep each kind of cached
 * image apart. It also holds the third-party platform ids and keys passed to the login and share
 * SDK calls, and fixed pager effects for scene and preference changes.
 */
package com.nortator.config;

import com.nortator.viewpager.AnimViewPager;

/**
 * 全局配置:每页数量、缓存图片前缀、第三方平台的应用号与切换效果
 */
public class Var {
	/* 每次获取的数量 */
	public static final int SongList_num = 20;
	public static final int PlayHistory_num = 20;
	public static final int FollowList_Num = 10;
	public static final int FansList_Num = 10;
	public static final int MessageList_Num = 20;
	public static final int MessageDetail_Num = 20;
	public static final int PublicFeed_Num = 20;
	public static final int PrivateFeed_Num = 20;
	public static final int TopUser_Num = 10;
	public static final int PublicUser_Num = 10;
	public static final int ThridUser_Num = 50;
	public static final int SearchUser_Num = 20;

	/* 列表项滑出菜单的偏移(像素) */
	public static final int Item_MenuOffset = 480;

	/* 缓存图片文件名前缀 */
	public static final String CacheTag_CD_Cover = "cd_cover";
	public static final String CacheTag_Scene_Icon = "scene_icon";
	public static final String CacheTag_PlayHistory_Img = "playhistory_img";
	public static final String CacheTag_TrashHistory_Img = "trashhistory_img";
	public static final String CacheTag_User_Img = "user_img";
	public static final String CacheTag_AppRecommend_Img = "apprecommend_img";

	/* 第三方平台应用号(占位) */
	public static final String AppId_QQ = "100000000";
	/**
	 * AppId_QQ, just above, is what ShareActivity passes to Tencent.createInstance; the values
	 * from here down belong to the Sina and Renren platforms.
	 */
	public static final String AppKey_SINA = "0000000000";
	public static final String ReDirectUrl_SINA = "nortator://sina_callback";
	public static final String AppId_RENREN = "000000";
	public static final String AppKey_RENREN = "00000000000000000000000000000000";
	public static final String AppSecretKey_RENREN = "00000000000000000000000000000000";

	/* 切换效果 */
	public static final AnimViewPager.TransitionEffect SceneChangeEffect = AnimViewPager.TransitionEffect.CubeOut;
	/**
	 * Unlike App.VPEffect, which follows the user's effect setting, these two transition effects
	 * are fixed.
	 */
	public static final AnimViewPager.TransitionEffect HobbyChangeEffect = AnimViewPager.TransitionEffect.Tablet;
	public static final int SlidingEffect = 0;
}
