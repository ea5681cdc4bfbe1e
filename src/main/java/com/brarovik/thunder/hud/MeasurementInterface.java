/*
 * Declares one measurement callback that returns an int reading.
 */
package com.brarovik.thunder.hud;

public interface MeasurementInterface {

	public int onUpdateMeasurement();
}
