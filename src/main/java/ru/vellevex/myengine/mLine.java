/*
 * A straight segment between two points, drawn with the item's own paint when it is set and with
 * the given paint otherwise.
 */
package ru.vellevex.myengine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Animation Engine for Android Line class
 * 
 */
public class mLine extends mBasic {
	/**
	 * The points are kept by reference, so moving a passed-in point moves this line.
	 */
	protected mPoint p1, p2;

	public mLine(mPoint p1, mPoint p2) {
		this.p1 = p1;
		this.p2 = p2;
		type = 2;
	}

	public mPoint getP1() {
		return p1;
	}

	public mPoint getP2() {
		return p2;
	}

	/**
	 * Delegates to the two points, which do not move by themselves.
	 */
	void update() {
		p1.update();
		p2.update();
	}

	//Lines are never selectable
	boolean isSelected(float x, float y) {
		return false;
	}

	void draw(Canvas c, Paint p) {
		c.drawLine(p1.x, p1.y, p2.x, p2.y, paint == null ? p : paint);
	}
}
