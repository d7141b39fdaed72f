/*
 * A Player.Listener that overrides nothing, so each event gets the interface's empty default
 * methods.
 */
package com.galsavik.jioads.jioreel;

import com.google.android.exoplayer2.Player;

public final class JioReelPlayerListener implements Player.Listener {
    public JioReelPlayerListener() {
    }

}
