/*
 * Builds a titleless dialog showing an album's large cover with the album name below. The image
 * comes from the local cover store when App reports cache mode, and from the given URL otherwise.
 * The image view is then handed to App, and tapping it cancels the dialog.
 */
package com.nortator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.webimageview.WebImageView;

/**
 * 主界面点击封面后显示的大图和专辑名。
 * 图片控件交给App，切歌时MainActivity.initSongInfo会刷新它；取消时MainActivity再把它清掉。
 */
public class CdDetailDialog extends Dialog {

	public CdDetailDialog(Context context, String albumLogo400Url, String albumName, String songId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_cd_dialog);
		WebImageView img = (WebImageView) findViewById(R.id.dialog_top1);
		TextView name = (TextView) findViewById(R.id.dialog_bottom2);
		// The name is wrapped in 《》, so "X" shows as 《X》. A null name shows as 《null》 through
		// string concatenation.
		name.setText("《" + albumName + "》");
		// 和MainActivity.initSongInfo一样：离线缓存的歌曲从本地封面目录取图，在线的从网络取
		App app = App.getInstance();
		if (app.isCache()) {
			img.setImagePathWithFavCache(songId);
		} else {
			img.setImageUrlWithOutCache(albumLogo400Url);
		}
		app.setDialogImg(img);
		// 点击大图即取消，MainActivity在取消时恢复界面
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss(), so any OnCancelListener the caller set runs
				// before the dialog closes.
				cancel();
			}
		});
	}
}
