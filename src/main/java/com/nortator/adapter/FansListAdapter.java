/*
 * Builds every row of a fans list up front in the constructor, one inflated view per entry in the
 * UserfansList, and getView just returns the prebuilt view for a position. Each row shows the
 * fan's avatar, name and status text. Its listeners open the fan's profile, slide a hidden menu
 * open, toggle follow state over the network, and start or stop a follow-listen session. The
 * fields lastview, lastbtn, lastlisten and lastpb are shared across rows, so opening one row's
 * menu or listen state first resets the row that last had it. Network calls run on new threads and
 * post their UI changes back through the handler created here.
 */
package com.nortator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.activity.OtherUserActivity;
import com.nortator.animation.Animation;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.entity.SongList;
import com.nortator.entity.UserfansList;
import com.nortator.preference.Shap;
import com.nortator.scrolllayout.ScrollLayout;
import com.nortator.util.T;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

public class FansListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater lf;
    /**
     * Every row listener reads this through its own index, so it must keep the entries and order
     * that the rows were built from.
     */
    UserfansList list;
    /**
     * Created on the thread that runs the constructor; worker threads post view changes through
     * it, so the adapter must be built on the UI thread.
     */
    Handler handler;
    /**
     * The ScrollLayout whose hidden menu was opened last, or null before any; the next row or
     * slide-button click scrolls it back closed.
     */
    View lastview;
    /**
     * Holds the prebuilt rows in list order; getView returns rows from here by position, so no row
     * view is ever recycled.
     */
    ArrayList<View> layoutlist;
    /**
     * The slide button of the row held in lastview; it is made visible again and its animation
     * cleared when that row closes.
     */
    View lastbtn;
    /**
     * The listen button and cd image of the row whose follow-listen started last; the next
     * successful start restores that button and hides that image.
     */
    View lastlisten;
    View lastpb;
    Bitmap defaultBmp;

    public FansListAdapter(final Context context, UserfansList list) {
        defaultBmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.load_error_bg);
        this.context = context;
        lf = LayoutInflater.from(context);
        this.list = list;
        handler = new Handler();
        layoutlist = new ArrayList<View>();
        // All rows are built here at once, so the cost grows with the fan count, and entries
        // changed after construction are not shown.
        for (int i = 0; i < list.getUserfansCount(); i++) {
            // Copied into a final local so that listeners, which run later, read this row's entry
            // rather than the loop variable.
            final int index = i;
            final View v = lf.inflate(R.layout.friends_fans_item, null);
            WebImageView img = (WebImageView) (v
                    .findViewById(R.id.friend_fans_item_img));
            TextView txt1 = (TextView) v.findViewById(R.id.alert_hour);
            TextView txt2 = (TextView) v
                    .findViewById(R.id.friend_fans_item_text2);
            // The avatar load is given the friend's id as its second argument, with the shared
            // default bitmap.
            img.setImageUrl(list.getUserfans(i).getFriend_avator(),
                    list.getUserfans(i).getFriend_id(), defaultBmp);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, OtherUserActivity.class);
                    // The context is cast to Activity here, so the adapter must be constructed
                    // with an Activity context.
                    Activity activity = (Activity) context;
                    intent.putExtra("user_id", list.getUserfans(index)
                            .getFriend_id());
                    activity.startActivity(intent);
                }
            });
            txt1.setText(list.getUserfans(i).getFriend_name());
            // With no mood name, the status text names only the scene; otherwise scene and mood
            // are joined with a plus sign.
            if (list.getUserfans(i).getMood_name() == null
                    || list.getUserfans(i).getMood_name().equals("")) {
                txt2.setText("在" + list.getUserfans(i).getScene_name() + "收听歌曲");
            } else {
                txt2.setText("在" + list.getUserfans(i).getScene_name() + "+"
                        + list.getUserfans(i).getMood_name() + "收听歌曲");
            }
            final ImageButton followbtn = (ImageButton) v
                    .findViewById(R.id.hide_btn2);
            // The tag holds the action a click will take, not the current state: a followed fan
            // gets "0", so a click unfollows, and any other value gets "1", so a click follows.
            if (list.getUserfans(i).getIs_followed().equals("1")) {
                followbtn.setTag("0");
                followbtn.setImageResource(R.drawable.follow_not);
            } else {
                followbtn.setTag("1");
                followbtn.setImageResource(R.drawable.follow);
            }
            // These final locals are captured by the listeners below, so each listener acts on the
            // views of its own row.
            final ImageButton slidbtn = (ImageButton) v
                    .findViewById(R.id.friend_fans_item_btn);
            final ImageButton listenbtn = (ImageButton) v
                    .findViewById(R.id.hide_btn1);
            final ScrollLayout layout = (ScrollLayout) v
                    .findViewById(R.id.hide_layout);
            // Each row starts with its hidden layout at minus Var.Item_MenuOffset, the same
            // position a row is sent back to when another row opens.
            layout.smoothScrollTo(-Var.Item_MenuOffset, 0, 2);
            final ImageView pb = (ImageView) v.findViewById(R.id.cd_img);
            // A click on the row closes the row that was opened last and restores its slide
            // button. It then moves this row's slide button by the menu offset, scrolls this row's
            // layout to 0 and records this row as the open one.
            v.setOnClickListener(new View.OnClickListener() {
                ScrollLayout slid_layout = layout;
                View btn = slidbtn;

                @Override
                public void onClick(View view) {
                    // lastview and lastbtn are always assigned together, so lastbtn is non-null
                    // whenever lastview is.
                    if (lastview != null) {
                        ((ScrollLayout) lastview).smoothScrollTo(
                                -Var.Item_MenuOffset, 0, 300);
                        lastbtn.setVisibility(View.VISIBLE);
                        lastbtn.clearAnimation();
                    }
                    Animation.moveX(context, btn, 0, Var.Item_MenuOffset, 800);
                    layout.smoothScrollTo(0, 0, 300);
                    lastview = slid_layout;
                    lastbtn = btn;
                }
            });
            // Runs the same steps as the row click, so touching either the row or its slide button
            // opens the menu.
            slidbtn.setOnClickListener(new View.OnClickListener() {
                ScrollLayout slid_layout = layout;
                View btn = slidbtn;

                @Override
                public void onClick(View view) {
                    if (lastview != null) {
                        ((ScrollLayout) lastview).smoothScrollTo(
                                -Var.Item_MenuOffset, 0, 300);
                        lastbtn.setVisibility(View.VISIBLE);
                        lastbtn.clearAnimation();
                    }
                    Animation.moveX(context, btn, 0, Var.Item_MenuOffset, 800);
                    layout.smoothScrollTo(0, 0, 300);
                    lastview = slid_layout;
                    lastbtn = btn;
                }
            });
            followbtn.setOnClickListener(new View.OnClickListener() {
                // The session value is read once, when the row is built, so this button keeps
                // using that gsid even if the stored value changes later.
                Shap shap = new Shap(context);
                final String gsid = shap.getValue("gsid", "");

                @Override
                public void onClick(final View view) {
                    // Tag "0" takes the unfollow path, and any other tag takes the follow path.
                    if (view.getTag().toString().equals("0")) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (Conn.removeFollow(
                                            gsid,
                                            list.getUserfans(index)
                                                    .getFriend_id())) {
                                        // On success the tag is flipped on the worker thread and
                                        // the icon is changed through the handler. On a false
                                        // result or an exception neither changes and an error
                                        // toast is posted instead.
                                        view.setTag("1");
                                        handler.post(new Runnable() {
                                            public void run() {
                                                followbtn
                                                        .setImageResource(R.drawable.follow);
                                            }
                                        });
                                    } else {
                                        // The toast goes through the handler, as toasts can't be
                                        // shown from the worker thread.
                                        handler.post(new Runnable() {
                                            public void run() {
                                                T.show(context, "设置取消关注错误");
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            T.show(context, "设置取消关注错误");
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (Conn.setFollow(gsid,
                                            list.getUserfans(index)
                                                    .getFriend_id())) {
                                        // This mirrors the unfollow path: success sets the tag to
                                        // "0", so the next click unfollows, and shows the
                                        // follow_not icon.
                                        view.setTag("0");
                                        handler.post(new Runnable() {
                                            public void run() {
                                                followbtn
                                                        .setImageResource(R.drawable.follow_not);
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {
                                            public void run() {
                                                T.show(context, "设置关注错误");
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            T.show(context, "设置关注错误");
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            });
            // Starts follow-listen. The app-wide state and dialog are prepared on the UI thread,
            // then the fan's song list is fetched on a worker thread.
            listenbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final App app = App.getApp(context);
                    app.setCache(false);
                    app.getFriendDialog().show();
                    app.getActivity().changeSceneText(
                            "''跟听''+''"
                                    + list.getUserfans(index).getFriend_name()
                                    + "''");
                    app.clearBg();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SongList slist;
                            String gsid = new Shap(context).getValue("gsid", "");
                            try {
                                slist = Conn.getFollowSongList(gsid, list
                                        .getUserfans(index).getFriend_id());
                                // The fetched list becomes the app's song list starting at index
                                // 0, and message 2 is then sent to the app's handler.
                                app.setSonglist(slist);
                                app.setCurrentIndex(0);
                                app.getHandler().sendEmptyMessage(2);
                                // View changes go through this adapter's handler. The previous
                                // listening row gets its listen button back and its cd image
                                // hidden, then this row becomes lastlisten and lastpb.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lastlisten != null
                                                || lastpb != null) {
                                            lastlisten
                                                    .setVisibility(ViewGroup.VISIBLE);
                                            lastpb.setVisibility(ViewGroup.INVISIBLE);
                                        }
                                        T.startViewAnim(app.getImgbtn());
                                        app.getActivity().setCd_coverListen();
                                        pb.setVisibility(ViewGroup.VISIBLE);
                                        listenbtn.setVisibility(View.INVISIBLE);
                                        lastlisten = listenbtn;
                                        lastpb = pb;
                                    }
                                });
                            } catch (Exception e) {
                                // On any failure the loading and friend dialogs are hidden, so the
                                // screen is not left showing the dialog opened at the start.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        T.show(context, "跟听读取错误");
                                        app.getActivity().hideLoadingDialog();
                                        if (app.getFriendDialog() != null) {
                                            app.getFriendDialog().hide();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            });
            // The cd image shown during follow-listen is this row's stop control.
            pb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pb.setVisibility(ViewGroup.INVISIBLE);
                    listenbtn.setVisibility(ViewGroup.VISIBLE);
                    Intent intent = new Intent();
                    // Broadcast type 5 on "nortator.action" is what the receiver is told to act on
                    // when follow-listen is stopped here; this row then shows its listen button
                    // again.
                    intent.setAction("nortator.action");
                    intent.putExtra("nortator.action.type", 5);
                    context.sendBroadcast(intent);
                    App app = App.getApp(context);
                    // Stops the animation that was started on the same app button when listening
                    // began.
                    T.stopViewAnim(app.getImgbtn());
                }
            });
            // Rows are added in index order, matching the positions that getCount and getView use.
            layoutlist.add(v);
        }
    }

    @Override
    public int getCount() {
        // The count comes from the list while getView reads layoutlist, so the two agree only
        // while the list keeps the size it had at construction.
        return list.getUserfansCount();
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
        // convertView is ignored, and each position always gets its own prebuilt row, which keeps
        // every listener and view state tied to that row.
        return layoutlist.get(position);
    }
}
