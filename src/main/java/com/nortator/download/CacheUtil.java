/*
 * Downloads one song's audio file, cover image and lyric text for offline use, and decides from
 * preferences and network state whether such downloads should run. needDownload returns false
 * while the app reports it is exiting, or when the "offline" setting is "0"; otherwise Wi-Fi, or
 * the "wifi3g" offline type, allows it. downloadSingleSong skips songs that isCached already finds
 * complete, and keeps the app's current-download counter raised while it fetches. If any step
 * throws, removeSingleSong deletes the partial files and the database row. All three methods use
 * the same folders and the song id plus ".mp3" or ".png" as file names.
 */
package com.nortator.download;

import android.content.Context;
import android.os.Environment;

import com.nortator.app.App;
import com.nortator.conn.BaseConn;
import com.nortator.db.FavDB;
import com.nortator.entity.Song;
import com.nortator.preference.Shap;
import com.nortator.util.T;

import java.io.File;

public class CacheUtil {
	/**
	 * Used by needDownload and removeSingleSong; downloadSingleSong and isCached use the Context
	 * passed to them instead.
	 */
	Context context;
	public CacheUtil(Context context) {
		this.context=context;
	}
	/**
	 * 判断是否需要进行下载
	 */
	public boolean needDownload(){
		System.out.println("isExit() before");
		// Exiting is checked first, so no preference is read and false is returned.
		if(!App.getInstance().isExit()){
			System.out.println("isExit() After");
			Shap shap = new Shap(context);
			// 如果设置关闭即返回false
			if(shap.getValue("offline", "1").equals("0"))
				return false;
			// Wi-Fi alone is enough: the offline type only matters when Wi-Fi is not connected.
			if(T.isWifiConnected(context)){
				System.out.println("isWifiConnected After");
				return true;
			}
			// 非wifi环境下
			if(shap.getValue("offlinetype", "wifi").equals("wifi3g")){
				System.out.println("offline_type After");
				return true;
			}
			System.out.println("offline_type else After");
		}
		return false;
	}
	/**
	 * Returns true when the song was already cached or all steps succeeded, and false when the app
	 * is exiting or any download or database step throws.
	 */
	public boolean downloadSingleSong(Context context, Song song){
		if(App.getInstance().isExit())
			return false;
		if(isCached(context,song))
			return true;
		App application=App.getApp(context);
		// Both later exits lower the counter again. The earlier returns happen before this raise,
		// so they leave it untouched.
		application.setCurrentDownloadThread(application.getCurrentDownloadThread()+1);
		FavDB db=new FavDB(context);
		try{
//			下载歌曲
			BaseConn.downloadByURL(song.getSong_file(), "/多乐/音乐", song.getId()+".mp3");
			T.log("歌曲文件已同步");
			BaseConn.downloadByURL(song.getAlbum_logo_400(), "/多乐/封面", song.getId()+".png");
			T.log("歌曲封面已同步");
			T.log("歌曲歌词已同步");
			String lrcUrl=song.getLrc();
			// The lyric URL is replaced by the fetched lyric text before the song is stored, so
			// the database holds the text, not the URL; the song then gets its URL back for playing.
			song.setLrc( BaseConn.getLyricStringByURL(lrcUrl));
			db.putSong(song);
			song.setLrc(lrcUrl);
			T.log("歌曲信息已同步");
			T.showNotification(context, "''"+song.getSong_name()+"'' 同步成功");
		}catch(Exception e){
			// Deletes the partial files and any database row, so isCached will not report a
			// half-finished song as cached.
			this.removeSingleSong( song);
			application.setCurrentDownloadThread(application.getCurrentDownloadThread()-1);
			T.log(song.getSong_name()+" 同步失败,错误:"+e.toString());
			return false;
		}
		application.setCurrentDownloadThread(application.getCurrentDownloadThread()-1);
		return true;
	}
	
	/**
	 * 判断该歌曲是否已缓存，歌曲文件、封面和数据库记录缺一即视为未缓存
	 * @param context
	 * @param song
	 * @return boolean
	 */
	public static boolean isCached(Context context,Song song){
		File music=new File(Environment.getExternalStorageDirectory().getPath()
				+"/多乐/音乐/"+song.getId()+".mp3");
		File cover=new File(Environment.getExternalStorageDirectory().getPath()
				+"/多乐/封面/"+song.getId()+".png");
		FavDB db=new FavDB(context);
		// All three must exist: for example, an mp3 with no cover gives false, so
		// downloadSingleSong fetches everything again.
		if(music.exists()&&cover.exists()&&db.hasSong(song.getId())){
			return true;
		}	
		return false;
	}
	/**
	 * 移除单首歌曲的文件、封面和数据库记录
	 * @param song
	 */
	public void removeSingleSong(Song song){
		App application=App.getInstance();
		File music=new File(Environment.getExternalStorageDirectory().getPath()
		+"/多乐/音乐/"+song.getId()+".mp3");
		File cover=new File(Environment.getExternalStorageDirectory().getPath()
		+"/多乐/封面/"+song.getId()+".png");
		FavDB db=new FavDB(context);
		if(music.exists())
		music.delete();
		if(cover.exists())
		cover.delete();
		// An exception from delSong is swallowed, so the file deletions above stand even when the
		// database step fails.
		try{
			db.delSong(song);
		application.setCurrentDownloadThread(application.getCurrentDownloadThread());
		}catch( Exception e ){
			
		}
	}
}
