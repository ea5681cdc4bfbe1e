/*
 * Robolectric tests of D's static unit settings and its lookup of manifest meta-data. The unit
 * test changes global static state in the order imperial, then an unknown system 7, then metric,
 * so it leaves D on metric.
 */
package com.brarovik.thunder.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DTest {

	@Test
	public void unitSystemSwitchesFactorAndUnitsAndIgnoresUnknownSystems() {
		D.setUnitSystem(D.UNIT_SYSTEM_IMPERIAL);
		assertEquals(D.KM2MILE, D.distanceFactor, 0);
		assertEquals(D.DISTANCE_MILE, D.distanceUnit);
		assertEquals(D.SPEED_MILE, D.speedUnit);

		// An unknown system is still stored in unitSystem, but the factor and units keep what the
		// imperial call set.
		D.setUnitSystem(7);
		assertEquals(7, D.unitSystem);
		assertEquals(D.SPEED_MILE, D.speedUnit);

		D.setUnitSystem(D.UNIT_SYSTEM_METRIC);
		assertEquals(1.0, D.distanceFactor, 0);
		assertEquals(D.SPEED_KM, D.speedUnit);
	}

	@Test
	public void metaDataIsReadFromTheManifest() {
		Context app = RuntimeEnvironment.getApplication();
		// The value comes from the application's manifest meta-data, and a key that is absent
		// gives null.
		assertEquals("ADMOB_PUBLISHER_ID_PLACEHOLDER", D.getMetaData(app, "ADMOB_PUBLISHER_ID"));
		assertNull(D.getMetaData(app, "NO_SUCH_KEY"));
	}
}
