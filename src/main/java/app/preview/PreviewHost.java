/*
 * Feeds camera frames from a SurfaceTexture to a CameraPreviewListener on a separate render
 * thread. PreviewThread builds the texture and registers this object as its frame listener; each
 * onFrameAvailable makes the EGL surface current, has the listener draw, draws a second time after
 * setContext when mirrored, and swaps buffers. stop posts a RenderTask that quits that thread's
 * looper.
 */
package app.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.mediastream.CallbackPoster;
import app.video.gl.CameraPreviewListener;

public final class PreviewHost implements SurfaceTexture.OnFrameAvailableListener {
	
	public final EglCore eglCore = new EglCore(0);
	public final CameraPreviewListener frameProcessor;

	public final Context context;
	public Surface surface;
	public SurfaceTexture surfaceTexture;
	
	public int width, height;

	public boolean running = false;
	
	public Handler handler;
	public boolean mirrored = false;
	
	public CallbackPoster callbackPoster;
	public PreviewThread renderThread;

	public PreviewHost(CameraPreviewListener frameProcessor, Context context) {
		this.frameProcessor = frameProcessor;
		this.context = context;
	}
	
	public final void stop() {
		PreviewThread renderThread = this.renderThread;
		if (renderThread == null)
			return;
		renderThread.handler.post(new RenderTask(this, 1));
		this.renderThread = null;
	}

	@Override
	public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// When stopped or not running, the frame is still latched with updateTexImage, so the
		// texture keeps receiving frames.
		if (renderThread == null || !this.running) {
			surfaceTexture.updateTexImage();
			return;
		}

		EglCore eglCore = this.eglCore;
		eglCore.makeCurrent();

		CameraPreviewListener frameProcessor = this.frameProcessor;
		frameProcessor.onDrawFrame(this.surfaceTexture);

		if (mirrored) {
			eglCore.setContext(this.context);
			frameProcessor.renderFrame(this.surfaceTexture);
		}
		
		eglCore.swapBuffers();
	}
}
