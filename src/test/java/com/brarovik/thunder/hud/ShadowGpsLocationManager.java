package com.brarovik.thunder.hud;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's GPS device: on sdk 35 Robolectric's LocationManager refuses GpsStatus listeners and
 * getGpsStatus, which LocationService uses. This shadow accepts the listeners, answers
 * getGpsStatus from the satellites it was last given, and tells the listeners of each status.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

	private final List<GpsStatus.Listener> mGpsListeners = new ArrayList<>();
	private GnssStatus mStatus = new GnssStatus.Builder().build();

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		mGpsListeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		mGpsListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		return GpsStatus.create(mStatus, 0);
	}

	/** A status of this many GPS satellites, the first satellitesInFix of them used in the fix. */
	public void simulateSatellites(int satellites, int satellitesInFix) {
		GnssStatus.Builder builder = new GnssStatus.Builder();
		for (int i = 0; i < satellites; i++) {
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, 30, 45, 90, true, true,
					i < satellitesInFix, false, 0, false, 0);
		}
		mStatus = builder.build();
		for (GpsStatus.Listener listener : new ArrayList<>(mGpsListeners)) {
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		}
	}
}
