/*
 * Full-screen activity that shows the speed display and ties it to the location service and the
 * trip. onCreate sets shared style values, the dashboard size, the notification text and an ad
 * banner. Each onResume reads user preferences, rebuilds the Hud view, starts location updates,
 * wires the speed callback and starts animation; onPause pauses and destroys that view again. The
 * appVisible flag, set true in onResume and false in onPause, decides in onStop whether the
 * notification appears.
 */
package com.brarovik.thunder.hud;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import lib.brarovik.utils.notification.BrarovikNotification;
import lib.brarovik.utils.widgets.Style;

public class HudActivity extends FragmentActivity {

	private static final String TAG = "HudActivity";
	private Hud mHud;
	private Trip mTrip;
	private LocationService mLocationService;

	private int mDashWidth;
	private int mDashHeight;
	private AdView mAdView;

	public HudActivity() {
		mTrip = null;
		mLocationService = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set global style properties
		Style.font = "fonts/hemi head bd it.ttf";
		Style.background = R.drawable.button_background;
		Style.dialogIconNormal = R.drawable.ic_launcher_hud;

		Intent it = getIntent();
		// The intent extra wins; without it the saved state is used, and on a fresh start the size
		// defaults to 1196 by 768. A saved bundle missing the key yields 0.
		mDashWidth = it.getIntExtra(D.EXTRA_DASHBOARD_WIDTH, savedInstanceState != null ? savedInstanceState.getInt(D.EXTRA_DASHBOARD_WIDTH) : 1196);
		mDashHeight = it.getIntExtra(D.EXTRA_DASHBOARD_HEIGHT, savedInstanceState != null ? savedInstanceState.getInt(D.EXTRA_DASHBOARD_HEIGHT) : 768);

		// Setup a small notification
		BrarovikNotification.getInstance(this).setContentText("Thunder HUD running ...");
		BrarovikNotification.getInstance(this).setLargeIconResId(R.drawable.ic_launcher_hud);
		BrarovikNotification.getInstance(this).setSmallIconResId(R.drawable.ic_launcher_hud);
		BrarovikNotification.getInstance(this).setTitle(getString(R.string.app_name));

		// Add AdMob Banner for HUD
		mAdView = new AdView(this, AdSize.BANNER, D.getMetaData(this, "ADMOB_PUBLISHER_ID"));
		AdRequest request = new AdRequest();
		mAdView.loadAd(request);

		mAdView.loadAd(request);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(D.EXTRA_DASHBOARD_WIDTH, mDashWidth);
		outState.putInt(D.EXTRA_DASHBOARD_HEIGHT, mDashHeight);
	}

	@Override
	protected void onResume() {

		super.onResume();

		//Display always on when HUD running
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// User preferences
		SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String fontName = sPrefs.getString(getString(R.string.pk_appearance_font), "techno");
		String colorName = sPrefs.getString(getString(R.string.pk_appearance_color), "red");
		boolean isHud = sPrefs.getBoolean(getString(R.string.pk_appearance_hud), true);
		boolean speedAlarm = sPrefs.getBoolean(getString(R.string.pk_gauge_play_sound), true);
		String distanceUnit = sPrefs.getString(getString(R.string.pk_units_distance), D.DISTANCE_KM);
		// Set before the Hud is built and before plugHud, because the warning value and the speed
		// callback read D.distanceFactor; any stored value other than "mi" means metric.
		D.setUnitSystem(distanceUnit.equals(D.DISTANCE_MILE) ? D.UNIT_SYSTEM_IMPERIAL : D.UNIT_SYSTEM_METRIC);

		// Setup HUD
		if (mHud != null) {
			//Destroy GUI objects
			mHud.destroy();
		}
		// A new Hud is created on each resume because onPause destroys the previous one.
		mHud = new Hud(getApplicationContext(), mDashWidth, mDashHeight, fontName, colorName, isHud);
		mHud.enableSound(speedAlarm);
		if (!mHud.isHud()) {
			// The banner is shown only outside HUD mode; onPause removes it again so the same
			// AdView can join the next Hud, since a view may have only one parent.
			mHud.addView(mAdView);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		setContentView(mHud);

		//Setup LocationService
		plugGps();

		//Run HUD
		plugHud();
		mHud.resume();

		//Mark app as visible, hide Notification
		lib.brarovik.utils.config.D.appVisible = true;
		BrarovikNotification.getInstance(this).hide();

		// Set HUD mode and rotate mode
		setOrientation();

		// Relies on plugGps having set mLocationService above. With GPS disabled, the Hud shows a
		// prompt whose click opens the system location settings.
		if (!mLocationService.isGpsEnabled()) {
			// Display alert dialog to set/enable the GPS
			mHud.showGpsEnable(true);

			// Open device settings
			mHud.setOnClickGpsEnable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);
				}
			});
		} else {
			//Hide GPS Alert Dialog
			mHud.showGpsEnable(false);
		}
	}

	/**
	 * Reverse landscape is used only in HUD mode with GPS enabled; every other case, including no
	 * location service yet, uses plain landscape.
	 */
	private void setOrientation() {
		if (mLocationService != null && mHud.isHud()) {
			if (mLocationService.isGpsEnabled()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mHud.pause();
		if (!mHud.isHud()) {
			mHud.removeView(mAdView);
		}
		mHud.destroy();
		// Cleared here so that onStop, which follows, shows the notification.
		lib.brarovik.utils.config.D.appVisible = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Shows the notification only when onPause ran without a later onResume.
		if (!lib.brarovik.utils.config.D.appVisible) {
			BrarovikNotification.getInstance(this).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BrarovikNotification.getInstance(this).hide();
		// Interrupts the animation thread before the view is destroyed and location updates end.
		mHud.stop(false);
		mHud.destroy();
		Log.i(TAG, "onDestroy()");

		mLocationService.stopService();
	}

	private void plugGps() {
		//Start service
		mLocationService = LocationService.getInstance();
		mLocationService.startService(getApplicationContext());
		mTrip = Trip.getInstance();
	}

	private void plugHud() {

		//User preferences
		SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The default of 45 gives a warning value of 90 in metric, and (int)(90 * 0.62137) = 55 in
		// imperial.
		int warningSpeed = sPrefs.getInt(getString(R.string.pk_gauges_speed_warning), 45);

		//Warning value is twice the stored speed, in the current unit
		mHud.setWarningValue((int) (2 * warningSpeed * D.distanceFactor));

		//GET SPEED
		mHud.setOnUpdateMeasurement(new MeasurementInterface() {
			@Override
			public int onUpdateMeasurement() {
				int speed = 0;
				// Consider GPS active when 4 or more sats used for fix
				if (mLocationService != null && mLocationService.getSatsInFixCount() > 3) {
					mHud.setmIsGpsSignalOk(true);
				} else {
					mHud.setmIsGpsSignalOk(false);
				}
				if (mTrip != null) {
					// The cast truncates: a trip speed of 100 in imperial gives 62.137 and is
					// returned as 62; without a trip the speed stays 0.
					speed =  (int) (mTrip.getSpeed() * D.distanceFactor);
				}
				return speed;
			}
		});

		//CLICK ON GEAR (settings)
		mHud.setOnClickSettings(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HudActivity.this, SettingsActivity.class));
			}
		});

		mHud.startAnimation();
	}

}
