/*
 * Slides an image vertically toward a target scroll position. A background thread wakes every
 * mSleepInterval ms and posts a message to the Handler, created on the constructing thread, which
 * does the scrolling there; reaching the target calls stop(), parking the thread until
 * setSlideMode sets a new target.
 */
package lib.brarovik.utils.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SlidingImageView extends ImageView implements Runnable {

	private Thread mAnimationThread;

	public enum SlideMode {
		SHOW, HIDE
	}

	private SlideMode mSlideMode = SlideMode.HIDE;
	private int mInitialPosition = 0;
	private int mStartPosition = 0;
	private int mCurrentPosition = 0;
	private int mStopPosition = 0;
	private long mSleepInterval = 50;
	private boolean mIsSuspended = false;
	private boolean mIsStarted = false;

	/** Each message moves the image a few px toward the stop position, and stops there. */
	private Handler mAnimationHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The remaining distance is clamped to ±5: going from 0 to 12 moves 5, 5, then 2 and
			// stops.
			int step = Math.max(-5, Math.min(5, mStopPosition - mCurrentPosition));
			mCurrentPosition += step;
			scrollImageView(-step);
			if (mCurrentPosition == mStopPosition) {
				stop();
			}
		}
	};

	public SlidingImageView(Context context) {
		super(context);
	}

	public SlidingImageView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public void scrollImageView(int pixels) {

		// The sign is inverted, so positive pixels scroll the content down.
		scrollBy(0, -pixels);

	}

	public void setImagePosisition(int position) {

		mStartPosition = position;
		mCurrentPosition = mStartPosition;
		scrollImageView(-1 * mCurrentPosition);
	}

	/**
	 * SHOW slides the image to its initial place, HIDE back to the start position. The first call
	 * starts the animation thread; later calls wake it.
	 */
	public synchronized void setSlideMode(SlideMode aMode) {

		mSlideMode = aMode;

		switch (mSlideMode) {
		case SHOW:
			mStopPosition = mInitialPosition;
			break;
		case HIDE:
			mStopPosition = mStartPosition;
			break;
		}

		if (!mIsStarted) {
			mIsStarted = true;
			mAnimationThread = new Thread(this);
			mAnimationThread.start();
		} else {
			mIsSuspended = false;
			notify();
		}
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(mSleepInterval);
				// Checked outside the lock each tick; the inner loop rechecks under the monitor so
				// the notify in setSlideMode releases it. After waking, or on interrupt, one
				// message is still sent.
				if (mIsSuspended) {
					synchronized (this) {
						while (mIsSuspended) {
							wait();
						}
					}

				}
			} catch (InterruptedException e) {
			}
			mAnimationHandler.sendEmptyMessage(0);
		}
	}

	public synchronized void stop() {
		mIsSuspended = true;
		notify();

	}
}
