package app.preview;

import android.os.Looper;
import android.util.Log;

import app.analytics.AppLogger;
import app.video.gl.CameraPreviewListener;

/*
 * Task posted to the preview thread: 0 makes the EGL surface current,
 * 1 quits the thread's looper, any other value dispatches the surface texture.
 */

public final class RenderTask implements Runnable {

	public final int ACTION;
	public final PreviewHost owner;

	public RenderTask(PreviewHost owner, int action) {
		this.ACTION = action;
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Action 0 makes the surface current, action 1 quits the looper, and any other value
		// dispatches the texture.
		switch (ACTION) {
			case 0 : {
				PreviewHost owner = this.owner;
				try {
					// For an invalid surface no context is made current, and the processor keeps
					// its old size.
					if (owner.surface.isValid()) {

						EglCore eglCore;
						eglCore = owner.eglCore;
						eglCore.setWindowSurface(owner.surface);

						CameraPreviewListener frameProcessor = owner.frameProcessor;
						int width = owner.width;
						int height = owner.height;
						frameProcessor.setSize(width, height);
					}
					else
						AppLogger.getInstance();
				}
				catch (Exception e) {
					// Failures are logged and not rethrown so the looper keeps running.
					AppLogger.getInstance();
					Log.e("RenderTask", "Failed to make the window surface current", e);
				}

				return;
			}

			case 1 : {
				// Quitting ends Looper.loop in PreviewThread.run, which then releases EGL.
				Looper looper = Looper.myLooper();
				if (looper != null)
					looper.quit();

				return;
			}

			default : {
				PreviewHost owner = this.owner;
				owner.callbackPoster.dispatch(owner.surfaceTexture);
				return;
			}
		}
	}
}
