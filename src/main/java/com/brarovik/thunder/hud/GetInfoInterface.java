/*
 * Single-method source of an integer speed value.
 */
package com.brarovik.thunder.hud;

public interface GetInfoInterface {
	public int getSpeedInfo();
}
