/*
 * A fragment that lists online songs and passes a tapped song to the main music screen through
 * MainMusicFromRadio. Both orientations inflate the same layout; they differ only in the isConnect
 * flag given to the adapter. When the view is created, the highlighted song and the song list are
 * restored from bundle entries if present. Otherwise it shows a no-data view or a loading view,
 * depending on whether updateList has run before. setMainMusic must be called before taps or
 * retries have any effect.
 */
package com.neusoft.ssp.assistant.imusic.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.imusic.adapter.MusicRadioAdapter;
import com.neusoft.ssp.assistant.imusic.model.online.MainMusicFromRadio;
import com.neusoft.ssp.assistant.imusic.model.online.MusicRadioView;
import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.xiami.sdknew.SongWrapper;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

public class MusicRadioFragment extends BackHandledFragment implements MusicRadioView {
	/**
	 * Set to true once updateList has run, even with an empty list. onViewCreated uses it to tell
	 * an empty answer (no-data view) from a request still pending (loading view).
	 */
	private boolean returnOnlines;

	private MusicRadioAdapter adapter;
	private MainMusicFromRadio updateMainMusic;
	private ListView list_song_v;
	/**
	 * Chosen by the orientation when the view is created (false for portrait, true for landscape)
	 * and copied to each new adapter in onViewCreated.
	 */
	private boolean isConnect;

	public MusicRadioFragment() {
	}
	public void setMainMusic(MainMusicFromRadio mainMusic) {
		this.updateMainMusic = mainMusic;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		LG.e(toString()+" onDestroy");
	}

	@Override
	public boolean isScreenOriatationPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v;
    	if(isScreenOriatationPortrait()){
			v = portOnCreateView(inflater, container, savedInstanceState);
		}else {
    		v = landOnCreateView(inflater, container, savedInstanceState);
		}
		 
		// Falls back to the superclass view only if the chosen branch returned null.
		return v==null? super.onCreateView(inflater, container, savedInstanceState):v;
	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qd_music_frag_radio, container, false);
		list_song_v = (ListView) view.findViewById(R.id.list_view);
		isConnect = false;
		LG.e(toString()+" portOnCreateView");
		return	view;
	}

	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qd_music_frag_radio, container, false);
		list_song_v = (ListView) view.findViewById(R.id.list_view);
		isConnect = true;
		LG.e(toString()+" landOnCreateView");
		return	view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A new adapter is built on every view creation. Anything the old one held must come back
		// from the cached bundle entries below or from a later updateList.
		adapter = new MusicRadioAdapter(getActivity());
		adapter.isConnect = isConnect;
		list_song_v.setAdapter(adapter);

		/** 设置列表点击事件 */
		list_song_v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Does nothing when no MainMusicFromRadio is set. Otherwise it resets the current
				// id to 0, highlights the tapped song through lightSong, then updates the main
				// screen's labels before switching playback to the song.
				OnlineSong os = adapter.getItem(position);
				if (updateMainMusic != null) {
					adapter.setCurId(0L, false);
					SongWrapper sw = new SongWrapper(os);
					lightSong(sw);
					updateMainMusic.updateSongName(sw.getSongName(), sw.getSingerName());
					updateMainMusic.switchSong(sw);
				}

			}
		});
		// Marks the cached current song in the adapter. This happens before the list is filled,
		// passing false where lightSong passes true.
		SongWrapper songWrapper = (SongWrapper) getBundle("songWrapperCached");
		if (songWrapper != null) {
			adapter.setCurId(songWrapper.getLongSongId(), false);
		}

		// A cached list is shown as it is. Without one, returnOnlines picks between the no-data
		// view and the loading view.
		List<OnlineSong> list = (List<OnlineSong>) getBundle("onlineSongsCached");
		if (list == null) {
			if(returnOnlines) {
				LG.e("MusicRadioFragment onViewCreated 0");
			  noDataView();
			}else{
				LG.e("MusicRadioFragment onViewCreated 0.1");
				setReadDataView();
			}
		} else {
			LG.e("MusicRadioFragment onViewCreated 1");
			updateList(list);
		}

	}

	@Override
	protected void retryRequest() {
		// Asks the main screen to reload and shows the loading view; without a MainMusicFromRadio
		// it does nothing.
		if (updateMainMusic != null) {
			updateMainMusic.reloadAudioItems();
			setReadDataView();
		}
	}

	@Override
	public void updateList(List<OnlineSong> list) {
		returnOnlines = true;
		LG.e("MusicRadioFragment updateList");
		if ((list == null || list.isEmpty())) {
			LG.e("MusicRadioFragment updateList 1");
			noDataView();
			return;
		}
		LG.e("MusicRadioFragment updateList 2");
		if (containerLayout != null) {
			LG.e("MusicRadioFragment updateList 2.1");
			containerLayout.setVisibility(View.GONE);
		}else{
			LG.e("MusicRadioFragment updateList 2.2");
		}
		if (adapter != null) {
			adapter.updateItems(list);
		}
	}

	@Override
	public void lightSong(SongWrapper songWrapper) {
		LG.e("lightSong");
		// Skipped before onViewCreated has created the adapter.
		if (adapter != null) {
			adapter.setCurId(songWrapper.getLongSongId(), true);
		}
	}

	@Override
	public boolean isHideCancel() {
		return true;
	}

	@Override
	public void onDarkSong() {
		// Resets the adapter's current id to 0, the same value the item click sets before a new
		// song is highlighted.
		if (adapter != null) {
			adapter.setCurId(0L, true);
		}
	}

}
