/*
 * Starts the launcher activity through GameRun and checks the window: no action bar, the
 * fullscreen flag set, and the game view filling the decor view with dispX and dispY matching it.
 * It then creates the surface, lets the game thread scroll the road, and checks the loop's pacing
 * by comparing frames with elapsed time. Destroying the surface must end that thread before the
 * call returns.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import screen.ShadowScreenSurfaceView;

/** Starting the game: the launcher activity shows the game full screen and its loop runs. */
@RunWith(RobolectricTestRunner.class)
public class DriveGameLiteActivityTest {

	@Test
	public void startsFullScreenAndRunsThePacedLoopUntilTheSurfaceGoes() throws Exception {
		try (GameRun game = new GameRun()) {
			DriveGameLiteActivity activity = game.controller.get();
			DriveGameLiteSurfaceView view = game.view;
			View decor = activity.getWindow().getDecorView();
			assertNull(activity.getActionBar());
			assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			assertEquals(decor.getWidth(), view.getWidth());
			assertEquals(decor.getHeight(), view.getHeight());
			// dispX and dispY must already equal the laid-out size right after setup, before any
			// surface exists.
			assertEquals(view.getWidth(), view.dispX);
			assertEquals(view.getHeight(), view.dispY);

			game.createSurface();
			Thread loop = (Thread) game.get("thread");
			assertTrue(loop.isAlive());
			long started = System.currentTimeMillis();
			// 道路がスクロールする
			GameRun.waitFor("a block to scroll", 5000, () -> !game.blocks().isEmpty() && game.blocks().get(0).y > 30);
			int frames = view.frame;
			// Example: if the scroll wait took 400 ms, the loop may have drawn at most 400 / 33 +
			// 2 = 14 frames; the 2 covers integer truncation and a frame already begun when timing
			// started.
			long elapsed = System.currentTimeMillis() - started;
			// 33 ms a frame at most 30 frames a second
			assertTrue(frames + " frames in " + elapsed + " ms", frames <= elapsed / 33 + 2);
			assertTrue(frames >= 10);
			assertNotNull(((ShadowScreenSurfaceView.ScreenHolder) view.getHolder()).getPostedFrame());
			// 加速度センサーがなければ登録しない
			assertFalse(shadowOf(game.sensors).hasListener(view));

			// surfaceDestroyed returns only once the loop no longer touches the surface
			game.destroySurface();
			assertFalse(loop.isAlive());
		}
	}
}
