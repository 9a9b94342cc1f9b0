/*
 * A bitmap item loaded from assets when it is built and resized by the global scale factors when
 * AutoScale is on. It is placed by its top-left corner and spun about its centre by dAngle degrees
 * on each update. Hit testing uses the unrotated bounds.
 */
package ru.vellevex.myengine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * Animation Engine for Android Sprite class
 * Bitmap from assets, scaled when AutoScale is on, turned by dAngle each frame
 */
public class mSimpleSprite extends mBasic {
	protected Bitmap bmp;
	protected float x, y;
	protected float angle = 0;
	protected float dAngle = 0;

	public mSimpleSprite(String path, AssetManager am) {
		try {
			InputStream is = am.open(path);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			// A missing asset fails at once as an unchecked exception that carries the path.
			throw new RuntimeException("No asset " + path, e);
		}
		// AutoScale and the factors are read only here, so set them before creating sprites. For
		// example, a bitmap 110 wide at factor 0.5 becomes 55 wide; the int cast drops any
		// fraction.
		if (mSettings.AutoScale)
			bmp = Bitmap.createScaledBitmap(bmp,
					(int) (bmp.getWidth() * mSettings.ScaleFactorX),
					(int) (bmp.getHeight() * mSettings.ScaleFactorY), true);
		type = 6;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	//Drawn size
	public int getWidth() {
		return bmp.getWidth();
	}

	public int getHeight() {
		return bmp.getHeight();
	}

	//Angle added each frame, degrees
	public void setDAngle(float d) {
		dAngle = d;
	}

	void update() {
		// Java's % keeps the sign, so the angle stays within (-360, 360) and a negative dAngle
		// gives negative angles. For example, 355 + 10 gives 5.
		angle = (angle + dAngle) % 360;
	}

	boolean isSelected(float px, float py) {
		// The bounds are half-open: x itself is inside, while x + width is outside. The rotation
		// is ignored.
		return px >= x && px < x + getWidth() && py >= y && py < y + getHeight();
	}

	void draw(Canvas c, Paint p) {
		// save and restore keep this rotation from affecting items drawn after this one.
		c.save();
		c.rotate(angle, x + getWidth() / 2f, y + getHeight() / 2f);
		c.drawBitmap(bmp, x, y, paint == null ? p : paint);
		c.restore();
	}
}
