/*
 * Global static engine state. Init must run with an activity before the sound, vibration or
 * preference calls, because settings and vibrator stay null until then. A daemon Timer, started
 * when the class loads, runs mFrameCounter every second. The same timer runs the seconds counter
 * between stratTimer and stopTimer. The scale factors map the 480x800 design size onto the actual
 * display.
 */
package ru.vellevex.myengine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.Display;

import java.util.Timer;

/**
 * Animation Engine for Android Settings
 * Screen scale, frame rate, timer and player settings kept in SharedPreferences
 */
public class mSettings {
	// Design size of the art; scale factors map it on the screen
	private static final int DesignXRes = 480;
	private static final int DesignYRes = 800;

	public static boolean AutoScale = false;
	public static float ScaleFactorX = 1;
	public static float ScaleFactorY = 1;
	public static int CurrentXRes = DesignXRes;
	public static int CurrentYRes = DesignYRes;

	public static long frameInterval = 40;
	public static boolean showFrameRate = false;
	public static int frameCounter = 0;
	public static int realFrameRate = 0;

	public static int timeCounter = 0;
	public static float timerposX, timerposY;
	private static boolean showTimer = false;
	private static Paint timerPaint = new Paint();
	private static mTimerCounter timerTask;

	public static SharedPreferences settings;
	private static Vibrator vibrator;

	/**
	 * A daemon timer, so its thread never keeps the JVM alive.
	 */
	private static Timer timer = new Timer(true);
	static {
		// Runs from class loading for the rest of the process. EngineTest shows that one run turns
		// frameCounter into realFrameRate and resets frameCounter to 0.
		timer.scheduleAtFixedRate(new mFrameCounter(), 1000, 1000);
	}

	public static void Init(Activity a, Display d, int fps) {
		settings = a.getSharedPreferences("settings", Context.MODE_PRIVATE);
		vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		SetDiasplaySize(d.getWidth(), d.getHeight());
		setTargetFrameRate(fps);
	}

	public static void setTargetFrameRate(int fps) {
		// Integer milliseconds per frame: 25 fps gives 40 and 30 fps gives 33. An fps of zero
		// throws ArithmeticException.
		frameInterval = 1000 / fps;
	}

	public static void SetDiasplaySize(int w, int h) {
		CurrentXRes = w;
		CurrentYRes = h;
		// For example, a 240x200 display gives ScaleFactorX 0.5 and ScaleFactorY 0.25.
		ScaleFactorX = (float) w / DesignXRes;
		ScaleFactorY = (float) h / DesignYRes;
	}

	public static boolean isSound() {
		// Sound and vibration count as on until a value has been stored.
		return settings.getBoolean("sound", true);
	}

	public static void setSound(boolean s) {
		// commit writes synchronously, so the new value is on disk when this returns.
		settings.edit().putBoolean("sound", s).commit();
	}

	public static boolean isVibro() {
		return settings.getBoolean("vibration", true);
	}

	public static void setVibro(boolean v) {
		settings.edit().putBoolean("vibration", v).commit();
	}

	//Short vibration, only when it is on
	public static void Vibrate() {
		// Reads the preference on every call, so a change takes effect at once.
		if (isVibro())
			vibrator.vibrate(30);
	}

	public static Paint getTimerPaint() {
		return timerPaint;
	}

	public static void setTimerpos(float x, float y) {
		timerposX = x;
		timerposY = y;
	}

	//Count seconds from zero
	public static void stratTimer() {
		// Cancels any running counter first, so only one counter task is scheduled at a time. The
		// first tick comes one second after the call.
		stopTimer();
		timeCounter = 0;
		timerTask = new mTimerCounter();
		timer.scheduleAtFixedRate(timerTask, 1000, 1000);
	}

	public static void stopTimer() {
		if (timerTask != null)
			timerTask.cancel();
		timerTask = null;
	}

	public static int getTimeCounter() {
		return timeCounter;
	}

	public static void setShowTimer(boolean s) {
		showTimer = s;
	}

	public static boolean isShowTimer() {
		return showTimer;
	}

	public static void newFrame() {
		// Called once per drawn frame. The per-second task turns this count into realFrameRate.
		frameCounter++;
	}
}
