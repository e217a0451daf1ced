/*
 * Feeds FpsManager made-up millisecond times: startFrame marks a frame's start, and checkArrival
 * tells whether the next 33 ms slot has come.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Frame pacing: 33 ms a frame, counted from the first frame of each run of 30. */
public class FpsManagerTest {

	@Test
	public void nextFrameWaitsForItsTimeAndTheCounterWrapsAfterThirtyFrames() {
		FpsManager fps = new FpsManager(null);
		fps.startFrame(1000);
		assertFalse(fps.checkArrival(1032));
		assertTrue(fps.checkArrival(1033));
		for (int n = 1; n < 30; n++) {
			// late frames do not move the schedule: frame n may start at 1000 + (n + 1) * 33
			fps.startFrame(1000 + n * 33 + 20);
			assertFalse(fps.checkArrival(1000 + (n + 1) * 33 - 1));
			assertTrue(fps.checkArrival(1000 + (n + 1) * 33));
		}
		// After 30 startFrame calls, fpsCounter is back at 0, so the start at 5000 resets
		// startMillisec and the whole schedule.
		assertEquals(0, fps.fpsCounter);
		fps.startFrame(5000);
		assertEquals(5000, fps.startMillisec);
		assertFalse(fps.checkArrival(5032));
		assertTrue(fps.checkArrival(5033));
	}
}
