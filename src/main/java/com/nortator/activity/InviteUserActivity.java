/*
 * Lets the user edit a prefilled invitation that mentions one friend and post it through the
 * social network they logged in with. The friend's name arrives as the "data" extra and is written
 * into the text by init. invite reads the stored login type and routes the text to the QQ, Sina
 * Weibo or Renren sharer. Each sharer shows the loading dialog first, and its callbacks dismiss it
 * and show a success or error toast.
 */
package com.nortator.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.dialog.LoadingDialog;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutStatusParam;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;

public class InviteUserActivity extends SwipeBackActivity {
    EditText txt;
    Dialog dialog;
    Handler handler;
    Shap shap;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);
        // This local instance only serves the background lookup; the shap field that invite reads
        // is assigned in init.
        Shap shap = new Shap(this);
        BgImageView bg_img = (BgImageView) findViewById(R.id.bg_img);
        bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
        ImageView btn = (ImageView) findViewById(R.id.anim_button);
        if (App.getApp(this).getPlayer().isPlaying()) {
            T.startViewAnim(btn);
        }
        // Read before init, because init appends this name after the final @ of the default
        // message.
        name = getIntent().getStringExtra("data");
        init();
    }

    private void init() {
        shap = new Shap(this);
        handler = new Handler();
        dialog = new LoadingDialog(this);
        txt = (EditText) findViewById(R.id.invite_edittext);
        // The text stays editable, and invite sends whatever the field holds when it is called.
        txt.setText("【全新听歌方式，不一样的音乐体验】不论何时何地 何种心情 都能听到适合自己的音乐 我在 @多乐音乐电台 你在哪？@" + name);
    }

    /**
     * Empty text is rejected with a toast before any dialog is shown. The three checks compare one
     * stored value, so at most one sharer runs; if login_type is missing it reads "-1", and then
     * nothing is sent and no message appears.
     */
    public void invite(View v) {
        String content = txt.getText().toString();
        if (content == null || content.equals("")) {
            T.show(this, "内容为空");
            return;
        }
        if (shap.getValue("login_type", "-1").equals("qq")) {
            shareQQ(content);
        }
        if (shap.getValue("login_type", "-1").equals("sina")) {
            shareSina(content);
        }
        if (shap.getValue("login_type", "-1").equals("renren")) {
            shareRenRen(content);
        }
    }

    /**
     * Toggles the menu of the activity held by App, then opens MainActivity and finishes, whereas
     * perfrom_back only finishes.
     */
    public void go_back(View v) {
        App.getApp(this).getActivity().menu.toggle();
        Intent intent = new Intent();
        intent.setClass(InviteUserActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void perfrom_back(View v) {
        finish();
    }

    /**
     * Paired with onPause for analytics session tracking.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void shareQQ(String content) {
        dialog.show();
        final Bundle params = new Bundle();
        params.putString("summary", content);
        params.putString("appName", "多乐");
        params.putInt("req_type", 2);
        // A Tencent instance is created with the app id from Var on every share.
        final Tencent tencent = Tencent.createInstance(Var.AppId_QQ, this);
        // The share call starts from a worker thread, and its callbacks post their toasts and
        // dialog dismissal through handler so they run on the main thread, where init created it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(InviteUserActivity.this, params, new IUiListener() {

                    @Override
                    public void onComplete(JSONObject response) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.show(InviteUserActivity.this, "邀请成功");
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(UiError e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.show(InviteUserActivity.this, "邀请错误,重新登录试试?");
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }).start();
    }

    private void shareSina(String content) {
        dialog.show();
        // The token is rebuilt from the access token and expiry saved at Sina login; empty strings
        // are used if either is missing.
        Oauth2AccessToken accessToken = new Oauth2AccessToken(shap.getValue("login_sina_access_token", ""), shap.getValue("login_sina_expires_in", ""));
        StatusesAPI api = new StatusesAPI(accessToken);
        // Whichever callback fires, whether an IO failure, an API error or success, the UI work is
        // posted through handler, and both failures show the same retry-login message.
        api.update(content, "0", "0", new RequestListener() {
            @Override
            public void onIOException(IOException arg0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T.show(InviteUserActivity.this, "邀请错误,重新登录试试?");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(WeiboException arg0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T.show(InviteUserActivity.this, "邀请错误,重新登录试试?");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onComplete(String arg0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T.show(InviteUserActivity.this, "邀请成功");
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void shareRenRen(String content) {
        dialog.show();
        RennClient rennClient = RennClient.getInstance(this);
        // The status request carries only the content text.
        PutStatusParam param = new PutStatusParam();
        param.setContent(content);
        try {
            // Unlike the other two sharers, these callbacks dismiss the dialog and show the toast
            // directly instead of posting through handler.
            rennClient.getRennService().sendAsynRequest(param, new RennExecutor.CallBack() {
                @Override
                public void onSuccess(RennResponse arg0) {
                    dialog.dismiss();
                    T.show(InviteUserActivity.this, "邀请成功");
                }

                @Override
                public void onFailed(String arg0, String arg1) {
                    dialog.dismiss();
                    T.show(InviteUserActivity.this, "邀请错误,重新登录试试?");
                }
            });
        } catch (RennException e) {
            dialog.dismiss();
            T.show(this, "邀请错误" + e.toString());
        }
    }
}
