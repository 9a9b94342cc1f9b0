/*
 * Holds the items and the shared paint of one layer. The copy-on-write list lets a loop that is
 * drawing see a fixed snapshot while items are added or removed.
 */
package ru.vellevex.myengine;

import android.graphics.Paint;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Animation Engine for Android Layer class
 * Items of one layer, drawn in order with the layer paint
 */
public class mLayer {
	public Paint p = new Paint();
	// Drawn on the timer thread while the UI thread adds and removes
	public CopyOnWriteArrayList<mBasic> data = new CopyOnWriteArrayList<mBasic>();

	public int getSize() {
		return data.size();
	}

	public mBasic get(int i) {
		// Throws IndexOutOfBoundsException when i is outside 0..size-1.
		return data.get(i);
	}
}
