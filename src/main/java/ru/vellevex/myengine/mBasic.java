/*
 * Abstract base for every scene item. Each item has a numeric type code, a tag for the caller and
 * an optional paint of its own. Subclasses supply the per-frame update, the hit test and the
 * drawing.
 */
package ru.vellevex.myengine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Animation Engine for Android base class of every scene item
 * Types: 2 line, 3 polyline, 5 circle, 6 sprite, 7 text
 */
public abstract class mBasic {
	public int type = 0;
	public int tag = 0; //Free value for the caller
	protected Paint paint; //Own paint, overrides layer paint when set

	public void setPaint(Paint p) {
		// Passing null makes draw fall back to the paint it is given, usually the layer's.
		paint = p;
	}

	public Paint getPaint() {
		return paint;
	}

	//Update values once per frame
	abstract void update();

	//Check, if point inside item
	abstract boolean isSelected(float x, float y);

	//Draw item on canvas with own paint or given one
	abstract void draw(Canvas c, Paint p);
}
