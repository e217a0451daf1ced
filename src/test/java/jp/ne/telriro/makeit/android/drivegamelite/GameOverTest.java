/*
 * Checks the end of a game through the view's fields. check_game_time ends the game once game_time
 * exceeds GAME_TIME_MAX and lifts hi_score to the score. A touch on the GAME OVER area restarts
 * the game, and at game over the link areas start view intents with store search URLs. Touches
 * reach the view through onTouchEvent and are then handled either by the running game thread or,
 * with no surface, by calling check_touch directly.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The 60-unit clock, GAME OVER, the restart touch and the store links shown at game over. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	/**
	 * Sends a MotionEvent with the given action at (x, y) straight to the view's onTouchEvent, as
	 * a finger would.
	 */
	private static void touch(DriveGameLiteSurfaceView view, int action, int x, int y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void clockRunsOutToGameOverAndTouchingTheBannerRestarts() throws Exception {
		try (GameRun game = new GameRun()) {
			DriveGameLiteSurfaceView view = game.view;
			// With game_time at GAME_TIME_MAX and count_start at 1, one clock step takes game_time
			// to GAME_TIME_MAX + 1, which ends the game.
			view.game_time = view.GAME_TIME_MAX;
			view.count_start = 1;
			view.score = 70;
			view.hi_score = 20;
			view.off_road_flag = 1;
			game.createSurface();
			GameRun.waitFor("GAME OVER", 3000, () -> view.game_over_flag == 1);
			assertEquals(view.GAME_TIME_MAX + 1, view.game_time);
			assertEquals(70, view.hi_score);
			// At game over the road's blocks are emptied.
			GameRun.waitFor("the road to be cleared", 2000, () -> game.blocks().isEmpty());

			// The game thread acts on this touch, so the test waits for count_start to return to 0
			// instead of checking at once.
			touch(view, MotionEvent.ACTION_DOWN, view.gameover_area_org_x + view.gameover_area_width / 2,
					view.gameover_area_org_y + view.gameover_area_height / 2);
			GameRun.waitFor("the restart", 2000, () -> view.count_start == 0);
			touch(view, MotionEvent.ACTION_UP, 0, 0);
			assertEquals(0, view.score);
			assertEquals(0, view.game_time);
			assertEquals(0, view.game_over_flag);
			assertEquals(0, view.off_road_flag);
			// hi_score survives the restart, while score, clock and flags return to 0.
			assertEquals(70, view.hi_score);
		}
	}

	@Test
	public void gameIsOverOnlyPastTheLimitAndKeepsTheHigherScore() {
		try (GameRun game = new GameRun()) {
			DriveGameLiteSurfaceView view = game.view;
			view.game_time = view.GAME_TIME_MAX;
			// Exactly GAME_TIME_MAX is not over; only a larger value ends the game.
			view.check_game_time();
			assertEquals(0, view.game_over_flag);

			view.score = 50;
			view.hi_score = 80;
			view.game_time = view.GAME_TIME_MAX + 1;
			view.check_game_time();
			assertEquals(1, view.game_over_flag);
			assertEquals(80, view.hi_score);
			// Each check compares again and takes the score only when it is higher, so raising
			// score to 90 moves hi_score.
			view.score = 90;
			view.check_game_time();
			assertEquals(90, view.hi_score);

			// Dropping back under the limit clears game_over_flag, so the flag is recomputed on
			// every check rather than latched.
			view.game_time = view.GAME_TIME_MAX - 1;
			view.check_game_time();
			assertEquals(0, view.game_over_flag);
		}
	}

	@Test
	public void linksAtGameOverOpenTheirStoreSearches() {
		try (GameRun game = new GameRun()) {
			DriveGameLiteSurfaceView view = game.view;
			ShadowActivity activity = shadowOf(game.controller.get());
			// 遊んでいる間は GAME OVER もリンクも表示されていない
			view.score = 30;
			touch(view, MotionEvent.ACTION_DOWN, view.gameover_area_org_x + 2, view.gameover_area_org_y + 2);
			view.check_touch();
			// The score staying at 30 shows that the GAME OVER area does not restart the game
			// during play.
			assertEquals(30, view.score);
			touch(view, MotionEvent.ACTION_DOWN, view.linkmore_area_org_x + 2, view.linkmore_area_org_y + 2);
			view.check_touch();
			assertNull(activity.getNextStartedActivity());

			view.game_time = view.GAME_TIME_MAX + 1;
			view.check_game_time();
			// Each row holds an area's x, y, width and height, then the link_touch_flag expected
			// when it is touched.
			int[][] areas = {
				{view.linkmore_area_org_x, view.linkmore_area_org_y, view.linkmore_area_width, view.linkmore_area_height, 1},
				{view.link_shoot_area_org_x, view.link_shoot_area_org_y, view.link_shoot_area_width, view.link_shoot_area_height, 2},
				{view.link_ball_area_org_x, view.link_ball_area_org_y, view.link_ball_area_width, view.link_ball_area_height, 3},
				{view.link_dgsimple_area_org_x, view.link_dgsimple_area_org_y, view.link_dgsimple_area_width, view.link_dgsimple_area_height, 5},
			};
			String[] searches = {"example+games", "example+games+shootstar", "example+games+ball", "example+games+drivegamesimple"};
			for (int i = 0; i < areas.length; i++) {
				int[] a = areas[i];
				touch(view, MotionEvent.ACTION_DOWN, a[0] + a[2] / 2, a[1] + a[3] / 2);
				view.check_touch();
				assertEquals(a[4], view.link_touch_flag);
				Intent started = activity.getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals("https://market.android.com/search?q=" + searches[i] + "&so=1&c=apps", started.getData().toString());
				view.check_touch(); // 押したままの次のフレーム
				// A held touch starts only one intent; the next check adds none.
				assertNull(activity.getNextStartedActivity());
				touch(view, MotionEvent.ACTION_UP, 0, 0);
				view.check_touch();
				// Lifting the finger clears link_touch_flag, so the next area can open its link.
				assertEquals(0, view.link_touch_flag);
			}
			// タイマー表示の上はリンクではない
			touch(view, MotionEvent.ACTION_DOWN, view.timer_panel_area_org_x + 2, view.timer_panel_area_org_y + 2);
			view.check_touch();
			assertNull(activity.getNextStartedActivity());
		}
	}
}
