package app.preview;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.concurrent.Semaphore;

import app.video.gl.CameraPreviewListener;

/**
 * Looper thread that creates the owner's surface texture and processes its frames.
 */
public final class PreviewThread extends Thread {

	// The parent 'PreviewHost' instance
	public final PreviewHost owner;
	 
	// Released once the thread has set up its surface texture
	public final Semaphore ready = new Semaphore(0);

	// Handler of this thread's looper
	public Handler handler;
	
	public PreviewThread(PreviewHost owner) {
		super();
		this.owner = owner;
		this.setName("PREVIEW_THREAD");
	}
	
	@Override
	public final void run() {
		// run blocks in Looper.loop until RenderTask action 1 quits it, and only then releases
		// EGL.
		Looper.prepare();

		// Handler() binds to this thread's looper, so it must follow Looper.prepare and precede
		// ready.release.
		handler = new Handler();
		PreviewHost owner = this.owner;
		Surface surface = owner.surface;
		EglCore eglCore = owner.eglCore;
		owner.surfaceTexture = eglCore.createSurfaceTexture(surface);

		int width = owner.width;
		int height = owner.height;
		
		// Pass surface dimensions to frame processor
		CameraPreviewListener frameProcessor = owner.frameProcessor;
		frameProcessor.setSize(width, height);
		
		owner.surfaceTexture.setOnFrameAvailableListener(owner, owner.renderThread.handler);
		
		// The texture is dispatched once through owner.handler after the listener is attached.
		owner.handler.post(new RenderTask(owner, 2));

		// Notify waiting threads that setup is done
		this.ready.release();

		// Hand over control to handler
		Looper.loop();

		// Destroy EGL
		eglCore.release();
	}
}
