/*
 * Supplies the grid for one scene page, prebuilding up to six icon cells from the app's scene
 * list. Each cell shows the icon and the name and carries the scene id as its tag. On the page
 * that T.getCurrentScenePage() reports, the first cell is highlighted and handed to the app as its
 * first image, which SceneAdapter clears on the next scene tap.
 */
package com.nortator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.entity.SceneList;
import com.nortator.util.T;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class SceneItemAdapter extends BaseAdapter {
	LayoutInflater lf;
	int count;
	ArrayList<View> layoutlist;
	int page;
	SceneList list;
	public SceneItemAdapter(LayoutInflater lf, Context context,int page) {
		this.lf = lf;
		this.page = page;
		list = App.getApp(context).getScenelist();
		// Cells on this page: six when enough scenes remain, otherwise the rest; for example, 14
		// scenes on page 2 give 14 - 12 = 2.
		if(list.getSceneCount() - (page * 6) >= 6){
			count = 6;
		}
		else{
			count = list.getSceneCount() - (page * 6);
		}
		layoutlist = new ArrayList<View>();
		for(int i = 0;i < count;i++){
			View v = lf.inflate(R.layout.scene_icon_item, null);
			WebImageView img = (WebImageView)v.findViewById(R.id.Scene_img);
			// Cell i maps to scene page * 6 + i in the full list; the icon loads with no error
			// image, unlike the history rows.
			img.setImageUrlWithOutErrorImg(list.getScene((page * 6) + i).getIcon_url(),Var.CacheTag_Scene_Icon);
			TextView txt = (TextView)v.findViewById(R.id.Scene_txt);
			txt.setText(list.getScene((page * 6) + i).getScene_name());
		    v.setTag(list.getScene((page * 6) + i).getId());
		    if(i == 0 && page == T.getCurrentScenePage()){
		    	img.setBackgroundResource(R.drawable.tag_bg_on);
		    	App.getInstance().setFirstImg(img);
				// If the view already shows the icon (it was in the external cache), the cover is
				// set now; otherwise the image view sets it once the load finishes.
				if(img.getDrawable() != null){
					App.getInstance().getActivity().changeCover(img.getDrawable());
				}
				else{
		    		img.setAfterLoadImgBtn(App.getInstance().getActivity().cd_cover);
				}
		    }
			layoutlist.add(v);
		}
	}
	@Override
	public int getCount() {
		return count;
	}
	@Override
	public Object getItem(int i) {
		return null;
	}
	@Override
	public long getItemId(int i) {
		return 0;
	}
	/**
	 * Returns the prebuilt cell and ignores the recycled view, so a highlight set on a cell stays
	 * on it.
	 */
	@Override
	public View getView(int i, View v, ViewGroup viewgroup) {
		return layoutlist.get(i);
	}
}
