/*
 * Contract for an ad video player. Callers set one URL or a playlist, control playback, mute or
 * set the volume, read the state, position and duration, and get the View to embed. The volume is
 * a nullable Integer.
 */
package com.galsavik.jioads.videomodule.player;

import android.view.View;

import com.galsavik.jioads.videomodule.player.state.JioPlayerState;

import java.util.ArrayList;
import java.util.List;

public interface VideoPlayer2 {
    void prepare();

    void release();

    void setDataSource(String url);

    JioPlayerState getState();

    void setPlaylist(List<String> urls);

    void loadItems(ArrayList<String> urls, boolean playWhenReady);

    void pause();

    String getSourceUrl();

    void mute();

    void setMuted(boolean muted);

    void stopPlayback();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    Integer getVolume();

    View getView();

    void setVolume(Integer value);

    void start();
}
