/*
 * Base RelativeLayout for a dashboard gauge that holds a unit label, min/max/danger limits and a
 * background thread that drives redraws. The first startAnimation creates that thread. On each
 * loop it sleeps mSleepInterval, blocks on its runnable's monitor while the gauge is stopped or
 * paused, and then posts mGaugeRunnable to the UI thread. startAnimation, pause and resume change
 * the shared flags under the gauge's lock and notify the runnable; stop interrupts the thread,
 * which then ends. mMeasurementInterface holds the value source that setOnUpdateMeasurement
 * installs.
 */
package com.brarovik.thunder.hud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Gauge extends RelativeLayout {
	private static final String TAG = "Gauge";
	/**
	 * Fixed id that init gives the unit label; RelativeLayout rules can refer to the label by this
	 * value.
	 */
	protected static final int UNIT_ID = 0;
	protected MeasurementInterface mMeasurementInterface;
	private Thread mAnimationThread;
	private AnimationRunnable mAnimationRunnable;

	protected boolean isInitialized = false;

	protected TextView mUnit;
	protected int mWidth = 0;
	protected int mHeight = 0;
	protected int mMax = 100;
	protected int mMin = 0;
	protected int mDanger = 100;
	private String mThreadName = "";

	private AnimationSpeed mAnimationSpeed = AnimationSpeed.FASTEST;
	/**
	 * Delay in milliseconds between posts; it stays 40 until setAnimationSpeed replaces it.
	 */
	private long mSleepInterval = 40;
	/**
	 * Posted once per animation loop; nothing in this class assigns it.
	 */
	protected Runnable mGaugeRunnable;

	// State flags
	private boolean mIsPaused = false;
	private boolean mIsStarted = false;

	protected OnInitializedListener mOnInitializedListener = null;

	@SuppressLint("NewApi")
	public Gauge(Context context) {
		super(context);
		mUnit = new TextView(context);
		init();

		// Force software rendering on Android 4.0.4
		if (Build.VERSION.RELEASE.equals("4.0.4")) {
			if (Build.VERSION.SDK_INT >= 11) {
				setLayerType(Gauge.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}

	public Gauge(Context context, AttributeSet attr) {
		super(context, attr);
		mUnit = new TextView(context);
		init();
	}

	public void initGauge() {
		init();
	}

	/**
	 * Marks the gauge uninitialized under the gauge lock and drops the unit label, so setUnit and
	 * setUnitLayout must not be called afterwards.
	 */
	public void destroy() {
		synchronized (this) {
			isInitialized = false;
			mUnit = null;
		}
	}

	private void init() {
		// Add unit
		addView(mUnit, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mUnit.setId(UNIT_ID);
	}

	public void setDimentions(int w, int h) {
		mWidth = w;
		mHeight = h;
	}
	
	public void setUnit(String aUnit) {
		mUnit.setText(aUnit);
	}

	public void setUnitLayout(LayoutParams aLayoutParams) {
		mUnit.setLayoutParams(aLayoutParams);
	} 

	public void setMin(int aMin) {
		this.mMin = aMin;
	}

	public int getMin() {
		return mMin;
	}

	public void setMax(int aMax) {
		this.mMax = aMax;
	}

	public int getMax() {
		return this.mMax;
	}

	public void setLimits(int aMin, int aMax) {
		mMin = aMin;
		mMax = aMax;
	}

	public void setDanger(int aDanger){
		mDanger = aDanger;
	}

	public int getDanger() {
		return mDanger;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setThreadName(String aName) {
		mThreadName = aName;
	}

	/**
	 * On a running gauge this only clears the pause flag and wakes the waiting thread. Otherwise
	 * it makes the gauge visible, sets both flags and starts a fresh thread named by
	 * setThreadName, so setThreadName must come first for the name to apply.
	 */
	public synchronized void startAnimation() {	
		Log.i(TAG, "started " + mThreadName);
		if (mIsStarted) {
			mIsPaused = false;
			// Wake the animation thread, which waits on its runnable
			AnimationRunnable runnable = mAnimationRunnable;
			if (runnable != null) {
				synchronized (runnable) {
					runnable.notify();
				}
			}
		} else {
			this.setVisibility(RelativeLayout.VISIBLE);

			// Update state flags
			mIsStarted = true;
			mIsPaused = false;

			mAnimationThread = new Thread(mAnimationRunnable = new AnimationRunnable());
			mAnimationThread.setName(mThreadName);
			mAnimationThread.start();
		}
	}

	/**
	 * Clears mIsStarted and interrupts the thread; whether the thread is sleeping or waiting, the
	 * interrupt ends its loop.
	 */
	public synchronized void stop(boolean decouple) {
		Log.i(TAG, "stopped " + mThreadName);
		mIsStarted = false;
		if (mAnimationThread != null) {
			mAnimationThread.interrupt();
		}	
	}


	/**
	 * Takes effect at the thread's next flag check, after its current sleep, so up to one more
	 * frame may still be posted.
	 */
	public synchronized void pause() {
		Log.i(TAG, "paused " + mThreadName);
		mIsPaused = true;
	}

	/**
	 * Unlike startAnimation, this never creates a thread: before the first start, or after the
	 * thread has died, it only clears the flag.
	 */
	public synchronized void resume() {
		Log.i(TAG, "resumed " + mThreadName);
		mIsPaused = false;
		if (mAnimationThread != null) {
			synchronized (mAnimationRunnable) {
				mAnimationRunnable.notify();
			}
		}
	}

	private class AnimationRunnable implements Runnable {
		public void run() {
			while (true) {
				try {
					// The sleep sets the frame rate: at FASTEST, 20 ms gives roughly 50 posts a
					// second.
					Thread.sleep(mSleepInterval);            

					if (!mIsStarted || mIsPaused) {
						synchronized (this) {
							// Re-checked in a loop so that a wake-up with the gauge still stopped
							// or paused blocks again; the notify calls hold this same runnable's
							// monitor.
							while (!mIsStarted || mIsPaused) {
								wait();
							}
						}
					}
				} catch (InterruptedException e) {
					Log.i(TAG, "died " + mThreadName);
					// Cleared so that resume() and startAnimation() no longer see this thread, unless
					// a later startAnimation() already put a new thread in its place.
					synchronized (Gauge.this) {
						if (mAnimationRunnable == this) {
							mAnimationThread = null;
							mAnimationRunnable = null;
						}
					}
					break;
				}

				//Update measurement frame
				Gauge.this.post(mGaugeRunnable);
			}
		}
	}

	public static enum AnimationSpeed {
		SLOWEST, SLOW, BELOW_NORMAL, NORMAL, FAST, FASTEST
	}

	/**
	 * Maps each speed to a sleep interval, from 1000 ms down to 20 ms; a running thread uses the
	 * new value from its next sleep, with no restart.
	 */
	public void setAnimationSpeed(AnimationSpeed aAnimationSpeed) {		
		mAnimationSpeed = aAnimationSpeed;
		switch (mAnimationSpeed) {
		case SLOWEST:
			mSleepInterval = 1000;
			break;
		case SLOW:
			mSleepInterval = 500;
			break;
		case BELOW_NORMAL:
			mSleepInterval = 350;
			break;
		case NORMAL:
			mSleepInterval = 100;
			break;
		case FAST:
			mSleepInterval = 50;
			break;
		case FASTEST:
			mSleepInterval = 20;
			break;
		}
	}

	public void setOnUpdateMeasurement(MeasurementInterface aMeasurementInterface) {
		mMeasurementInterface = aMeasurementInterface;
	}

	public AnimationSpeed getAnimationSpeed() {
		return mAnimationSpeed;
	}

	public boolean isViewInitialized() {
		return isInitialized;
	}
	public void setViewInitialized(boolean isViewInitialized) {
		this.isInitialized = isViewInitialized;
	}

	public void setOnInitializedListener(OnInitializedListener l) {
		mOnInitializedListener  = l;
	}


}
