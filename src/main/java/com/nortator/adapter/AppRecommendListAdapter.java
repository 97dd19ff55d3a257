/*
 * Fills a list with recommended apps, one row per AppRecommend entry, showing its title and its
 * picture loaded from a URL, with a bitmap decoded once at construction passed as the fallback.
 * Rows are recycled through a ViewHolder stored as the row's tag. Each row's button carries its
 * entry as its tag. One shared click listener reads that tag back, builds a download URL from the
 * entry's ids and some device values, and opens it with a VIEW intent.
 */
package com.nortator.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.config.Var;
import com.nortator.conn.URL;
import com.nortator.entity.AppRecommend;
import com.nortator.util.Utils;
import com.nortator.webimageview.WebImageView;

import java.util.List;

/**
 * AppRecommend List Adapter
 */
public class AppRecommendListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; a null list is reported as zero rows by getCount.
	 */
	List<AppRecommend> data;
	Context context;
	LayoutInflater lf;
	/**
	 * Decoded once here and handed to every row's image load as its default bitmap, rather than
	 * being decoded again per row.
	 */
	Bitmap defaultBmp;

	public AppRecommendListAdapter(Context context, List<AppRecommend> data) {
		this.data = data;
		this.context = context;
		lf = LayoutInflater.from(context);
		defaultBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.load_error_bg);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are looked up once and cached in the holder; a reused row gives its holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.app_item, null);
			viewHolder.app_iv = (WebImageView) convertView
					.findViewById(R.id.app_iv);
			viewHolder.app_title_tv = (TextView) convertView
					.findViewById(R.id.app_title_tv);
			viewHolder.app_btn = (Button) convertView.findViewById(R.id.app_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppRecommend ar = data.get(position);
		viewHolder.app_title_tv.setText(ar.getTitle());
		viewHolder.app_iv.setImageUrl(ar.getPicture(),
				Var.CacheTag_AppRecommend_Img, defaultBmp);
		viewHolder.app_iv.setImagePathWithFavCache(ar.getPicture());
		// The button's tag is how the single shared listener knows which entry was clicked; a
		// recycled button has its tag overwritten with the entry now shown.
		viewHolder.app_btn.setTag(ar);
		viewHolder.app_btn.setOnClickListener(onClick);
		return convertView;
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			System.out.println("v = "
					+ Utils.getVersionCode(context)
					+ ","
					+ Utils.getPhoneMacAddress(context)
					+ "," + Utils.getVersionRelease());
			AppRecommend ar = (AppRecommend) v.getTag();
			// The query takes the entry's id, app id and type id plus the version code, OS release
			// and MAC address; an entry with id 7, app id 3 and type id 1 yields
			// "?ad_id=7&app_id=3&app_version=…".
			String url = URL.GetAppRecommend_DownLoad + "?ad_id="
					+ ar.getId() + "&app_id=" + ar.getApp_id()
					+ "&app_version="
					+ Utils.getVersionCode(context)
					+ "&type_id=" + ar.getType_id() + "&platform="
					+ Utils.getVersionRelease() + "&mac="
					+ Utils.getPhoneMacAddress(context);
			System.out.println("url = " + url);
			// The URL is opened through the adapter's context, so the system chooses which app
			// handles it.
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			context.startActivity(intent);
		}
	};

	public static class ViewHolder {
		WebImageView app_iv;
		TextView app_title_tv;
		Button app_btn;
	}
}
