/*
 * Shows a five-page first-run introduction in an animated pager with a rotate-up transition, plus
 * an indicator that follows the selected page. The inner adapter inflates one image page per
 * position and registers each view with the pager under its position. destroyItem uses that
 * registration to find the view again. The last page's button records "firstlogin" as "0" in Shap,
 * opens MainActivity and finishes the guide.
 */
package com.nortator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nortator.R;
import com.nortator.preference.Shap;
import com.nortator.util.Indicator;
import com.nortator.viewpager.AnimViewPager;
import com.nortator.viewpager.OutlineContainer;

/**
 * 第一次安装后引导页面
 *
 */
public class GuideActivity extends Activity {
	AnimViewPager vp;
	Indicator indicator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("GuideActivity");
		setContentView(R.layout.activity_guide );
		vp = (AnimViewPager)findViewById(R.id.guide_vp);
		vp.setAdapter(new adapter());
		vp.setTransitionEffect(AnimViewPager.TransitionEffect.RotateUp);
		indicator = (Indicator)findViewById(R.id.guide_indicator);
		// Five symbols match the adapter's count. The indicator is 1-based, so page 0 checks
		// symbol 1.
		indicator.addSymbol(5);
		indicator.setChecked(1);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				indicator.setChecked(arg0+1);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	class adapter extends PagerAdapter{

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The pager may wrap a page in an OutlineContainer, so the key is compared with that
			// wrapper's first child.
			if( view instanceof OutlineContainer) {  
	            return ((OutlineContainer)view).getChildAt(0) == object;  
	        } else {  
	            return view == object;  
	        }  
		}
		
		@Override  
	    public Object instantiateItem(ViewGroup container,int position) {  
	        // The page is inflated with no parent; addView below attaches it to the container at
	        // full size.
	        View v = getLayoutInflater().inflate(R.layout.guide_pager, null);
	        ImageView img = (ImageView)v.findViewById(R.id.logo_img);
	        if(position==0){
	        	img.setImageResource(R.drawable.p1);
	        }
	        if(position == 1){
	        	img.setImageResource(R.drawable.p2);
	        }
	        if(position == 2){
	        	img.setImageResource(R.drawable.p3);
	        }
	        if(position == 3){
	        	img.setImageResource(R.drawable.p4);
	        }
	        if(position == 4){
	        	img.setImageResource(R.drawable.p5);
	        	Button loginbtn = (Button)v.findViewById(R.id.login_btn);
	        	// The start button shows only on the last page.
	        	loginbtn.setVisibility(View.VISIBLE);
	        	loginbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Writing "0" marks the guide as seen. finish removes the guide from the
						// back stack, so Back from MainActivity does not return here.
						new Shap(GuideActivity.this).putValue("firstlogin", "0");
						Intent intent = new Intent();
						intent.setClass(GuideActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
	        }
	        container.addView(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT); 
	        // Recording the view by position lets destroyItem look it up without relying on the
	        // object argument.
	        vp.setObjectForPosition(v, position);  
	        return v;  
	    }  
		@Override  
	    public void destroyItem(ViewGroup container,int position,Object object) {  
	        /**  
	         * 根据postion获得关联的View，并从容器中移除  
	         */  
	        View view = vp.findViewFromObject(position);  
	        container.removeView(view);  
	    } 
	}

}
