package com.galvelor.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * STAND-IN for the device's display surface, in force in every Robolectric run
 * (robolectric.properties). Robolectric's own SurfaceView holder never gives a canvas; this one
 * gives a Canvas over a Bitmap of the view's size once the view is laid out, and keeps the last
 * frame that was posted.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
	private static volatile Bitmap lastFrame;
	private static volatile int posted;

	@RealObject
	SurfaceView view;
	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		Bitmap drawing;

		@Override
		public Canvas lockCanvas() {
			if (view.getWidth() <= 0 || view.getHeight() <= 0) {
				return null;
			}
			drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = drawing;
			posted++;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The last frame posted to any surface, or null. */
	public static Bitmap lastFrame() {
		return lastFrame;
	}

	/** How many frames have been posted in this JVM. */
	public static int posted() {
		return posted;
	}
}
