package ru.vellevex.myengine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Animation Engine for Android Polyline class
 * 
 * 
 */
public class mPolyLine extends mBasic {
	/**
	 * The array may be longer than size; only the first size points form lines.
	 */
	private mPoint[] Points;
	private mLine[] Lines;
	private int size = 0;
	
	/**
	 * Create new polyline. Construct it from data.
	 * 
	 * @param size Number of points in array. May be less then array size, but not more.
	 * @param data mPoint array. Contains all polyline mPoint objects
	 * @see mPoint#mPoint
	 */
	public mPolyLine(int size, mPoint[] data) {
		// Keeps the caller's array itself, so later edits to it take effect after refreshLines.
		Points = data;
		this.size = size;
		refreshLines();
		type = 3;
	}
	/**
	 * Create new polyline. Construct it from data array
	 * @param dataXY int array. Contains pairs of X and Y in form [X1 Y1 X2 Y2 ...]
	 * @see mPoint#mPoint
	 */
	public mPolyLine(int dataXY[]) {
		// For an odd length the last X is dropped: 5 ints give 2 points and 1 line.
		size = dataXY.length / 2;
		Points = new mPoint[size];
		for (int i = 0; i < size; i++) {
			Points[i] = new mPoint(dataXY[i * 2], dataXY[i * 2 + 1]);
		}
		refreshLines();
		type = 3;
	}
	/**
	 * Create new polyline. Construct it from array.
	 * @param data mPoint array. Contains all polyline mPoint objects.
	 */
	public mPolyLine(mPoint data[]) {
		Points = data;
		size = data.length;
		refreshLines();
		type = 3;
	}
	
	//Get current mPoint array of polyline
	public mPoint[] getPoints() {
		return Points;
	}
	
	//Get number of mPoint objects in polyline
	public int getSize() {
		return size;
	}
	
	//Refresh line data after mPoint changes
	public void refreshLines() {
		// Builds size-1 segments: 4 points give 3 lines, 1 or 0 points give none.
		Lines = new mLine[Math.max(size - 1, 0)];
		for (int i = 0; i < size - 1; i++) {
			Lines[i] = new mLine(Points[i], Points[i + 1]);
		}
	}
	
	//Get current mLine array
	public mLine[] getLines() {
		return Lines;
	}
	//Update all polyline values and refresh lines data

	void update() {
		// Walks the whole array, not just the first size entries, so every element must be
		// non-null.
		for (mPoint a : Points)
			a.update();
		refreshLines();
	}
	//Dummy
	boolean isSelected(float x, float y) {		
		// Polylines are never selectable.
		return false;
	}
	
	@Override
	void draw(Canvas c, Paint p) {
		// The object's own paint, when set, overrides the layer paint.
		if (paint == null)
			for (mLine l : Lines)
			l.draw(c, p);
		else
			for (mLine l : Lines)
			l.draw(c, paint);
	}
}
