/*
 * Loads images into an ImageView from a per-tag disk cache, a plain file path, a cover folder or
 * straight from the network. Each loader is an AsyncTask that works in the background and sets the
 * image in onPostExecute. Cache names join the tag field with T.getUrlLast of the URL, and the
 * tasks read that field when they run. When a PTRListView is set, download results go through an
 * ImageDownload callback that finds the row view by its URL tag.
 */
package com.nortator.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nortator.animation.Animation;
import com.nortator.conn.BaseConn;
import com.nortator.listview.PTRListView;
import com.nortator.util.T;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class WebImageView extends ImageView {

	File f;
	String filename;
	/**
	 * When set through setView, LoadImageTask hands its bitmap to the ImageDownload callback
	 * instead of setting it on this view.
	 */
	PTRListView pListView;
	/**
	 * Set by the setImageUrl calls and read later by the download tasks, so a task that runs after
	 * a newer call uses the newer tag in its file name.
	 */
	String tag;
	/**
	 * Receives this view's drawable once, after the next successful LoadImageTaskWithOutErrorImg,
	 * and is then cleared.
	 */
	ImageButton btn;
	Bitmap defaultBmp;
	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setView(PTRListView pListView){
		this.pListView = pListView;
	}
	
	public WebImageView(Context context) {
		super(context);
	}
	
	public void setAfterLoadImgBtn(ImageButton btn){
		this.btn = btn;
	}
	
	/**
	 * 先从本地缓存加载图片，本地没有时从网络下载，
	 * 下载失败时不设置任何图片
	 */
	public void setImageUrlWithOutErrorImg(String url_img, String tag) {
		this.tag = tag;
		File f = new File(
				Environment.getExternalStorageDirectory().getPath()
						+ "/多乐/cache/" + tag+"_"+T.getUrlLast(url_img));
		// On a cache hit the file is decoded on the calling thread. On a miss nothing is set
		// unless the download succeeds.
		if (f.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(f.getPath());
			alphasetImageBitmap(bm);
			T.log("load bitmap from sd card tag:"+tag);
		} else {
			new LoadImageTaskWithOutErrorImg().execute(url_img);
		}
	}

	/**
	 * 先从本地缓存加载图片，本地没有时先显示默认图片，
	 * 再从网络下载，并通过PTRListView按url查找对应的视图来设置
	 * @param url_img
	 * @param tag
	 */
	public void setImageUrl(String url_img,String tag,Bitmap defaultBmp) {
		this.tag = tag;
		File f = new File(
				Environment.getExternalStorageDirectory().getPath()
						+ "/多乐/cache/" + tag+"_"+T.getUrlLast(url_img));
		if (f.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(f.getPath());
			alphasetImageBitmap(bm);
			T.log("load bitmap from sd card tag:"+tag);
		} else {
			T.log("load bitmap from web");
			this.setImageBitmap(defaultBmp);
			// Tagging this view with its URL lets the callback find, through the list, whichever
			// view still carries this URL when the download ends. If none does, findViewWithTag
			// gives null and nothing is set.
			this.setTag(url_img);
			new LoadImageTask(this, new ImageDownload() {
				
				@Override
				public void onDownloadSuss(Bitmap bm, String url,WebImageView self) {
					WebImageView view = (WebImageView)pListView
							.findViewWithTag(url);
					
					if(view!=null){
						view.setVisibility(View.INVISIBLE);
						if(bm!=null){
							view.setImageBitmap(bm);
						}else{
							// defaultBmp here is the method parameter, which shadows the field of
							// the same name.
							view.setImageBitmap(defaultBmp);
						}
						Animation.alphaAndShow(view,500);
					}	
				}
			}).execute(url_img);
		}
	}
	

	/**
	 * 该方法用于加载网络图片，缓存是指从本地的磁盘加载图片，并没有在
	 * 此方法中使用
	 * @param url_img 图片的网络地址
	 */
	public void setImageUrlWithOutCache(String url_img) {
		new LoadImageTaskWithOutCache().execute(url_img);
	}

	/**
	 * 从本地封面目录加载收藏的图片
	 * @param imgID
	 * @return 总是返回true
	 */
	public boolean setImagePathWithFavCache(String imgID) {
		// The method returns before the file is read, so the result says nothing about whether the
		// cover exists.
		new LoadImageTaskWithSD().execute(imgID + ".png");
		return true;
	}

	/**
	 * 该方法用于加载具体路径
	 * 看图片在不在，在，就抓，不在就返回false
	 * @param filePath
	 * @return 是否设置成功
	 */
	public boolean setImagePath(String filePath) {
		if (filePath != null && !filePath.equals("")) {
			File f = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/多乐/"+filePath);
			if (f.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
						.getPath() + "/多乐/"+filePath);
				// True is returned once the file exists, even if decoding gives null, in which
				// case alphasetImageBitmap leaves the image unchanged.
				alphasetImageBitmap(bm);
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置图片并有淡入动画的效果
	 * @param bm
	 */
	public void alphasetImageBitmap(Bitmap bm) {
		if (bm != null) {
			// Hidden first so the new bitmap is not shown before Animation.alphaAndShow runs.
			this.setVisibility(View.INVISIBLE);
			this.setImageBitmap(bm);
			Animation.alphaAndShow(WebImageView.this, 500);
		}
	}

	public void alphasetImageBitmap(final Bitmap bm,final ImageDownload imageDownload,final String url,final WebImageView self) {
		 // Only forwards to the callback; the setImageUrl callback ignores self and looks the view
		 // up by URL instead.
		 imageDownload.onDownloadSuss(bm, url, self);
	}

	/**
	 * 下载一个图片并储存到本地缓存
	 */
	public class LoadImageTask extends AsyncTask<String, Long, Bitmap> {
		ImageDownload imageDownload;
		WebImageView imageView;
		String url;
		File f;
		public LoadImageTask(WebImageView imageView,ImageDownload imageDownload){
			this.imageDownload = imageDownload;
			this.imageView = imageView;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			T.log("开启了一个图片下载线程");
			url = params[0];

			try {
				// The outer tag field is read at run time. If the download throws, f stays null
				// and onPostExecute does nothing.
				f = BaseConn
						.downloadByURL(url, "/多乐/cache/",tag+"_"+ T.getUrlLast(url));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (f != null && f.exists()) {
				// 有PTRListview就需要特殊处理，没有就直接放到对象自己的ImageView上面
				if(pListView!=null){
					alphasetImageBitmap(
							BitmapFactory.decodeFile(f.getPath()),imageDownload,url,imageView);
				}else{
					alphasetImageBitmap(
							BitmapFactory.decodeFile(f.getPath()));
				}
			}
		}
	}

	private class LoadImageTaskWithOutCache extends
			AsyncTask<String, Long, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(params[0]);
				InputStream input = url.openStream();
				// Decodes straight from the URL stream without writing a file; any exception
				// leaves the result null and the view unchanged.
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			} catch (Exception e) {
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				alphasetImageBitmap(result);
			}
		}
	}


	private class LoadImageTaskWithOutErrorImg extends
			AsyncTask<String, Long, Bitmap> {
		File f;
		@Override
		protected Bitmap doInBackground(String... params) {
			T.log("开启了一个图片下载线程");
			String url = params[0];
			try {
				f = BaseConn
						.downloadByURL(url, "/多乐/cache/",tag+"_"+ T.getUrlLast(url));
			} catch (Exception e) {
				e.printStackTrace();
				T.log("读取场景图片的出错信息");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (f != null && f.exists()) {
				alphasetImageBitmap(
						BitmapFactory.decodeFile(f.getPath()));
				if(btn!=null){
					// Copies whatever drawable this view now shows to the button, then drops the
					// button so later loads leave it alone.
					btn.setImageDrawable(getDrawable());
					btn = null;
				}
			}
		}
	}
	private class LoadImageTaskWithSD extends
	AsyncTask<String, Long, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = null;
			try {
				// The existence check and the decode run off the UI thread, unlike setImagePath. A
				// missing file yields null and no change.
				File f = new File(
						Environment.getExternalStorageDirectory().getPath()
								+ "/多乐/封面/" + params[0]);
				if (f.exists()) {
					bm = BitmapFactory
							.decodeFile(Environment.getExternalStorageDirectory()
									.getPath() + "/多乐/封面/" + params[0]);
				}
			} catch (Exception e) {
			}
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if(result!=null){
				alphasetImageBitmap(result);
			}
		}
	}
	
	/**
	 * Called from LoadImageTask.onPostExecute on the UI thread, and only when a PTRListView has
	 * been set.
	 */
	interface ImageDownload{
		public void onDownloadSuss(final Bitmap bm,final  String url,final WebImageView self);
	}
}
