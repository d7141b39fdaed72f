/*
 * Defines the controls of an audio player: source or URL setup, preparation, start, pause and
 * resume, a playback callback, and queries for position, duration and play state.
 */
package com.galsavik.jioads.instream.audio.audiointerfaces;

import com.galsavik.jioads.videomodule.player.callback.PlayerCallback;

public interface AudioPlayer {
    void prepare();

    void setSource(String path);

    void setAudioUrl(String url);

    void setPlayerCallback(PlayerCallback callback);

    int getCurrentPosition();

    boolean isPlaying();

    void pause();

    void resume();

    void start();

    int getDuration();
}
