/*
 * Holds process-wide unit settings and a manifest lookup. setUnitSystem rewrites distanceFactor,
 * distanceUnit and speedUnit together, so code reading them after the call sees one matching set;
 * getMetaData reads a string from the application's manifest meta-data.
 */
package com.brarovik.thunder.hud;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class D {
	protected static final String EXTRA_DASHBOARD_WIDTH = "dashboard.width";
	protected static final String EXTRA_DASHBOARD_HEIGHT = "dashboard.height";

	public static final String DISTANCE_KM = "km";
	public static final String DISTANCE_MILE = "mi";
	public static final String SPEED_KM = "kph";
	public static final String SPEED_MILE = "mph";
	public static final int UNIT_SYSTEM_METRIC = 0;
	public static final int UNIT_SYSTEM_IMPERIAL = 1;
	/**
	 * Kilometres to miles: in imperial mode a value of 100 becomes 100 * 0.62137 = 62.137, which
	 * callers that cast to int show as 62.
	 */
	public static final double KM2MILE = 0.62137;

	public static final boolean ONDRAW = false;
	public static final boolean NEEDLE_ARC = false;

	/**
	 * These defaults match the metric branch of setUnitSystem.
	 */
	public static int unitSystem = UNIT_SYSTEM_METRIC;
	public static double distanceFactor = 1;
	public static String distanceUnit = DISTANCE_KM;
	public static String speedUnit = SPEED_KM;
	
	/**
	 * A value other than the two unit-system constants is stored in unitSystem but leaves the
	 * factor and unit strings unchanged.
	 */
	public static void setUnitSystem(int unitSystem) {
		D.unitSystem = unitSystem;
		switch (D.unitSystem) {
		case UNIT_SYSTEM_METRIC:
			D.distanceFactor = 1.0;
			D.distanceUnit = DISTANCE_KM;
			D.speedUnit = SPEED_KM;
			break;
		case UNIT_SYSTEM_IMPERIAL:
			D.distanceFactor = KM2MILE;
			D.distanceUnit = DISTANCE_MILE;
			D.speedUnit = SPEED_MILE;
			break;
		}
	}
	
	/**
	 * Returns null when the package lookup fails, when the application has no meta-data bundle, or
	 * when the key is absent.
	 */
	public static String getMetaData(Context ctx, String metaName) {
		ApplicationInfo ai = null;
		String metaVal = null;
		try {
			ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			metaVal = aBundle.getString(metaName);
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NullPointerException e) {
		}
		return metaVal;
	}
}
