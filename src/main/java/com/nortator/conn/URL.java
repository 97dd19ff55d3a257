/*
 * Holds one static final address per server endpoint. The values are computed once, when the class
 * is first loaded, so the nortator.server property must be set before any code touches URL, and
 * later changes to it have no effect. Inside this package the class name hides java.net.URL, which
 * is why BaseConn writes java.net.URL in full.
 */
package com.nortator.conn;

/**
 * 接口地址。服务器地址由系统属性 nortator.server 给出(默认指向本机的接口服务),
 * 每个接口为 服务器地址 + "/api/" + 常量名。
 */
public class URL {
	/* 接口服务器地址 */
	public static final String SERVER = System.getProperty("nortator.server", "http://127.0.0.1:18631");
	/**
	 * The base value carries no trailing slash, so this prefix supplies the separator between host
	 * and path.
	 */
	static final String API = SERVER + "/api/";

	public static final String ChangeMessageStatus = API + "ChangeMessageStatus";
	public static final String CheckIsFollowed = API + "CheckIsFollowed";
	public static final String GetAppRecommend = API + "GetAppRecommend";
	public static final String GetAppRecommend_DownLoad = API + "GetAppRecommend_DownLoad";
	public static final String GetFansList = API + "GetFansList";
	public static final String GetFavSongList = API + "GetFavSongList";
	public static final String GetFollowList = API + "GetFollowList";
	public static final String GetFollowSongList = API + "GetFollowSongList";
	public static final String GetListenList = API + "GetListenList";
	public static final String GetMessage = API + "GetMessage";
	public static final String GetMood = API + "GetMood";
	public static final String GetPlayHistory = API + "GetPlayHistory";
	public static final String GetPlaySet = API + "GetPlaySet";
	public static final String GetPublicUserList = API + "GetPublicUserList";
	public static final String GetScene = API + "GetScene";
	public static final String GetSinger_Radio = API + "GetSinger_Radio";
	public static final String GetSinger_Radio_Play = API + "GetSinger_Radio_Play";
	public static final String GetSong = API + "GetSong";
	public static final String GetTimeLine = API + "GetTimeLine";
	public static final String GetTrashHistory = API + "GetTrashHistory";
	public static final String GetUnReadMsg = API + "GetUnReadMsg";
	public static final String GetUserInfo = API + "GetUserInfo";
	public static final String GetUserTopList = API + "GetUserTopList";
	public static final String GetVersionInfo = API + "GetVersionInfo";
	public static final String PostAdvice = API + "PostAdvice";
	public static final String RemoveFollow = API + "RemoveFollow";
	public static final String RemoveStar = API + "RemoveStar";
	public static final String RemoveTrash = API + "RemoveTrash";
	public static final String SearchUser = API + "SearchUser";
	public static final String SendMsg = API + "SendMsg";
	public static final String SetFollow = API + "SetFollow";
	public static final String SetStar = API + "SetStar";
	public static final String SetTrash = API + "SetTrash";
	public static final String UpdateLog = API + "UpdateLog";
	/**
	 * Its casing differs from the other names, but it follows the same rule and resolves to the
	 * base plus "/api/bindUSER".
	 */
	public static final String bindUSER = API + "bindUSER";
}
