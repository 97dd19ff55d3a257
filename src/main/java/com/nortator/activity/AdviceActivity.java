/*
 * Feedback screen: the user types a suggestion and a contact, and postAdvice sends them to the
 * server. checkInfo sorts the contact into one of three kinds (2 mail, 3 phone, 1 plain number
 * above 10000) or -1 when none match. Only a non-empty suggestion with a known contact kind is
 * sent. Conn.postAdvice runs on a worker thread, and the outcome comes back to the main thread
 * through handler, where the fields are cleared and a toast is shown. onCreate sets the stored
 * background image and animates the button while the player is playing.
 */
package com.nortator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.conn.Conn;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AdviceActivity extends SwipeBackActivity {
	EditText contact;
	EditText content;
	Handler handler;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		overridePendingTransition(R.anim.activity_in,R.anim.activity_exit);
		setContentView(R.layout.activity_advice);
		Shap shap=new Shap(AdviceActivity.this);
		BgImageView bg_img=(BgImageView) findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		ImageView btn=(ImageView) findViewById(R.id.anim_button);
		if(App.getApp(AdviceActivity.this).getPlayer().isPlaying()){
			T.startViewAnim(btn);
		}
		init();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	private void init() {
		contact=(EditText) findViewById(R.id.contact_info);
		content=(EditText) findViewById(R.id.invite_edittext);
		handler=new Handler();
	}

	/**
	 * Opens MainActivity without finishing this screen, so this one stays on the back stack.
	 */
	public void perfrom_back(View v) {
        Intent intent = new Intent();
        intent.setClass(AdviceActivity.this, MainActivity.class);
        startActivity(intent);
	}

	/**
	 * Calls toggle(false) on the menu of the activity App holds before opening MainActivity.
	 */
	public void go_back(View v) {
		App app = App.getApp(AdviceActivity.this);
		app.getActivity().menu.toggle(false);
		Intent intent = new Intent();
		intent.setClass(AdviceActivity.this, MainActivity.class);
		startActivity(intent);

	}
	public void postAdvice(View v){
		T.log(content.getText().toString());
		// The contact is classified before the suggestion is checked, but the result is used only
		// when the suggestion is non-empty.
		final int t=checkInfo(contact.getText().toString());
		// The worker posts what was checked here, not what the fields hold by the time it runs.
		final String text=content.getText().toString(),info=contact.getText().toString();
		if(content.getText().toString().equals("")){
			T.show(AdviceActivity.this, "请填写建议!");
		}else if(t==-1){
			T.show(AdviceActivity.this, "重新填写联系方式");
		}else{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The kind decides which of postAdvice's three contact slots gets the text: 1
					// the second argument, 2 the third, 3 the fourth. The others stay null.
					if(t==1)
					Conn.postAdvice(text, info, null, null);
					if(t==2)
						Conn.postAdvice(text,null, info, null);
					if(t==3)
						Conn.postAdvice(text,null, null, info);
					// Views may only be touched on the main thread, so the success toast and the
					// clearing go through handler.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							T.show(AdviceActivity.this, "我们已收到您的建议!!谢谢");
							contact.setText("");
							content.setText("");
						}
					});
				} catch (final Exception e) {
					// On failure the fields are cleared as well, so the user has to type
					// everything again.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							contact.setText("");
							content.setText("");
							T.log(e.toString());
							T.show(AdviceActivity.this, "请稍后再试");
							
						}
					});
					
				}
				
			}
		}).start();
		}
	}
	/**
	 * Order matters: mail is tried first, then phone, then plain number. "13812345678" is caught
	 * by the phone pattern before isQQ could parse it. "12345" gives 1, "9999" gives -1. For ""
	 * isNum is true but parseInt throws, which is caught here, so the result is -1. The same
	 * happens for digit strings beyond int range.
	 */
	private int checkInfo(String info){
		int flag=-1;
		try {
			if(isMail(info)){
				flag=2;
			}else if(isPhone(info)){
				flag=3;
			}else if(isQQ(info)){
				flag=1;
			}
		} catch (Exception e) {
		}
		
		return flag;
	}
	 private boolean isMail(String emailInput) {  
		  
	        boolean flag = false;  
	        try{  
	            // A letter or digit, then letters or digits optionally joined by '-', '|' or '.',
	            // then '@', dotted domain labels, and a final part of two or more letters.
	            String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";  
	            Pattern regex = Pattern.compile(check);  
	            Matcher matcher = regex.matcher(emailInput);  
	            flag = matcher.matches();  
	        }catch(Exception e){  
	            flag = false;  
	        }  
	        return flag;  
	    } 
	 private boolean isQQ(String str){
		 // The && means parseInt runs only on strings that are all digits. It can still throw, and
		 // checkInfo catches that.
		 return isNum(str)&&Integer.parseInt(str)>10000;
	 }
	  private boolean isPhone(String phoneInput){   

		    boolean flag=false;  
		    try{   
		    // Eleven digits starting 13x, 15x except 154, or 180/185-189. For example
		    // "15412345678" fails.
		    Pattern p1 = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"); 
		    Matcher m = p1.matcher(phoneInput);  
		    flag = m.matches();   
		    }catch(Exception e){  
		    	flag = false;  
		    }  
		    return flag;  
		 }  
	  /**
	   * Returns true for an empty string, because the loop never runs. Each character is printed
	   * before it is tested.
	   */
	  private boolean isNum(String str){
		    boolean theflag=true;
			for (int i = 0; i < str.length(); i++)
			{
			System.out.println(str.charAt(i));
			if(!Character.isDigit(str.charAt(i)))
			{
			theflag = false;
			break;

			}

			}
			return theflag;
		   }
	

}
