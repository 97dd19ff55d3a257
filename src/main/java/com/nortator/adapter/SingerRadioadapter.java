/*
 * Shows singers in a list where each adapter row holds four cells, each with a name and a logo
 * loaded through the universal image loader. getView recycles rows through a ViewHolder. perpare
 * then maps each row and cell to a flat index into the singer list, and either fills the cell or
 * hides it. Tapping a visible cell reads the singer stored as its tag and fetches that singer's
 * song list on a worker thread. It hands the list to the shared App and posts scene and cover
 * changes back through the handler, while the hosting activity is closed at once.
 */
package com.nortator.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.activity.SingerRadioSearchActivity;
import com.nortator.app.App;
import com.nortator.conn.Conn;
import com.nortator.entity.SingerRadio;
import com.nortator.entity.SongList;
import com.nortator.listview.PTRListView;
import com.nortator.util.DensityUtil;
import com.nortator.util.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SingerRadioadapter extends BaseAdapter {
	Bitmap defaultBmp;
	Activity context;
	LayoutInflater lf;
	List<SingerRadio.Data.Singer> data;
	int width;
	Handler handler;
	PTRListView pListView;
	App app;
	/**
	 * Shared loader instance; every logo request goes through it with the options below.
	 */
	public ImageLoader imageLoader; 	
	/**
	 * Built once per adapter: the load-error drawable serves as stub, empty-URI and failure image,
	 * bitmaps decode as RGB_565 with in-sample scaling, and downloads are cached on disc.
	 */
	public DisplayImageOptions options; 
	public SingerRadioadapter(Activity context,List<SingerRadio.Data.Singer> data,App app,PTRListView pListView){
		defaultBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_error_bg);
		this.app=app;
		this.data = data;
		this.context = context;
		lf = LayoutInflater.from(context);
		// Side of the square logo in pixels, converted from 90 dp so cells keep the same physical
		// size on any screen density.
		width = DensityUtil.dip2px(context, (float) 90);
		// Bound to the looper of the thread that builds the adapter; the view updates posted from
		// the click worker need that to be the UI thread.
		handler = new Handler();
		this.pListView=pListView;
		imageLoader=ImageLoader.getInstance();
	    options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load_error_bg) 	
		.showImageForEmptyUri(R.drawable.load_error_bg)		
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.load_error_bg) 			
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)	
		.cacheOnDisc(true)					
		.build(); 	
	}
	/**
	 * Rounds up so a partly filled last row still counts: 10 singers give 10/4 = 2 full rows plus
	 * 1, so 3 rows, while 8 singers give exactly 2.
	 */
	@Override
	public int getCount() {
		// 每行显示四个歌手
		return data.size()%4==0?data.size()/4:data.size()/4+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * All four cells are refilled on every call, because a recycled row still shows the singers of
	 * its previous position; view lookups happen only when a new row is inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=lf.inflate(R.layout.singer_radio_item, null);
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		perpare(position,0,viewHolder.singer_radio_item_rl01,viewHolder.singer_radio_item_tv01,viewHolder.singer_radio_item_iv01);
		perpare(position,1,viewHolder.singer_radio_item_rl02,viewHolder.singer_radio_item_tv02,viewHolder.singer_radio_item_iv02);
		perpare(position,2,viewHolder.singer_radio_item_rl03,viewHolder.singer_radio_item_tv03,viewHolder.singer_radio_item_iv03);
		perpare(position,3,viewHolder.singer_radio_item_rl04,viewHolder.singer_radio_item_tv04,viewHolder.singer_radio_item_iv04);
		return convertView;	
	}
	private void initView(ViewHolder viewHolder,View convertView){
		viewHolder.singer_radio_item_rl01=(RelativeLayout)convertView.findViewById(R.id.singer_radio_item_rl01);
		viewHolder.singer_radio_item_rl02=(RelativeLayout)convertView.findViewById(R.id.singer_radio_item_rl02);
		viewHolder.singer_radio_item_rl03=(RelativeLayout)convertView.findViewById(R.id.singer_radio_item_rl03);
		viewHolder.singer_radio_item_rl04=(RelativeLayout)convertView.findViewById(R.id.singer_radio_item_rl04);
		
		viewHolder.singer_radio_item_iv01=(ImageView)convertView.findViewById(R.id.singer_radio_item_iv01);
		viewHolder.singer_radio_item_tv01=(TextView)convertView.findViewById(R.id.singer_radio_item_tv01);
		
		viewHolder.singer_radio_item_iv02=(ImageView)convertView.findViewById(R.id.singer_radio_item_iv02);
		viewHolder.singer_radio_item_tv02=(TextView)convertView.findViewById(R.id.singer_radio_item_tv02);
		
		viewHolder.singer_radio_item_iv03=(ImageView)convertView.findViewById(R.id.singer_radio_item_iv03);
		viewHolder.singer_radio_item_tv03=(TextView)convertView.findViewById(R.id.singer_radio_item_tv03);
		
		viewHolder.singer_radio_item_iv04=(ImageView)convertView.findViewById(R.id.singer_radio_item_iv04);
		viewHolder.singer_radio_item_tv04=(TextView)convertView.findViewById(R.id.singer_radio_item_tv04);
		// The four images receive the same LayoutParams object, so all share one square size;
		// changing this object later resizes all four.
		ViewGroup.LayoutParams param=viewHolder.singer_radio_item_iv01.getLayoutParams();
		param.width=width;
		param.height=width*1;
		viewHolder.singer_radio_item_iv01.setLayoutParams(param);
		viewHolder.singer_radio_item_iv02.setLayoutParams(param);
		viewHolder.singer_radio_item_iv03.setLayoutParams(param);
		viewHolder.singer_radio_item_iv04.setLayoutParams(param);
	
		
	}
	/**
	 * Maps row position and cell index i (0 to 3) to the flat index position*4+i: row 2, cell 3
	 * reads singer 11. With 10 singers, row 2 fills cells 0 and 1 (indices 8 and 9) and hides
	 * cells 2 and 3.
	 */
	private void perpare(int position,int i,RelativeLayout relativeLayout,TextView textView,ImageView imageView){
		if(position*4+i<data.size()){
			SingerRadio.Data.Singer singer=data.get(position*4+i);
			initView(singer,textView,imageView);
			setVisible(relativeLayout);
			// The shared click listener reads the singer back from this tag, so tag and listener
			// are set together for each visible cell.
			relativeLayout.setTag(singer);
			relativeLayout.setOnClickListener(clickListener);
		}else{
			// INVISIBLE rather than GONE keeps the empty cell's space in the layout.
			setInVisible(relativeLayout);
		}
	}
	private void setInVisible(RelativeLayout relativeLayout){
		relativeLayout.setVisibility(View.INVISIBLE);
	}
	private void setVisible(RelativeLayout relativeLayout){
		relativeLayout.setVisibility(View.VISIBLE);
	}
	private void initView(SingerRadio.Data.Singer singer,TextView textView,ImageView imageView){
		textView.setText(singer.getSinger_name());
		textView.setTag(singer.getSinger_name());
		// The loader shows the stub image first and fills the view when the logo arrives.
		imageLoader.displayImage(singer.getLogo(), imageView, options);
		imageView.setTag(singer.getLogo());
		
	}
	public static class ViewHolder{
		RelativeLayout singer_radio_item_rl01;
		RelativeLayout singer_radio_item_rl02;
		RelativeLayout singer_radio_item_rl03;
		RelativeLayout singer_radio_item_rl04;
		
		ImageView singer_radio_item_iv01;
		TextView singer_radio_item_tv01;
		ImageView singer_radio_item_iv02;
		TextView singer_radio_item_tv02;
		ImageView singer_radio_item_iv03;
		TextView singer_radio_item_tv03;
		ImageView singer_radio_item_iv04;
		TextView singer_radio_item_tv04;
	}
	/**
	 * Replaces the list reference and redraws; getCount uses the new size on the next layout pass.
	 */
	public void refresh(List<SingerRadio.Data.Singer> data){
		this.data = data;
		System.out.println("data = "+this.data.size());
		notifyDataSetChanged();
	}
	/**
	 * Runs on the UI thread, so the network call is moved to a worker thread.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final SingerRadio.Data.Singer singer=(SingerRadio.Data.Singer) v.getTag();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The song list is stored in App before message 2 goes to App's handler,
						// so whatever handles that message can read the new list.
						SongList slist = Conn.getSingerRadioPlayer(singer.getSinger_id());
						app.setSonglist(slist);
						app.getHandler().sendEmptyMessage(2);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// 点击后更换场景
								app.getActivity().changeSceneText("''歌手电台''+''"+singer.getSinger_name()+"''");
								app.clearBg();
							    app.getActivity().changeCover(context.getResources().getDrawable(R.drawable.radio_icon));
							}
						});
					} catch (Exception e) {
						// Any exception in the steps above ends in a toast posted to the UI
						// thread; if the fetch itself failed, App's song list is left unchanged.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								T.show(context, "网络通信错误");
							}
						});
					}
				}
			}).start();
			
			// Runs right after the worker starts, without waiting for it, so the activity is
			// already closing when the result or error is posted; inside the search activity its
			// own back() is called instead of finish().
			if(context.getLocalClassName().equals(SingerRadioSearchActivity.name)){
			    ((SingerRadioSearchActivity)context).back();
			}else{
			    context.finish();
			}
		}
	};
}
