/*
 * Robolectric tests that drive HudActivity as a user and a GPS device would. Stored preferences
 * are set before start() builds and resumes the activity. HudHost then feeds GPS fixes and lets
 * real time and the main looper run, so the app's timer threads deliver readings. The tests then
 * read the HUD's digit and unit images, the buzzer's player state, the notification and the
 * started intents. setUp resets the singleton location service and the static unit system first,
 * because both outlive a single test.
 */
package com.brarovik.thunder.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import lib.brarovik.utils.widgets.ZoomableImageView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpsLocationManager.class)
public class HudActivityTest {

	private final Context mApp = RuntimeEnvironment.getApplication();
	private ActivityController<HudActivity> mController;

	@Before
	public void setUp() {
		// LocationService is a singleton whose stopService drops its trip and timer, so a previous
		// test's fixes cannot reach this activity.
		LocationService.getInstance().stopService();
		// A test that stored miles leaves D imperial, because D's unit system is static.
		D.setUnitSystem(D.UNIT_SYSTEM_METRIC);
		// This must run before the activity creates its MediaPlayer, or create gives null and
		// HudHost.buzzer is never captured.
		HudHost.registerBuzzer(mApp);
	}

	@After
	public void tearDown() {
		if (mController != null) {
			// The ad banner test destroys its first activity itself, and start() then replaces
			// mController, so this ends only the last activity.
			mController.pause().stop().destroy();
		}
	}

	private Hud start() {
		mController = Robolectric.buildActivity(HudActivity.class).setup();
		return HudHost.hud(mController.get());
	}

	/**
	 * Booleans and Integers get their typed put, and anything else is cast to String. commit
	 * writes synchronously, so the activity built next reads the value.
	 */
	private void store(int key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mApp).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(mApp.getString(key), (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(mApp.getString(key), (Integer) value);
		} else {
			editor.putString(mApp.getString(key), (String) value);
		}
		editor.commit();
	}

	/**
	 * Gives the first direct AdView child of the Hud, or null when there is none, which is how HUD
	 * mode is checked.
	 */
	private static AdView ad(Hud hud) {
		for (int i = 0; i < hud.getChildCount(); i++) {
			if (hud.getChildAt(i) instanceof AdView) {
				return (AdView) hud.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void showsTheTripSpeedInKphAndTurnsTheScreenForTheHud() throws Exception {
		Hud hud = start();
		// 20 m/s times 3.6 is 72 km/h. The run of 1500 ms lets the location timer and the gauge
		// update pass the reading to the display.
		HudHost.fix(mController.get(), 45.0, 25.0, 20f, 6);
		HudHost.run(1500);

		assertEquals(" 72", HudHost.digits(hud));
		assertEquals("kph", HudHost.unit(hud));
		// With GPS on and default preferences the activity asks for reverse landscape. With GPS
		// off it asks for plain landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, mController.get().getRequestedOrientation());
	}

	@Test
	public void storedMilesShowMphAfterARestart() throws Exception {
		store(R.string.pk_units_distance, D.DISTANCE_MILE);
		Hud hud = start();
		HudHost.fix(mController.get(), 45.0, 25.0, 20f, 6);
		HudHost.run(1500);

		// 72 km/h comes to about 44.7 mph, and the display shows 44.
		assertEquals(" 44", HudHost.digits(hud));
		assertEquals("mph", HudHost.unit(hud));
	}

	@Test
	public void buzzerSoundsAtTwiceTheStoredWarning() throws Exception {
		// The stored warning is half the warning speed. A stored 30 makes the buzzer sound from 60
		// km/h.
		store(R.string.pk_gauges_speed_warning, 30);
		start();
		// 16 m/s is 57 km/h
		HudHost.fix(mController.get(), 45.0, 25.0, 16f, 6);
		HudHost.run(1200);
		// 57 km/h is below 60, so the player has only been prepared and never started.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(HudHost.buzzer).getState());

		// 17 m/s is 61 km/h
		HudHost.fix(mController.get(), 45.0001, 25.0, 17f, 6);
		HudHost.run(1200);
		// 61 km/h reaches the warning, and starting the player moves it out of PREPARED.
		assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(HudHost.buzzer).getState());
	}

	@Test
	public void satelliteIconCyclesUntilFourSatellitesAreInTheFix() throws Exception {
		Hud hud = start();
		// HudHost reports two more visible satellites than the count used in the fix, so only the
		// in-fix count of 3 or 4 decides the icon.
		HudHost.fix(mController.get(), 45.0, 25.0, 0f, 3);
		HudHost.run(1200);
		assertFalse(hud.ismIsGpsSignalOk());

		HudHost.fix(mController.get(), 45.0, 25.0, 0f, 4);
		HudHost.run(1200);
		assertTrue(hud.ismIsGpsSignalOk());
	}

	@Test
	public void gpsOffShowsTheEnableButtonThatOpensLocationSettings() {
		shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Hud hud = start();

		Button enable = (Button) hud.findViewById(44);
		assertEquals("Enable GPS", enable.getText().toString());
		assertTrue(hud.findViewById(45).isShown());
		// With the provider off, the requested orientation is plain landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mController.get().getRequestedOrientation());

		enable.performClick();
		// The button opens the system location settings with startActivityForResult.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(mController.get()).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void wrenchOpensTheSettings() throws Exception {
		Hud hud = start();
		for (int i = 0; i < hud.getChildCount(); i++) {
			View child = hud.getChildAt(i);
			// The wrench is found through its private image id, read by reflection. Every child
			// that shows it is clicked.
			if (child instanceof ZoomableImageView && HudHost.imageId((ZoomableImageView) child) == R.drawable.hud_wrench) {
				child.performClick();
			}
		}
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(mController.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingShowsTheOngoingNotificationAndComingBackHidesIt() {
		start();
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

		// Pausing and stopping posts ongoing notification 555, whose intent reopens HudActivity.
		// Restarting and resuming cancels it.
		mController.pause().stop();
		Notification notification = shadowOf(nm).getNotification(555);
		assertNotNull(notification);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Thunder HUD running ...", shadowOf(notification).getContentText().toString());
		assertEquals(HudActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		mController.restart().resume();
		assertNull(shadowOf(nm).getNotification(555));
	}

	@Test
	@Config(qualifiers = "land")
	public void adBannerSitsBottomCentreOnlyInNormalMode() {
		// false selects normal mode, the only mode that adds the banner.
		store(R.string.pk_appearance_hud, false);
		Hud hud = start();
		// Idling the main looper runs layout, so the views have real sizes and positions.
		shadowOf(Looper.getMainLooper()).idle();
		AdView ad = ad(hud);
		float density = mApp.getResources().getDisplayMetrics().density;
		// The banner is 320 by 50 dp, converted to pixels by the display density and truncated to
		// int.
		assertEquals((int) (320 * density), ad.getWidth());
		assertEquals((int) (50 * density), ad.getHeight());
		assertEquals((hud.getWidth() - ad.getWidth()) / 2, ad.getLeft());
		assertEquals(hud.getHeight(), ad.getBottom());
		// The first activity is ended here. The second start() replaces mController, so tearDown
		// handles the HUD-mode activity.
		mController.pause().stop().destroy();

		store(R.string.pk_appearance_hud, true);
		assertNull(ad(start()));
	}
}
