/*
 * Tests the tutorial steps inside a RelativeLayout content view with id 1234, which each TipStep
 * finds through its contatiner field. A TipStep adds an arrow view and a message view and removes
 * them on hide. GroupStep shows its member tips and records finished ones as done in Tutorial's
 * stored step status, so they stay hidden; its reset clears that status. Tutorial also stores
 * completion and the current step tag per context.
 */
package lib.brarovik.utils.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.brarovik.utils.R;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private static final int CONTAINER = 1234;
	private Activity mActivity;
	private RelativeLayout mContainer;

	@Before
	public void setUp() {
		mActivity = Robolectric.setupActivity(Activity.class);
		mContainer = new RelativeLayout(mActivity);
		mContainer.setId(CONTAINER);
		mActivity.setContentView(mContainer);
	}

	/**
	 * Builds a tip in the shared container with its message centred in the parent and angle 90.
	 */
	private TipStep tip(String tag, String message) {
		TipStep tip = new TipStep(tag);
		tip.contatiner = CONTAINER;
		tip.message = message;
		tip.angle = 90;
		tip.rulesTip.put(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		return tip;
	}

	@Test
	public void tipShowsItsArrowAndMessageAndHideRemovesThem() {
		TipStep tip = tip("speed", "Your speed");
		tip.show(mActivity);

		ImageView arrow = (ImageView) mContainer.findViewById(TipStep.ID_TIP_ARROW);
		assertEquals(R.drawable.arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		assertEquals(ImageView.ScaleType.MATRIX, arrow.getScaleType());
		TextView message = (TextView) mContainer.findViewById(TipStep.ID_TIP_MESSAGE);
		// The shown text carries a trailing space after the message.
		assertEquals("Your speed ", message.getText().toString());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) message.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);

		tip.hide(mActivity);
		assertEquals(0, mContainer.getChildCount());

		TipStep scroll = tip("list", "");
		// With the scroll id the tip shows the scroll arrows image instead, and an empty message
		// adds no message view.
		scroll.id = TipStep.ID_TIP_SCROLL;
		scroll.show(mActivity);
		ImageView arrows = (ImageView) mContainer.findViewById(TipStep.ID_TIP_SCROLL);
		assertEquals(R.drawable.scroll_arrows, shadowOf(arrows.getDrawable()).getCreatedFromResId());
		assertNull(mContainer.findViewById(TipStep.ID_TIP_MESSAGE));
	}

	@Test
	public void groupStoresDoneTipsAndResetShowsThemAgain() {
		GroupStep group = new GroupStep("group");
		TipStep tip = tip("speed", "Your speed");
		TipStep other = tip("sats", "Satellites");
		group.steps.add(tip);
		group.steps.add(other);

		group.show(mActivity);
		assertTrue(tip.isShown);
		// The first tip's arrow and message are children 0 and 1.
		View speedArrow = mContainer.getChildAt(0);
		View speedMessage = mContainer.getChildAt(1);

		// Both tips share the arrow and message ids: done on the second leaves the first's views
		group.done(mActivity, "sats");
		assertEquals(2, mContainer.getChildCount());
		assertSame(speedArrow, mContainer.getChildAt(0));
		assertSame(speedMessage, mContainer.getChildAt(1));

		group.done(mActivity, "speed");
		assertFalse(tip.isShown);
		assertEquals(0, mContainer.getChildCount());
		// Finishing a tip through the group stores its tag as done.
		assertTrue(Tutorial.loadStepStatus(mActivity, "speed"));

		group.show(mActivity);
		// A done tip is skipped when the group is shown again.
		assertFalse(tip.isShown);

		group.reset(mActivity);
		assertFalse(Tutorial.loadStepStatus(mActivity, "speed"));
		group.show(mActivity);
		assertTrue(tip.isShown);
	}

	@Test
	public void tutorialKeepsItsCompletionAndCurrentStep() {
		// An empty anonymous subclass is enough to hold steps.
		Tutorial tutorial = new Tutorial() {
		};
		UserOpStep step = new UserOpStep();
		step.tag = "key.tutorial.first.step";
		tutorial.addStep(step);

		assertFalse(Tutorial.isComplete(mActivity));
		// With nothing saved yet, the loaded tag leads to the step tagged key.tutorial.first.step.
		assertEquals(step, tutorial.getStep(Tutorial.loadCurrentStepTag(mActivity)));

		Tutorial.saveCurrentStepTag(mActivity, "second");
		assertEquals("second", Tutorial.loadCurrentStepTag(mActivity));
		Tutorial.saveStepStatus(mActivity, "second", true);
		assertTrue(Tutorial.loadStepStatus(mActivity, "second"));

		Tutorial.setComplete(mActivity, true);
		assertTrue(Tutorial.isComplete(mActivity));
	}
}
