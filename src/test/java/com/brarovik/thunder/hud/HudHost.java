package com.brarovik.thunder.hud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import lib.brarovik.utils.widgets.ZoomableImageView;

/**
 * The host's part that RunHud and the tests share: the buzzer's media info, the GPS fixes and
 * satellite status, real time with the main looper's clock beside it, and what the HUD shows.
 */
final class HudHost {

	/** The last MediaPlayer the app created: the Hud's buzzer. */
	static MediaPlayer buzzer;

	private HudHost() {
	}

	/** MediaPlayer.create gives null for a sound the host does not know. */
	static void registerBuzzer(Context context) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context.getPackageName() + "/" + R.raw.alarm_buzzer), new ShadowMediaPlayer.MediaInfo(400, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> buzzer = player);
	}

	static ShadowGpsLocationManager gps(Context context) {
		return Shadow.extract(context.getSystemService(Context.LOCATION_SERVICE));
	}

	/** One GPS fix and one satellite status. */
	static void fix(Context context, double latitude, double longitude, float speed, int satellitesInFix) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setSpeed(speed);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps(context).simulateLocation(location);
		gps(context).simulateSatellites(satellitesInFix + 2, satellitesInFix);
	}

	/** Lets real time pass, so that the app's timer threads run, and the main looper with it. */
	static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static Hud hud(HudActivity activity) {
		return (Hud) activity.findViewById(Hud.ID_CONTENT_VIEW);
	}

	/**
	 * The number the hundreds, tens and units images stand for, from their resource names, with a
	 * blank for an empty image: " 72". Normal mode shows the HUD's mirrored 5 for a 2 and its
	 * mirrored 2 for a 5 (Hud.initFontArrays), so there those glyphs read the other way.
	 */
	static String digits(Hud hud) throws ReflectiveOperationException {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { 22, 21, 9 }) {
			int image = imageId((ZoomableImageView) hud.findViewById(id));
			if (image == 0) {
				sb.append(' ');
				continue;
			}
			String name = hud.getResources().getResourceEntryName(image);
			int digit = name.charAt(4) - '0';
			if (!hud.isHud() && name.matches("hud_[25](_blue)?")) {
				digit = 7 - digit;
			}
			sb.append(digit);
		}
		return sb.toString();
	}

	/** The unit label's word, from the name of its image: kph, mph or rpm. */
	static String unit(Hud hud) {
		View unit = hud.findViewById(Gauge.UNIT_ID);
		int image = shadowOf(unit.getBackground()).getCreatedFromResId();
		return hud.getResources().getResourceEntryName(image).substring(4, 7);
	}

	static int imageId(ZoomableImageView view) throws ReflectiveOperationException {
		Field field = ZoomableImageView.class.getDeclaredField("mImageId");
		field.setAccessible(true);
		return field.getInt(view);
	}
}
