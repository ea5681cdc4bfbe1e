/*
 * Robolectric tests of a Hud built directly, without an activity. tick() sets the reading that the
 * measurement callback returns and runs the gauge runnable once on the test thread. The main
 * looper's clock drives the buzzer's replays. Reflection on Gauge's private fields lets the
 * animation test reach the thread and runnable it must synchronize with.
 */
package com.brarovik.thunder.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import lib.brarovik.utils.widgets.ZoomableImageView;

@RunWith(RobolectricTestRunner.class)
public class HudTest {

	private final Context mApp = RuntimeEnvironment.getApplication();
	private int mReading;
	private Hud mHud;

	@Before
	public void setUp() {
		D.setUnitSystem(D.UNIT_SYSTEM_METRIC);
		HudHost.registerBuzzer(mApp);
		// Width 1000, height 600, techno font, red colour, HUD mode on. The warning of 90 and the
		// callback returning mReading are the state that tick() works on.
		mHud = new Hud(mApp, 1000, 600, "techno", "red", true);
		mHud.setWarningValue(90);
		mHud.setOnUpdateMeasurement(() -> mReading);
	}

	private void tick(int reading) {
		mReading = reading;
		// One gauge update runs synchronously, without the animation thread or a timer.
		mHud.mGaugeRunnable.run();
	}

	@Test
	public void buzzerPlaysThreeLoopsOnceACrossingAndRearmsTenBelow() {
		tick(89);
		assertFalse(HudHost.buzzer.isPlaying());

		// Reaching the warning exactly is enough to start the buzzer, while 89 was not.
		tick(90);
		assertTrue(HudHost.buzzer.isPlaying());
		// Two replays after the first play, then it stops
		for (int loop = 1; loop < 3; loop++) {
			// Each 400 ms idle is one full play of the 400 ms sound that registerBuzzer declared.
			// The player is still busy after the first two, and stops after the third.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			assertTrue(HudHost.buzzer.isPlaying());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(HudHost.buzzer.isPlaying());

		// The buzzer stays silent while the reading stays above 80: 95 and 92 do not replay it
		// after the dip to 81. Only the drop to 79 re-arms it, so 91 plays again.
		tick(95);
		tick(81);
		tick(92);
		assertFalse(HudHost.buzzer.isPlaying());

		tick(79);
		tick(91);
		assertTrue(HudHost.buzzer.isPlaying());

		// Destroying the gauge stops and releases the buzzer
		mHud.destroy();
		// END is the state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(HudHost.buzzer).getState());
	}

	/**
	 * Reads a field declared in Gauge from mHud, since Hud's own class does not declare it.
	 */
	private Object gaugeField(String name) throws ReflectiveOperationException {
		Field field = Gauge.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(mHud);
	}

	@Test
	public void anAnimationRestartedWhileTheOldThreadDiesCanBeStoppedAgain() throws Exception {
		mHud.startAnimation();
		mHud.pause();
		Thread first = (Thread) gaugeField("mAnimationThread");
		Object firstRunnable = gaugeField("mAnimationRunnable");
		// Waits up to 2 s for the paused animation thread to block in WAITING.
		for (int i = 0; i < 200 && first.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(10);
		}
		// The old thread handles its interrupt only once the new one has started
		Thread second;
		// Holding the first runnable's monitor keeps the old thread from leaving its wait. The
		// stop and restart therefore happen while it is still alive, and both threads must still
		// end.
		synchronized (firstRunnable) {
			mHud.stop(false);
			mHud.startAnimation();
			second = (Thread) gaugeField("mAnimationThread");
		}
		first.join(1000);
		assertFalse(first.isAlive());

		mHud.stop(false);
		second.join(1000);
		assertFalse(second.isAlive());
	}

	@Test
	public void soundOffKeepsTheBuzzerSilent() {
		mHud.enableSound(false);
		tick(120);
		assertFalse(HudHost.buzzer.isPlaying());
	}

	@Test
	public void onlyLeadingZerosAreBlank() throws Exception {
		// Leading zeros are blank, but a zero in the units place is drawn: 0 shows as "  0".
		mHud.updateData(105, false);
		assertEquals("105", HudHost.digits(mHud));
		mHud.updateData(7, false);
		assertEquals("  7", HudHost.digits(mHud));
		mHud.updateData(0, false);
		assertEquals("  0", HudHost.digits(mHud));
	}

	@Test
	public void normalModeAndDigitalFontUseTheirOwnImages() throws Exception {
		// In normal mode with the digital font, the tens 2 uses hud_2_digital_blue_normal. That
		// name fails digits()'s full-name pattern, so it is read as 2 without the mirrored swap.
		Hud normal = new Hud(mApp, 1000, 600, "digital", "blue", false);
		normal.updateData(25, false);
		assertEquals("hud_2_digital_blue_normal",
				mApp.getResources().getResourceEntryName(HudHost.imageId((ZoomableImageView) normal.findViewById(21))));
		assertEquals(" 25", HudHost.digits(normal));
	}
}
