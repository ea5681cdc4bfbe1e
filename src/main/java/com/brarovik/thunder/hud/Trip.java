/*
 * Holds one process-wide trip record that callBack updates with each reading: summed distance and
 * time, speed converted from m/s to whole km/h, a maximum, and running overall and moving averages
 * made as sums divided by counts. Every field is read and written through the static instance,
 * whichever object the method is called on. The first callBack resets all statistics, and while
 * paused, readings are dropped. Moving time is summed from readings with nonzero distance, and
 * stopped time is total time minus moving time, each kept from going down.
 */
package com.brarovik.thunder.hud;

import android.util.Log;

public class Trip implements GetInfoCallBackInterface{

	private static Trip instance = null;
	
	public static final String TAG = "Trip";
	
	final static public int SPEED_SAMPLES_NUMBER = 3;

	private double totalDistance; // meter
	private long totalSpeed;
	private long overallAverage;
	private long movingAverage;
	private double averageSpeed;
	private long maximumSpeed;
	private long movingTime;
	private long prevMovingTime;
	private long prevStoppedTime;
	private long stoppedTime;
	private long totalTime;
	private long movingtotal;
	/**
	 * The counts start at 1 and go up after each division, so speeds 36 and 54 give averages 36/1
	 * = 36 and then 90/2 = 45, in whole km/h.
	 */
	private long countOverallAverage = 1;
	private long countMovingAverage = 1;
	private long speed = 0;
	private long mLastPrevTime = 0;

	private boolean puseFlag = false;

	 
	private int speedArrIndex = 0;

	private boolean firstTime = true;

	public static Trip getInstance() {
		if (instance == null) {
			instance = new Trip();
		}
		return instance;
	}

	/**
	 * After this, getInstance builds a new record whose firstTime is true again, so its first
	 * callBack starts from zero.
	 */
	public static void destroy() {
		instance = null;
	}
		
	/**
	 * Updates the trip statistics with a new reading
	 * 
	 * @param aCallBackSpeed
	 *            calculated speed in meters per second
	 * @param aCallBackDistance
	 *            meters
	 */
	@Override
	public void callBack(float aCallBackSpeed, long aCallBackDistance, final long aCallBackTime, long updatedReadingsTime) {
		Log.i(TAG,"Trip callBack Start");
		// The first reading resets the record before it is counted, so values set before it are
		// cleared.
		if (instance.firstTime) {
			reset();
			instance.firstTime = false;
		}

		if (instance.puseFlag) {
			Log.i(TAG,"Trip callBack Puased");
			return;
		}
		
		// Total time grows with every reading, stopped ones included, while moving time below
		// grows only when the reading covered distance.
		this.setTotalTime(instance.totalTime + aCallBackTime);
		this.setSpeed(aCallBackSpeed);
		this.instance.totalDistance += aCallBackDistance;
		
		this.setTotalSpeed(this.getTotalSpeed() + this.getSpeed());
		this.setOverallAverage(this.getTotalSpeed()/this.instance.countOverallAverage);
		// Seconds with their fraction: 1000 m over 100000 ms is 10 m/s, stored as 36.
		this.setAverageSpeed(this.instance.totalDistance/(this.getTotalTime()/1000.0));
		this.instance.countOverallAverage ++;
		if (aCallBackDistance != 0){
			this.setMovingTime(this.getMovingTime() + updatedReadingsTime);
		}
		this.setStoppedTime(this.getTotalTime() - this.getMovingTime());
		// Tests the raw m/s value, so a reading of 0.2 m/s counts as moving even though its
		// converted speed truncates to 0.
		if (aCallBackSpeed != 0 ){
			this.setMovingtotal(this.getMovingtotal() + this.getSpeed());
			this.setMovingAverage(this.getMovingtotal()/ this.instance.countMovingAverage);
			this.instance.countMovingAverage ++;
		}
		if (this.getSpeed() > this.getMaximumSpeed()){
			this.setMaximumSpeed(this.getSpeed());
		}
		Log.i(TAG, "speed= " + this.getSpeed() + " distance= " + aCallBackDistance + " time= " + aCallBackTime);
		Log.i(TAG, "Total distance = " + this.getTotalDistance());
		Log.i(TAG, "Moving time = " + this.getMovingTime());
		Log.i(TAG, "Stopped time = " + this.getStoppedTime());
		Log.i(TAG, "Total time = " + this.getTotalTime());
		Log.i(TAG, "Moving average = " + this.getMovingAverage());
		Log.i(TAG, "Overall average = " + this.getOverallAverage());
		Log.i(TAG, "Maximum  speed = " + this.getMaximumSpeed());
		Log.i(TAG,"Trip callBack Start");
	}

	// getter setter

	public void pause() {
		instance.puseFlag = true;
	}

	public void resume() {
		instance.puseFlag = false;
	}

	/**
	 * Zeroes the statistics but leaves the pause and first-time flags alone, so a paused trip
	 * stays paused after a reset.
	 */
	public void reset() {
		instance.totalDistance = 0;
		instance.totalSpeed = 0;
		instance.movingtotal = 0;
		// The previous values are cleared before the setters below, whose guards compare against
		// them.
		instance.prevStoppedTime = 0;
		instance.prevMovingTime = 0;
		this.setTotalTime(0);
		this.setStoppedTime(0);
		this.setMovingTime(0);
		this.setAverageSpeed(0);
		this.setMovingAverage(0);
		this.setOverallAverage(0);
		instance.countOverallAverage = 1;
		instance.countMovingAverage = 1;
		this.setMaximumSpeed(0);
		instance.speedArrIndex = 0;
		this.setSpeed(0f);
	}

	public long getTotalSpeed() {
		return instance.totalSpeed;
	}

	public void setTotalSpeed(long totalSpeed) {
		instance.totalSpeed = totalSpeed;
	}

	public long getOverallAverage() {
		return instance.overallAverage;
	}

	public void setOverallAverage(long overallAverage) {
		instance.overallAverage = overallAverage;
	}

	public long getMovingAverage() {
		return instance.movingAverage;
	}

	public void setMovingAverage(long movingAverage) {
		instance.movingAverage = movingAverage;
	}

	public double getAverageSpeed() {
		return instance.averageSpeed;
	}

	public void setAverageSpeed(double averageSpeed) {
		// Converts m/s to km/h and truncates to a whole number before storing it in the double, so
		// 12.5 m/s becomes 45.0.
		instance.averageSpeed = (long)(averageSpeed * 3600/1000);
	}

	public long getMovingTime() {
		return instance.movingTime;
	}

	public void setMovingTime(long movingTime) {
		// Moving time never decreases; a smaller value is ignored.
		if (this.prevMovingTime <= movingTime){
		instance.movingTime = movingTime;
		instance.prevMovingTime = instance.movingTime;}
	}

	public long getStoppedTime() {
		return instance.stoppedTime;
	}

	/**
	 * Like setMovingTime, a value below the last stored stopped time is ignored.
	 */
	public void setStoppedTime(long stopedTime) {
		if (this.prevStoppedTime <= stopedTime){
			instance.stoppedTime = stopedTime;
			instance.prevStoppedTime = instance.stoppedTime;
			}
	}

	public long getTotalTime() {
		return instance.totalTime;
	}
	
	 /**
     * @return the trip length in seconds
     * */
    public long getTotalTimeInSec() {
    	// Integer division drops the fraction, so 1999 ms gives 1 second.
    	return instance.totalTime/1000;
	}

	public void setTotalTime(long totalTime) {
		instance.totalTime = totalTime;

	}

	public double getTotalDistance() {
		return instance.totalDistance;
	}

	public void setTotalDistance(double totalDistance) {
		instance.totalDistance = totalDistance;
	}

	public long getMovingtotal() {
		return instance.movingtotal;
	}

	public void setMovingtotal(long movingtotal) {
		instance.movingtotal = movingtotal;
	}
	
	public long getSpeed() {
		return instance.speed;
	}

	public void setSpeed(float aSpeed) {
		// Casting to long truncates, so 12.5 m/s becomes 45 km/h and 0.2 m/s becomes 0.
		instance.speed = (long)(aSpeed * 3600/1000);
	}

	public long getMaximumSpeed() {
		return instance.maximumSpeed;
	}

	public void setMaximumSpeed(long maximumSpeed) {
		instance.maximumSpeed = maximumSpeed;
	}	
}
