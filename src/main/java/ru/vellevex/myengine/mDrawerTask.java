package ru.vellevex.myengine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.util.TimerTask;

/**
 * Animation Engine for Android Scene Drawer task
 * 
 */
public class mDrawerTask extends TimerTask {
	private SurfaceHolder holder;
	private Canvas canvas; //Canvas for bitmap painting
	private mLayer layer; //Current layer for paint
	private Paint mainPaint;
	private mScene scene;

	/**
	 * Draw all elements of scene on canvas and draw fps / timer.
	 * Run in separate thread
	 * 
	 * @param h Holder of surfaceview
	 * @param s Scene to draw
	 */
	public mDrawerTask(SurfaceHolder h, mScene s) {
		holder = h;
		mainPaint = new Paint();
		mainPaint.setColor(Color.RED);
		scene = s;

	}

	/**
	 * Runs on the Timer thread once per frame interval. Layers are drawn in index order, so higher
	 * layers paint over lower ones.
	 */
	@Override
	public void run() {
		try {
			// Reset so that finally never posts a canvas left from an earlier frame.
			canvas = null;
			//If scene in drawing state
			if (scene.drawing) {
				canvas = holder.lockCanvas(); //Start painting objects
				// Clears the previous frame to black.
				canvas.drawRGB(0, 0, 0);
				//Layers in scene
				for (int l = 0; l < scene.getLayCount(); l++) {
					layer = scene.getLayerByNum(l);
					if (layer != null) {
						mainPaint = layer.p; //Use paint of current layer as main

						for (mBasic tmp : layer.data){
							tmp.draw(canvas,mainPaint); //Draw current object on canvas with main paint
						}
					}
				}
			}
			// The update runs after painting, so each frame shows the state from before this tick.
			scene.update(); //Update scene values after painting
			if (mSettings.showFrameRate)
				canvas.drawText("FPS:" + mSettings.realFrameRate, 20, 20,
						mainPaint);
			if (mSettings.isShowTimer())
				canvas.drawText(""+mSettings.getTimeCounter(),mSettings.timerposX,mSettings.timerposY,mSettings.getTimerPaint());
			mSettings.newFrame();	

		} catch (Exception e) {
		} finally {
			// Unlock only if the lock succeeded. Exceptions are swallowed above because an
			// exception escaping a TimerTask cancels the whole Timer.
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas); // Unlock canvas and post it to the surface
		}
	}
}
