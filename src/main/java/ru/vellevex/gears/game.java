/*
 * Runs one puzzle level made of draggable points joined by links. A link is drawn red when
 * GearsGame flags it as crossing and black otherwise. onStart builds a four-layer scene
 * (background, links, level caption, point sprites), loads the current level from LevelList into
 * GearsGame and starts the timer. If no level is current, it goes to GameOver instead. A touch
 * down picks a point sprite and its game point by their shared index, and a move drags both and
 * recolours the links. On release, if no links cross, the score is recorded and LevelCleared
 * opens. The fields p and tmp carry the dragged point and sprite between touch events.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import ru.vellevex.myengine.mPlayer;
import ru.vellevex.myengine.mPoint;
import ru.vellevex.myengine.mScene;
import ru.vellevex.myengine.mSettings;
import ru.vellevex.myengine.mSimpleSprite;
import ru.vellevex.myengine.mSurfaceView;
import ru.vellevex.myengine.mText;

/**
 * Экран игры
 */

public class game extends Activity implements View.OnTouchListener {

	Paint dpRed, dpBlack;
	mSimpleSprite bg;
	mScene sc;
	mSurfaceView sv;
	GearsGame game;
	mText text,time;
	LevelList list;
	mSimpleSprite[] sprites;
	int levelScore=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		mPlayer.getTrackByName("track").setPlayable(true);
		mPlayer.getTrackByName("track").start();
		mPlayer.playAll();
		// Random background
		bg = new mSimpleSprite("game/gbg" + (int) (Math.random() * 4) + ".png",getAssets());
		
		sc = new mScene(0, 0, 4);
		// Background, layer 0
		sc.setCurLay(0);
		sc.addItem(bg);
		
		// Layer 2 holds the level caption; its layer paint is styled here.
		sc.getLayerByNum(2).p.setColor(Color.BLACK);
		sc.getLayerByNum(2).p.setAlpha(200);
		sc.getLayerByNum(2).p.setTextSize(20*mSettings.ScaleFactorX);
		sc.getLayerByNum(2).p.setAntiAlias(true);
		sc.getLayerByNum(2).p.setStrokeWidth(2);
		
		
		// Sprites ,layer 1		
		sc.setCurLay(1);
				
		// red line for crossing links
		dpRed = new Paint();
		dpRed.setAntiAlias(true);
		dpRed.setStrokeWidth(5);
		dpRed.setColor(Color.rgb(147, 42, 34));
		dpRed.setAlpha(200);
		
		// black line for free links
		dpBlack = new Paint();
		dpBlack.setAntiAlias(true);
		dpBlack.setStrokeWidth(5);
		dpBlack.setColor(Color.BLACK);
		dpBlack.setAlpha(200);

		levelScore = 0;
		sv = new mSurfaceView(this, sc);
		sv.setOnTouchListener(this);
		setContentView(sv);

		// The game area is sized to the background image.
		game = new GearsGame(getAssets(), bg.getWidth(), bg.getHeight());
		
		Level curLevel = LevelList.getCurrLevel();		
		if (curLevel!=null){
			// The level file path is built from the current level's name.
			game.LoadGameLevel("levels/"+curLevel.name);
			
			// Load sprites
			LoadSprites(game);
			// Start timer
			mSettings.stratTimer();
			mSettings.setShowTimer(true);
		}else{
			Intent i = new Intent(this,GameOver.class);
			startActivity(i);
			finish();
		}
	}
	
	// Get links list from game class, set paint
	public void UpdateLinks(GearsGame g) {
		// links and crosses are parallel arrays: crosses[i] says whether links[i] crosses another
		// link.
		for (int i = 0; i < g.links.length; i++) {
			if (g.crosses[i]) {
				g.links[i].setPaint(dpRed);
			} else {
				g.links[i].setPaint(dpBlack);
			}
		}
	}

	// Get gears list from game class and load
	public void LoadSprites(GearsGame g) {
		// sprites[i] is drawn for gears[i]; findGamePoint and onTouch rely on this shared index.
		sprites = new mSimpleSprite[g.gears.length];

		sc.setCurLay(1);
		for (int i = 0; i < g.links.length; i++) {
			sc.addItem(g.links[i]);
		}
		UpdateLinks(g);

		sc.setCurLay(2);
		text = new mText(10, 20, "Level " + game.LevelName+ " autor " + game.LevelAutor);
		sc.addItem(text);
		

		sc.setCurLay(3);
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new mSimpleSprite("game/point"+ (int)(Math.random()*4) +".png",getAssets());			
			// Centres the sprite on its point: a point at (300, 200) with a 64x64 sprite gives
			// (268, 168).
			sprites[i].setXY(g.gears[i].getX() - sprites[i].getWidth() / 2,
					g.gears[i].getY() - sprites[i].getHeight() / 2);
			// Random spin value in [0, 5).
			sprites[i].setDAngle((float)(Math.random()*50)/10);
			sc.addItem(sprites[i]);
		}

	}

	// return index of the gears game point by simple sprite, or -1
	public int findGamePoint(mSimpleSprite sprite) {
		// Returns the first matching index, or -1 when the sprite is not a point sprite.
		int tmp = -1;
		for (int i = 0; i < sprites.length; i++) {
			if (sprites[i].equals(sprite)) {
				tmp = i;
				break;
			}
		}
		return tmp;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		mPlayer.stopAll();
		mSettings.stopTimer();
		mSettings.setShowTimer(false);
		System.gc();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
	}

	@Override	
	public boolean onTouch(View v, MotionEvent evt) {		
		// Score falls by 3 per timer count: a count of 20 gives 940, and above 333 it is negative.
		levelScore = 1000 - mSettings.getTimeCounter ()*3;
		// Selection is limited to layer 3, so only point sprites can be picked.
		sc.setCurLay(3);		
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// If not free space
			if (sc.selectSprite(evt.getX(), evt.getY()) != null) {
				// Vibrate
				mSettings.Vibrate();
				// Click
				mPlayer.getTrackByName("click").forceStart();
				// Get selected sprite
				tmp = (mSimpleSprite) sc.selectSprite(evt.getX(), evt.getY());				
				// Get gears point by simple sprite
				if (findGamePoint(tmp) >= 0) {
					// p is only set when the sprite maps to a point; a down on empty space leaves
					// tmp null, so MOVE does nothing.
					p = game.gears[findGamePoint(tmp)];
				}				
			}
		}
		// Drag gear
		if (evt.getAction() == MotionEvent.ACTION_MOVE&&tmp!=null) {
			// The sprite is centred under the finger, while the game point takes the exact finger
			// position.
			float X=evt.getX() - tmp.getWidth() / 2;
			float Y=evt.getY() - tmp.getHeight() / 2;
			// Set simple sprite position
			tmp.setXY(X, Y);			
			// and point
			p.setX(evt.getX());
			p.setY(evt.getY());
			
			// Invalidate points
			game.refreshIntersections();
			// Set paint						
			UpdateLinks(game);
		}		

		if (evt.getAction() == MotionEvent.ACTION_UP) {
			// Clearing tmp ends the drag, so later MOVE events are ignored until the next
			// successful down.
			tmp = null;
			if (game.isIntersections() == false) {										
				// A 100 bonus on clearing: a score of 940 is stored as 1040.
				LevelList.setCurScore(levelScore+100);
				Intent i = new Intent(this,LevelCleared.class);
				startActivity(i);
				System.gc();
			}
		}
		return true;
	}
	/**
	 * Drag state shared between DOWN, MOVE and UP events.
	 */
	mPoint p;
	mSimpleSprite tmp;
}
