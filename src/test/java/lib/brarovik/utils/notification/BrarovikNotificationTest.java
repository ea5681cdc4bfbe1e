/*
 * Checks the BrarovikNotification singleton against Robolectric's notification manager, which is
 * expected to receive it under id 555. A later show with a null title and a null icon keeps the
 * earlier title and replaces only the text. hide cancels the notification. With the show
 * preference off, show posts nothing.
 */
package lib.brarovik.utils.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class BrarovikNotificationTest {

	@Test
	public void showsNewTextsKeepsThemAndHides() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ShadowNotificationManager nm = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		BrarovikNotification notification = BrarovikNotification.getInstance(activity);

		notification.show("Trip", "12 km", android.R.drawable.star_on, null);
		Notification shown = nm.getNotification(555);
		assertEquals("Trip", shadowOf(shown).getContentTitle().toString());
		assertEquals("12 km", shadowOf(shown).getContentText().toString());
		assertEquals(android.R.drawable.star_on, shown.icon);

		// Null arguments leave the earlier values in place; only the text changes.
		notification.show(null, "13 km", null, null);
		assertEquals("Trip", shadowOf(nm.getNotification(555)).getContentTitle().toString());
		assertEquals("13 km", shadowOf(nm.getNotification(555)).getContentText().toString());

		notification.hide();
		assertNull(nm.getNotification(555));

		notification.show();
		notification.setShowPreference(false);
		notification.show();
		assertNull(nm.getNotification(555));
		// Turned back on so the preference does not outlast this test.
		notification.setShowPreference(true);
	}
}
