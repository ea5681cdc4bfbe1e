/*
 * Tracks GPS fixes and turns them into speed, distance and timing readings for one shared
 * listener. startService gets the location manager, subscribes to fixes and satellite status, and
 * starts a timer. Every 200 ms the timer compares the latest fix with the one seen on the previous
 * tick and pushes speed, metres moved and intervals to the listener. onLocationChanged only stores
 * the newest fix and clears the stale-tick count, so the timer does the work. getSpeedInfo is a
 * separate, polled speed estimate with its own state. stopService tears everything down and drops
 * the singleton.
 */
package com.brarovik.thunder.hud;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService implements LocationListener,
										MeasurementInterface,
										GetInfoInterface,
										GpsStatus.Listener {

	/**
	 * Number of consecutive ticks without a new fix after which the reported speed is forced to 0.
	 * At 200 ms per tick, the 26th stale tick, about 5.2 s, is the first to report 0.
	 */
	public static final int MAX_COUNTER_TO_RESET = 25;
	public static final String TAG = "LocationService";
	public static final int UPDATE_TIME = 200;
	public static final double D2R = 0.017453292519943295; // Constant for converting degrees to radians
	public static final int MAX_TIME_TO_RESET = 5000;

	/**
	 * Shared instance from getInstance; stopService clears it, so the next getInstance builds a
	 * fresh object.
	 */
	private static LocationService instance = null;
	private LocationManager	mLocationManager;
	/**
	 * Receives every tick's readings; startService sets it to Trip's instance and stopService
	 * clears it.
	 */
	public GetInfoCallBackInterface mLocationUpdateListener;

	private int mSatsInFixCount;
	private int mSatsCount;
	private Location mPrevLocation = null;
	/**
	 * Newest fix from onLocationChanged; while it is null, ticks fall back to the last known GPS
	 * location.
	 */
	private Location mCurrentLocation = null;
	private Location mSpeedInfoLocation = null; // getSpeedInfo's previous fix
	private int mCurrentSpeed = 0;
	private long mPrevTime = 0;
	/**
	 * Elapsed realtime of the previous tick, so each callback gets the time since the last one.
	 */
	private long mLastPrevTime = 0;

	/**
	 * Time of the last tick that saw a new fix; the next field holds the gap since the one before,
	 * and is 0 on ticks without a new fix.
	 */
	private long mLastPrevUpdateReadingTime = 0;
	private long mLastCurrentUpdateReadingTime = 0;

    private Timer timer;

    private double distance = 0;
	/**
	 * Coordinates of the fix last used for distance; 0,0 means none yet, so the first new fix
	 * becomes the start and yields a distance of 0.
	 */
	private double startLatitude = 0;
	private double startLongitude = 0;
    private boolean mIsProviderEnabled = false;
    private int updateCounter = 0;

	int speedTest = 0;
	int speedCounter = 0;

	class GetLastLocation extends TimerTask {
        @Override
        public void run() {
			// Read once, so that stopService or a new fix on the main thread does not change them
			// during the tick.
			LocationManager lLocationManager = mLocationManager;
			Location lCurrentLocation = mCurrentLocation;
			if (lLocationManager != null) {
				float [] res = {0};
				long currentTime;
				Location tmpLocation;
				float speed;

				if (lCurrentLocation == null) {
					tmpLocation = lLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				} else {
					tmpLocation = lCurrentLocation;
				}
	            Log.i(TAG, "GetLastLocation");
				if (tmpLocation != null) {

					Location.distanceBetween(	startLatitude,
												startLongitude,
												tmpLocation.getLatitude(),
												tmpLocation.getLongitude(),
												res);

					// This is a reference comparison. It is true when onLocationChanged has not
					// run since the last tick read the fix, because a tick ends with
					// mPrevLocation set to the fix it read. It is also true while both are null.
					if (lCurrentLocation == mPrevLocation) {
						// No new fix since the last tick
						speed = tmpLocation.getSpeed();
						distance = 0;
						updateCounter ++;
						// onLocationChanged resets the counter, so speed resumes with the next
						// fix.
						if (updateCounter > MAX_COUNTER_TO_RESET) {
							speed = 0;
						}
						mLastCurrentUpdateReadingTime = 0;
					}else {
						speed = tmpLocation.getSpeed();

						if ((startLatitude == 0) && (startLongitude == 0)) {
							startLatitude = tmpLocation.getLatitude();
							startLongitude = tmpLocation.getLongitude();
						}

						Location.distanceBetween(	startLatitude,
													startLongitude,
						                        	tmpLocation.getLatitude(),
												    tmpLocation.getLongitude(), res);
						startLatitude = tmpLocation.getLatitude();
						startLongitude = tmpLocation.getLongitude();

						// Metres from the previous fix to this one, since the start point was that
						// fix until just above.
						distance = res[0];

						// At the first new fix the previous time is still 0, so this gap equals
						// the whole elapsed realtime.
						mLastCurrentUpdateReadingTime = SystemClock.elapsedRealtime() - mLastPrevUpdateReadingTime;
						mLastPrevUpdateReadingTime = SystemClock.elapsedRealtime();
					}

					currentTime = SystemClock.elapsedRealtime();

		            Log.i(TAG, "speed = " + speed +" time= " + (currentTime - mLastPrevTime) + " msec");

					if (mLocationUpdateListener != null) {
						// Distance is truncated to whole metres here.
						mLocationUpdateListener.callBack(	speed,
															(long)distance,
															(currentTime - mLastPrevTime),
															mLastCurrentUpdateReadingTime);
					}

			        mLastPrevTime = currentTime;
					// The reference the next tick compares against to detect a new fix.
					mPrevLocation = lCurrentLocation;
				}
			}
        }
    }

	public static LocationService getInstance(){
		if(instance == null){
			instance = new LocationService();
		}
		return instance ;
	}

	public LocationService(){
	}

	public Location getLocation(String aProvider){
		return mLocationManager.getLastKnownLocation(aProvider);
	}

	public int getSatsInFixCount(){
		return mSatsInFixCount;
	}

	public int getSatsCount(){
		return mSatsCount;
	}

	/**
	 * Only the first call sets things up; later calls while started just return true. getLocation,
	 * getSpeedInfo and isGpsEnabled dereference the manager, so this must run first.
	 */
	public boolean startService(Context aContext) {
		if (mLocationManager == null) {
			mLocationManager = (LocationManager)aContext.getSystemService(Context.LOCATION_SERVICE);
	        mLocationManager.addGpsStatusListener(this);
	        // Its boolean result is ignored; this call also starts the tick timer.
	        registerForLocationUpdates(this, LocationManager.GPS_PROVIDER);
			mLocationUpdateListener = Trip.getInstance();
			mLastPrevTime = SystemClock.elapsedRealtime();
		}

		return mLocationManager != null;
	}

	/**
	 * A tick already running keeps its own copy of the manager, so nulling the field here does not
	 * affect it.
	 */
	public void stopService() {
		unregisterForLocationUpdates(this);
		if (mLocationManager != null) {
			mLocationManager.removeGpsStatusListener(this);
		}
		if (timer != null) {
			timer.cancel();
		}
		mLocationManager = null;
		mLocationUpdateListener = null;
		Trip.destroy();
		instance = null;
	}

	/**
	 * Estimates speed in km/h from two successive last-known GPS locations and the time between
	 * calls. The first call after start or reset only records the location and time and returns 0.
	 * For example, 0.01 km between calls 1000 ms apart gives 3600000 × 0.01 / 1000 = 36 km/h.
	 */
	public int getSpeedInfo() {
		Location lCurrentLocation;
		int lCurrentSpeed = 0;
		long currentTime;

		// A local, as the timer thread writes the distance field for its own ticks.
		double lDistance = 0;
		lCurrentLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		currentTime = SystemClock.elapsedRealtime();

		if (mSpeedInfoLocation != null){
			lDistance = distanceFromLocations(lCurrentLocation.getLatitude(),
											 lCurrentLocation.getLongitude(),
											 mSpeedInfoLocation.getLatitude(),
											 mSpeedInfoLocation.getLongitude());
		}

		if(mSpeedInfoLocation == null) {
			// The first stored location is a copy; later calls keep the object the manager
			// returned.
			mSpeedInfoLocation = new Location(lCurrentLocation);
		} else {
			mSpeedInfoLocation = lCurrentLocation;
		}

		if (mPrevTime == 0){
			mPrevTime = SystemClock.elapsedRealtime();
		}else {
			// km per ms to km/h
			mCurrentSpeed = (int)(3600000.0 * (lDistance / (currentTime - mPrevTime)));
			mPrevTime = currentTime;
			lCurrentSpeed = mCurrentSpeed;
		}

		return lCurrentSpeed;
	}

	/**
	 * Makes the next getSpeedInfo call start over and return 0.
	 */
	public void reset(){
		mPrevTime = 0;
		mSpeedInfoLocation = null;
	}

	public boolean isGpsEnabled() {
		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Requests every GPS update (0 ms, 0 m) and starts the fixed-rate tick at once. The timer is
	 * only created if the request does not throw, and any exception yields false.
	 */
	public boolean registerForLocationUpdates(LocationListener aListener, String aProvider) {
		boolean result = false;

      	try {
      		mLocationManager.requestLocationUpdates(aProvider, 0, 0, aListener);

            timer = new Timer();
            timer.scheduleAtFixedRate(new GetLastLocation(), 0, UPDATE_TIME);

      		result = true;
      	} catch (Exception e) {}

      	return result;
	}

	/**
	 * Returns false if removal throws, for example when no manager is held after an earlier
	 * stopService.
	 */
	public boolean unregisterForLocationUpdates(LocationListener aListener) {
		boolean result = false;

		try {
			mLocationManager.removeUpdates(aListener);
			result = true;
		} catch (Exception e) {}

		return result;
  	}

	// Haversine distance in km
	double distanceFromLocations(double lat1, double long1, double lat2, double long2){
		double dlong = (long2 - long1) * D2R;
		double dlat = (lat2 - lat1) * D2R;
		double a = Math.pow(Math.sin(dlat/2.0), 2) + Math.cos(lat1*D2R) * Math.cos(lat2*D2R) * Math.pow(Math.sin(dlong/2.0), 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		// Earth radius of 6367 km. For example, 1 degree of latitude at fixed longitude gives c ≈
		// 0.017453 rad and about 111.1 km.
		double d = 6367 * c;

		return d;
	}

	@Override
	public void onLocationChanged(final Location aLocation) {
		Log.i(TAG, "onLocationChanged");
		// The next tick sees a new reference here and computes distance and fix timing from it.
		mCurrentLocation = aLocation;
		updateCounter = 0;
	}

	/**
	 * Counts visible satellites and those used in the last fix into locals, then stores both.
	 */
	private void updateSatellites() {
		GpsStatus lStatus;
		int lSatsInFixCount = 0;
		int lSatsCount = 0;

		if (mLocationManager != null) {
			lStatus = mLocationManager.getGpsStatus(null);

			for (GpsSatellite lSat : lStatus.getSatellites()) {
				if (lSat.usedInFix()) {
					lSatsInFixCount++;
				}

				lSatsCount++;
			}

			mSatsInFixCount = lSatsInFixCount;
			mSatsCount = lSatsCount;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		mIsProviderEnabled = false;
	}

	@Override
	public void onProviderEnabled(String provider) {
		mIsProviderEnabled = true;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
			default: {
				break;
			}
		}
	}

	@Override
	public int onUpdateMeasurement() {
		return 0;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		GpsStatus status;
		Iterable<GpsSatellite> sats;
		int timetofix = 0;
		// Counted into locals and then stored, as in updateSatellites. Counts stay 0 when no
		// manager is held.
		int lSatsCount = 0;
		int lSatsInFixCount = 0;

		if (mLocationManager != null) {
			status = mLocationManager.getGpsStatus(null);
			timetofix = status.getTimeToFirstFix();
            Log.i(TAG, "Time to first fix = " + String.valueOf(timetofix));

			// Status is fetched a second time to get the satellite list.
			sats = mLocationManager.getGpsStatus(null).getSatellites();

			for (GpsSatellite sat : sats) {
				if (sat.usedInFix()) {
					++lSatsInFixCount;
				}

				++lSatsCount;
			}
		}
		mSatsCount = lSatsCount;
		mSatsInFixCount = lSatsInFixCount;

        Log.i(TAG, String.valueOf(mSatsCount) + " Used In Last Fix (" + mSatsInFixCount + ")");
	}

}
