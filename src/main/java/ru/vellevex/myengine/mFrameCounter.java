package ru.vellevex.myengine;

import java.util.TimerTask;

/**
 * Animation Engine for Android FrameRate counter
 * 
 */
public class mFrameCounter extends TimerTask {
/**
 * Move current frame counter value to realFrameRate and reset the counter.
 */
	@Override
	public void run() {
		// Frames counted since the last run become the displayed rate, then counting restarts.
		mSettings.realFrameRate = mSettings.frameCounter;
		mSettings.frameCounter = 0;
	}

}
