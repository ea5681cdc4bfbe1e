/*
 * Feeds hand-made readings into the Trip singleton and checks the sums and averages it keeps. The
 * asserts show how each reading is used. The second, third and fourth arguments add up into
 * distance, total time and moving time. The first argument, scaled by 3.6, becomes the reported
 * speed: 10 becomes 36.
 */
package com.brarovik.thunder.hud;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripTest {

	private Trip mTrip;

	@Before
	public void setUp() {
		// Destroying first gives each test a fresh instance, with no totals left over from an
		// earlier test.
		Trip.destroy();
		mTrip = Trip.getInstance();
	}

	@Test
	public void readingsAddUpToTheTripStatistics() {
		mTrip.callBack(10f, 100, 10000, 10000);
		mTrip.callBack(0f, 0, 10000, 0);
		mTrip.callBack(20f, 200, 10000, 10000);

		assertEquals(72, mTrip.getSpeed());
		assertEquals(300.0, mTrip.getTotalDistance(), 0);
		assertEquals(30000, mTrip.getTotalTime());
		assertEquals(20000, mTrip.getMovingTime());
		// Only the middle reading had no moving time, so its 10000 counts as stopped.
		assertEquals(10000, mTrip.getStoppedTime());
		// (36 + 0 + 72) / 3 over all readings, (36 + 72) / 2 over the moving ones
		assertEquals(36, mTrip.getOverallAverage());
		assertEquals(54, mTrip.getMovingAverage());
		// 300 m in 30 s
		assertEquals(36.0, mTrip.getAverageSpeed(), 0);
		assertEquals(72, mTrip.getMaximumSpeed());
	}

	@Test
	public void pausedReadingsAreDroppedAndResetZeroes() {
		mTrip.callBack(10f, 100, 10000, 10000);
		mTrip.pause();
		// While paused this 30/500 reading is dropped, so speed stays 36 and distance stays 100.
		mTrip.callBack(30f, 500, 10000, 10000);
		assertEquals(36, mTrip.getSpeed());
		assertEquals(100.0, mTrip.getTotalDistance(), 0);

		mTrip.resume();
		mTrip.callBack(30f, 500, 10000, 10000);
		assertEquals(600.0, mTrip.getTotalDistance(), 0);
		// 30 × 3.6 = 108, now the highest reading.
		assertEquals(108, mTrip.getMaximumSpeed());

		mTrip.reset();
		assertEquals(0.0, mTrip.getTotalDistance(), 0);
		assertEquals(0, mTrip.getTotalTime());
		assertEquals(0, mTrip.getMovingTime());
		assertEquals(0, mTrip.getMaximumSpeed());
		assertEquals(0, mTrip.getSpeed());

		// The moving average starts afresh too
		mTrip.callBack(20f, 200, 10000, 10000);
		assertEquals(72, mTrip.getMovingAverage());
	}

	@Test
	public void drivingWithoutAStopIsAllMovingTime() {
		for (int i = 0; i < 3; i++) {
			mTrip.callBack(10f, 100, 10000, 10000);
		}
		// Three 10 s readings, each with its full 10 s as moving time, give 30 s moving and none
		// stopped.
		assertEquals(30000, mTrip.getMovingTime());
		assertEquals(0, mTrip.getStoppedTime());
	}
}
