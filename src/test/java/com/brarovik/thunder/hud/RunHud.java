package com.brarovik.thunder.hud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app in its host, Robolectric: the launcher activity as Android starts it, then the
 * activity it asks for, and plays the GPS device from a track file (-Dtrack, one fix a line:
 * latitude, longitude, speed in m/s, satellites used in the fix), printing what the HUD shows
 * after each line. Run with: mvn test -Dtest=RunHud [-Dtrack=stubs/track.csv]
 */
@RunWith(RobolectricTestRunner.class)
// The HUD asks for landscape, and a device turns its screen so.
@Config(shadows = ShadowGpsLocationManager.class, qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunHud {

	@Test
	public void run() throws Exception {
		HudHost.registerBuzzer(RuntimeEnvironment.getApplication());

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity splash = start(launcher.activityInfo.name, main);

		Intent next;
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		HudActivity activity = (HudActivity) start(next.getComponent().getClassName(), next);

		List<String> track = Files.readAllLines(Paths.get(System.getProperty("track", "stubs/track.csv")));
		for (String line : track) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			String[] fix = line.split(",");
			HudHost.fix(activity, Double.parseDouble(fix[0].trim()), Double.parseDouble(fix[1].trim()),
					Float.parseFloat(fix[2].trim()), Integer.parseInt(fix[3].trim()));
			HudHost.run(1000);

			Hud hud = HudHost.hud(activity);
			System.out.printf("%-40s | HUD %s %s | satellite icon %s | buzzer %s%n", line,
					HudHost.digits(hud), HudHost.unit(hud), hud.ismIsGpsSignalOk() ? "still" : "cycling",
					HudHost.buzzer != null && HudHost.buzzer.isPlaying() ? "playing" : "silent");
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/hud.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/hud.png");
	}

	private static Activity start(String className, Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
	}
}
