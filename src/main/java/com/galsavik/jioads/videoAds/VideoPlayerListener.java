/*
 * ExoPlayer listener with no overrides, so every event falls to Player.Listener's empty defaults.
 */
package com.galsavik.jioads.videoAds;

import com.google.android.exoplayer2.Player;

public final class VideoPlayerListener implements Player.Listener {
}
