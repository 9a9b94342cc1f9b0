/*
 * Owns a fixed number of layers and a current-layer index. addItem, selectSprite and clear act
 * only on the current layer, while update and clearAll cover every layer. The drawing flag is read
 * by mDrawerTask, as EngineTest shows.
 */
package ru.vellevex.myengine;

/**
 * Animation Engine for Android Scene class
 * Layers drawn from 0 up; items are added to the current layer
 */
public class mScene {
	private mLayer[] layers;
	private int curLay = 0;
	private int width, height;
	public boolean drawing = false; //mDrawerTask draws only while true

	public mScene(int w, int h, int layCount) {
		width = w;
		height = h;
		layers = new mLayer[layCount];
		for (int i = 0; i < layCount; i++)
			layers[i] = new mLayer();
	}

	public void setCurLay(int l) {
		// There is no range check. An index outside 0..layCount-1 makes the next addItem,
		// selectSprite or clear throw ArrayIndexOutOfBoundsException.
		curLay = l;
	}

	public void addItem(mBasic item) {
		layers[curLay].data.add(item);
	}

	public mLayer getLayerByNum(int l) {
		return layers[l];
	}

	public int getLayCount() {
		return layers.length;
	}

	//Item of current layer under the point, the top one first, or null
	public mBasic selectSprite(float x, float y) {
		mLayer l = layers[curLay];
		// Walks from the last added item back to the first, so the item added later wins where
		// items overlap. For example, with sprites A then B both under the point, B is returned.
		for (int i = l.getSize() - 1; i >= 0; i--)
			if (l.get(i).isSelected(x, y))
				return l.get(i);
		return null;
	}

	//Remove all items of current layer
	public void clear() {
		layers[curLay].data.clear();
	}

	public void clearAll() {
		for (mLayer l : layers)
			l.data.clear();
	}

	public void setWH(int w, int h) {
		width = w;
		height = h;
	}

	//Update every item
	public void update() {
		for (mLayer l : layers)
			for (mBasic b : l.data)
				b.update();
	}
}
