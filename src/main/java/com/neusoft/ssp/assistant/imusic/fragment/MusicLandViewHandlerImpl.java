/*
 * Landscape player screen: the constructor binds the song text, rotating disc, playback buttons,
 * progress ring and list tabs from the given root view, routes all their clicks to the
 * MusicFragment, and then calls showAsCached. Afterwards the handler only reacts to calls.
 * setAudioItemView picks setStart or setPause from the item's play state before writing the song
 * text. The remaining setters each change a single widget: the disc picture, the seek position,
 * the mode icon, or a tab's icon and text color. showMenu and hideMenu run the base behaviour
 * first and then toggle the list panel.
 */
package com.neusoft.ssp.assistant.imusic.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.assistant.imusic.MusicFragment;
import com.neusoft.ssp.assistant.imusic.view.CircleSeekBar;
import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.assistant.music.sdk.player.Player;
import com.neusoft.ssp.assistant.widget.RotateImageView;

public class MusicLandViewHandlerImpl extends MusicViewBaseHandler {

    //动画
    private Animation operatingAnim;
    //歌曲名
    private TextView qd_frag_music_name_tv;
    //歌手名
    private TextView qd_frag_music_singer_tv;
    //切换歌曲列表
    private ImageView qd_frag_music_menu_iv;
    //加载动画
    private ImageView iv_loading;
    //播放模式
    private ImageView qd_frag_music_mode_iv;
    //播放及暂停
    private ImageView qd_frag_music_play_iv;
    //上一首
    private ImageView qd_frag_music_pre_iv;
    //下一首
    private ImageView qd_frag_music_next_iv;
    //播放进度条
    private CircleSeekBar qd_frag_music_play_seek;
    /**
     * Tab labels whose icon and text color are switched by setRadioBtnColor and setLocalBtnColor.
     */
    private TextView radio_music_list_tv;
    private TextView local_music_list_tv;
    //列表布局
    private View qd_frag_music_list_layout;
    private View menu_back_iv;


    private RotateImageView qd_frag_music_pic_iv;//歌曲图片(旋转)

    public MusicLandViewHandlerImpl(View view, MusicFragment listener) {
        qd_frag_music_name_tv = (TextView) view.findViewById(R.id.qd_frag_music_name_tv);
        menu_back_iv = view.findViewById(R.id.menu_back_iv);
        qd_frag_music_singer_tv = (TextView) view.findViewById(R.id.qd_frag_music_singer_tv);
        qd_frag_music_pic_iv = (RotateImageView) view.findViewById(R.id.qd_frag_music_pic_iv);
        qd_frag_music_list_layout = view.findViewById(R.id.qd_frag_music_list_layout);
        // 旋转动画
        qd_frag_music_pic_iv.stopRotate(false);

        qd_frag_music_mode_iv = (ImageView) view.findViewById(R.id.qd_frag_music_mode_iv);
        qd_frag_music_pre_iv = (ImageView) view.findViewById(R.id.qd_frag_music_pre_iv);
        qd_frag_music_play_iv = (ImageView) view.findViewById(R.id.qd_frag_music_play_iv);
        qd_frag_music_next_iv = (ImageView) view.findViewById(R.id.qd_frag_music_next_iv);
        qd_frag_music_menu_iv = (ImageView) view.findViewById(R.id.qd_frag_music_menu_iv);

        qd_frag_music_play_seek = (CircleSeekBar) view.findViewById(R.id.qd_frag_music_play_seek);
        // onProgressChange passes position straight through, so callers must give values against
        // this maximum of 100.
        qd_frag_music_play_seek.setMaxProgress(100f);
        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);

        radio_music_list_tv = (TextView) view.findViewById(R.id.radio_music_list_tv);
        radio_music_list_tv.setOnClickListener(listener);
        local_music_list_tv = (TextView) view.findViewById(R.id.local_music_list_tv);
        local_music_list_tv.setOnClickListener(listener);
        qd_frag_music_mode_iv.setOnClickListener(listener);
        qd_frag_music_pre_iv.setOnClickListener(listener);
        qd_frag_music_play_iv.setOnClickListener(listener);
        qd_frag_music_next_iv.setOnClickListener(listener);
        qd_frag_music_menu_iv.setOnClickListener(listener);
        menu_back_iv.setOnClickListener(listener);
        // switchScreen has no field; its clicks go straight to the fragment like those of the
        // other controls.
        view.findViewById(R.id.switchScreen).setOnClickListener(listener);
        // Runs last, after every widget field and listener is in place.
        showAsCached();
    }


    @Override
    public void setDefaultSongView() {
        // Used when there is no song: a fixed title, an empty artist line and the disc set as on
        // pause.
        qd_frag_music_name_tv.setText("暂无本地音乐");
        qd_frag_music_singer_tv.setText("");
        qd_frag_music_pic_iv.stopRotate(false);
        diableMenu();
    }

    @Override
    public void startLoadingAnim(Context context) {

    }

    @Override
    public void stopLoadingAnim() {
        LG.e("land stopLoadingAnim");
        // Cancels the ring's animation and then hides it.
        iv_loading.clearAnimation();
        iv_loading.setVisibility(View.GONE);
    }

    @Override
    public void setStart(Resources resources) {
        // setStart and setPause form a pair: this one sets the qd_selector_music_stop_land
        // drawable and stopRotate(true), the other sets the play drawable and stopRotate(false).
        qd_frag_music_play_iv.setImageDrawable(resources.getDrawable(R.drawable.qd_selector_music_stop_land));

        qd_frag_music_pic_iv.stopRotate(true);

    }

    @Override
    public void setPause(Resources resources) {
        LG.e("setPause");
        qd_frag_music_pic_iv.stopRotate(false);
        qd_frag_music_play_iv.setImageDrawable(resources.getDrawable(R.drawable.qd_selector_music_play_land));
        // Marquee with a repeat limit of -1 scrolls indefinitely; it is set only on pause, not in
        // setStart.
        qd_frag_music_name_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        qd_frag_music_name_tv.setMarqueeRepeatLimit(-1);
    }


    @Override
    public void onProgressChange(int position, String songDuration) {
        qd_frag_music_play_seek.setProgress(position);
    }

    @Override
    public void loadImage(Object obj, Resources resources) {
        //顶部图片显示控制
        if (obj instanceof Bitmap) {
            LG.e("bitmap is not null");
            Bitmap cache = (Bitmap) obj;
            qd_frag_music_pic_iv.setImageBitmap(cache);
        } else {
            LG.e("bitmap is null");
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.mipmap.bg_cd_land);
            qd_frag_music_pic_iv.setImageBitmap(bitmap);
            qd_frag_music_pic_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAudioItemView(AudioItem audioItem, Resources resources) {
        // audioItem must be non-null because toString is called first. Play states other than
        // START and PAUSE leave the button and the disc unchanged, while the title and artist are
        // always rewritten.
        LG.e("land setAudioItemView:" + audioItem.toString());
        if (audioItem.play == Player.Play.START) {
            setStart(resources);
        } else if (audioItem.play == Player.Play.PAUSE) {
            setPause(resources);
        }

        qd_frag_music_name_tv.setText(audioItem.songName);
        qd_frag_music_singer_tv.setText(audioItem.artistName);

    }

    @Override
    public void updateLocalCount(int count) {

    }

    @Override
    public void updateRadioCount(int count) {

    }

    @Override
    public void diableMenu() {
    }

    @Override
    public void showMenu() {
        // The base class runs first and then the list panel is shown; hideMenu mirrors this order.
        super.showMenu();
        qd_frag_music_list_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMenu() {
        super.hideMenu();
        qd_frag_music_list_layout.setVisibility(View.GONE);
    }

    @Override
    public void setPlayModeView(MusicModelImpl.PlayMode mode, Resources resources) {
        int resid = 0;
        // Each of the three modes maps to its own landscape selector drawable.
        switch (mode) {
            case LOOP:
                resid = R.drawable.qd_selector_music_cycle_land;
                break;
            case SINGLE:
                resid = R.drawable.qd_selector_music_single_land;
                break;
            case RANDOM:
                resid = R.drawable.qd_selector_music_random_land;
                break;
        }

        qd_frag_music_mode_iv.setImageDrawable(resources.getDrawable(resid));
    }

    @Override
    public void updateSongName(String songTitle, String artistName) {
        qd_frag_music_name_tv.setText(songTitle);
        qd_frag_music_singer_tv.setText(artistName);
    }

    @Override
    public void setRadioBtnColor(boolean isDrawableLeft, Resources resources) {
        // true selects btn_radio_p_land with connectedBaseBlue text, false selects
        // btn_radio_n_land with connectedBaseWhite. setBounds is needed because
        // setCompoundDrawables draws with the drawable's current bounds; the minimum width and
        // height give it its natural size.
        if (isDrawableLeft) {
            Drawable drawable = resources.getDrawable(R.mipmap.btn_radio_p_land);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radio_music_list_tv.setTextColor(resources.getColor(R.color.connectedBaseBlue));
            radio_music_list_tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = resources.getDrawable(R.mipmap.btn_radio_n_land);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radio_music_list_tv.setTextColor(resources.getColor(R.color.connectedBaseWhite));
            radio_music_list_tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void setLocalBtnColor(boolean isDrawableLeft, Resources resources) {
        // Same switch as setRadioBtnColor, applied to the local list tab with the btn_list icons.
        if (isDrawableLeft) {
            Drawable drawable = resources.getDrawable(R.mipmap.btn_list_p_land);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            local_music_list_tv.setTextColor(resources.getColor(R.color.connectedBaseBlue));
            local_music_list_tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = resources.getDrawable(R.mipmap.btn_list_n_land);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            local_music_list_tv.setTextColor(resources.getColor(R.color.connectedBaseWhite));
            local_music_list_tv.setCompoundDrawables(drawable, null, null, null);
        }
    }


}
