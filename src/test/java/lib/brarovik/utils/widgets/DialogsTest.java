/*
 * Shows each dialog fragment from a Robolectric FragmentActivity and checks its texts, its buttons
 * and the listener calls they make. Listeners append to mEvents, so each assertion pins the exact
 * order: a button's own listener first, then the dismissal listener with its canceled flag. Every
 * dialog must also lay out at least 280 dp wide.
 */
package lib.brarovik.utils.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import lib.brarovik.utils.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private FragmentActivity mActivity;
	/**
	 * Event log shared by the listeners of one test; the confirmation loop clears it at the start
	 * of each round.
	 */
	private final List<String> mEvents = new ArrayList<>();

	@Before
	public void setUp() {
		mActivity = Robolectric.setupActivity(FragmentActivity.class);
	}

	/**
	 * Commits the show transaction and idles the looper, so the dialog exists and has been laid
	 * out before it is measured.
	 */
	private Dialog show(DialogFragment fragment) {
		fragment.show(mActivity.getSupportFragmentManager(), "dialog");
		mActivity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = fragment.getDialog();
		// After layout the window is at least the layouts' minimum width, 280 dp
		int width = dialog.getWindow().getDecorView().getWidth();
		// At density 1.5, for example, the window must be at least 420 px wide.
		assertTrue("width " + width, width >= 280 * mActivity.getResources().getDisplayMetrics().density);
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Runs in landscape with native graphics, so text is measured for real and the long message
	 * wraps.
	 */
	@Test
	@Config(qualifiers = "land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void informationOkRunsItsListenerAndCloses() {
		String wraps = "No fix yet: wait a little while outside, under the open sky, away from tall buildings";
		InformationDialog info = InformationDialog.newInstance(InformationDialog.TYPE_NORMAL, "GPS", wraps, "OK");
		info.setOkClickListener(v -> mEvents.add("ok"));
		info.setInformationDialogListener(canceled -> mEvents.add("destroyed " + canceled));
		Dialog dialog = show(info);
		assertEquals("GPS", text(dialog, R.id.titleText));
		assertEquals(wraps, text(dialog, R.id.message));
		// Every line of a message that wraps is shown
		TextView message = (TextView) dialog.findViewById(R.id.message);
		assertTrue(message.getLineCount() > 1);
		// The layout's height equals the view's content height, so no line of the message is cut
		// off.
		assertEquals(message.getLayout().getHeight(), message.getHeight() - message.getTotalPaddingTop() - message.getTotalPaddingBottom());

		dialog.findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The OK listener runs first. The dismissal listener follows and reports false, because a
		// button closed the dialog.
		assertEquals("[ok, destroyed false]", mEvents.toString());
	}

	@Test
	public void confirmationButtonsRunTheirListenersAndReportTheDismissal() {
		// 0 stands for back: only a dismissal without a button counts as canceled
		for (int button : new int[] { R.id.confirm, R.id.cancel, 0 }) {
			mEvents.clear();
			// A fresh dialog each round, since the previous one was dismissed.
			ConfirmationDialog confirm = ConfirmationDialog.newInstance(ConfirmationDialog.TYPE_PROBLEM, "Reset", "Reset the trip?", "Yes");
			confirm.setConfirmationClicklistener(v -> mEvents.add("confirm"));
			confirm.setCancelClickListener(v -> mEvents.add("cancel"));
			confirm.setConfirmationDialogListener(canceled -> mEvents.add("destroyed " + canceled));
			Dialog dialog = show(confirm);
			assertEquals("Yes", text(dialog, R.id.confirm));

			if (button == 0) {
				dialog.onBackPressed();
			} else {
				dialog.findViewById(button).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			// A button gives its own listener, then destroyed false; back gives only destroyed
			// true.
			assertEquals(button == 0 ? "[destroyed true]"
					: "[" + (button == R.id.confirm ? "confirm" : "cancel") + ", destroyed false]", mEvents.toString());
		}
	}

	@Test
	public void aboutShowsItsTextsAndContributorLogosOpenTheirLinks() {
		AboutDialog about = AboutDialog.getInstance();
		about.setAboutTitle("Thunder HUD 1.0");
		about.setAbout("A head-up speedometer");
		// The logo becomes a clickable child of the contributors layout.
		about.addContributor(android.R.drawable.star_on, "https://example.org/brarovik");
		Dialog dialog = show(about);

		// The title bar reads About, apart from the about title set above.
		assertEquals("About", text(dialog, R.id.titleText));
		assertEquals("Thunder HUD 1.0", text(dialog, R.id.aboutTitle));
		assertEquals("A head-up speedometer", text(dialog, R.id.about));
		LinearLayout contributors = (LinearLayout) dialog.findViewById(R.id.contributors);
		contributors.getChildAt(0).performClick();
		// Clicking the logo starts a view intent for the contributor's link.
		Intent link = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.org/brarovik", link.getDataString());

		dialog.findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
