package com.galsavik.jse.ui.view.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;

import androidx.appcompat.widget.w_2;

import com.galsavik.jse.androidnative.audionative.interfaces.NativeAudioInterface;
import com.vallelia.android.juiceinterface.JuiceInterfaceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaCodec;

import app.audio.codec.MediaCodecController;
import app.calllog2.CallLogAdapter;
import camera.AudioCodec;
import app.video.gl.EncoderTask;
import camera.CodecState;
import camera.VideoCodecManager;
import host.AppTestRunner;

/** A call's audio path and video path: started by the connected call's media actions, stopped at its end. */
@RunWith(AppTestRunner.class)
public class CallMediaTest {
    private final CallRun run = new CallRun();

    @Before
    public void setUp() throws Exception {
        // The device's AMR-WB encoder: a 20 ms frame of PCM in, a frame out.
        ShadowMediaCodec.addEncoder("audio/amr-wb", new ShadowMediaCodec.CodecConfig(640, 640, (in, out) -> out.put(in)));
        // The display's frames come at their vsync time (the video decoder reposts itself each frame).
        ShadowChoreographer.setPaused(true);
        run.start();
        run.openMain();
        assertTrue("the app registered with the engine", run.registered());
    }

    @After
    public void tearDown() {
        run.destroyAll();
        run.stop();
    }

    // The audio path, and the flag-mask rule the media actions rest on.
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

    // A video call's encoded frames reach the engine, and the engine's frames the decoder.
    @Test
    public void aVideoCallSendsItsEncodedFramesAndDecodesTheEngines() {
        Intent call = new Intent(run.app, OutgoingCallingActivity.class)
                .putExtra("calling_model", CallLogAdapter.Companion.buildCallData(2, "Unknown", "01234567890", null));
        OutgoingCallingActivity screen = run.open(call, OutgoingCallingActivity.class);
        assertTrue(run.waitFor(() -> screen.callTimer.getVisibility() == View.VISIBLE));
        VideoCodecManager video = w_2.l().j(screen.activeCall.getSessionId()).session;
        assertNotNull("the connected video call set up its encoder", video.encoder);

        // GL does not run here: the encoder's GL thread would post this task once its texture is
        // made (the camera is added and the encoder starts), then draw camera frames into the
        // encoder's input surface; one drawn frame is given as the codec's input.
        video.surfaceEncoder.handler.post(new EncoderTask(video.surfaceEncoder, 1));
        run.settle();
        video.encoder.getInputBuffer(0).put(new byte[]{0, 0, 0, 1, 0x65, 1, 2, 3});
        video.encoder.queueInputBuffer(0, 0, 8, 0, 0);
        assertTrue(run.waitFor(() -> run.engine.videoFramesSent() > 0));

        // The system gives the remote video view its surface: the decoder starts on the decoder
        // thread's texture, and a frame from the engine (2: the mark that ends the wait for a sync
        // frame) is fed to it at the next display frame.
        shadowOf(screen.remoteVideoView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
        assertTrue(run.waitFor(() -> video.decoding));
        JuiceInterfaceImpl.getInstance().receiveVideoData(video.mediaHandle, new byte[]{0, 0, 1, 0x65, 1, 2, 3, 4, 5, 6}, 2, null);
        assertTrue(run.waitFor(() -> video.decoderThread.frameCount == 1));

        run.tap(screen.disconnect);
        assertTrue(run.waitFor(() -> video.encoder == null && video.decoderThread == null));
    }
}
