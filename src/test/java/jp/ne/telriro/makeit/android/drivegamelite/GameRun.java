/*
 * Builds DriveGameLiteActivity through Robolectric's setup and takes the game view as the first
 * child of the content view. It then plays the host: it calls the holder's surface callbacks,
 * sends accelerometer events through the shadow SensorManager, and reads or writes the view's
 * private fields by reflection. The accelerometer must be added before the activity is built, or
 * the view finds none and registers no listener. close destroys a created surface before closing
 * the activity, so the game thread has stopped first.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

/** Starts the game as the launcher does and reads or places the view's private state. */
class GameRun implements AutoCloseable {
	final ActivityController<DriveGameLiteActivity> controller;
	final DriveGameLiteSurfaceView view;
	final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	private Sensor accelerometer;
	/**
	 * Tells close whether a surfaceDestroyed call is still owed.
	 */
	private boolean created;

	GameRun() {
		this(false);
	}

	/** With an accelerometer, the device has one before the game is built. */
	GameRun(boolean withAccelerometer) {
		if (withAccelerometer) {
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sensors).addSensor(accelerometer);
		}
		controller = Robolectric.buildActivity(DriveGameLiteActivity.class).setup();
		view = (DriveGameLiteSurfaceView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The host creating the surface: each callback of the holder hears surfaceCreated. */
	GameRun createSurface() {
		// Every callback registered on the holder is called, the view's own included, and that
		// starts the game thread.
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks()) {
			c.surfaceCreated(view.getHolder());
		}
		created = true;
		return this;
	}

	void destroySurface() {
		// created is cleared first so that close does not destroy the surface a second time.
		created = false;
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks()) {
			c.surfaceDestroyed(view.getHolder());
		}
	}

	/** The device tilted: x steers, y moves the car up and down (3 is level). */
	void tilt(float x, float y) {
		// The x and y values reach the view's listener; z is always 9.8.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, 9.8f}).build());
	}

	@Override
	public void close() {
		if (created) destroySurface();
		controller.close();
	}

	/** A copy of the live block list; the game's thread changes it meanwhile. */
	List<block> blocks() {
		List<block> copy = new ArrayList<block>();
		// toArray takes one snapshot of the list that the game thread keeps changing, and null
		// entries are skipped. The block objects themselves are shared, so writing their fields
		// reaches the game.
		for (Object b : ((ArrayList<?>) get("blocks")).toArray()) {
			if (b != null) copy.add((block) b);
		}
		return copy;
	}

	Object get(String name) {
		try {
			return field(name).get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void set(String name, Object value) {
		try {
			field(name).set(view, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(String name) throws NoSuchFieldException {
		// Only fields declared on DriveGameLiteSurfaceView itself are found; a wrong name fails
		// the test with an AssertionError.
		Field f = DriveGameLiteSurfaceView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Polls until the condition holds, running {@code meanwhile} on each pass; fails after the limit. */
	static void waitFor(String what, long millis, Runnable meanwhile, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// The deadline is checked only while the condition is false, so a condition that
			// already holds passes even with 0 ms. meanwhile runs after the check, so its changes
			// are in place before the condition is read again.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			meanwhile.run();
			Thread.sleep(1);
		}
	}

	static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
		waitFor(what, millis, () -> {}, condition);
	}
}
