/*
 * Callback receiving speed, distance, time and satellite count together.
 */
package com.brarovik.thunder.hud;

public interface GetInfoCallBackInterface{
	public void callBack(float speed, long distance, long time, long satellites);
}
