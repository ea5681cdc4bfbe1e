/*
 * Checks the splash screen under Robolectric by advancing the main looper's clock by hand. The
 * logo is visible as soon as the activity is set up. The HUD activity may start only after 1.9 s
 * and must have started by 3.2 s, carrying a positive dashboard width and height. Pressing back
 * during the splash must cancel that start.
 */
package com.brarovik.thunder.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void showsTheLogoThenStartsTheHudWithTheContentSize() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertTrue(splash.findViewById(R.id.ivBrarovikLogo).isShown());

		// Advancing the clock runs only the tasks due by then, so at 1.9 s nothing may have
		// started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// 1.9 s + 1.3 s = 3.2 s in all, by which time the HUD start must have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HudActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getIntExtra(D.EXTRA_DASHBOARD_WIDTH, 0) > 0);
		assertTrue(next.getIntExtra(D.EXTRA_DASHBOARD_HEIGHT, 0) > 0);
	}

	@Test
	public void backDuringTheSplashStartsNothing() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.get().onBackPressed();
		// Five seconds is well past the 3.2 s by which a normal launch happens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
