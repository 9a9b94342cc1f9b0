package ru.vellevex.myengine;

import java.util.TimerTask;

/**
 * Animation Engine for Android Timer counter
 * 
 */

public class mTimerCounter extends TimerTask{

	/**
	 * Each run adds one tick; a tick lasts as long as the period this task is scheduled with.
	 */
	public void run(){
		mSettings.timeCounter++;
	}
}
