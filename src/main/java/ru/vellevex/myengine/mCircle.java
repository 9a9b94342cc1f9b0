package ru.vellevex.myengine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Animation Engine for Android Circle class
 * 
 */
public class mCircle extends mBasic {

	/**
	 * Circle shape, type code 5.
	 */
	protected mPoint center;
	protected float radius;
	protected float arcStop;
	protected float arcStart;
	
	/**
	 * Create circle with mPoint choordinates and define radius
	 * 
	 * @param p mPoint coordinates
	 * @param radius radius in pixels
	 */
	public mCircle(mPoint p, float radius) {
		center = p;
		this.radius = radius;
		type = 5;
	}
	/**
	 * arcLen is stored in arcStop.
	 */
	public mCircle(mPoint p, int radius, int arcLen, int arcStart) {
		center = p;
		this.radius = radius;
		arcStop=arcLen;
		this.arcStart=arcStart;
		type = 5;
	}
	
	/**
	 * Create circle with choordinates and define radius
	 * @param x X choordinate
	 * @param y Y choordinate
	 * @param radius radius in pixels
	 */
	public mCircle(int x, int y, int radius) {
		center = new mPoint(x, y);
		this.radius = radius;
		type = 5;
	}

	/**
	 * Create circle with float choordinates and define radius
	 * @param x float X choordinate
	 * @param y float Y choordinate
	 * @param radius radius in pixels
	 */
	public mCircle(float x, float y, float radius) {
		center = new mPoint(x, y);
		this.radius = radius;
		type = 5;
	}
	//Update center point of circle
	void update() {
		center.update();
	}

	//Check, if point inside circle.
	public boolean isSelected(float x, float y) {
		return ((x - center.x) * (x - center.x) + (y - center.y)
				* (y - center.y)) < (radius * radius);
	}
	
	@Override
	public void draw(Canvas c, Paint p) {
		if (paint == null)
			{
			c.drawCircle(center.x,center.y, radius, p);
			}
		else
			{
			c.drawCircle(center.x,center.y, radius, paint);
			}
	}

}
