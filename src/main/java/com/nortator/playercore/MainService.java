/*
 * Background service that owns the shared Player and drives it from broadcasts with action
 * "nortator.action", whose integer extra "nortator.action.type" picks play, pause, next, previous,
 * seek, restart, foreground or exit. Playback state such as the song list, the cache list, the
 * current index, looping, cache mode, the seek bar and the activity is read from and written to
 * App, so the activity and the service both see it. MediaPlayer callbacks reset and fill the seek
 * bar and move to the next song when one ends. The two notification builders give their buttons
 * PendingIntents that send the same broadcasts back to the Receiver.
 */
package com.nortator.playercore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import com.nortator.R;
import com.nortator.activity.MainActivity;
import com.nortator.app.App;
import com.nortator.entity.SongList;
import com.nortator.util.T;

/**
播放服务类
 */
public class MainService extends Service{

	/**
	 * Copy of App's song list; completion and the next case refresh it from App first, but the
	 * previous case uses it as it stands.
	 */
	SongList list;
	Player player;
	/**
	 * Registered in onCreate through regReceiver and unregistered in onDestroy.
	 */
	Receiver rece=new Receiver();
	NotificationManager nm;
	Notification not;
	SeekBar sb;
	App app;
	/**
	 * Start flags from the latest onStartCommand, reused as the PendingIntent flags when case 8
	 * builds the play notification.
	 */
	int flags;
	
	public void regReceiver(){
		IntentFilter i = new IntentFilter();
		i.addAction("nortator.action");
		// Highest priority, so this receiver is handed ordered broadcasts of this action before
		// other receivers.
		i.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(rece, i);
        nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		this.regReceiver();
		app = (App) this.getApplication();
		list = app.getSonglist();
		sb = app.getSb();
		player = app.getPlayer();
		// Reuses the Player already held by App, or makes a new one, and stores it back so the
		// rest of the app controls the same instance.
		if(player==null){
			player = new Player(app);
		}
		app.setPlayer(player);
		
		//设置播放器的准备监听器
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if(sb!=null){
					sb.setProgress(0);
				}
			}
		});
		
		//设置播放器的播放完毕监听器
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				System.out.println("onCompletion");
				// Online mode: looping replays the current file; otherwise the next song plays if
				// one exists, and at the end of the list loadSongList is called instead.
				if(!app.isCache()){
					list=app.getSonglist();
					app.getActivity().showLoadingDialog();
					app.setCanBack(true);
					app.getActivity().prev_btn.setImageResource(R.drawable.prev_song_unlock);
					int cudx = app.getCurrentIndex();
					if(app.isLooping()){
						player.DLplay(list.getSong(app.getCurrentIndex()).getSong_file());
					}else{
						if((app.getCurrentIndex()+1)<app.getSonglist().getSongCount()){
							app.setCanBack(true);
							app.setCurrentIndex(app.getCurrentIndex()+1);
							player.DLplay(list.getSong(app.getCurrentIndex()).getSong_file());
						}else{
							app.loadSongList();
						}
					}
				}else{
					// Cache mode plays by song id and wraps around: with 3 cached songs at index
					// 2, cid becomes 3, which is not below 3, so index 0 plays next.
					if(app.isLooping()){
						player.DLplayFav(app.getCachelist().getSong(app.getCurrentIndex()).getId());
					}else{
						int cid = app.getCurrentIndex();
						cid++;
						if(cid<app.getCachelist().getSongCount()){
							app.setCurrentIndex(cid);
							player.DLplayFav(app.getCachelist().getSong(app.getCurrentIndex()).getId());
						}else{
							app.setCurrentIndex(0);
							if(app.getCachelist().getSong(app.getCurrentIndex())!=null){
								player.DLplayFav(app.getCachelist().getSong(app.getCurrentIndex()).getId());
							}
						}
					}
				}
			}
		});
		
		//设置播放器的缓冲监听器
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if(sb!=null){
					// percent is the buffered share reported by MediaPlayer, shown as the bar's
					// secondary progress.
					sb.setSecondaryProgress(percent);
				}
			}
		});
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.flags = flags;
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(rece);
		// Removes the foreground notification before the player is released and App's reference is
		// cleared, so a new onCreate builds a new Player.
		this.stopForeground(true);
		player.release();
		app.setPlayer(null);
	}
	
	/**
	 * 提示栏通知(播放)
	 */
    public Notification createNotification_play(int flags){
        // Notification shown while playing: its play button sends type 5, which the receiver
        // treats as pause, next sends 2 and close sends 9, while tapping the body opens
        // MainActivity.
        Notification n = new Notification(R.drawable.nortator_icon,"",0);
        n.flags = Notification.FLAG_ONGOING_EVENT;
        n.audioStreamType = AudioManager.STREAM_MUSIC;
        RemoteViews v = new RemoteViews(this.getPackageName(), R.layout.layout_remote);
    	n.contentView = v;
        Intent playintent = new Intent();
        playintent.setAction("nortator.action");
        playintent.putExtra("nortator.action.type", 5);
        playintent.putExtra("nortator.action.type2", -1);
        Intent nextintent= new Intent();
        nextintent.setAction("nortator.action");
        nextintent.putExtra("nortator.action.type", 2);
        Intent closeintent= new Intent();
        closeintent.setAction("nortator.action");
        closeintent.putExtra("nortator.action.type", 9);
        Intent mainintent=new Intent();
        mainintent.setClass(this,MainActivity.class);
        // Buttons and song text are set only once onCreate has set app; without it the
        // notification has an empty layout and no click actions.
        if(app!=null){
        	String songname = null;
        	String singername=null;
        	// The song shown comes from the cache list or the online list at App's current index,
        	// matching which list is playing.
        	if(app.isCache()){
        		songname = App.getInstance().getCachelist().getSong(app.getCurrentIndex()).getSong_name();
        		singername = App.getInstance().getCachelist().getSong(app.getCurrentIndex()).getSinger_name();
        	}else{
        		songname = App.getInstance().getSonglist().getSong(app.getCurrentIndex()).getSong_name();
            	singername = App.getInstance().getSonglist().getSong(app.getCurrentIndex()).getSinger_name();
        	}
        	
            v.setTextViewText(R.id.n_singer_name, singername);
            v.setTextViewText(R.id.n_song_name, songname);
            app.getActivity().songimg.setDrawingCacheEnabled(true);
            v.setOnClickPendingIntent(R.id.remote_all, PendingIntent.getActivity(this, 0, mainintent, flags));
            // Each button gets its own request code, because PendingIntents for the same action
            // that differ only in extras would otherwise be the same intent and share one set of
            // extras.
            v.setOnClickPendingIntent(R.id.n_play_btn, PendingIntent.getBroadcast(this, 1, playintent, flags));
            v.setOnClickPendingIntent(R.id.n_next_btn, PendingIntent.getBroadcast(this, 2, nextintent, flags));
            v.setOnClickPendingIntent(R.id.close_btn, PendingIntent.getBroadcast(this, 3, closeintent, flags));
            this.not = n;
        }
        return n;
    }
    
    /**
     * 提示栏通知(暂停)
     */
    public Notification createNotification_pause(int flags){
        // Notification shown while paused: its play button sends type 6 (resume) with request code
        // 4, distinct from the play notification's 1.
        Notification n = new Notification(R.drawable.nortator_icon,"",0);
        n.flags =Notification.FLAG_ONGOING_EVENT;
        RemoteViews v = new RemoteViews(this.getPackageName(), R.layout.layout_remote_pause);
    	n.contentView = v;
    	View.inflate(this, R.layout.layout_remote_pause, null);
        Intent playintent = new Intent();
        playintent.setAction("nortator.action");
        playintent.putExtra("nortator.action.type", 6);
        playintent.putExtra("nortator.action.type2", -1);
        Intent nextintent= new Intent();
        nextintent.setAction("nortator.action");
        nextintent.putExtra("nortator.action.type", 2);
        Intent closeintent= new Intent();
        closeintent.setAction("nortator.action");
        closeintent.putExtra("nortator.action.type", 9);
        Intent mainintent=new Intent();
        mainintent.setClass(this,MainActivity.class);
        
        String songname = null;
    	String singername = null;
        
        // Needs app set by onCreate; unlike the play notification there is no null check here.
        if(app.isCache()){
    		songname = App.getInstance().getCachelist().getSong(app.getCurrentIndex()).getSong_name();
    		singername = App.getInstance().getCachelist().getSong(app.getCurrentIndex()).getSinger_name();
    	}else{
    		songname = App.getInstance().getSonglist().getSong(app.getCurrentIndex()).getSong_name();
        	singername = App.getInstance().getSonglist().getSong(app.getCurrentIndex()).getSinger_name();
    	}
            v.setTextViewText(R.id.n_singer_name, singername);
            v.setTextViewText(R.id.n_song_name, songname);
            v.setOnClickPendingIntent(R.id.remote_all, PendingIntent.getActivity(this, 0, mainintent, flags));
            v.setOnClickPendingIntent(R.id.n_play_btn, PendingIntent.getBroadcast(this, 4, playintent, flags));
            v.setOnClickPendingIntent(R.id.n_next_btn, PendingIntent.getBroadcast(this, 2, nextintent, flags));
            v.setOnClickPendingIntent(R.id.close_btn, PendingIntent.getBroadcast(this, 3, closeintent, flags));
            this.not = n;
        return n;
    }

    /**
     * 自定义广播接收器
     */
    class Receiver extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// Reads the type extra; a broadcast without extras makes getExtras return null.
    		int result = intent.getExtras().getInt("nortator.action.type");
    		switch(result){
    		// Stops playback and the service and flags App to exit, but leaves the activity open,
    		// unlike case 9.
    		case -1://关闭
    			player.release();
    			app.setPlayer(null);
    			stopSelf();
    			System.gc();
    			app.setExit(true);
    		break;
    		// Promotes the service to the foreground under notification id 1; cases 5 and 6
    		// replace the notification under the same id.
    		case 8://前台运行
    			startForeground(1,createNotification_play(flags));
    		break;
    		case 7://重新播放
    			T.log("收到了重新播放的广播");
    			player.reset();
    			// Restarts from the first song of App's current list; failure tells App's handler
    			// with message -4.
    			list = app.getSonglist();
    			app.setCurrentIndex(0);
    			try{
    				player.DLplay(list.getSong(0).getSong_file());
    			}catch(Exception e){
    				app.getHandler().sendEmptyMessage(-4);
    				e.printStackTrace();
    			}
    		break;
    		// Resumes playback, sets the activity button to the stop image and swaps the
    		// notification to its playing version.
    		case 6://收到了播放广播
    			T.log("收到广播");
    			player.start();
    			int playimg2 =R.drawable.stop;
        		if(intent.getExtras().getInt("nortator.action.type2")==-1){
        		}
        		app.getActivity().play_btn.setImageResource(playimg2);
        		startForeground(1,createNotification_play(0));
    		break;
    		case 5://收到了暂停广播
				player.DLPause();
				int playimg =R.drawable.stop;
        		// Type2 -1 is what both notifications send, so a pause from the notification shows
        		// the system pause icon; other callers get the stop image.
        		if(intent.getExtras().getInt("nortator.action.type2")==-1){
        			playimg = android.R.drawable.ic_media_pause;
        		}
        		app.getActivity().play_btn.setImageResource(playimg);
        		startForeground(1,createNotification_pause(0));
			break;
    		case 4://拖动进度
    			// seek_progress is a percentage from 0 to 100: with a 200000 ms duration, 25 seeks
    			// to 50000 ms and sets the current time to 50 seconds.
    			int per = intent.getExtras().getInt("seek_progress");
				try {
					player.seekTo((int) (player.getDuration()*(per/100.0f)));
				} catch (Exception e) {
					break;
				}
				app.setCurrentTime((int) (((per/100.0f)*player.getDuration()/1000)));
    		break;
    		case 2://收到了下一首广播
    			int cid = app.getCurrentIndex();
    			cid++;
    			// Cache mode wraps to the first cached song after the last, or shows a toast when
    			// nothing is cached.
    			if(app.isCache()){
    				if(cid<app.getCachelist().getSongCount()){
        				app.setCurrentIndex(app.getCurrentIndex()+1);
        				player.DLplayFav(app.getCachelist().getSong(app.getCurrentIndex()).getId());
        			}else{
        				app.setCurrentIndex(0);
        				if(app.getCachelist()!=null&&app.getCachelist().getSongCount()>0){
        					player.DLplayFav(app.getCachelist().getSong(app.getCurrentIndex()).getId());
        				}else{
        					T.show(app.getActivity(), "您还没有收藏任何歌曲哦");
        				}
        			}
    			}else{
    				app.getActivity().showLoadingDialog();
        			list=app.getSonglist();
        			// Online mode advances and unlocks the previous button on the first move; past
        			// the last song it hands over to the activity's endInit.
        			if(cid<list.getSongCount()){
        				app.setCurrentIndex(app.getCurrentIndex()+1);
        				player.DLplay(list.getSong(app.getCurrentIndex()).getSong_file());
        				if(!app.isCanBack()){
        					app.setCanBack(true);
        					app.getActivity().prev_btn.setImageResource(R.drawable.prev_song_unlock);
        				}
        				app.getActivity().resetPlayInfo();
        			}else{
        				app.getActivity().endInit();
        			}
    			}
    		break;
    		case 1://收到了上一首广播
    			app.getActivity().showLoadingDialog();
    			
    			
    			if(app.isCache()){
    				// Cache mode wraps backward: at index 0 with 5 cached songs, index 4 plays.
    				int c = app.getCurrentIndex()-1;
    				if(c<0){
    					c = app.getCachelist().getSongCount()-1;
    				}
    				app.setCurrentIndex(c);
    				player.DLplayFav(app.getCachelist().getSong(app.getCurrentIndex()).getId());
    			}else{
    				int s = app.getCurrentIndex()-1;
    				// Online mode stays at index 0 when already at the first song and replays it.
    				if(s>=0){
    					app.setCurrentIndex(app.getCurrentIndex()-1);
    				}
        			player.DLplay(list.getSong(app.getCurrentIndex()).getSong_file());
    			}
    			
    		break;
    		// Same teardown as case -1, and also finishes the activity when one is attached.
    		case 9://关闭并退出
    			player.release();
    			app.setPlayer(null);
    			stopSelf();
    			System.gc();
    			app.setExit(true);
    			if(app.getActivity()!=null){
    				app.getActivity().finish();
    			}
    		break;
    		}
    	}
    }
}
