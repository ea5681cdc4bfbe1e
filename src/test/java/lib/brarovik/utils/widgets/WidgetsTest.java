/*
 * Tests the widget helpers under Robolectric. It covers DisplayUtils choosing one of four values
 * by the device qualifiers and ZoomableImageView insetting its drawable. It also covers
 * CustomTitleBar filling the title, SlidingImageView scrolling and sliding, and
 * SeekBarPreference's title. The sliding test waits on the view's own animation thread and feeds
 * its posted ticks to the main looper.
 */
package lib.brarovik.utils.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.brarovik.utils.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Context mApp = RuntimeEnvironment.getApplication();

	@Test
	public void displayUtilsPickByDensityAndSize() {
		// Robolectric's default qualifiers select the second of the four values, both by density
		// and by size.
		assertEquals(2, DisplayUtils.selectByDensity(mApp, 1, 2, 3, 4));
		assertEquals(2, DisplayUtils.selectBySize(mApp, 1, 2, 3, 4));

		RuntimeEnvironment.setQualifiers("xlarge-xhdpi");
		// An extra-large, extra-high-density device gets the fourth value.
		assertEquals(4, DisplayUtils.selectByDensity(mApp, 1, 2, 3, 4));
		assertEquals(4, DisplayUtils.selectByDensityAndSize(mApp, 1, 2, 3, 4));

		// 240 dpi has no choice of its own
		RuntimeEnvironment.setQualifiers("large-hdpi");
		assertEquals(3, DisplayUtils.selectByDensity(mApp, 1, 2, 3, 4));
		assertEquals(3, DisplayUtils.selectBySize(mApp, 1, 2, 3, 4));
	}

	@Test
	public void zoomMovesTheImageBoundsByAFractionOfTheView() {
		ZoomableImageView view = new ZoomableImageView(mApp);
		ColorDrawable image = new ColorDrawable(0xffff0000);
		view.setImageDrawable(image);
		view.layout(0, 0, 200, 100);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

		view.draw(canvas);
		// In a 200 × 100 view the drawable starts 10% in from each side: 20 px across and 10 px
		// down.
		assertEquals(new Rect(20, 10, 180, 90), image.getBounds());
		view.zoomIn(0.05f);
		view.draw(canvas);
		// After zoomIn the inset is 5%: 10 and 5 px.
		assertEquals(new Rect(10, 5, 190, 95), image.getBounds());
		view.zoomOut(0.05f);
		view.draw(canvas);
		// After zoomOut the inset is 15%: 30 and 15 px.
		assertEquals(new Rect(30, 15, 170, 85), image.getBounds());

		view.destroy();
		// After destroy, drawing with no image, and with a null drawable set, must not throw.
		assertNull(view.image);
		view.draw(canvas);
		view.setImageDrawable(null);
		view.draw(canvas);
	}

	@Test
	public void customTitleBarShowsIconAndTitle() {
		// The activity is built but not created, and gets a theme before the title bar sets its
		// content view.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		activity.setTheme(android.R.style.Theme);
		CustomTitleBar.setContentView(activity, new android.widget.RelativeLayout(activity), android.R.drawable.star_on,
				"Trip", Typeface.DEFAULT_BOLD);
		assertEquals("Trip", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.titleIcon).getVisibility());
	}

	@Test
	public void slidingImagePositionsAddUp() {
		SlidingImageView view = new SlidingImageView(mApp);
		view.setImagePosisition(30);
		view.setImagePosisition(20);
		// Positions add up: 30 + 20 = 50.
		assertEquals(50, view.getScrollY());
		view.scrollImageView(10);
		// scrollImageView moves the image back by 10, to 40.
		assertEquals(40, view.getScrollY());
	}

	@Test
	public void slidingImageSlidesToItsPlaceAndBack() throws Exception {
		SlidingImageView view = new SlidingImageView(mApp);
		view.setImagePosisition(40);
		view.setSlideMode(SlidingImageView.SlideMode.SHOW);
		// SHOW slides the image to 0; HIDE slides it back to the set position, 40.
		slide(view, 0);
		view.setSlideMode(SlidingImageView.SlideMode.HIDE);
		slide(view, 40);
	}

	/** Lets the animation thread's ticks reach the main looper until the image stands at scrollY. */
	private static void slide(SlidingImageView view, int scrollY) throws InterruptedException {
		// At most 100 rounds of 50 ms, about 5 s, before the assert fails.
		for (int i = 0; i < 100 && view.getScrollY() != scrollY; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(scrollY, view.getScrollY());
	}

	@Test
	public void seekBarWithoutValueParamsShowsItsProgressInPercent() {
		SeekBarPreference preference = new SeekBarPreference(mApp);
		preference.setTitle("Brightness");
		LinearLayout view = (LinearLayout) preference.getView(null, new LinearLayout(mApp));
		SeekBar bar = (SeekBar) view.getChildAt(1);
		// Child 0 is the title with the current progress as a percentage; child 1 is the bar.
		assertEquals("Brightness (" + bar.getProgress() + "%)", ((TextView) view.getChildAt(0)).getText().toString());
	}
}
