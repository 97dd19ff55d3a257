/*
 * Shows song lyrics as a scrolling list and highlights the line that matches the playback
 * position. Lyrics come from an LRC string parsed at once, or from a URL fetched and parsed on a
 * worker thread whose result reaches the UI through a Handler. A successful parse installs
 * SongAdapter, which builds one row per sentence up front; otherwise ErrorAdapter shows a single
 * error row. The player then calls showCurrentLine with the progress, which finds the line,
 * centres it and restyles it and its neighbours. init must supply the inflater before any lyrics
 * are loaded, because both adapters inflate with it.
 */
package com.nortator.lyric;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.conn.BaseConn;
import com.nortator.util.T;

import java.util.ArrayList;

/**
* 新歌词视图
*/
public class LyricView extends ListView{
	int current=0;
	LrcInfo data;
	/**
	 * 1 only while SongAdapter holds at least one parsed line; 0 means no lyrics or the error row,
	 * and showCurrentLine then does nothing.
	 */
	int status=0;
	boolean hasValue;
	/**
	 * Rows built by SongAdapter, indexed by line number; setLineStyle restyles them directly by
	 * index.
	 */
	ArrayList<View> list;
	LayoutInflater lf;
	/**
	 * Identifies the latest initSong request; replacing or clearing it makes results from older
	 * fetches get dropped.
	 */
	Handler handler;
	public LyricView(Context context) {
		super(context);
	}
	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	/**
	 * 显示当前歌词(参数是当前进度)
	 */
	int lastline=0;
	/**
	 * p is compared with each Sentence.time, so it must use the same unit as the parsed times.
	 */
	public void showCurrentLine(int p){
			if(status!=0){
				int line = getLineNumber(p);
				if(needUpdateUI(line)){
					moveToLine(line);
					setLineStyle(line);
				}
			}
	}
	/**
	 * 判断当前是否需要更新显示
	 */
	private boolean needUpdateUI(int line) {
		 boolean result=false;
		 if(lastline==0){
			 lastline = line;
			 result = true;
		 }else{
			 if(lastline==line){
				 result = false;
			 }else{
				 lastline = line;
				 result = true;
			 }
		 }
		 return result;
	}
	/**
	 * 将歌词移动到指定行
	 */
	private void moveToLine(int line) {
		int middle = this.getLastVisiblePosition()-this.getFirstVisiblePosition();
		middle/=2;
		this.setSelection(line-middle);
	}
	TextView lastn,lastp,lastView;
	/**
	 * 修改指定行的样式
	 */
	private void setLineStyle(int line) {
		// Resets the three rows styled last time to the base colour and 13dip before the new ones
		// are marked.
		if(lastView!=null){
			lastView.setTextColor(this.getResources().getColor(R.color.lyric_lv1));
			lastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}
		if(lastp!=null){
			lastp.setTextColor(this.getResources().getColor(R.color.lyric_lv1));
			lastp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}
		if(lastn!=null){
			lastn.setTextColor(this.getResources().getColor(R.color.lyric_lv1));
			lastn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}
		// Works only because SongAdapter.getView returns these same cached views, so the row on
		// screen is the one being styled.
		TextView t = (TextView) list.get(line).findViewById(R.id.lyric_item);
		if(line>0){
			TextView t_prev = (TextView) list.get(line-1).findViewById(R.id.lyric_item);
			lastp=t_prev;
			t_prev.setTextColor(this.getResources().getColor(R.color.lyric_lv2));
			t_prev.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		// Skips the next-line style on the last line, where line+1 would be past the end of list.
		if(line<=list.size()-2){
			TextView t_next = (TextView) list.get(line+1).findViewById(R.id.lyric_item);
			lastn=t_next;
			t_next.setTextColor(this.getResources().getColor(R.color.lyric_lv2));
			t_next.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}		
		lastView=t;
		t.setTextColor(this.getResources().getColor(R.color.lyric_lv3));
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	}	
	/**
	 * 获得当前节点的行号
	 */
	private int getLineNumber(int p) {
		int result = 0;
		int time1 = 0;
		int time2 = 0;
		for(int i=0;i<data.getInfos().size();i++){
			time1 = data.getInfos().get(i).time;
			if((i+1)<data.getInfos().size()){
				time2 = data.getInfos().get(i+1).time;
				if(time2<time1){
					time2 = time1;
				}
			}else{
				time2 = Integer.MAX_VALUE;
			}
			if(p>=data.getInfos().get(i).time&&p<time2){
				result = i;
				break;
			}
		}
		return result;
	}
	/**
	 * 获得歌词对象
	 */
	public LrcInfo getLyricInfo(){
		return data;
	}
	/**
	 * 初始化
	 */
	public void init(LayoutInflater lf){
		this.lf = lf;
	}
	/**
	 * 初始化歌词(通过字符串)
	 */
	public void initSongWithString(String lyric){
		this.current=0;
		this.status=0;
		hasValue=false;
		// Clearing the handler makes a still running initSong fetch drop its result, so it cannot
		// replace these lyrics.
		handler = null;
		if(lyric==null||lyric.equals("")){
			this.status=0;
			this.setAdapter(new ErrorAdapter());
		}
		try {
			LrcParser parser = new LrcParser();
			data = parser.parserString(lyric);
			if(data.getInfos().size()>0){
				this.status=1;
				this.setAdapter(new SongAdapter());
				if(App.getInstance().getActivity().bottom_status==0){
					LyricView.this.setVisibility(View.VISIBLE);
				}
			}else{
				this.status=0;
				this.setAdapter(new ErrorAdapter());
				if(App.getInstance().getActivity().bottom_status==0){
					LyricView.this.setVisibility(View.VISIBLE);
				}
			}
			hasValue = true;
		} catch (Exception e) {
			this.status=0;
			this.setAdapter(new ErrorAdapter());
			if(App.getInstance().getActivity().bottom_status==0){
				LyricView.this.setVisibility(View.VISIBLE);
			}
			hasValue = false;
		}
	}
	/**
	 * 初始化歌词
	 */
	public void initSong(final String url){
		T.log("歌词地址为"+url);
		this.current=0;
		this.status=0;
		hasValue = false;
		// Must run on a thread with a Looper, since the Handler is bound to the calling thread and
		// handleMessage updates the view there.
		final Handler h = handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A later initSong or initSongWithString has replaced handler, so this message
				// belongs to an older request.
				if(this!=handler){
					return;//已换了歌,这是前一首的歌词
				}
				if(msg.what==1){
					data = (LrcInfo) msg.obj;
				}
				if(msg.what==1&&data.getInfos().size()>0){
					status=1;
					LyricView.this.setAdapter(new SongAdapter());
					if(App.getInstance().getActivity().bottom_status==0){
						LyricView.this.setVisibility(View.VISIBLE);
					}
				}else{
					status=0;
					LyricView.this.setAdapter(new ErrorAdapter());
					if(App.getInstance().getActivity().bottom_status==0){
						LyricView.this.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					LrcParser parser = new LrcParser();
					// Sends what=1 with the parsed LrcInfo; any exception while fetching or
					// parsing sends what=0 and leads to the error adapter.
					h.obtainMessage(1, parser.parser(BaseConn.getLyricByURL(url))).sendToTarget();
					hasValue = true;
				} catch (Exception e) {
					T.log("获取歌词的出错信息为"+e.toString());
					h.sendEmptyMessage(0);
					e.printStackTrace();
					hasValue = false;
				}						
			}
		}).start();
	}
	class SongAdapter extends BaseAdapter{
		public SongAdapter(){
			// Every row is inflated and filled here, after sortInfo, so getView just returns the
			// prebuilt view for each position and ignores the recycled one.
			data.sortInfo();
			list = new ArrayList<View>();
			for(int i=0;i<data.getInfos().size();i++){
				View v = lf.inflate(R.layout.lyric_item, null);
				TextView t = (TextView) v.findViewById(R.id.lyric_item);
				if(itemH==0){
					itemH = v.getHeight();
				}
				t.setText(data.getInfos().get(i).content);
				list.add(v);
			}
		}
		@Override
		public int getCount() {
			return data.getInfos().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View conertView, ViewGroup parent) {
			return list.get(position);
		}
		
	}
	/**
	 * Always reports exactly one row, inflated fresh from the error layout on each getView.
	 */
	class ErrorAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View conertView, ViewGroup parent) {
			View v = lf.inflate(R.layout.lyric_item_error, null);
			return v;
		}		
	}
	int itemH=0;
}
