/*
 * Shows a background image for a URL. It uses a stored copy under a fixed external-storage folder
 * when one exists and otherwise downloads the image on a new thread. After a download, the worker
 * posts back through the view's Handler, which decodes the same path and sets the bitmap. The fade
 * variant also hides the view and calls Animation.alphaAndShow for 700 ms.
 */
package com.nortator.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nortator.animation.Animation;
import com.nortator.conn.BaseConn;
import com.nortator.util.T;

import java.io.File;

public class BgImageView extends ImageView {
 
	    String filename;
	    /**
	     * Bound to the thread that constructs the view, so runnables posted from download threads
	     * run there before they touch the view.
	     */
	    Handler handler = new Handler();
	    File file;
	    public BgImageView(Context context) {
	        super(context);
	    }
	 
	    public BgImageView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	 
	    public BgImageView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }
	    
	    
	    public void setImageUrl(final String url){
			// An empty url does nothing, and a null url throws here.
			if (!url.equals("")) {
				final File f = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/多乐/背景/" + T.getUrlLast(url));
				if (f.exists()) {
					setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
					return;
				} else {
					new Thread(new Runnable() {
						public void run() {
							try {
								file = BaseConn.downloadByURL(url, "/多乐/背景", 
										T.getUrlLast(url));
								// If the download throws, nothing is posted and the view keeps its
								// current image.
								handler.post(new Runnable() {
									public void run() {
										setImageBitmap(BitmapFactory.decodeFile(f
												.getPath()));
									}
								});
							} catch (Exception e) {
							}
						}
					}).start();
				}
			}
		}
	    
	    public void setImageUrlWithAlpha(final String url){
			if (!url.equals("")) {
				final File f = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/多乐/背景/" + T.getUrlLast(url));
				if (f.exists()) {
					setVisibility(View.INVISIBLE);
					setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
					Animation.alphaAndShow(this, 700);
					
					return;
				} else {
					new Thread(new Runnable() {
						public void run() {
							try {
								file = BaseConn.downloadByURL(url, "/多乐/背景", 
										T.getUrlLast(url));
								handler.post(new Runnable() {
									public void run() {
										// Hidden before the bitmap is set, so the view is
										// invisible when Animation.alphaAndShow is called.
										setVisibility(View.INVISIBLE);
										setImageBitmap(BitmapFactory.decodeFile(f
												.getPath()));
										Animation.alphaAndShow(BgImageView.this, 700);
									}
								});
							} catch (Exception e) {
							}
						}
					}).start();
				}
			}
		}
	 
	    /**
	     * Downloads on the AsyncTask background thread into the shared file field. onPostExecute
	     * sets the bitmap only if that file exists. doInBackground always returns null, so the
	     * image comes from the file rather than from the result argument.
	     */
	    private class LoadImageTask extends AsyncTask<String, Long, Bitmap> {
	 
	        @Override
	        protected Bitmap doInBackground(String... params) {
	            String url = params[0];
	            try {
					file = BaseConn.downloadByURL(url, "/多乐/背景", 
							T.getUrlLast(url));
				} catch (Exception e) {
				}
	            return null;
	        }
	 
	        @Override
	        protected void onPostExecute(Bitmap result) {
	            if(file!=null&&file.exists()){
	                setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
	            }
	        }
	    }
	}
