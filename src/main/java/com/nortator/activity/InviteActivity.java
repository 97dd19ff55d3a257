/*
 * Lists up to a configured number of the user's fans fetched from the server and lets the user
 * pick one to invite. onCreate sets the background and play animation, then init wires up the
 * list, the loading dialog, the stored gsid and a Handler before load starts a background fetch.
 * The fetch result comes back through that Handler, which installs either the inner adapter or an
 * error adapter and plays the list animation. Tapping a row or its button opens InviteUserActivity
 * with that fan's name.
 */
package com.nortator.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.animation.AnimationTools;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.dialog.LoadingDialog;
import com.nortator.entity.PublicUser;
import com.nortator.listview.PTRListView;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.nortator.webimageview.WebImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class InviteActivity extends SwipeBackActivity {

    PTRListView lv;
    ArrayList<PublicUser> data;
    Dialog dialog;
    Handler handler;
    String gsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Shap shap = new Shap(this);
        BgImageView bg_img = (BgImageView) findViewById(R.id.bg_img);
        bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
        ImageView btn = (ImageView) findViewById(R.id.anim_button);
        // The play-button animation starts only when the app's player is already playing.
        if (App.getApp(this).getPlayer().isPlaying()) {
            T.startViewAnim(btn);
        }
        // init must run before load, because load shows the dialog, reads gsid and posts to the
        // handler that init creates.
        init();
        load();
    }

    /**
     * Called after every adapter swap so the new rows animate in.
     */
    private void loadAnim() {
        lv.setLayoutAnimation(AnimationTools.getListAnim(lv));
        lv.startLayoutAnimation();
    }

    /**
     * The network call runs off the main thread, and all view work is posted back through handler.
     * A non-empty result installs the fan adapter, while an empty list or any exception installs
     * ListErrorAdapter instead; in all three cases the loading dialog is dismissed first.
     */
    private void load() {
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fetched list is kept in the data field, which the adapter and its click
                    // listeners read later by index.
                    data = Conn.getOpenFansList(gsid, false);
                    if (data.size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                lv.setAdapter(new adapter());
                                loadAnim();
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                lv.setAdapter(new ListErrorAdapter(InviteActivity.this));
                                loadAnim();
                            }
                        });
                    }
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            lv.setAdapter(new ListErrorAdapter(InviteActivity.this));
                            loadAnim();
                        }
                    });
                }
            }
        }).start();
    }

    public void onResume() {
        super.onResume();
        // Paired with onPause below so the analytics session opens and closes with the activity.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        dialog = new LoadingDialog(this);
        lv = (PTRListView) findViewById(R.id.invite_list);
        // Pull to load more, pull to refresh and the footer are all turned off because the list is
        // loaded only once.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        lv.setFootVisible(View.INVISIBLE);
        // Falls back to an empty string when nothing is stored under "gsid", and that value is
        // passed to the fetch as is.
        gsid = new Shap(this).getValue("gsid", "");
        // Created during onCreate on the main thread, so Runnables posted from the loader thread
        // run on the UI thread.
        handler = new Handler();
    }

    public void perfrom_back(View v) {
        finish();
    }

    /**
     * Toggles the menu of the activity held by App, then opens MainActivity and closes this
     * screen, whereas perfrom_back only finishes.
     */
    public void go_back(View v) {
        App.getApp(this).getActivity().menu.toggle();
        Intent intent = new Intent();
        intent.setClass(InviteActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The name travels as the "data" extra, which InviteUserActivity reads in onCreate to prefill
     * its message.
     */
    private void inviteFriend(String friendName) {
        Intent intent = new Intent();
        intent.setClass(InviteActivity.this, InviteUserActivity.class);
        intent.putExtra("data", friendName);
        startActivity(intent);
    }

    /**
     * Builds every row view up front instead of recycling convertView, so each position always
     * returns the same view object and row i shows data entry i.
     */
    class adapter extends BaseAdapter {

        ArrayList<View> layoutlist;

        public adapter() {
            layoutlist = new ArrayList<View>();
            int max = data.size();
            // Caps the rows at Var.ThridUser_Num; for example, with 12 fans and a cap of 10, only
            // entries 0 to 9 get rows.
            if (max > Var.ThridUser_Num) {
                max = Var.ThridUser_Num;
            }
            for (int i = 0; i < max; i++) {
                // A final copy of i so the click listeners can look up their own entry later.
                final int t = i;
                View v = getLayoutInflater().inflate(R.layout.searchuser_item, null);
                // Tag "0" marks a row whose avatar has not been requested yet; getView flips it to
                // "1".
                v.setTag("0");
                TextView txt = (TextView) v.findViewById(R.id.searchuser_item_text);
                WebImageView view = (WebImageView) v.findViewById(R.id.searchuser_item_img);
                ImageButton btn = (ImageButton) v.findViewById(R.id.searchuser_item_btn);
                txt.setText(data.get(t).getFriend_name());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteFriend(data.get(t).getFriend_name());
                    }
                });
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteFriend(data.get(t).getFriend_name());
                    }
                });
                layoutlist.add(v);
            }

        }

        @Override
        public int getCount() {
            return layoutlist.size();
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
            View v = layoutlist.get(position);
            // The avatar is fetched only on the first getView for a row, so scrolling back to that
            // row does not start another download.
            int tag = Integer.parseInt(v.getTag().toString());
            if (tag == 0) {
                WebImageView img = (WebImageView) v.findViewById(R.id.searchuser_item_img);
                img.setImageUrlWithOutCache(data.get(position).getFriend_headurl());
                v.setTag("1");
            }
            return layoutlist.get(position);
        }
    }

}
