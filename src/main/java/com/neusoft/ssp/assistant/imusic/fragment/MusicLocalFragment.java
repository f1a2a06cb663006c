/*
 * Shows the local song list in a ListView, and a tap switches playback through the MainMusic given
 * to setMainMusic. When the view is created, the list is filled from the cached list in the
 * application bundle, or a placeholder is shown if there is none. Later MusicLocalView callbacks
 * deliver the list, the current song and songs to remove. returnAudioItems records that a list has
 * already arrived, so a view created afterwards without a cache shows the no-data hint instead of
 * the spinner.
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
import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.assistant.imusic.adapter.MusicAdapter;
import com.neusoft.ssp.assistant.imusic.model.MainMusic;
import com.neusoft.ssp.assistant.imusic.model.local.MusicLocalView;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

import java.util.ArrayList;
import java.util.List;

public class MusicLocalFragment extends BackHandledFragment implements MusicLocalView {
    private ListView list_song_v;
    private boolean isConnect;

    private MainMusic updateMainMusic;
    private MusicAdapter adapter;
    private boolean returnAudioItems;


    /**
     * The argument must be non-null because its toString is logged; until this is called, taps on
     * the list do nothing.
     */
    public void setMainMusic(MainMusic updateMainMusic) {
        LG.e(toString() + " MusicLocalFragment setMainMusic:" + updateMainMusic.toString());
        this.updateMainMusic = updateMainMusic;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qd_music_frag_radio, container, false);
        list_song_v = (ListView) view.findViewById(R.id.list_view);
        // false here and true in landscape; both inflate the same layout. onViewCreated runs after
        // either one and copies the flag into the adapter.
        isConnect = false;
        LG.e("MusicLocalFragment portOnCreateView");
        return view;
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qd_music_frag_radio, container, false);
        list_song_v = (ListView) view.findViewById(R.id.list_view);
        isConnect = true;
        LG.e("MusicLocalFragment landOnCreateView");
        return view;
    }

    @Override
    public boolean isHideCancel() {
        // The spinner in this fragment never shows its cancel button.
        return true;
    }



    @Override
    public boolean isScreenOriatationPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MusicAdapter(getActivity());
        adapter.isConnect = isConnect;
        list_song_v.setAdapter(adapter);
        list_song_v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AudioItem audioItem = adapter.getItem(position);
                if (updateMainMusic != null) {
                    // The highlight is reset with id 0 before switching; the tapped item isn't
                    // marked here.
                    adapter.setCurId(0, false);
                    updateMainMusic.switchSong(audioItem);
                }
            }
        });
        // The list is cached under audioItemsCached, which getBundle reads through the parent
        // fragment.
        ArrayList<AudioItem> list = (ArrayList<AudioItem>) getBundle("audioItemsCached");
        if (list == null) {
            LG.e("MusicLocalFragment onViewCreated 1");
            if (returnAudioItems) {
                noDataView();
            } else {
                //加载圈
                setReadDataView();
            }
        } else {
            LG.e("MusicLocalFragment onViewCreated 2");
            getAudioItems(list);

        }

    }

    @Override
    public void getAudioItems(List<AudioItem> audioItemList) {
        // Set before any check, even when adapter is still null and the list is dropped.
        returnAudioItems = true;
        LG.e("MusicLocalFragment getAudioItems");
        if (audioItemList == null || audioItemList.isEmpty()) {
            noDataView();
        } else {
            if (containerLayout != null) {
                // A non-empty list hides the whole container holding the placeholders instead of
                // removing them.
                containerLayout.setVisibility(View.GONE);
            }
            if (adapter != null) {
                LG.e("MusicLocalFragment getAudioItems 1");
                //得到缓存的当前播放对象
                AudioItem audioItem = (AudioItem) getBundle("audioItemCached");
                if (audioItem != null) {
                    LG.e("MusicLocalFragment getAudioItems 2");
                    adapter.setCurId(audioItem.id, true);
                }
                adapter.updateItems(audioItemList);
            }
        }
    }

    @Override
    public void onPlayAudioItem(AudioItem audioItem) {
        LG.e("MusicLocalFragment onPlayAudioItem ");
        if (adapter != null) {
            LG.e("MusicLocalFragment onPlayAudioItem 1");
            adapter.setCurId(audioItem.id, true);
        }
    }

    @Override
    public void getDiedAudioItem(AudioItem audioItem) {
        if (adapter != null) {
            adapter.removeItem(audioItem);
        }
    }

    @Override
    public void getAudioItem(Object audioItem) {
        LG.e("MusicLocalFragment getAudioItem");
        // Anything that isn't an AudioItem, including null, is only logged.
        if (audioItem instanceof AudioItem) {
            AudioItem temp = (AudioItem) audioItem;
            LG.e("MusicLocalFragment getAudioItem 1");
            if (adapter != null) {
                LG.e("MusicLocalFragment getAudioItem 2");
                adapter.setCurId(temp.id, true);
            }
        } else {
            LG.e("getAudioItem null");
        }

    }

    @Override
    public void onDarkSong() {
        if (adapter != null) {
            // Id 0 is the same value a tap resets to in onItemClick, but here the second argument
            // is true.
            adapter.setCurId(0, true);
        }

    }

}
