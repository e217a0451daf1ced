/*
 * Drives the running game on a 480x800 screen through GameRun with an accelerometer, sending tilt
 * events and, from the test thread, rewriting the blocks and the car's px and py while the game
 * thread runs. straightRoad pins every block to the middle of the screen, so only the car's
 * placement decides whether it is on the road or has crashed. The game adds blocks as it scrolls,
 * so straightRoad runs on every poll of a wait. Each test waits, within a time limit, for a
 * visible outcome: a field value, the score or a flag.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Driving on a 480x800 screen: tilt steering, the road's first block, the on-road and crash
 * tests, and the items. The car is placed at y 91: blocks are hit-tested at y = 3 (mod 30).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class DriveTest {
	private static final int CAR_Y = 91;
	private static final int ROAD_X = 144; // (480 - road_width 192) / 2
	private static final int MIDDLE_PX = 198; // (480 - car_width 84) / 2

	/** Keeps every block of the road in the middle of the screen, as a road with no bends. */
	private static Runnable straightRoad(GameRun game) {
		// blocks() copies the list but not the block objects, so setting x and x2 here changes the
		// blocks the game thread uses.
		return () -> {
			for (block b : game.blocks()) {
				b.x = ROAD_X;
				b.x2 = ROAD_X + game.view.road_width;
			}
		};
	}

	@Test
	public void tiltSteersTheCarWithinItsLimits() throws Exception {
		try (GameRun game = new GameRun(true).createSurface()) {
			assertTrue(shadowOf(game.sensors).hasListener(game.view));
			game.tilt(3, 3);
			// With x tilted to 3, rotate_deg is expected at exactly -420/9 (about -46.7); the
			// 0.001 margin absorbs float rounding.
			GameRun.waitFor("tilt to the left", 2000, () -> Math.abs(game.view.rotate_deg + 420 / 9.0f) < 0.001f);
			// px is read only after the angle settles, so the next wait measures the drift to the
			// left from that point.
			int px = (Integer) game.get("px");
			GameRun.waitFor("the car to move left", 2000, () -> (Integer) game.get("px") < px);
			// An x of -9 goes past the limit, so rotate_deg must clamp at ROT_MAX instead of
			// following the tilt.
			game.tilt(-9, 3);
			GameRun.waitFor("the tilt to stop at ROT_MAX", 2000, () -> game.view.rotate_deg == game.view.ROT_MAX);
			// A y below the level value 3 makes py shrink as the car climbs; a y above 3 moves it
			// back down until it stops at car_pos_y.
			game.tilt(0, 1);
			GameRun.waitFor("the car to climb", 2000, () -> (Integer) game.get("py") < game.view.car_pos_y - 50);
			game.tilt(0, 5);
			GameRun.waitFor("the car to stop at car_pos_y", 2000, () -> (Integer) game.get("py") == game.view.car_pos_y);
			game.destroySurface();
			// Destroying the surface must also unregister the view's sensor listener.
			assertFalse(shadowOf(game.sensors).hasListener(game.view));
		}
	}

	@Test
	public void roadStartsWithoutSurfaceAndFindsTheCarOnItToStartTheClock() throws Exception {
		try (GameRun game = new GameRun(true).createSurface()) {
			game.tilt(0, 3);
			GameRun.waitFor("two blocks", 3000, () -> game.blocks().size() >= 2);
			List<block> road = game.blocks();
			assertEquals(1, road.get(0).kick); // 最初のブロックでは路面を表示しない
			assertEquals(0, road.get(1).kick);
			// More than a second of frames passes without count_start or game_time moving, because
			// the car has not yet been found on the road.
			GameRun.waitFor("a second of frames", 3000, () -> game.view.frame > 31);
			assertEquals(0, game.view.count_start);
			assertEquals(0, game.view.game_time);

			game.set("px", MIDDLE_PX);
			game.set("py", CAR_Y);
			// straightRoad runs on every poll because new blocks arrive at their own x and would
			// otherwise bend the road under the car.
			GameRun.waitFor("the car to be placed", 5000, straightRoad(game), () -> game.view.count_start == 1);
			assertEquals(0, game.view.off_road_flag);
			GameRun.waitFor("the clock to run", 3000, straightRoad(game), () -> game.view.game_time >= 1);
			assertEquals(0, game.view.off_road_flag);
		}
	}

	@Test
	public void carSteeredOffTheLeftSideCrashesAndSpins() throws Exception {
		try (GameRun game = new GameRun(true).createSurface()) {
			game.tilt(6, 3);
			game.set("py", CAR_Y);
			// A tilt of 6 holds the car to the left; with the road kept straight, only the car's
			// own x can take it off the road.
			GameRun.waitFor("a crash on the left", 5000, straightRoad(game), () -> game.view.off_road_flag == 1);
			assertEquals(1, game.view.count_start);
			// The spin replaces the held -ROT_MAX angle with spin frames; the check expects a
			// multiple of 30 between 90 and 360.
			GameRun.waitFor("a spin frame", 2000, () -> game.view.rotate_deg != -game.view.ROT_MAX);
			float deg = game.view.rotate_deg;
			assertTrue("spin angle " + deg, deg >= 90 && deg <= 360 && deg % 30 == 0);
		}
	}

	@Test
	public void anItemScoresOnceWhileTheCarMovesDownWithIt() throws Exception {
		try (GameRun game = new GameRun(true).createSurface()) {
			game.tilt(0, 4); // 2 px a frame down against the road's 3: the item stays under the car for 2 or 3 checks
			game.set("px", MIDDLE_PX);
			Runnable road = straightRoad(game);
			// py is zeroed while no block exists, so the car starts at the top and the first block
			// must pass under it. Copying kick into item_is gives only that block an item. The
			// wait ends once that block's y, less Y_START_OFFSET, is below the middle of the car.
			GameRun.waitFor("the first block to pass the car", 8000, () -> {
				if (game.blocks().isEmpty()) game.set("py", 0);
				road.run();
				for (block b : game.blocks()) {
					b.item_is = b.kick; // only the first block carries an item
					b.gold_item_is = 0;
				}
			}, () -> game.blocks().stream().anyMatch(
					b -> b.kick == 1 && b.y - game.view.Y_START_OFFSET > (Integer) game.get("py") + game.view.car_height / 2));
			// The item stayed under the car for several checks, yet the score is 10, not 20 or 30:
			// a taken item scores only once.
			assertEquals(10, game.view.score);
		}
	}

	@Test
	public void itemsOnTheRoadScoreTenAndAHundred() throws Exception {
		try (GameRun game = new GameRun(true).createSurface()) {
			game.tilt(0, 3);
			game.set("px", MIDDLE_PX);
			game.set("py", CAR_Y);
			Runnable road = straightRoad(game);
			// Every block carries a 10-point item, so the first hit raises the score by exactly 10
			// and sets item_got on that block.
			GameRun.waitFor("a 10-point item", 6000, () -> {
				road.run();
				for (block b : game.blocks()) {
					b.item_is = 1;
					b.gold_item_is = 0;
				}
			}, () -> game.view.score > 0);
			assertEquals(10, game.view.score);
			assertTrue(game.blocks().stream().anyMatch(b -> b.item_got == 1));

			Runnable goldRoad = () -> {
				road.run();
				for (block b : game.blocks()) {
					b.item_is = 0;
					b.gold_item_is = 1;
					b.gold_offset_ratio = 0.3f;
				}
			};
			// goldRoad runs once before px moves, so no block still carries a 10-point item when
			// the car changes place.
			goldRoad.run();
			game.set("px", 152); // the car's middle on the 100-point item's hit zone at 0.3 of the road
			int before = game.view.score;
			// before is captured here so the wait reacts only to the gold item's points. With
			// ROAD_X 144 and width 192, 0.3 of the road lies near x 202, and px 152 puts the car's
			// middle at 152 + 42 = 194.
			GameRun.waitFor("a 100-point item", 3000, goldRoad, () -> game.view.score > before);
			assertEquals(before + 100, game.view.score);
			assertTrue(game.blocks().stream().anyMatch(b -> b.gold_item_got == 1));
		}
	}
}
