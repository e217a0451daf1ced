/*
 * Draws each frame into a new bitmap of the view's size and keeps the last posted frame for tests
 * to read.
 */
package screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's screen (the host's part, not the game's). Robolectric's own
 * SurfaceView holder returns null from lockCanvas(); this one hands out a canvas over a bitmap of
 * the view's size and keeps the last frame posted with unlockCanvasAndPost(). Registered with
 * shadows= in src/test/resources/robolectric.properties.
 */
@Implements(SurfaceView.class)
public class ShadowScreenSurfaceView extends ShadowSurfaceView {

	private final ScreenHolder screenHolder = new ScreenHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screenHolder;
	}

	/** The holder keeps the callbacks (getCallbacks()) and draws each frame into a bitmap. */
	public class ScreenHolder extends FakeSurfaceHolder {
		private Bitmap drawing;
		private volatile Bitmap posted;

		@Override
		public Canvas lockCanvas() {
			drawing = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()),
					Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted = drawing;
		}

		/** The last frame the game posted, or null before the first. */
		public Bitmap getPostedFrame() {
			return posted;
		}
	}
}
