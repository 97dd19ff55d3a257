/*
 * Thin static client for the server's HTTP endpoints, covering messages, songs, favourites,
 * follows, feeds, user lookup and app metadata. Most methods fill a list of name/value pairs, send
 * it through BaseConn.get or BaseConn.post to an address held in URL, log the raw reply through
 * T.log, and then either pass the reply text to an entity constructor or read its "msg" or "code"
 * field. No state is kept between calls, so the session token gsid must be supplied to every call
 * that needs it. Write operations usually put gsid, and sometimes platform, in the query string
 * and send the other fields as form data, while reads send gsid as an ordinary GET parameter. JSON
 * parsing errors reach the caller as exceptions, except in updateSongLog, which catches them.
 */
package com.nortator.conn;

import com.nortator.config.Var;
import com.nortator.entity.AppRecommendList;
import com.nortator.entity.FeedList;
import com.nortator.entity.MoodList;
import com.nortator.entity.MsgList;
import com.nortator.entity.PlayHistoryList;
import com.nortator.entity.PlaySetList;
import com.nortator.entity.PublicUser;
import com.nortator.entity.SceneList;
import com.nortator.entity.SearchUser;
import com.nortator.entity.SingerRadio;
import com.nortator.entity.SongList;
import com.nortator.entity.UpgradeInfo;
import com.nortator.entity.User;
import com.nortator.entity.UserTopList;
import com.nortator.entity.UserfansList;
import com.nortator.entity.UserfollowList;
import com.nortator.util.T;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conn {
	/**
	 * 删除某个消息
	 * @param gsid
	 * @param friend_id
	 * @param type
	 */
	public static void delMsg(String gsid,String friend_id,String type){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("friend_id",friend_id));
		pairs.add(new BasicNameValuePair("type", type));
		// Status -1 is the "deleted" value in the status list documented on getAllMessage. Unlike
		// the mark-as-read calls, this is a POST with gsid in the query string. The reply is only
		// logged, so the caller cannot tell whether the delete succeeded.
		pairs.add(new BasicNameValuePair("status", "-1"));
		String url = URL.ChangeMessageStatus+"?gsid="+gsid+"&platform=Android";
		String result = BaseConn.post(url, pairs);
		T.log("设置消息删除返回的结果为"+result);
	}
	
	/**
	 * 设置用户的消息已读
	 * @param gsid
	 * @param user_id
	 */
	public static void setMsgbeRead(String gsid,String user_id){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("gsid",gsid));
		pairs.add(new BasicNameValuePair("friend_id", user_id));
		pairs.add(new BasicNameValuePair("type", "user"));
		// Status 1 means "read", and type "user" makes the server match the conversation by
		// friend_id. The whole request goes as GET parameters and the reply is only logged.
		pairs.add(new BasicNameValuePair("status", "1"));
		String result = BaseConn.get(URL.ChangeMessageStatus, pairs);
		T.log("设置用户消息已读返回的结果为"+result);
	}
	
	/**
	 * 设置系统消息已读
	 * @param gsid
	 * @param message_id
	 */
	public static void setSysMsgbeRead(String gsid,String message_id){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("gsid",gsid));
		// System messages are identified by msg_id rather than by a friend id, so one call marks a
		// single system message and not a whole conversation.
		pairs.add(new BasicNameValuePair("msg_id", message_id));
		pairs.add(new BasicNameValuePair("type", "system"));
		pairs.add(new BasicNameValuePair("status", "1"));
		String result = BaseConn.get(URL.ChangeMessageStatus, pairs);
		T.log("设系统消息已读返回的结果为"+result);
	}
	
	/**
	 * 获取未读消息的数量
	 * @throws Exception
	 */
	public static int getUnReadMsgCount(String gsid) throws Exception{
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("gsid",gsid));
		String result = BaseConn.get(URL.GetUnReadMsg, pairs);
		T.log("获取消息数量返回的为"+result);
		JSONObject json = new JSONObject(result);
		int code = json.optInt("code");
		// Returns -1 whenever code is not 200, which lets callers tell a failed query from zero
		// unread messages. For example, {"code":200,"data":{"total":3}} gives 3, and {"code":500}
		// gives -1. When code is 200 but data is missing, getJSONObject throws. A missing total
		// gives 0 through optInt.
		return code==200?json.getJSONObject("data").optInt("total"):-1;
	}
	
	
	/**
	 * 获取红心歌单
	 * @param gsid
	 * @throws Exception 
	 */
	public static SongList getFavSongList(String gsid) throws Exception{
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("gsid",gsid));
		// Limit 999 is sent with no start offset, so the whole favourites list is requested in one
		// call instead of being paged.
		pairs.add(new BasicNameValuePair("limit","999"));
		String result = BaseConn.get(URL.GetFavSongList, pairs);
		T.log("获取的红心歌单为"+result);
		// The datalist array is taken out here and handed to SongList, whereas the other song
		// queries in this class pass the raw reply string to SongList.
		JSONArray songArray = new JSONObject(result).getJSONObject("data").getJSONArray("datalist");
		return new SongList(songArray);
	}
	
	
	
	/**
	 * 获取版本信息
	 * @param ver 版本号
	 * @return
	 * @throws JSONException 
	 */
	public static UpgradeInfo  GetVersionInfo(String ver) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// The application id is fixed at "1" and platform is lowercase "android" here, while the
		// write calls send "Android" in the query string.
		postParameters.add(new BasicNameValuePair("app_id","1"));
		postParameters.add(new BasicNameValuePair("platform","android"));
		postParameters.add(new BasicNameValuePair("client_version",ver));
		String result = BaseConn.get(URL.GetVersionInfo, postParameters);
		// UpgradeInfo parses the raw reply itself. Nothing is logged and no response code is
		// checked before parsing.
		UpgradeInfo upgradeInfo=new  UpgradeInfo(result);
		return upgradeInfo;
	}
	
	/**
	 * 查询用户
	 * @param gsid
	 * @param content 查询内容
	 * @return
	 * @throws Exception 
	 */
	public static ArrayList<SearchUser> searchUserList(String gsid,String content) throws Exception {
		ArrayList<SearchUser> data = new ArrayList<SearchUser>();
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("search_key", content));
		postParameters.add(new BasicNameValuePair("limit", Var.SearchUser_Num+""));
		// The start offset is fixed at 0, so a search returns only the first Var.SearchUser_Num
		// matches and has no way to page further.
		postParameters.add(new BasicNameValuePair("start","0"));
		String result = BaseConn.get(URL.SearchUser, postParameters);
		T.log("查询的结果为"+result);
		JSONArray objArray = new JSONObject(result).getJSONObject("data").getJSONArray("datalist");
		// Each element of datalist becomes one SearchUser in the order the server sent it. An
		// empty datalist gives an empty list; a missing data or datalist key throws instead.
		for (int i = 0; i < objArray.length(); i++) {
			data.add(new SearchUser(objArray.getJSONObject(i)));
		}
		return data;
	}
	
	/**
	 * 获取名人堂等用户
	 * @param gsid
	 * @return
	 * @throws JSONException
	 */
	public static ArrayList<PublicUser> getOpenFansList(String gsid,boolean onlyNortator) throws Exception{
		ArrayList<PublicUser> list = new ArrayList<PublicUser>();
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		// The boolean is sent as the string "1" or "0", so the parameter is always present.
		if(onlyNortator){
			postParameters.add(new BasicNameValuePair("only_nortator", "1"));
		}else{
			postParameters.add(new BasicNameValuePair("only_nortator", "0"));
		}
		postParameters.add(new BasicNameValuePair("start","0"));
		// The page size depends on the same flag as only_nortator. Public accounts use
		// Var.PublicUser_Num and the other listing uses Var.ThridUser_Num. The start offset is
		// fixed at 0.
		if(onlyNortator){
			postParameters.add(new BasicNameValuePair("limit", Var.PublicUser_Num+""));
		}else{
			postParameters.add(new BasicNameValuePair("limit", Var.ThridUser_Num+""));
		}
		String result = BaseConn.get(URL.GetPublicUserList, postParameters);
		T.log("获得可能认识人的结果为"+result);
		// The reply is read as data.datalist, and each entry becomes a PublicUser in server order.
		JSONArray obj = new JSONObject(result).getJSONObject("data").getJSONArray("datalist");
		for (int i = 0; i < obj.length(); i++) {
			list.add(new PublicUser(obj.getJSONObject(i)));
		}
		return list;
	}
	
	/**
	 * 发送消息
	 * @param gsid
	 * @param user_id
	 * @param content
	 * @return true为成功
	 * @throws JSONException 
	 */
	public static boolean sendMsg(String gsid,String user_id,String content) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("to_user_id", user_id));
		postParameters.add(new BasicNameValuePair("content", content));
		// gsid goes in the query string, and the recipient id and text go as POST form fields.
		String result = BaseConn.post(URL.SendMsg+"?gsid="+gsid, postParameters);
		T.log("发送消息返回的结果是:"+result);
		JSONObject obj = new JSONObject(result);
		// Success means msg is exactly "ok". Because optString is used, a reply without msg
		// returns false here.
		return obj.optString("msg").equals("ok");
	}
	
	/**
	 * 发送建议
	 * @param content 内容
	 * @param qq QQ号码
	 * @param mail 邮箱
	 * @param mobile 电话号码
	 * @return
	 * @throws JSONException 
	 */
	public static boolean postAdvice(String content,String qq,String mail,String mobile) throws Exception{
		// The content is turned into bytes with the platform default charset, and those bytes are
		// read back as ISO-8859-1, one character per byte, before being sent.
		String contentText = new String(content.getBytes(),"iso-8859-1");
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// Device status from T.getPhoneStatus is appended after five spaces inside the same
		// content field. The contact fields below are added only when T.hasValue accepts them, so
		// empty ones are left out entirely.
		postParameters.add(new BasicNameValuePair("content", contentText+"     [From Android,"+T.getPhoneStatus()+"]"));
		if(T.hasValue(qq))
			postParameters.add(new BasicNameValuePair("qq", qq));
		if(T.hasValue(mail))
			postParameters.add(new BasicNameValuePair("email", mail));
		if (T.hasValue(mobile)) 
			postParameters.add(new BasicNameValuePair("mobile", mobile));
		String result = BaseConn.post(URL.PostAdvice,postParameters);
		T.log("发送建议返回的结果是"+result);
		JSONObject obj = new JSONObject(result);
		// Here msg is read with opt and compared to "ok". Any other value gives false.
		return obj.opt("msg").equals("ok");
	}
	
	/**
	 * 获取某个用户的消息记录
	 * @param gsid
	 * @param friend_id
	 * @param page 起始记录
	 * @return
	 * @throws Exception
	 */
	public static MsgList getMessageWithUser(String gsid,String friend_id,int page) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("limit", Var.MessageDetail_Num+""));
		// "start" is given the page argument unchanged, and the parameter is documented as the
		// starting record. The caller therefore passes a record offset, not a page index.
		postParameters.add(new BasicNameValuePair("start", page+""));
		postParameters.add(new BasicNameValuePair("friend_id", friend_id));
		// Status 3 asks for unread messages including those held on the server, following the list
		// documented on getAllMessage. Type is fixed to "user", so only person-to-person messages
		// come back.
		postParameters.add(new BasicNameValuePair("status", "3"));
		postParameters.add(new BasicNameValuePair("type", "user"));
		String result = BaseConn.get(URL.GetMessage, postParameters);
		T.log("获取单个用户的消息得到的结果"+result);
		return new MsgList(result);
	}
	
	/**
	 * 获取消息列表
	 * @param gsid
	 * @param page 起始记录
	 * @param type 消息类型,user消息，system给人的消息
	 * @param status 消息状态：0未读消息，1已读消息,-1删除，2已经发送出去的消息,3未读消息包括挂在服务器的消息(系统消息不支持未读包括挂在服务器的消息)
	 * @return
	 * @throws Exception
	 */
	public static MsgList getAllMessage(String gsid,int page,String type,String status) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		// Uses Var.MessageList_Num as the page size, unlike the Var.MessageDetail_Num used for a
		// single conversation. The status and type strings are passed through unchecked.
		postParameters.add(new BasicNameValuePair("limit", Var.MessageList_Num+""));
		postParameters.add(new BasicNameValuePair("start", page+""));
		postParameters.add(new BasicNameValuePair("status", status));
		postParameters.add(new BasicNameValuePair("type", type));
		String result = BaseConn.get(URL.GetMessage, postParameters);
		T.log("获取消息的结果是"+result);
		return new MsgList(result);
	}
	
	/**
	 * 获取关注列表
	 * @param gsid
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public static UserfollowList getFollowsList(String gsid,int page) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("limit", Var.FollowList_Num+""));
		postParameters.add(new BasicNameValuePair("start", page+""));
		postParameters.add(new BasicNameValuePair("is_follower", "-1"));
		String result = BaseConn.get(URL.GetFollowList, postParameters);
		// The reply is handed straight to UserfollowList without being logged.
		return new UserfollowList(result);
	}
	
	/**
	 * 获取粉丝列表
	 * @param gsid
	 * @param page 起始记录
	 * @return
	 * @throws Exception
	 */
	public static UserfansList getFansList(String gsid,int page) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("limit", Var.FansList_Num+""));
		postParameters.add(new BasicNameValuePair("start", page+""));
		String result = BaseConn.get(URL.GetFansList, postParameters);
		T.log("获取粉丝的结果为:"+result);
		return new UserfansList(result);
	}
	
	/**
	 * 获取个人最新动态列表
	 * @param gsid
	 * @param min
	 * @param max 
	 * @return
	 * @throws Exception
	 */
	public static FeedList getPrivateFeedList(String gsid,String min,String max) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("limit",Var.PrivateFeed_Num+""));
		// is_all 0 selects the personal timeline, and getPublicFeedList sends 1. Apart from that
		// flag and the page size, the two methods are identical.
		postParameters.add(new BasicNameValuePair("is_all", "0"));
		if(T.hasValue(min))
			postParameters.add(new BasicNameValuePair("min", min));
		if(T.hasValue(max))
			postParameters.add(new BasicNameValuePair("max", max));
		String result = BaseConn.get(URL.GetTimeLine, postParameters);
		T.log("获取个人最新动态返回的结果是"+result);
		FeedList feedList = new FeedList(result);
		return feedList;
	}
	
	/**
	 * 获取公共最新动态列表
	 * @param gsid
	 * @param min
	 * @param max
	 * @return
	 * @throws Exception
	 */
	public static FeedList getPublicFeedList(String gsid,String min,String max) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("limit", Var.PublicFeed_Num+""));
		// is_all 1 selects the public timeline, with Var.PublicFeed_Num as the page size.
		postParameters.add(new BasicNameValuePair("is_all", "1"));
		if(T.hasValue(min))
			postParameters.add(new BasicNameValuePair("min", min));
		if(T.hasValue(max))
			postParameters.add(new BasicNameValuePair("max", max));
		String result = BaseConn.get(URL.GetTimeLine, postParameters);
		T.log("获取公共最新动态返回的结果是"+result);
		FeedList feedList = new FeedList(result);
		return feedList;
	}
	
	/**
	 * 获取跟听歌单
	 * @param gsid
	 * @param follow_uid
	 * @return
	 * @throws Exception
	 */
	public static SongList getFollowSongList(String gsid,String follow_uid) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		// The page size is fixed at 50 here instead of being taken from Var.
		postParameters.add(new BasicNameValuePair("limit","50"));
		postParameters.add(new BasicNameValuePair("follow_uid", follow_uid));
		String result = BaseConn.get(URL.GetFollowSongList, postParameters);
		T.log("获取跟听歌单返回的结果是"+result);
		SongList songList = new SongList(result);
		return songList;
	}
	
	/**
	 * 提交成功听过的歌曲
	 * @param gsid
	 * @param songid 歌曲的id
	 * @param time 播放到歌曲的秒数
	 * @param source 歌曲的资源
	 * @param scene_id
	 * @param mood_id
	 */
	public static boolean updateSongLog(String gsid,String songid,String time,String source,String scene_id,String mood_id){
		boolean success = false;
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// play_long carries the number of seconds played, in the form the caller gives it.
			// scene_id and mood_id are added even when the caller passes them empty.
			postParameters.add(new BasicNameValuePair("play_long",time));
			postParameters.add(new BasicNameValuePair("song_id",songid));
			postParameters.add(new BasicNameValuePair("source", source));
			postParameters.add(new BasicNameValuePair("scene_id", scene_id));
			postParameters.add(new BasicNameValuePair("mood_id", mood_id));		
		// gsid goes in the query string, while the play details go as form fields.
		String url = URL.UpdateLog+"?"+"gsid="+gsid;	
		String result = BaseConn.post(url, postParameters);
		T.log("更新播放记录的结果为"+result);
		// A reply that is not JSON, or that has no msg, ends in the catch block, so this method
		// reports failure as false instead of throwing.
		try {
			JSONObject obj = new JSONObject(result);
			if(obj.opt("msg").equals("ok"))
				success=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * 根据资源id获取单曲的Song信息
	 * @param resource_id
	 * @param source
	 * @return
	 * @throws JSONException
	 */
	public static SongList getListenListSingleSong(String resource_id,String source) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("resource_id",resource_id));
		postParameters.add(new BasicNameValuePair("source",source));
		// Looks up a single song by resource id and source on the same GetListenList endpoint that
		// getListenList queries by scene and mood. No gsid is sent.
		String result = BaseConn.get(URL.GetListenList, postParameters);
		T.log(result);
		return new SongList(result);
	}

	/**
	 * 从网络获取场景下，心情下的Song信息
	 * @param scene_id
	 * @param mood_id
	 * @return
	 * @throws JSONException
	 */
	public static SongList getListenList(String scene_id,String mood_id) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("scene_id",scene_id));
		postParameters.add(new BasicNameValuePair("mood_id",mood_id));
		// Neither gsid nor a limit is sent, so the server decides how many songs to return for the
		// scene and mood pair.
		String result = BaseConn.get(URL.GetListenList, postParameters);
		return new SongList(result);
	}
	
	/**
	 * 检查互粉情况
	 * @param gsid
	 * @param user_id
	 * @throws JSONException
	 */
	public static boolean  isFollowed(String gsid,String user_id) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("uids",user_id));
		String result = BaseConn.get(URL.CheckIsFollowed,postParameters);
		T.log("检查互粉情况返回的结果是:"+result);
		JSONObject json = new JSONObject(result);
		// The data object is keyed by the queried user id. Only the values "1" and "3" count as
		// followed. For example, {"data":{"42":"3"}} for user "42" gives true, while a missing key
		// gives "" from optString and so false.
		result = json.getJSONObject("data").optString(user_id);
		return (result.equals("1")||result.equals("3"))?true:false;
	}
	
	/**
	 * 获取不再播放列表
	 * @param gsid
	 * @return
	 * @throws Exception
	 */
	public static PlayHistoryList getTrashList(String gsid) throws Exception{
		// The start offset is fixed at "0" and the limit at 999, so the whole no-play list is
		// fetched in one request.
		String page = "0";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("limit", "999"));
		postParameters.add(new BasicNameValuePair("start", page));
		String result = BaseConn.get(URL.GetTrashHistory, postParameters);
		T.log("获取不再播放列表返回的结果是"+result);
		PlayHistoryList list = new PlayHistoryList(result);
		return list;
	}
			
	/**
	 * 获取播放历史
	 * @param gsid
	 * @param page
	 * @return
	 * @throws Exception
	 */
	public static PlayHistoryList getPlayHistoryList(String gsid,int page) throws Exception{
		String index = page+"";
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		postParameters.add(new BasicNameValuePair("limit", Var.PlayHistory_num+""));
		// Unlike getTrashList, this method pages with a caller-supplied offset and
		// Var.PlayHistory_num as the page size.
		postParameters.add(new BasicNameValuePair("start", index));
		String result = BaseConn.get(URL.GetPlayHistory, postParameters);
		// Only a label is logged here; the reply text is not included.
		T.log("获取播放列表返回的结果");
		PlayHistoryList list = new PlayHistoryList(result);
		return list;
	}
	
	/**
	 * 获取用户自己的信息
	 * @param user_id 用户的user_id
	 * @return 信息实体
	 * @throws JSONException
	 */
	public static User getUserInfo(String user_id) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// Only user_id is sent, with no gsid, and the raw reply is parsed by the User constructor.
		postParameters.add(new BasicNameValuePair("user_id", user_id));
		String userInfo = BaseConn.get(URL.GetUserInfo, postParameters);
		User u = new User(userInfo);
		return u;
	}
	
	/**
	 * 设置不再播放
	 * @param gsid
	 * @param song_id
	 * @param source
	 * @return
	 * @throws JSONException
	 */
	public static boolean setSongTrash(String gsid,String song_id,String source) throws JSONException {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("song_id",song_id));
		postParameters.add(new BasicNameValuePair("source",source));
	    // Same pattern as the star and follow calls: the song is identified by song_id plus
	    // source, gsid and platform go in the query string, and success is a msg of "ok".
	    String result = BaseConn.post(URL.SetTrash+"?gsid="+gsid+"&platform=Android",postParameters);
		JSONObject json = new JSONObject(result);
		T.log("不再播放返回的结果是"+json.optString("msg")+",返回的数据是:"+result);
		// Declares only JSONException, unlike its neighbours, which declare Exception.
		return json.opt("msg").equals("ok")?true:false;
	}

	/**
	 * 取消不再播放
	 * @return
	 * @throws JSONException 
	 */
	public static boolean removeSongTrash(String gsid,String song_id,String source) throws JSONException{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("song_id",song_id));
		postParameters.add(new BasicNameValuePair("source",source));
		// Mirrors setSongTrash on the RemoveTrash endpoint with the same parameters. Calling it
		// for a song that is not in the no-play list gives whatever msg the server returns.
		String result = BaseConn.post(URL.RemoveTrash+"?gsid="+gsid+"&platform=Android",postParameters);
		JSONObject json = new JSONObject(result);
		T.log("取消不再播放返回的结果是"+json.optString("msg")+",返回的数据是:"+result);
		return json.opt("msg").equals("ok")?true:false;
	}
	
	/**
	 * 取消红心
	 * @param gsid
	 * @param song_id
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static boolean removeSongStar(String gsid,String song_id,String source) throws Exception {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("song_id",song_id));
		postParameters.add(new BasicNameValuePair("source",source));
        // Undoes setSongStar for the same song_id and source pair. Success again means msg equals
        // "ok".
        String result = BaseConn.post(URL.RemoveStar+"?gsid="+gsid+"&platform=Android",postParameters);
        JSONObject json = new JSONObject(result);
        T.log("去掉红心返回的结果是"+json.optString("msg")+",返回的数据是:"+result);
        return json.opt("msg").equals("ok")?true:false;
	}
	
	
	/**
	 * 收藏此歌曲
	 * @param gsid
	 * @param song_id
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static boolean setSongStar(String gsid,String song_id,String source) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("song_id",song_id));
		postParameters.add(new BasicNameValuePair("source",source));
        // Adds the song to the favourites list that getFavSongList reads back.
        String result = BaseConn.post(URL.SetStar+"?gsid="+gsid+"&platform=Android",postParameters);
        JSONObject json = new JSONObject(result);
        T.log("加红心返回的结果是"+json.optString("msg")+",返回的数据是:"+result);
        return json.opt("msg").equals("ok")?true:false;
	}
	
	/**
	 * 设置关注
	 * @param gsid
	 * @param user_id
	 * @return
	 * @throws Exception 
	 */
	public static boolean setFollow(String gsid,String user_id) throws Exception  {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("friend_id",user_id));
		// The followed user goes as friend_id, the same field name that removeFollow and the
		// message calls use.
		String result = BaseConn.post(URL.SetFollow+"?gsid="+gsid+"&platform=Android",postParameters);
		JSONObject json = new JSONObject(result);
		T.log("设置关注返回的结果是"+json.optString("msg")+",返回的数据是:"+result);
		return json.opt("msg").equals("ok")?true:false;
	}
	
	/**
	 * 取消关注
	 * @param gsid
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public static boolean removeFollow(String gsid,String user_id) throws Exception  {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("friend_id",user_id));
		// Reverses setFollow on the RemoveFollow endpoint, taking the same friend_id form field.
		String result = BaseConn.post(URL.RemoveFollow+"?gsid="+gsid+"&platform=Android",postParameters);
		JSONObject json = new JSONObject(result);
		T.log("设置取消关注返回的结果是"+json.optString("msg")+",返回的数据是:"+result);
		return json.opt("msg").equals("ok")?true:false;
	}
	
	
	/**
	 * 在后台绑定用户，并返回用户信息
	 * @param open_uid 第三方平台的唯一id，如果是新浪微博，为Uid；腾讯微博，为openID
	 * @param access_token
	 * @param expire_time 有效时长，加上当前时间后提交
	 * @param opentype 分享的平台。sina为新浪，qq为腾讯微博
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings("unused")
	public static JSONObject bindUser(String open_uid,String access_token,String refresh_token,String opentype,String expire_time) throws Exception{
		// expire_time is a duration string parsed as a long and added to System.currentTimeMillis,
		// so the server receives an absolute time in epoch milliseconds. For example, "3600000"
		// sent at time T becomes T+3600000. A non-numeric value throws NumberFormatException
		// before any request is made.
		long expireAt = Long.parseLong(expire_time)+System.currentTimeMillis();
		T.log("绑定传入的时间为:"+expire_time);
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("open_uid",open_uid));
		postParameters.add(new BasicNameValuePair("access_token",access_token));
		postParameters.add(new BasicNameValuePair("open_type",opentype));
		postParameters.add(new BasicNameValuePair("expire_time",expireAt+""));
		postParameters.add(new BasicNameValuePair("platform", "Android"));
		String result = BaseConn.post(URL.bindUSER, postParameters);
		T.log("获取绑定用户信息结果:"+result);
		// The parsed reply is returned as a plain JSONObject, and the caller reads the user fields
		// from it.
		return new JSONObject(result);
	}
	
	/**
	 * 获取心情列表
	 * @return
	 * @throws Exception 
	 */
	public static MoodList getMoodList() throws Exception {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// client=mobile is the only parameter, and it is sent as a POST with no gsid.
		postParameters.add(new BasicNameValuePair("client","mobile"));
		String result = BaseConn.post(URL.GetMood, postParameters);
		return new MoodList(result);
	}
	
	/**
	 * 获取场景列表
	 */
	public static SceneList getSceneList() throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// An empty parameter list is posted, so the scene list does not depend on the user.
		String result = BaseConn.post(URL.GetScene, postParameters);
		T.log("获取场景结果为"+result);
		return new SceneList(result);
	}
	
	/**
	 * 获取最近活跃用户列表
	 * @param gsid
	 * @return
	 * @throws JSONException
	 */
	public static UserTopList getUserTopList(String gsid) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("gsid", gsid));
		//设置数量
		postParameters.add(new BasicNameValuePair("limit", Var.TopUser_Num+""));
		String result = BaseConn.get(URL.GetUserTopList, postParameters);
		T.log("获得的活跃用户结果为:"+result);
		return new UserTopList(result);
	}
	
	/**
	 * 获取歌曲偏好，不需要传入任何参数
	 */
	public static PlaySetList getPlaySetList() throws Exception{
		// No parameter list is built here, and null is handed to BaseConn.post.
		String result = BaseConn.post(URL.GetPlaySet, null);
		T.log("获取歌曲偏好的结果为"+result);
		return new PlaySetList(result);
	}

	/**
	 * 向网络获取歌曲列表
	 * @param scene_id
	 * @param mood_id
	 * @param style_id
	 * @param gender
	 * @param lang
	 */
	public static SongList getSongList(String scene_id,String mood_id,String style_id,String gender,String lang) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		//场景id
		postParameters.add(new BasicNameValuePair("scene_id", scene_id));
		T.log("获取歌曲时传入scene_id:"+scene_id);
		//心情id
		if(T.hasValue(mood_id)){
			postParameters.add(new BasicNameValuePair("mood_id", mood_id));
			T.log("获取歌曲时传入mood_id"+mood_id);
		}
		//风格id
		if(T.hasValue(style_id)){
			postParameters.add(new BasicNameValuePair("style", style_id));
			T.log("获取歌曲时传入style_id"+style_id);
		}
		//性别
		if(T.hasValue(gender)){
			postParameters.add(new BasicNameValuePair("gender", gender));
			T.log("获取歌曲时传入gender"+gender);
		}
		//语言
		if(T.hasValue(lang) && (gender == null || !gender.contains("4"))){
			postParameters.add(new BasicNameValuePair("lang", lang));
			T.log("获取歌曲时传入lang"+lang);
		}
		// Prints all five filters to standard output in addition to the T.log lines above,
		// including the ones that were not sent.
		System.out.println("scene_id = "+scene_id+
		",mood_id = "+mood_id+
		",style_id = "+style_id+
		",gender = "+gender+
		",lang = "+lang);
		// The page size comes from Var.SongList_num, and no start offset is sent.
		postParameters.add(new BasicNameValuePair("limit", Var.SongList_num+""));
		String result = BaseConn.get(URL.GetSong, postParameters);
		T.log("获取歌曲得到的结果为"+result);
		return new SongList(result);
	}
	
	/**
	 * Returns true for any string that is neither null nor empty, so a string of spaces counts as
	 * a value. The static methods above call T.hasValue rather than this instance method.
	 */
	private boolean hasValue(String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		return true;
	}
	
	/**
	 * 获取应用推荐的列表
	 * @param page
	 * @return
	 */
	public static AppRecommendList getAppRecommend(String page) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("app_id", "1"));
			postParameters.add(new BasicNameValuePair("type_id", "1"));
			postParameters.add(new BasicNameValuePair("platform", "android"));
			// Paging here uses a "page" parameter instead of the "start" offset used elsewhere,
			// and Var.SongList_num is reused as the page size.
			postParameters.add(new BasicNameValuePair("page", page));
			postParameters.add(new BasicNameValuePair("limit", Var.SongList_num+""));
		String result = BaseConn.get(URL.GetAppRecommend, postParameters);
		T.log("获得应用推荐列表"+result);
		return new AppRecommendList(result);
	}
	
	/**
	 * 获得歌手电台列表
	 * @param page
	 * @param singer_name
	 * @return
	 */
	public static SingerRadio getSingerRadio(int page,String singer_name) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// The int page is sent as "page" together with the song list page size. singer_name
			// filters the radio list and is sent even when empty.
			postParameters.add(new BasicNameValuePair("page", page+""));
			postParameters.add(new BasicNameValuePair("limit", Var.SongList_num+""));
			postParameters.add(new BasicNameValuePair("singer_name", singer_name));
		String result = BaseConn.get(URL.GetSinger_Radio, postParameters);
		T.log("获得歌手电台列表"+result);
		T.log("获得歌手电台列表 page = "+page);
		return new SingerRadio(result);
	}
	
	/**
	 * 获得歌手电台播放列表
	 * @param singer_id
	 * @return
	 */
	public static SongList getSingerRadioPlayer(String singer_id) throws Exception{
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// Only singer_id is sent: no paging, no limit and no gsid. The reply is parsed as an
			// ordinary SongList.
			postParameters.add(new BasicNameValuePair("singer_id", singer_id));
		String result = BaseConn.get(URL.GetSinger_Radio_Play, postParameters);
		T.log("获得歌手电台列表"+result);
		return new SongList(result);
	}
	
}
