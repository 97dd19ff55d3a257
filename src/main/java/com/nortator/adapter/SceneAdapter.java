/*
 * Pages the app's scene list six scenes at a time. The constructor inflates one grid page per
 * group, gives each its own SceneItemAdapter, registers it with the AnimViewPager by page number
 * and publishes the page list to the app. Selecting a page shows a time range for that position.
 * Tapping a scene stores its id under scene_id, sets the app's scene flags, reloads the song list,
 * and moves the highlight and cover to the tapped icon. Before marking the new icon, it clears
 * both the old highlight held in lastView and the app's first image set by SceneItemAdapter.
 */
package com.nortator.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.preference.Shap;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.viewpager.OutlineContainer;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class SceneAdapter extends PagerAdapter {
	App app;
	AnimViewPager vp;
	LayoutInflater lf;
	Context context;
	ArrayList<View> layoutlist;
	/**
	 * Also serves as the loop counter for building pages, so after the constructor it equals
	 * maxpage.
	 */
	int page = 0;
	int maxpage;
	TextView scenetime;
	View lastView;
	public SceneAdapter(AnimViewPager vp,App app,TextView scenetime) {
		this.vp = vp;
		this.app = app;
		this.scenetime = scenetime;
		context = app.getActivity();
		lf = LayoutInflater.from(context);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only positions 0 to 5 have a time range; any other page leaves the text as it
				// was.
				if(position == 0){
					scenetime.setText("06:00 - 09:00");
				}
				if(position == 1){
					scenetime.setText("09:00 - 12:00");
				}
				if(position == 2){
					scenetime.setText("12:00 - 14:00");
				}
				if(position == 3){
					scenetime.setText("14:00 - 18:00");
				}
				if(position == 4){
					scenetime.setText("18:00 - 23:00");
				}
				if(position == 5){
					scenetime.setText("23:00 - 06:00");
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Ceiling of the scene count over six: 12 scenes give 2 pages, 14 give 14 / 6 + 1 = 3, and
		// none give 0.
		if(app.getScenelist().getSceneCount() % 6 == 0){
			this.maxpage = app.getScenelist().getSceneCount() / 6;
		}
		else{
			this.maxpage = app.getScenelist().getSceneCount() / 6 + 1;
		}
		layoutlist = new ArrayList<View>();
		for(page = 0;page < maxpage;page++){
			RelativeLayout v = (RelativeLayout)lf.inflate(R.layout.pager_scene_item, null);
			GridView gv = (GridView)v.findViewById(R.id.scene_grid);
			gv.setAdapter(new SceneItemAdapter(lf, context, page));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Copies the field page at the moment the listener is created; reading page inside
				// onItemClick would see maxpage after the loop ends.
				int i = page;
				@Override
				public void onItemClick(AdapterView<?> parent, final View item_view,int position, long id) {
					app.setCache(false);
					app.setCanBack(false);
					app.setCurrentIndex(0);
					app.getActivity().prev_btn.setImageResource(R.drawable.prev_song);
					Shap shap = new Shap(context);
					// Index of the tapped scene in the whole list; for example, page 2, cell 3
					// gives 2 * 6 + 3 = 15.
					String sceneId = app.getScenelist().getScene((i * 6) + position).getId();
					shap.putValue("scene_id", sceneId);
					app.scene_changed = true;
					app.loadSongList();
					// lastView is shared by every page's listener, so a tap on any page clears the
					// highlight left by a tap on any other.
					if(lastView != null){
						lastView.setBackgroundResource(R.drawable.tag_bg);
					}
					if(app.getFirstImg() != null){
						app.getFirstImg().setBackgroundResource(R.drawable.tag_bg);
						app.setFirstImg(null);
					}
					WebImageView img = (WebImageView)item_view.findViewById(R.id.Scene_img);
					img.setBackgroundResource(R.drawable.tag_bg_on);
					app.getActivity().changeCover(img.getDrawable());
					lastView = img;
					app.selectedSceneView = lastView;
				}
			});
			// Keyed by page, so destroyItem can look up the same view again by position.
			vp.setObjectForPosition(v, page);
			layoutlist.add(v);
		}
		app.scene_view_list = layoutlist;
	}


	@Override
	public int getCount() {
		return this.maxpage;
	}

	/**
	 * The pager may wrap a page in an OutlineContainer; in that case its first child is the object
	 * instantiateItem returned.
	 */
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		if(view instanceof OutlineContainer){
			return ((OutlineContainer)view).getChildAt(0) == obj;
		}
		else{
			return view == obj;
		}
	}
	/**
	 * Pages are never rebuilt: the prebuilt view for the position is added to the container and
	 * returned as the page key.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = layoutlist.get(position);
		container.addView(v, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		return v;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Each page was registered under its own position in the constructor.
		container.removeView(vp.findViewFromObject(position));
	}
}
