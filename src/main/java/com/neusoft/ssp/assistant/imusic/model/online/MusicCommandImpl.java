/*
 * Routes playback commands from the UI to one of two MusicRequest back ends, a local one and a
 * radio one, through one shared instance. Connection start and stop and play-mode changes go to
 * both back ends. Next, previous, play, stop, seek and release go only to whichever request is
 * current. The current request becomes the local one when that is set, and it switches each time
 * updateAudioItem receives an item, chosen by the item's type. updateAudioItem calls the matching
 * request without a null check, so that request must be set first.
 */
package com.neusoft.ssp.assistant.imusic.model.online;

import android.support.annotation.NonNull;

import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.assistant.imusic.model.MusicCommand;
import com.neusoft.ssp.assistant.imusic.model.MusicRequest;
import com.neusoft.ssp.assistant.imusic.model.local.MusicRequestImpl;
import com.neusoft.ssp.xiami.sdknew.SongWrapper;
import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

public class MusicCommandImpl implements MusicCommand {

    MusicRequest mMusicLocalRequest;

    /**
     * The back end that next, pre, play, stopPlay, seekTo, release and getCurrentAudioItem act on;
     * it is null until a local request is set or an item is played.
     */
    MusicRequest mCurrentMusicRequest;

    MusicRadioRequestImpl mMusicRadioRequest;

    private static MusicCommandImpl instance;

    /**
     * Created on the first call and reused for every later call.
     */
    public static MusicCommandImpl getInstance() {
        if (instance == null)
            instance = new MusicCommandImpl();
        return instance;
    }


    @Override
    public void setMusicLocalRequest(MusicRequest musicRequest) {
        // Setting the local request also makes it current, so commands go to local playback until
        // updateAudioItem picks a radio song.
        mMusicLocalRequest = musicRequest;
        mCurrentMusicRequest = musicRequest;
    }

    @Override
    public boolean isLocalMusicMenu() {
        // With no current request yet, the menu counts as local.
        return mCurrentMusicRequest == null || mCurrentMusicRequest instanceof MusicRequestImpl;
    }

    public MusicRequest getMusicLocalRequest() {
        return mMusicLocalRequest;
    }

    @Override
    public void setMusicRadioRequest(MusicRadioRequestImpl musicRadioRequest) {
        mMusicRadioRequest = musicRadioRequest;
    }

    public MusicRadioRequestImpl getMusicRadioRequest() {
        return mMusicRadioRequest;
    }

    @Override
    public void startMusicServiceConnect() {
        // Each back end that has been set is connected; either one may be missing.
        if (mMusicLocalRequest != null) {
            LG.e("startMusicServiceConnect");
            mMusicLocalRequest.startMusicServiceConnect();
        }
        if (mMusicRadioRequest != null) {
            LG.e("startRadio MusicServiceConnect");
            mMusicRadioRequest.startMusicServiceConnect();
        }
    }
    @Override
    public void stopMusicServiceConnect() {
        if (mMusicLocalRequest != null) {
            mMusicLocalRequest.stopMusicServiceConnect();
        }
        if (mMusicRadioRequest != null) {
            mMusicRadioRequest.stopMusicServiceConnect();
        }
    }

    @Override
    public boolean next() {
            LG.e("impl next ");
            // Returns true only when a current request exists and reports items; with nothing
            // loaded the command is dropped and false goes back to the caller.
            if (mCurrentMusicRequest != null) {
                if (mCurrentMusicRequest.hasAudioItems()) {
                    LG.e("impl next 1");
                    mCurrentMusicRequest.next();
                    return true;
                }
            }
        return false;
    }

    @Override
    public boolean pre() {
        if (mCurrentMusicRequest!= null) {
            if (mCurrentMusicRequest.hasAudioItems()) {
                mCurrentMusicRequest.pre();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlayMode(@NonNull MusicModelImpl.PlayMode playMode) {
        LG.e("music command:" + playMode.getFlag());
        // advance to the next of the three play modes
        int flag = playMode.getFlag();
        // The mode passed in is the one in effect, and the next one in a cycle of three is
        // applied: flag 0 becomes 1, 1 becomes 2, and 2 wraps to 0.
        flag = (flag +1)%3;
        playMode  = MusicModelImpl.PlayMode.getModeByFlag(flag);
        // Both back ends get the same new mode, whichever one is current.
        if (mMusicLocalRequest != null)
        mMusicLocalRequest.setPlayMode(playMode);
        if (mMusicRadioRequest != null)
        mMusicRadioRequest.setPlayMode(playMode);
    }
    @Override
    public void setRadioPlayMode(@NonNull MusicModelImpl.PlayMode playMode) {
        LG.e("music command:" + playMode.getFlag());
        if (mMusicRadioRequest != null)
            mMusicRadioRequest.setPlayMode(playMode);
    }

    @Override
    public void stopPlay() {
        if (mCurrentMusicRequest!= null) {
            mCurrentMusicRequest.stopPlay();
        }
    }

    @Override
    public void getCurrentAudioItem() {
        if (mCurrentMusicRequest!= null) {
            mCurrentMusicRequest.getCurrentAudioItem();
        }
    }

    @Override
    public void release() {
        // Only the current back end is released; the other is left as it is.
        if (mCurrentMusicRequest != null)
            mCurrentMusicRequest.relase();
    }

    @Override
    public boolean play() {
        LG.e("impl play");
        if (mCurrentMusicRequest!= null) {
            LG.e("impl play 1");
            return mCurrentMusicRequest.play();
        }
        return false;
    }

    @Override
    public boolean hasAudioItems() {
        // Unlike the playback commands, this checks only the local request, not the current one.
        if (mMusicLocalRequest != null)
        return mMusicLocalRequest.hasAudioItems();
        return false;
    }

    /**
     * The last item passed to updateAudioItem, kept whatever its type.
     */
    Object audioItemWrapper;

    @Override
    public void updateAudioItem(Object audioItemWrapper) {
        this.audioItemWrapper = audioItemWrapper;
        // An AudioItem makes the local request current and a SongWrapper makes the radio one
        // current; any other object is only stored, and the current request stays as it was.
        if (audioItemWrapper instanceof AudioItem) {
            LG.e("updateAudioItem 1");
            mCurrentMusicRequest = mMusicLocalRequest;
            mMusicLocalRequest.playAudioItem(audioItemWrapper);
        } else if (audioItemWrapper instanceof SongWrapper) {
            LG.e("updateAudioItem 2");
            mCurrentMusicRequest = mMusicRadioRequest;
            mMusicRadioRequest.playAudioItem((SongWrapper) audioItemWrapper);
        }
    }

    @Override
    public void reloadAudioItems() {
        // Only the radio side reloads; it asks the service again for the rank list at key idCount.
        if (mMusicRadioRequest != null)
            mMusicRadioRequest.fetchAudioItems();
    }

    @Override
    public void seekTo(int seek, int from) {
        if (mCurrentMusicRequest!= null) {
            mCurrentMusicRequest.seekTo(seek,from);
        }
    }


}
