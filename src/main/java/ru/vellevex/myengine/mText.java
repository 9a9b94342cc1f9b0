/*
 * A string drawn at a baseline point with its own paint or the given one. It neither moves nor
 * responds to touches.
 */
package ru.vellevex.myengine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Animation Engine for Android Text class
 * 
 */
public class mText extends mBasic {
	protected float x, y;
	protected String text;

	public mText(float x, float y, String text) {
		this.x = x;
		this.y = y;
		this.text = text;
		type = 7;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	void update() {
	}

	//Texts are never selectable
	boolean isSelected(float x, float y) {
		return false;
	}

	/**
	 * Canvas.drawText treats y as the text baseline, not the top of the text.
	 */
	void draw(Canvas c, Paint p) {
		c.drawText(text, x, y, paint == null ? p : paint);
	}
}
