/*
 * Hosts an mScene on a surface and paints it from a Timer thread. Once the surface exists, an
 * mDrawerTask is scheduled every mSettings.frameInterval milliseconds and drawing is switched on.
 * Size changes go to the scene and to mSettings, and destroying the surface cancels the task and
 * clears the scene.
 */
package ru.vellevex.myengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;

public class mSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private mDrawerTask drawer;
	private Timer t;
	private Canvas canv;

	protected mScene scene; //Holds current scene
	
	public mSurfaceView(Context context, mScene s) {	
		super(context);
		t = new Timer();
		scene = s;
		getHolder().addCallback(this);
	}

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int w, int h) {
		scene.setWH(w, h);// set scene size
		mSettings.SetDiasplaySize(w, h);// set display size
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		drawer = new mDrawerTask(this.getHolder(), scene);
		StartDrawing();
		t.scheduleAtFixedRate(drawer, 0, mSettings.frameInterval);
		canv = this.getHolder().lockCanvas(); 
		scene.setWH(canv.getWidth(), canv.getHeight()); //setting scene size
		this.getHolder().unlockCanvasAndPost(canv);
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		drawer.cancel();
		t.purge();
		scene.clearAll();
	}

	/**
	 * A running mDrawerTask keeps the scene it was built with, so a scene set here is painted only
	 * after the next surfaceCreated.
	 */
	public void setScene(mScene scene) {
		this.scene = scene;
	}

	public mScene getScene() {
		return scene;
	}

	public void StopDrawing() {
		scene.drawing = false;
	}

	public void StartDrawing() {
		scene.drawing = true;
	}

}
