/*
 * Draws camera frames from a SurfaceTexture onto an EGL window surface, rotated to match the
 * rotation field. start stores the surface and sizes, then launches a RenderThread or, if one
 * exists, pauses drawing, waits for its ready semaphore and posts EncoderTask 0. Each
 * onFrameAvailable picks an orientation, sets vertices and an MVP rotation on the SurfaceRenderer,
 * draws, optionally adds a mirrored pass, stamps the presentation time and swaps buffers.
 */
package app.preview;

import camera.OrientationListener;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.renderscript.Matrix4f;
import android.view.Choreographer;
import android.view.Surface;

import java.util.concurrent.Semaphore;

import app.analytics.AppLogger;
import app.mediastream.CallbackPoster;

public final class PreviewRenderer implements SurfaceTexture.OnFrameAvailableListener {
	
	public final EglCore eglCore = new EglCore(0);
	public final Context context;
	public final SurfaceRenderer glRenderer;
	public final OrientationListener orientationListener;

	public Surface surface;
	public SurfaceTexture surfaceTexture;
	public boolean mirrored = false;
	public int width, height, maxDimension;
	public boolean paused;
	public RenderThread renderThread;
	public int rotation;
	
	public Handler handler;
	
	public CallbackPoster callbackPoster;

	public PreviewRenderer(SurfaceRenderer renderer, Context context) {
		new Matrix4f();
		// -1 means no reading yet; onFrameAvailable then forces orientation 0.
		rotation = -1;
		this.context = context;
		glRenderer = renderer;
		orientationListener = new OrientationListener(this, context, 1);
	}
	
	public final void start(Surface surface, int width, int height, int maxDimension, int rotation) {
		this.surface = surface;
		this.width = width;
		this.height = height;
		this.maxDimension = maxDimension;

		RenderThread renderThread = this.renderThread;
		// Only the first start creates the thread; later calls reuse the running one.
		if (renderThread == null) {
			try {
				this.renderThread = new RenderThread(this);
				this.renderThread.start();
			}
			catch (Exception e) {
				kotlin.collections.a_2.t(e);
			}
		}
		
		else {
			// Render thread already running: pause drawing and wait until it is ready
			this.paused = true;
			Semaphore ready = renderThread.readySignal;
			// Acquiring and then releasing blocks until the thread has signalled ready without
			// using up the permit, so every later start passes straight through.
			ready.acquireUninterruptibly();
			ready.release();
		    renderThread.handler.post(new EncoderTask(PreviewRenderer.this, 0));
		}
	}

	public final void stop() {
		if (renderThread == null)
			return;

		if (orientationListener != null)
			orientationListener.disable();
		Choreographer.getInstance().removeFrameCallback(renderThread);
		AppLogger.getInstance();
		// The task is posted before renderThread is cleared, and clearing it makes
		// onFrameAvailable skip drawing from then on.
		renderThread.handler.post(new EncoderTask(PreviewRenderer.this, 1));
		renderThread = null;
	}

	@Override
	public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// A skipped frame is still latched with updateTexImage so the texture keeps receiving new
		// frames.
		if (renderThread == null || paused) {
			surfaceTexture.updateTexImage();
			return;
		}

		EglCore eglCore = this.eglCore;
		eglCore.makeCurrent();
		SurfaceTexture texture = this.surfaceTexture;
		int maxDimension = this.maxDimension;
		int rotation = this.rotation;
		SurfaceRenderer glRenderer = this.glRenderer;

		// Snap the device rotation to the nearest right angle
		if (rotation >= 350 && rotation <= 359 || rotation >= 0 && rotation <= 10) {
			rotation = 0;
		} else if (rotation >= 80 && rotation <= 100) {
			rotation = 90;
		} else if (rotation >= 170 && rotation <= 190) {
			rotation = 180;
		} else if (rotation >= 260 && rotation <= 280) {
			rotation = 270;
		}

		Matrix4f textureMatrix = glRenderer.camTexMatrix;
		Matrix4f mvpMatrix = glRenderer.mvpMatrix;
		try {
			if (rotation != -1) {
				int current = glRenderer.orientation;
				// With no stored orientation, any reading from 0 to 359 maps to its nearest
				// quadrant, e.g. 45 gives 0 and 46 gives 90.
				if (current == -1) {
					// No orientation yet: take the closest quadrant
					if (rotation >= 0 && rotation <= 45) {
						glRenderer.orientation = 0;
					} else if (rotation >= 46 && rotation <= 135) {
						glRenderer.orientation = 90;
					} else if (rotation >= 136 && rotation <= 225) {
						glRenderer.orientation = 180;
					} else if (rotation >= 226 && rotation <= 315) {
						glRenderer.orientation = 270;
					} else if (rotation >= 316 && rotation <= 359) {
						glRenderer.orientation = 0;
					}
				} else if (rotation % 90 == 0 && current != rotation) {
					glRenderer.orientation = rotation;
				}
			} else {
				glRenderer.orientation = 0;
			}

			int orientation = glRenderer.orientation;
			if (orientation == 0) {
				// This holds only when maxDimension is below 720, e.g. 640 gives full-scale
				// vertices and 1920 gives half-scale.
				if (maxDimension < 1280 && maxDimension < 720) {
					glRenderer.createVertices(1.0F);
				} else {
					glRenderer.createVertices(0.5F);
				}
				mvpMatrix.loadIdentity();
				mvpMatrix.rotate(0.0F, 0.0F, 0.0F, -1.0F);
			} else if (orientation == 90) {
				glRenderer.createVertices(1.0F);
				mvpMatrix.loadIdentity();
				mvpMatrix.rotate(-270.0F, 0.0F, 0.0F, -1.0F);
			} else if (orientation == 180) {
				if (maxDimension < 1280 && maxDimension < 720) {
					glRenderer.createVertices(1.0F);
				} else {
					glRenderer.createVertices(0.5F);
				}
				mvpMatrix.loadIdentity();
				mvpMatrix.rotate(-180.0F, 0.0F, 0.0F, -1.0F);
			} else if (orientation == 270) {
				glRenderer.createVertices(1.0F);
				mvpMatrix.loadIdentity();
				mvpMatrix.rotate(-90.0F, 0.0F, 0.0F, -1.0F);
			}
			// 16384 is GL_COLOR_BUFFER_BIT and 36197 GL_TEXTURE_EXTERNAL_OES, so the camera
			// texture is bound as an external texture on unit GL_TEXTURE0.
			GLES20.glUseProgram(glRenderer.program);
			GLES20.glViewport(0, 0, glRenderer.width, glRenderer.height);
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			GLES20.glClear(16384);
			GLES20.glActiveTexture(33984);
			GLES20.glBindTexture(36197, glRenderer.textureId);
			// The newest frame is latched before its transform matrix is read, so the matrix
			// matches the frame being drawn.
			texture.updateTexImage();
			texture.getTransformMatrix(textureMatrix.getArray());
			GLES20.glUniformMatrix4fv(glRenderer.camTexMatrixLoc, 1, false, textureMatrix.getArray(), 0);
			GLES20.glEnableVertexAttribArray(glRenderer.positionLoc);
			// Two GL_FLOAT values per vertex with an 8-byte stride, so the buffers must hold
			// packed x,y pairs.
			GLES20.glVertexAttribPointer(glRenderer.positionLoc, 2, 5126, false, 8, glRenderer.vertexBuffer);
			GLES20.glEnableVertexAttribArray(glRenderer.texturePositionLoc);
			GLES20.glVertexAttribPointer(glRenderer.texturePositionLoc, 2, 5126, false, 8, glRenderer.texCoordBuffer);
			GLES20.glUniformMatrix4fv(glRenderer.mvpMatrixLoc, 1, false, mvpMatrix.getArray(), 0);
			// Draws triangles from every remaining unsigned-short index, so the buffer's position
			// must sit at its start.
			GLES20.glDrawElements(4, glRenderer.indexBuffer.remaining(), 5123, glRenderer.indexBuffer);
		}
		catch (IllegalStateException e) {
			AppLogger.getInstance();
			e.getMessage();
		}
		
		// No updateTexImage here: the mirrored pass redraws the frame already latched, always at
		// full scale with a fixed -90 degree rotation.
		if (mirrored) {
			eglCore.setContext(this.context);
			SurfaceTexture current = this.surfaceTexture;
			glRenderer.createVertices(1.0F);
			GLES20.glViewport(0, 0, glRenderer.width, glRenderer.height);
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			GLES20.glClear(16384);
			GLES20.glActiveTexture(33986);
			current.getTransformMatrix(textureMatrix.getArray());
			GLES20.glUniformMatrix4fv(glRenderer.camTexMatrixLoc, 1, false, textureMatrix.getArray(), 0);
			GLES20.glEnableVertexAttribArray(glRenderer.positionLoc);
			GLES20.glVertexAttribPointer(glRenderer.positionLoc, 2, 5126, false, 8, glRenderer.vertexBuffer);
			GLES20.glEnableVertexAttribArray(glRenderer.texturePositionLoc);
			GLES20.glVertexAttribPointer(glRenderer.texturePositionLoc, 2, 5126, false, 8, glRenderer.texCoordBuffer);
			mvpMatrix.loadIdentity();
			mvpMatrix.rotate(-90.0F, 0.0F, 0.0F, -1.0F);
			GLES20.glUniformMatrix4fv(glRenderer.mvpMatrixLoc, 1, false, mvpMatrix.getArray(), 0);
			GLES20.glDrawElements(4, glRenderer.indexBuffer.remaining(), 5123, glRenderer.indexBuffer);
		}
		
		long timestamp = this.surfaceTexture.getTimestamp();
		// Both branches set the same presentation time, so mode does not change the result.
		switch (eglCore.mode) {
			case 0: {
				EGLExt.eglPresentationTimeANDROID((EGLDisplay) eglCore.eglDisplay, (EGLSurface) eglCore.eglSurface, timestamp);
				break;
			}
			default: {
				EGLExt.eglPresentationTimeANDROID((EGLDisplay) eglCore.eglDisplay, (EGLSurface) eglCore.eglSurface, timestamp);
				break;
			}
		}
		eglCore.swapBuffers();
	}
}
