/*
 * Shows a cover drawable the caller already has, enlarged in a titleless dialog, with "song -
 * singer" underneath; tapping the image closes it.
 */
package com.nortator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.entity.Song;

/**
 * 列表中点击封面后显示的大图，下面是歌名和歌手
 */
public class Cd_Cover_Dialog extends Dialog {

	public Cd_Cover_Dialog(Context context, Song song, Drawable cover) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_list_cd_dialog);
		ImageView img = (ImageView) findViewById(R.id.dialog_top1);
		TextView name = (TextView) findViewById(R.id.dialog_bottom2);
		img.setImageDrawable(cover);
		// A song "A" by singer "B" reads "A - B".
		name.setText(song.getSong_name() + " - " + song.getSinger_name());
		// 点击大图关闭
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() does not fire an OnCancelListener. Only the back key cancels this
				// dialog.
				dismiss();
			}
		});
	}
}
