/*
 * Binds the portrait music screen's widgets from an already inflated view and redraws them when
 * the fragment reports playback changes. The constructor looks up every widget, routes all button
 * clicks and seek bar changes to the fragment, builds the title bar, and then restores the menu
 * state. The fragment then calls the interface methods to update the view. setAudioItemView sets
 * the play/pause state through setStart or setPause and then fills in the text fields. Menu
 * visibility goes through the base class, so its static flag stays in step with the list layout
 * shown here.
 */
package com.neusoft.ssp.assistant.imusic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.activity.CarHelpActivity;
import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.assistant.imusic.MusicFragment;
import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.assistant.music.sdk.player.Player;
import com.neusoft.ssp.assistant.widget.RotateImageView;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.neusoft.ssp.assistant.widget.ViewTitleROne;

public class MusicPortraitViewHandlerImpl extends MusicViewBaseHandler {

	Animation operatingAnim;
	private RotateImageView qd_frag_music_pic_iv;
	private TextView qd_frag_music_name_tv; // 歌名
	private TextView qd_frag_music_singer_tv; // 歌手
	private SeekBar qd_frag_music_seekbar; // 进度条控制
	private TextView qd_frag_music_now_tv; // 已播放时间
	private TextView qd_frag_music_all_tv; // 总时间
	private ImageView qd_frag_music_mode_iv; // 播放模式
	private ImageView qd_frag_music_pre_iv; // 上一曲
	private ImageView qd_frag_music_play_iv; // 播放暂停
	private ImageView qd_frag_music_next_iv; // 下一曲
	private ImageView qd_frag_music_menu_iv; // 显示菜单
	private View qd_frag_music_empty_view; // 空控件
	private View qd_frag_music_list_layout; // 列表布局
	private TextView radio_music_list_tv; // 电台列表
	private TextView local_music_list_tv; // 本地列表
	private TextView qd_frag_music_list_song_count_tv; // 列表歌曲数量
	private TextView qd_frag_music_radio_song_count_tv;
	private ImageView iv_loading;
	private Context ctx;

	/**
	 * The fragment must implement both View.OnClickListener and SeekBar.OnSeekBarChangeListener,
	 * because it receives every click and seek event from this screen. The context is taken from
	 * fragment.getActivity(), so the fragment must already be attached when the handler is built.
	 */
	public MusicPortraitViewHandlerImpl(View view, MusicFragment fragment) {
		qd_frag_music_name_tv = (TextView) view.findViewById(R.id.qd_frag_music_name_tv);

		qd_frag_music_empty_view = view.findViewById(R.id.qd_frag_music_empty_view);
		qd_frag_music_list_layout = view.findViewById(R.id.qd_frag_music_list_layout);

		radio_music_list_tv = (TextView) view.findViewById(R.id.radio_music_list_tv);
		local_music_list_tv = (TextView) view.findViewById(R.id.local_music_list_tv);

		qd_frag_music_singer_tv = (TextView) view.findViewById(R.id.qd_frag_music_singer_tv);
		qd_frag_music_pic_iv = (RotateImageView) view.findViewById(R.id.qd_frag_music_pic_iv);

		// Puts the cover into its paused state (argument false, the same call setPause makes)
		// before any playback state arrives.
		qd_frag_music_pic_iv.stopRotate(false);

		qd_frag_music_seekbar = (SeekBar) view.findViewById(R.id.qd_frag_music_seekbar);
		qd_frag_music_now_tv = (TextView) view.findViewById(R.id.qd_frag_music_now_tv);
		qd_frag_music_all_tv = (TextView) view.findViewById(R.id.qd_frag_music_all_tv);

		qd_frag_music_list_song_count_tv = (TextView) view.findViewById(R.id.qd_frag_music_list_song_count_tv);
		qd_frag_music_radio_song_count_tv = (TextView) view.findViewById(R.id.qd_frag_music_radio_song_count_tv);

		qd_frag_music_mode_iv = (ImageView) view.findViewById(R.id.qd_frag_music_mode_iv);

		qd_frag_music_pre_iv = (ImageView) view.findViewById(R.id.qd_frag_music_pre_iv);

		qd_frag_music_play_iv = (ImageView) view.findViewById(R.id.qd_frag_music_play_iv);

		qd_frag_music_next_iv = (ImageView) view.findViewById(R.id.qd_frag_music_next_iv);
		qd_frag_music_menu_iv = (ImageView) view.findViewById(R.id.qd_frag_music_menu_iv);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		ctx = fragment.getActivity();

		qd_frag_music_mode_iv.setOnClickListener(fragment);
		qd_frag_music_pre_iv.setOnClickListener(fragment);
		qd_frag_music_play_iv.setOnClickListener(fragment);
		qd_frag_music_next_iv.setOnClickListener(fragment);
		qd_frag_music_menu_iv.setOnClickListener(fragment);
		radio_music_list_tv.setOnClickListener(fragment);
		local_music_list_tv.setOnClickListener(fragment);
		qd_frag_music_empty_view.setOnClickListener(fragment);

		qd_frag_music_seekbar.setOnSeekBarChangeListener(fragment);
		// 切换屏幕
		view.findViewById(R.id.switchScreen).setOnClickListener(fragment);
		// showAsCached has to run after all lookups, because it calls showMenu or hideMenu, which
		// set the visibility of qd_frag_music_list_layout. Called earlier, that field would still
		// be null.
		setTitlebar(view, fragment);
		showAsCached();
	}

	/**
	 * Adds a right-hand title view whose text opens the help screen. Its image slot is given
	 * resource 0 and a listener that does nothing.
	 */
	private void setTitlebar(View view, MusicFragment fragment) {
		ViewTitleBar titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_main_title);
		titleBar.setCenterTv("音乐");
		ViewTitleROne rOne = new ViewTitleROne(fragment.getActivity());
		rOne.setTv(fragment.getString(R.string.help), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, CarHelpActivity.class);
				((BaseActivity) ctx).startActivityByAnim(intent);

			}
		}).setImg(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		titleBar.addRightView(rOne, null);
	}

	@Override
	public void setDefaultSongView() {
		qd_frag_music_name_tv.setText("暂无本地音乐");
		qd_frag_music_singer_tv.setText("");
		qd_frag_music_all_tv.setText("00:00");
		qd_frag_music_now_tv.setText("00:00");
		qd_frag_music_pic_iv.stopRotate(false);
		qd_frag_music_seekbar.setProgress(0);
		diableMenu();
	}

	@Override
	public void setStart(Resources res) {
		LG.e("setStart");
		qd_frag_music_play_iv.setImageDrawable(res.getDrawable(R.drawable.qd_selector_music_stop));
		qd_frag_music_pic_iv.stopRotate(true);
	}

	@Override
	public void setPause(Resources res) {
		// Reverses setStart. It also sets the song name to marquee, and a repeat limit of -1 makes
		// the scroll repeat without end.
		LG.e("setPause");
		qd_frag_music_pic_iv.stopRotate(false);
		qd_frag_music_play_iv.setImageDrawable(res.getDrawable(R.drawable.qd_selector_music_play));
		qd_frag_music_name_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		qd_frag_music_name_tv.setMarqueeRepeatLimit(-1);
	}

	@Override
	public void updateLocalCount(int sum) {
		// Wraps the count in parentheses, so a sum of 12 displays as "(12)". The radio count below
		// uses the same format.
		qd_frag_music_list_song_count_tv.setText("(" + sum + ")");
	}

	@Override
	public void updateRadioCount(int sum) {
		qd_frag_music_radio_song_count_tv.setText("(" + sum + ")");
	}

	@Override
	public void onProgressChange(int progress, String nowTime) {
		// The progress bar is always updated. The elapsed-time label changes only when nowTime is
		// non-empty, so a null or "" time keeps the previous text.
		qd_frag_music_seekbar.setProgress(progress);
		if (!TextUtils.isEmpty(nowTime)) {
			qd_frag_music_now_tv.setText(nowTime);
		}
	}

	@Override
	public void loadImage(Object obj_bitmap, Resources res) {
		// Any value that is not a Bitmap, including null, falls back to the bg_cd resource, which
		// is decoded again on every such call. The fallback branch also forces the cover visible.
		if (obj_bitmap instanceof Bitmap) {
			LG.e("bitmap is not null");
			qd_frag_music_pic_iv.setImageBitmap((Bitmap) obj_bitmap);
		} else {
			LG.e("bitmap is null");
			Bitmap defBitmap = BitmapFactory.decodeResource(res, R.mipmap.bg_cd);
			qd_frag_music_pic_iv.setImageBitmap(defBitmap);
			qd_frag_music_pic_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setAudioItemView(AudioItem item,Resources res) {
		// item must not be null, because toString() is called before any check. A play state other
		// than START or PAUSE leaves the button and cover as they were.
		LG.e("protrait setAudioItemView:"+item.toString());
		if (item.play == Player.Play.START) {
			setStart(res);
		} else if (item.play == Player.Play.PAUSE) {
			setPause(res);
		}
		qd_frag_music_name_tv.setText(item.songName);
		// 专辑歌手
		qd_frag_music_singer_tv.setText(item.artistName);
		// 总时间
		qd_frag_music_all_tv.setText(MusicFragment.secToTime((int) item.duration / 1000));
	}

	@Override
	public void showMenu() {
		// The super call records the state in the shared static flag, so a handler created later
		// restores the same visibility from its constructor.
		super.showMenu();
		qd_frag_music_list_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideMenu() {
		super.hideMenu();
		qd_frag_music_list_layout.setVisibility(View.GONE);
	}

	@Override
	public void setPlayModeView(MusicModelImpl.PlayMode playMode, Resources res) {
		// Maps LOOP, RANDOM and SINGLE to their selector drawables for the mode button.
		int id = 0;
		switch (playMode) {
		case LOOP:
			id = R.drawable.qd_selector_music_cycle;
			break;
		case RANDOM:
			id = R.drawable.qd_selector_music_random;
			break;
		case SINGLE:
			id = R.drawable.qd_selector_music_single;
			break;
		default:
			break;
		}
		qd_frag_music_mode_iv.setImageDrawable(res.getDrawable(id));

	}

	@Override
	public void updateSongName(String songName, String artistName) {
		qd_frag_music_name_tv.setText(songName);
		qd_frag_music_singer_tv.setText(artistName);
	}

	@Override
	public void diableMenu() {

	}

	@Override
	public void startLoadingAnim(Context context) {
		 
		LG.e("poritait startLoadingAnim");
		 

	}

	@Override
	public void stopLoadingAnim() {
		LG.e("poritait stopLoadingAnim");
		iv_loading.setVisibility(View.GONE);
	}

	@Override
	public void setRadioBtnColor(boolean isSelect, Resources res) {
		// setCompoundDrawables draws a drawable using its own bounds, so each drawable first gets
		// bounds from its minimum size; without them it would have no size and not show. The
		// drawable goes in the first (left) slot. Selected uses the _p icon and the base blue text
		// color; unselected uses the _n icon and the black text color.
		if (isSelect) {
			Drawable drawableTop = res.getDrawable(R.mipmap.btn_radio_p);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			radio_music_list_tv.setTextColor(res.getColor(R.color.unConnectedBaseBlue));
			radio_music_list_tv.setCompoundDrawables(drawableTop, null, null, null);
		} else {
			Drawable drawableTop = res.getDrawable(R.mipmap.btn_radio_n);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			radio_music_list_tv.setTextColor(res.getColor(R.color.unConnectedTextBlack));
			radio_music_list_tv.setCompoundDrawables(drawableTop, null, null, null);
		}
	}

	@Override
	public void setLocalBtnColor(boolean isSelect, Resources res) {
		// Same pattern as setRadioBtnColor, applied to the local list button with the list icons.
		if (isSelect) {
			Drawable drawableTop = res.getDrawable(R.mipmap.btn_list_p);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			local_music_list_tv.setTextColor(res.getColor(R.color.unConnectedBaseBlue));
			local_music_list_tv.setCompoundDrawables(drawableTop, null, null, null);
		} else {
			Drawable drawableTop = res.getDrawable(R.mipmap.btn_list_n);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			local_music_list_tv.setTextColor(res.getColor(R.color.unConnectedTextBlack));
			local_music_list_tv.setCompoundDrawables(drawableTop, null, null, null);
		}

	}
}
