package com.galsavik.jse.ui.view.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.w_2;

import com.galsavik.jse.androidnative.audionative.interfaces.NativeAudioInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaCodec;

import app.audio.codec.MediaCodecController;
import app.calllog2.CallLogAdapter;
import camera.AudioCodec;
import camera.CodecState;
import host.AppTestRunner;

/** A call's audio path (E7, F14): started by the connected call's media actions, stopped at its end. */
@RunWith(AppTestRunner.class)
public class CallMediaTest {
    private final CallRun run = new CallRun();

    @Before
    public void setUp() throws Exception {
        // The device's AMR-WB encoder: a 20 ms frame of PCM in, a frame out.
        ShadowMediaCodec.addEncoder("audio/amr-wb", new ShadowMediaCodec.CodecConfig(640, 640, (in, out) -> out.put(in)));
        run.start();
        run.openMain();
        assertTrue("the app registered with the engine", run.registered());
    }

    @After
    public void tearDown() {
        run.destroyAll();
        run.stop();
    }

    // E7, F14, and the flag-mask rule the media actions rest on.
    @Test
    public void anAudioCallRunsTheAudioPathToTheEngineUntilItEnds() {
        // A Recents row's audio call: the call screen with the row's call data.
        Intent call = new Intent(run.app, OutgoingCallingActivity.class)
                .putExtra("calling_model", CallLogAdapter.Companion.buildCallData(1, "Unknown", "01234567890", null));
        OutgoingCallingActivity screen = run.open(call, OutgoingCallingActivity.class);
        assertTrue(run.waitFor(() -> screen.callTimer.getVisibility() == View.VISIBLE));
        MediaCodecController media = w_2.l().j(screen.activeCall.getSessionId());
        AudioCodec audio = media.codecEngine;
        assertNotNull(audio);

        // Created and started by the engine's media actions (create and start, 1|2|4|8): the
        // player is running and the encoder waits for the recorder.
        assertNotNull(audio.decoder);
        assertFalse(audio.paused);
        assertFalse(audio.stopped);

        // The native recorder hands up 20 ms microphone frames: the encoder's thread starts,
        // recording counts as running, and the encoded frames reach the engine.
        NativeAudioInterface.getInterface().nativereceiveAudioMediaData(new byte[640], 640);
        assertEquals(CodecState.RUNNING, audio.pendingState);
        assertNotNull(audio.encodeThread);
        NativeAudioInterface.getInterface().nativereceiveAudioMediaData(new byte[640], 640);
        assertTrue(run.waitFor(() -> run.engine.audioFramesSent() > 0));

        // Ending the call stops both directions.
        run.tap(screen.disconnect);
        assertTrue(run.waitFor(() -> audio.stopped && audio.paused));
    }
}
