/*
 * Backs the favourites list. Each getView call inflates a fresh row for one song, showing its
 * cover, name and album, a slide-out menu with a remove button and a play button, and a playing
 * indicator. The adapter fields openpos, playpos and lastbtn/lastview/lastplaybtn/lastpb remember
 * which row's menu is open and which row is playing. Rows rebuilt on scroll restore that state
 * from these fields, and a new tap undoes the previous row's state. Removing a song confirms in a
 * dialog, calls the server and the local cache on a worker thread, then posts a list rebuild
 * through handler; playing hands the song id to the app player.
 */
package com.nortator.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.animation.Animation;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.db.FavDB;
import com.nortator.dialog.Cd_Cover_Dialog;
import com.nortator.download.CacheUtil;
import com.nortator.entity.Song;
import com.nortator.entity.SongList;
import com.nortator.fragments.FavFrag;
import com.nortator.preference.Shap;
import com.nortator.scrolllayout.ScrollLayout;
import com.nortator.util.T;
import com.nortator.webimageview.WebImageView;

import java.util.ArrayList;

/** 我的音乐页面  我喜欢 适配器 */
public class SC_favAdapter extends BaseAdapter {
    
    LayoutInflater lf;
    /**
     * The list being shown; after a removal it is replaced with the list reloaded from db and also
     * shared with frag.data.
     */
    SongList data;
    Context context;
    ArrayList<View> list;
    Button tab;
    ListView lv;
    FavDB db;
    /**
     * Bound to the looper of the thread that constructs the adapter; the worker thread posts
     * through it so views are only touched there.
     */
    Handler handler;
    FavFrag frag;
    
    /**
     * -1 means no row: openpos is the row whose slide menu is open, and playpos is the row marked
     * as playing.
     */
    int openpos = -1,playpos = -1,current = -1;
    /**
     * Slide toggle of the open row, hidden while that row's menu is open.
     */
    View lastbtn;
    View lastview;   // 侧滑 设置View
    /**
     * Play button of the playing row, hidden while its indicator shows.
     */
    View lastplaybtn;
    View lastpb;     // 播放中显示的图标
    
    public SC_favAdapter(Context context, SongList data, Button tab, ListView lv, FavFrag frag) {
        this.context = context;
        lf = LayoutInflater.from(context);
        list = new ArrayList<View>();
        this.data = data;
        this.tab = tab;
        this.lv = lv;
        db = new FavDB(context);
        handler = new Handler();
        this.frag = frag;
    }
    
    /**
     * Relies on lastplaybtn being set whenever lastpb is, which both places that assign them do.
     */
    public void setPlayHide() { // 隐藏播放图标，恢复播放按钮
        if (lastpb != null) {
            lastpb.setVisibility(View.INVISIBLE);
            lastplaybtn.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public int getCount() {
        return data.getSongCount();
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
    public View getView(final int i, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the open and playing
        // state below has to be restored from the adapter fields each time.
        final View v = lf.inflate(R.layout.song_collect_fav_item, null);
        v.setTag("0");
        final WebImageView img = (WebImageView) v.findViewById(R.id.sc_fav_item_img); // 封面
        TextView t1 = (TextView) v.findViewById(R.id.sc_fav_item_songname); // 歌名
        TextView t2 = (TextView) v.findViewById(R.id.sc_fav_item_albumname); // 专辑名
        // The cover is looked up by song id in the favourites cache.
        img.setImagePathWithFavCache(data.getSong(i).getId()); // 获取封面
        img.setOnClickListener(new View.OnClickListener() { // 点击封面显示大图
            @Override
            public void onClick(View view) {
                Cd_Cover_Dialog d = new Cd_Cover_Dialog(context, data.getSong(i), img.getDrawable());
                d.show();
            }
        });
        t1.setText(data.getSong(i).getSong_name()); // 歌曲名赋值
        t2.setText("《" + data.getSong(i).getAlbum_name() + "》"); // 专辑名封装
        final ScrollLayout layout = (ScrollLayout) v.findViewById(R.id.hide_layout);
        final ImageButton slidbtn = (ImageButton) v.findViewById(R.id.fav_slid_btn);
        // 非展开项收起滑动菜单
        if (openpos != i) {
            layout.smoothScrollTo(-Var.Item_MenuOffset, 0, 3);
        } else {
            slidbtn.setVisibility(View.INVISIBLE);
            lastview = layout;
            lastbtn = slidbtn;
        }
        final ImageView pb = (ImageView) v.findViewById(R.id.cd_img);
        // 滑动菜单
        final ImageButton btn1 = (ImageButton) layout.findViewById(R.id.hide_btn1);
        btn1.setTag(i);
        final ImageButton btn2 = (ImageButton) layout.findViewById(R.id.hide_btn2);
        // 检查播放歌曲位置相同不同
        if (playpos == i) {
            if (App.getInstance().getPlayer().isPlaying()) {
                btn2.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.VISIBLE);
                T.startViewAnim(pb);
                lastplaybtn = btn2;
                lastpb = pb;
            }
        }
        // The play handler reads this tag to pick the song, so it must equal i.
        btn2.setTag(i);
        btn1.setOnClickListener(new View.OnClickListener() { // 在歌单中 取消红心   点击事件
            @Override
            public void onClick(View v) {
                // While favourites playback is active (cache flag set and player playing), removal
                // is refused with a prompt.
                if (App.getInstance().isCache()) {
                    if (App.getInstance().getPlayer().isPlaying()) {
                        T.show(context, "请暂停红心播放后再试");
                        return;
                    }
                }
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("取消红心");
                b.setMessage("您确定要删除红心歌曲吗");
                b.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i1) {
                        // The song, the gsid preference and the song's res_id and source are all
                        // read on the UI thread before the worker starts.
                        Song s = data.getSong(i);
                        Shap shap = new Shap(context);
                        final String gsid = shap.getValue("gsid", "");
                        final String song_id = s.getRes_id();
                        final String source = s.getSource();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CacheUtil cu = new CacheUtil(context);
                                    // On the worker thread: the server star is removed, then the
                                    // local cached file, and the list is reloaded from FavDB. If
                                    // the network call throws, nothing local has changed yet.
                                    Conn.removeSongStar(gsid, song_id, source);
                                    cu.removeSingleSong(data.getSong(i));
                                    T.showNotification(context, data.getSong(i).getSong_name() + "  已从本地删除");
                                    // The new list is read back from FavDB rather than built by
                                    // dropping index i from data.
                                    final SongList songs = db.getAllSong();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The reloaded list is shared with the fragment here on
                                            // the UI thread, and the whole adapter is replaced
                                            // rather than notified, which resets open and playing
                                            // positions to -1.
                                            data = songs;
                                            frag.data = data;
                                            lv.setAdapter(new SC_favAdapter(context, data, tab, lv, frag));
                                            App.getInstance().setCachelist(data);
                                            tab.setText("红心收藏 " + data.getSongCount());
                                            // An empty list swaps in ListErrorAdapter, replacing
                                            // the adapter just set, and hides the fragment's
                                            // bottom bar.
                                            if (data.getSongCount() == 0) {
                                                lv.setAdapter(new ListErrorAdapter(context));
                                                frag.hideBottom();
                                            }
                                        };
                                    });
                                }
                                catch (final Exception e) {
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            T.show(context, "网络错误" + e.toString());
                                            // The error path rebuilds from data, which still holds
                                            // the list shown before the delete.
                                            if (data.getSongCount() > 0) {
                                                lv.setAdapter(new SC_favAdapter(context, data, tab, lv, frag));
                                                tab.setText("红心收藏 " + data.getSongCount());
                                            }
                                            if (data.getSongCount() == 0) {
                                                lv.setAdapter(new ListErrorAdapter(context));
                                                tab.setText("红心收藏");
                                                frag.hideBottom();
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });
                b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i1) {
                        dialoginterface.dismiss();
                    }
                });
                AlertDialog alertdialog = b.create();
                alertdialog.show();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() { // listview中 播放到歌单播放事件
            @Override
            public void onClick(View v) {
                // f is the row index stored as btn2's tag, the same value as i.
                String f = v.getTag().toString();
                // A visible indicator means this row is already playing, so a second tap only
                // shows a toast.
                if (pb.getVisibility() != View.VISIBLE) {
                    // The previously playing row gets its play button back and its indicator
                    // hidden before this row takes over.
                    if (lastplaybtn != null) {
                        lastplaybtn.setVisibility(View.VISIBLE);
                        lastpb.setVisibility(View.INVISIBLE);
                    }
                    App app = App.getApp(context);
                    // The app is switched to favourites mode at index i before the player is given
                    // this song's id.
                    app.setCurrentIndex(i);
                    app.setCache(true);
                    app.getPlayer().DLplayFav(data.getSong(Integer.parseInt(f)).getId());
                    T.startViewAnim(frag.anim_btn);
                    app.getActivity().changeSceneText("红心电台");
                    app.getActivity().setCd_coverFav();
                    v.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    // These fields record the playing row, so setPlayHide and rows rebuilt on
                    // scroll can find it.
                    lastplaybtn = btn2;
                    lastpb = pb;
                    frag.setPlay(true);
                    playpos = i;
                } else {
                    T.show(context, "播放中");
                }
            }
        });
        
        slidbtn.setTag(i);
        // Tapping a row closes the previously open menu by scrolling it back by its width and
        // sliding its toggle back. It then opens this row's menu. The list is disabled for 200 ms,
        // the scroll's duration, so taps mid-animation are ignored.
        v.setOnClickListener(new View.OnClickListener() { // 展开当前项的滑动菜单，收起上一项
            ScrollLayout lay = layout;
            ImageButton slid = slidbtn;
            @Override
            public void onClick(View view) {
                lv.setEnabled(false);
                // The check uses || but then uses both fields, so it depends on lastbtn and
                // lastview always being assigned together, as every assignment in this adapter
                // does.
                if (lastbtn != null || lastview != null) {
                    lastbtn.clearAnimation();
                    lastbtn.setVisibility(View.VISIBLE);
                    Animation.moveX(context, lastbtn, lay.getWidth(), 0, 400);
                    ScrollLayout last = (ScrollLayout) lastview;
                    last.smoothScrollTo(-last.getWidth(), 0, 200);
                }
                lastbtn = slidbtn;
                lastview = layout;
                layout.smoothScrollTo(0, 0, 200);
                openpos = i;
                // The toggle slides right by the menu layout's width over 400 ms, while the menu
                // scrolls open over 200 ms.
                Animation.moveX(context, slidbtn, 0, lay.getWidth(), 400);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        lv.setEnabled(true);
                    }
                }, 200);
            }
        });
        // Same close-previous, open-this sequence as the row click, started from the slide toggle
        // itself.
        slidbtn.setOnClickListener(new View.OnClickListener() {
            ScrollLayout lay = layout;
            ImageButton slid = slidbtn;
            @Override
            public void onClick(View view) {
                lv.setEnabled(false);
                if (lastbtn != null || lastview != null) {
                    lastbtn.clearAnimation();
                    lastbtn.setVisibility(View.VISIBLE);
                    Animation.moveX(context, lastbtn, lay.getWidth(), 0, 400);
                    ScrollLayout last = (ScrollLayout) lastview;
                    last.smoothScrollTo(-last.getWidth(), 0, 200);
                }
                lastbtn = slidbtn;
                lastview = layout;
                layout.smoothScrollTo(0, 0, 200);
                openpos = i;
                Animation.moveX(context, slidbtn, 0, lay.getWidth(), 400);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        lv.setEnabled(true);
                    }
                }, 200);
            }
        });
        
        // Tapping the playing icon sends broadcast type 5 on "nortator.action" to stop playback and
        // clears playpos, so rebuilt rows show the play button again.
        pb.setOnClickListener(new View.OnClickListener() { // 点击播放图标停止播放
            @Override
            public void onClick(View view) {
                pb.setVisibility(View.INVISIBLE);
                btn2.setVisibility(View.VISIBLE);
                Intent i = new Intent();
                i.setAction("nortator.action");
                i.putExtra("nortator.action.type", 5);
                context.sendBroadcast(i);
                frag.setPlay(false);
                playpos = -1;
            }
        });
        // The row is returned with its state already set from openpos and playpos.
        return v;
    }
}
