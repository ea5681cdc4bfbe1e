package com.brarovik.thunder.hud;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpsLocationManager.class)
public class HudActivityTest {

	private ActivityController<HudActivity> mController;

	@Before
	public void setUp() {
		LocationService.getInstance().stopService();
		D.setUnitSystem(D.UNIT_SYSTEM_METRIC);
		HudHost.registerBuzzer(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		if (mController != null) {
			mController.pause().stop().destroy();
		}
	}

	private Hud start() {
		mController = Robolectric.buildActivity(HudActivity.class).setup();
		return HudHost.hud(mController.get());
	}

	@Test
	public void showsTheTripSpeedInKph() throws Exception {
		Hud hud = start();
		HudHost.fix(mController.get(), 45.0, 25.0, 20f, 6);
		HudHost.run(1500);
		assertEquals(" 72", HudHost.digits(hud));
		assertEquals("kph", HudHost.unit(hud));
	}
}
