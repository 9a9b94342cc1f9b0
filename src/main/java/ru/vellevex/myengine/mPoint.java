/*
 * A mutable 2D point used as a line end. Its fields are public, so drawing code reads x and y
 * directly.
 */
package ru.vellevex.myengine;

/**
 * Animation Engine for Android Point class
 * 
 */
public class mPoint {
	public float x;
	public float y;

	public mPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	//Point does not move by itself
	void update() {
	}
}
