/*
 * Exercises the config helpers under Robolectric. It covers logging to a file in the external log
 * folder and checks on trial status, packages and the build. It also covers Brarovik.enableClicks,
 * which adds a full-width clickable cover view over a layout and removes it again.
 */
package lib.brarovik.utils.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	private final Context mApp = RuntimeEnvironment.getApplication();

	@Test
	public void logLinesGoToTheLogFileUntilItIsClosed() throws Exception {
		// Before a log file is created, lines go to the system log only
		D.log("Test", "no file yet");
		D.createLogFile("trip");
		// The test expects testLog to be true only while a log file is open.
		assertTrue(D.testLog);
		D.log("Test", "first line");
		D.closeLogFile();
		assertFalse(D.testLog);

		File[] logs = new File(Environment.getExternalStorageDirectory() + D.logFolderPath).listFiles();
		assertEquals(1, logs.length);
		// The name is the prefix, an underscore and a ten-digit stamp. The content is only the
		// line logged while the file was open, after a time and a tab.
		assertTrue(logs[0].getName().matches("trip_\\d{10}\\.txt"));
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).matches("\\d+:\\d+:\\d+\\|\tfirst line\n"));
	}

	@Test
	public void trialAndPackageChecks() {
		// One minute in the past counts as over; one minute ahead does not.
		assertTrue(D.isTrialPeriodOver(new Date(System.currentTimeMillis() - 60000)));
		assertFalse(D.isTrialPeriodOver(new Date(System.currentTimeMillis() + 60000)));

		assertFalse(D.isTrial(mApp));
		// The wrapper changes only the reported package name, so the check sees the trial name
		// while everything else comes from the application.
		assertTrue(D.isTrial(new ContextWrapper(mApp) {
			@Override
			public String getPackageName() {
				return "com.brarovik.thunder.hud.trial";
			}
		}));

		assertTrue(D.isPackageExists(mApp, mApp.getPackageName()));
		assertFalse(D.isPackageExists(mApp, "com.example.absent"));
		// An installed package is always signed; Robolectric's has no signature until given one
		shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).signatures =
				new Signature[] { new Signature("0102") };
		assertFalse(D.isDebugBuild(mApp));
		assertFalse(D.isTestDevice());
		// Robolectric's emulated SDK is expected to be above Gingerbread MR1.
		assertEquals(D.AndroidVersion.POST_GINGERBREAD_MR1, D.getAndroidVersion());
	}

	@Test
	public void enableClicksCoversAndUncoversTheLayout() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setId(1234);
		activity.setContentView(layout);

		// The cover goes into the layout with id 1234. It gets id 888, spans the parent's width
		// and has a click listener.
		Brarovik.enableClicks(activity, 1234, false);
		View cover = layout.findViewById(888);
		assertTrue(cover.hasOnClickListeners());
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, cover.getLayoutParams().width);
		// A second disable must not stack another cover, so the layout keeps a single child.
		Brarovik.enableClicks(activity, 1234, false);
		assertEquals(1, layout.getChildCount());

		Brarovik.enableClicks(activity, 1234, true);
		// Enabling clicks removes the cover again.
		assertNull(layout.findViewById(888));
	}
}
