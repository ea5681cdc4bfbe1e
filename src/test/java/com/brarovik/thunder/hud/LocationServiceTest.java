/*
 * Robolectric tests of LocationService against the shadow GPS device. Most tests cancel the
 * service's timer and call GetLastLocation by hand, so each tick is exact. One test keeps the real
 * timer and lets wall time and the looper clock pass. The fixes go through HudHost and the main
 * looper, and results are read from the Trip singleton and the service's getters.
 */
package com.brarovik.thunder.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpsLocationManager.class)
public class LocationServiceTest {

	private final Context mApp = RuntimeEnvironment.getApplication();
	private LocationService mService;

	@Before
	public void setUp() throws Exception {
		// Any instance left by an earlier test is stopped first, so the service started here
		// brings a new trip.
		LocationService.getInstance().stopService();
		mService = LocationService.getInstance();
		mService.startService(mApp);
	}

	/** Stops the service's timer, so that the test runs the 200 ms ticks itself. */
	private void ticksByHand() throws Exception {
		Field timer = LocationService.class.getDeclaredField("timer");
		timer.setAccessible(true);
		((Timer) timer.get(mService)).cancel();
	}

	private void location(double latitude, float speed) {
		HudHost.fix(mApp, latitude, 25.0, speed, 4);
		// Idling the main looper delivers the simulated fix to the service's listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tick() {
		// One call is one of the timer's ticks, run on the test thread.
		mService.new GetLastLocation().run();
	}

	@Test
	public void newFixesGiveTheTripItsSpeedAndLegDistance() throws Exception {
		ticksByHand();
		location(45.0, 10f);
		tick();
		// 10 m/s times 3.6 is 36 km/h. With no earlier fix there is no leg yet, so the distance
		// stays 0.
		assertEquals(36, Trip.getInstance().getSpeed());
		assertEquals(0.0, Trip.getInstance().getTotalDistance(), 0);

		location(45.001, 12f);
		tick();
		assertEquals(43, Trip.getInstance().getSpeed());
		// 12 m/s is 43.2 km/h, shown as 43. A 0.001 degree step in latitude is about 111 m.
		assertEquals(111.0, Trip.getInstance().getTotalDistance(), 1.0);
	}

	@Test
	public void speedIsForcedToZeroAfterTwentyFiveTicksWithoutAFix() throws Exception {
		ticksByHand();
		location(45.0, 10f);
		tick();
		// MAX_COUNTER_TO_RESET ticks without a new fix keep the last speed, and the tick after
		// them zeroes it.
		for (int i = 0; i < LocationService.MAX_COUNTER_TO_RESET; i++) {
			tick();
		}
		assertEquals(36, Trip.getInstance().getSpeed());
		tick();
		assertEquals(0, Trip.getInstance().getSpeed());
	}

	@Test
	public void countsSatellitesAndReadsTheProviderState() {
		// Seven satellites are visible, and the first four are used in the fix.
		HudHost.gps(mApp).simulateSatellites(7, 4);
		assertEquals(4, mService.getSatsInFixCount());
		assertEquals(7, mService.getSatsCount());

		assertTrue(mService.isGpsEnabled());
		// The provider state is read again on each call, so the change shows at once.
		HudHost.gps(mApp).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(mService.isGpsEnabled());
	}

	@Test
	public void speedInfoIsTheHaversineSpeedBetweenItsCallsWhileTheTimerRuns() throws Exception {
		location(45.0, 0f);
		assertEquals(0, mService.getSpeedInfo());
		// The timer ticks between the calls
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// 0.001 degrees of latitude is 0.1111 km on a 6367 km sphere: 40 km/h over 10 s
		location(45.001, 0f);
		Thread.sleep(500);
		// The sleep lets the timer pick up the second fix before the speed is read.
		assertEquals(40, mService.getSpeedInfo());
	}

	@Test
	public void stopServiceDropsTheTripAndEndsTheTimer() throws Exception {
		Trip trip = Trip.getInstance();
		mService.stopService();
		// Stopping drops the listener and replaces both the trip and the service singleton.
		assertNull(mService.mLocationUpdateListener);
		assertNotSame(trip, Trip.getInstance());
		assertNotSame(mService, LocationService.getInstance());

		// Threads are snapshotted before the start, so the new thread with java.util.Timer's
		// default "Timer-" name can be picked out afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		LocationService service = LocationService.getInstance();
		service.startService(mApp);
		Thread timer = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
				timer = thread;
			}
		}
		service.stopService();
		timer.join(1000);
		assertFalse(timer.isAlive());
	}
}
