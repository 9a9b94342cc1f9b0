/*
 * Main menu and one-time setup for the other screens. onCreate sets the global engine settings and
 * reads the display size. It also registers sound tracks under the names "click", "clock", "track"
 * and "trackmenu", which other screens look up. It then styles the timer paint and initialises
 * LevelList, so it must run before any other screen. onStart swaps game music for rewound menu
 * music and builds the scene: background on layer 0, four buttons on layer 2. Releasing a finger
 * on a button plays a click, vibrates, then opens options, about or the game, or ends the process.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import ru.vellevex.myengine.mPlayer;
import ru.vellevex.myengine.mScene;
import ru.vellevex.myengine.mSettings;
import ru.vellevex.myengine.mSimpleSprite;
import ru.vellevex.myengine.mSurfaceView;
import ru.vellevex.myengine.mText;

public class gameMenu extends Activity implements View.OnTouchListener {

	mScene mainScene;
	mSimpleSprite backGround;
	mSimpleSprite menuStart, menuOpt, menuAbout, menuExit;
	mSurfaceView sf;
	mSimpleSprite tmp;
	mText vers;
	
	int trackMenuID;

	int w, h;

	public gameMenu() {
		// The scene is created once per instance in the constructor, before onCreate; onStart only
		// adds items to it.
		mainScene = new mScene(0, 0, 3);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Auto-scaling on
		mSettings.AutoScale = true;
		// Init with framerate max 25fps
		mSettings.Init(this, getWindowManager().getDefaultDisplay(), 25);
		mSettings.setTargetFrameRate(25);

		// Get resolution
		Display d = getWindowManager().getDefaultDisplay();
		// The stored display size is used only to place the buttons vertically.
		w = d.getWidth();
		h = d.getHeight();

		// Load resource
		mPlayer.addTrack(this,R.raw.click,"click",false);
		mPlayer.addTrack(this, R.raw.clock,"clock",true);
		mPlayer.addTrack(this, R.raw.track,"track",true);
		mPlayer.addTrack(this, R.raw.trackmenu,"trackmenu",true);

		// Settings for Painter class
		mSettings.getTimerPaint().setColor(Color.rgb(150, 30, 50));
		mSettings.getTimerPaint().setStyle(Paint.Style.FILL);
		mSettings.getTimerPaint().setAntiAlias(true);
		mSettings.getTimerPaint().setTextSize(60 * mSettings.ScaleFactorX);
		mSettings.getTimerPaint().setShadowLayer(5, 0, 0, Color.BLACK);
		mSettings.getTimerPaint().setTypeface(
				Typeface.createFromAsset(getAssets(), "fnt/fnt.ttf"));
		// Set timer position on screen
		mSettings.setTimerpos(10, 60);
		
		// Init level list
		LevelList.init();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Game music is disabled and menu music restarts from the beginning whenever the menu
		// becomes visible again.
		mPlayer.getTrackByName("track").setPlayable(false);
		mPlayer.getTrackByName("trackmenu").rewind();
		mPlayer.getTrackByName("trackmenu").setPlayable(true);
		// Start all player tracks
		mPlayer.playAll();
		// Init sprites
		backGround = new mSimpleSprite("mainmenu/menubg.png", getAssets());
		menuStart = new mSimpleSprite("mainmenu/mstart.png", getAssets());
		menuOpt = new mSimpleSprite("mainmenu/mopt.png", getAssets());
		menuAbout = new mSimpleSprite("mainmenu/mabout.png", getAssets());
		menuExit = new mSimpleSprite("mainmenu/mexit.png", getAssets());

		// Buttons sit at 3/8, 4/8, 5/8 and 7/8 of the screen height; for h = 800 that is 300, 400,
		// 500 and 700, leaving the 6/8 slot empty.
		menuStart.setXY(0, h / 8 * 3);
		menuOpt.setXY(0, h / 8 * 4);
		menuAbout.setXY(0, h / 8 * 5);
		menuExit.setXY(0, h / 8 * 7);

		// Add sprites on scene tree

		// Background
		mainScene.setCurLay(0);
		mainScene.addItem(backGround);

		// Buttons
		mainScene.setCurLay(2);
		mainScene.addItem(menuStart);
		mainScene.addItem(menuOpt);
		mainScene.addItem(menuAbout);
		mainScene.addItem(menuExit);

		sf = new mSurfaceView(this, mainScene);
		setContentView(sf);
		sf.setOnTouchListener(this);
		// Backgroud music	
		mPlayer.playAll();
	}

	@Override
	public void onPause() {
		super.onPause();
		mPlayer.stopAll();
	}

	@Override
	public void onResume() {
		super.onResume();		
		mPlayer.playAll();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_UP) {
			// If touch is not free
			if (mainScene.selectSprite(evt.getX(), evt.getY()) != null) {				
				// Play click sound
				mPlayer.getTrackByName("click").forceStart();
				// Vibrate				
				mSettings.Vibrate();				

				if (mainScene.selectSprite(evt.getX(), evt.getY()).equals(menuOpt)) {
					Intent i = new Intent(this, setsMenu.class);					
					startActivity(i);
				}
				if (mainScene.selectSprite(evt.getX(), evt.getY()).equals(menuAbout)) {
					
					Intent i = new Intent(this, aboutMenu.class);
					startActivity(i);
				}				
				if (mainScene.selectSprite(evt.getX(), evt.getY()).equals(menuStart)) {
					// Menu music is disabled before starting play; the game screen's onStart
					// enables "track". Play starts at whatever level LevelList holds as current.
					mPlayer.getTrackByName("trackmenu").setPlayable(false);
					Intent i = new Intent(this, game.class);
					startActivity(i);
				}
				if (mainScene.selectSprite(evt.getX(), evt.getY()).equals(menuExit)) {
					// finish closes the menu, then System.exit(0) ends the whole process.
					finish();
					System.exit(0);
				}

			}
		}
		// Runs for every touch event, not just on release.
		System.gc();
		return true;
	}
}
