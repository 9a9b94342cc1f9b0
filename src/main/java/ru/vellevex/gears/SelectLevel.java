/*
 * Builds a scrollable level-selection screen as a three-layer scene: the background is on layer 0,
 * a grid of level tiles is on layer 1, and a top overlay is on layer 2. Each tile carries its
 * name, a "Score:" label and the score value. onCreate prepares the three text paints that
 * GenerateLevelGrid later uses, so it has to run before onStart builds the grid. Vertical drags
 * move every sprite and text on layer 1 by the finger's delta through sety. A release with little
 * total drag picks the tile under the finger. If that level is marked cleared, it becomes the
 * current level, the menu music stops and the game screen replaces this one.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import ru.vellevex.myengine.mPlayer;
import ru.vellevex.myengine.mScene;
import ru.vellevex.myengine.mSettings;
import ru.vellevex.myengine.mSimpleSprite;
import ru.vellevex.myengine.mSurfaceView;
import ru.vellevex.myengine.mText;

/**
 * Экран выбора уровня
 */

public class SelectLevel extends Activity implements View.OnTouchListener {

	mScene sc;
	mSimpleSprite backGround;
	mSimpleSprite top;
	mText totalscore;
	mSurfaceView sv;
	Paint paint,labelPaint,valuePaint;
	// Было ли перетаскивание
	boolean moved = false;
	// Расстояние перетаскивания
	int drugY = 0;
	// кор-ы для начала перетаскивания
	float px, py; 	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.createFromAsset(getAssets(), "fnt/fnt.ttf"));
		paint.setTextSize(30 * mSettings.ScaleFactorX);
		paint.setColor(Color.GRAY);
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.createFromAsset(getAssets(), "fnt/fnt.ttf"));
		labelPaint.setTextSize(30 * mSettings.ScaleFactorX);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setShadowLayer(4, 0, 0, Color.BLACK);
		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fnt/fnt.ttf"));
		valuePaint.setTextSize(40 * mSettings.ScaleFactorX);
		valuePaint.setColor(Color.WHITE);
		valuePaint.setShadowLayer(4, 0, 0, Color.BLACK);

	}
	// Генерируем  уровни
	private void GenerateLevelGrid(int X, int Y){
		mSimpleSprite tm;
		mText txt;
		// Current layer for add sprites
		sc.setCurLay(1);
				
		float dy,dx;
		// Cell size is the screen size split into X columns and Y rows; for X = 4 and a width of
		// 800, each column is 200 wide.
		dx = mSettings.CurrentXRes/X;
		dy = mSettings.CurrentYRes/Y;
		
		// Row index of the tile being placed; it only grows after a tile lands in the last column.
		int curYLine = 0;
		
		int all = LevelList.getMaxLevels();		
		for (int i = 0; i < all ; i++) {				
			if (LevelList.getList().get(i).cleared){
				tm = new mSimpleSprite("levsel/opend.png",getAssets());		
			}else{
				tm = new mSimpleSprite("levsel/closed.png",getAssets());		
			}
			// The tag is the level index that onTouch reads back to look up the tapped level in
			// LevelList.
			tm.tag = i;
			// Column is i % X; for i = 5 and X = 4 the tile sits in column 1 at dx plus a scaled
			// 5. Rows start 200 scaled units down.
			tm.setX(i%X*dx+5*mSettings.ScaleFactorX);
			tm.setY(curYLine*dy+200*mSettings.ScaleFactorY);
			sc.addItem(tm);			
			txt = new mText(i%X*dx+5*mSettings.ScaleFactorX,curYLine*dy+200*mSettings.ScaleFactorY,LevelList.getList().get(i).name);			
			txt.setPaint(paint);
			sc.addItem(txt);
			
			// The label is inset by a sixth of the tile width and dropped two sixths of its
			// height; the value below uses five sixths.
			txt = new mText(i%X*dx+5*mSettings.ScaleFactorX+(tm.getWidth()/6)*mSettings.ScaleFactorX,curYLine*dy+200*mSettings.ScaleFactorY+(tm.getHeight()/6*2)*mSettings.ScaleFactorY,"Score:");						
			txt.setPaint(labelPaint);
			sc.addItem(txt);						
			txt = new mText(i%X*dx+5*mSettings.ScaleFactorX+(tm.getWidth()/6)*mSettings.ScaleFactorX,curYLine*dy+200*mSettings.ScaleFactorY+(tm.getHeight()/6*5)*mSettings.ScaleFactorY,String.valueOf(LevelList.getList().get(i).score));			
			txt.setPaint(valuePaint);
			sc.addItem(txt);
			
			// True for the last column: with X = 4, the row advances after i = 3, 7, 11 and so on.
			if (i % X == X-1){
				curYLine++;
			}			
		}
		
		
		
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		mPlayer.playAll();

		// Three layers whose order matters: sety and tap selection both work on layer 1 only, so
		// the grid must stay there.
		sc = new mScene(0, 0, 3);
		backGround = new mSimpleSprite("mainmenu/menubg.png", getAssets());
		top = new mSimpleSprite("levsel/top.png",getAssets());

		sc.setCurLay(0);
		sc.addItem(backGround);

		// Four columns; the 6 only sets the row height as screen height / 6, while the number of
		// rows comes from the level count.
		GenerateLevelGrid(4, 6);

		sc.setCurLay(2);
		sc.addItem(top);

		sv = new mSurfaceView(this, sc);
		setContentView(sv);
		sv.setOnTouchListener(this);
	}

	/**
	 * Shifts every sprite and text on layer 1 by Y pixels, so the whole grid scrolls as one; items
	 * of any other type stay put.
	 */
	public void sety(int Y) {
		for (int i = 0; i < sc.getLayerByNum(1).getSize(); i++) {

			// 6 - sprite
			if (sc.getLayerByNum(1).get(i).type == 6) {
				((mSimpleSprite) sc.getLayerByNum(1).get(i)).setY(
						((mSimpleSprite) sc.getLayerByNum(1).get(i)).getY()
								+ Y);
			}
			// 7 - text
			if (sc.getLayerByNum(1).get(i).type == 7) {
				((mText) sc.getLayerByNum(1).get(i)).setY(((mText) sc
						.getLayerByNum(1).get(i)).getY()
						+ Y);

			}
		}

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
	public boolean onTouch(View arg0, MotionEvent evt) {
		
		// Перетаскиваем список уровней, по нажатию открываем окно с игрой
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// Start of a gesture: remember the anchor and reset the drag total and the flag, so a
			// new tap is not judged by an old drag.
			px = evt.getX();
			py = evt.getY();
			drugY = 0;
			moved = false;			
		}
		if (evt.getAction() == MotionEvent.ACTION_MOVE) {
							
				// Moves by the delta since the previous event, then resets py, so each MOVE
				// applies only new motion.
				sety(((int)(evt.getY()-py)));											
				moved = true;
				// Adds absolute deltas, so jitter adds up: +6 then -6 gives 12 even though the
				// list returned to where it was.
				drugY+=Math.abs((int)(evt.getY()-py));				
				py = evt.getY();
			
		}
		if (evt.getAction() == MotionEvent.ACTION_UP) {
			// Small drags still count as taps; for example, drugY = 7 after a shaky touch still
			// opens the level.
			if (!moved||drugY<10) {
				sc.setCurLay(1);
				// A null result means the touch is not on any layer-1 item, so nothing happens.
				if (sc.selectSprite(evt.getX(), evt.getY()) == null) {
					return true;
				}
				int k = sc.selectSprite(evt.getX(), evt.getY()).tag;				
				// Levels not marked cleared ignore taps.
				if (LevelList.getList().get(k).cleared) {										
					LevelList.setLevel(k);
					Intent i = new Intent(this, game.class);
					
					// The menu track is disabled and everything is stopped before the game screen
					// starts; that screen enables its own track.
					mPlayer.getTrackByName("trackmenu").setPlayable(false);
					mPlayer.stopAll();
					
					startActivity(i);
					finish();
				}

			}			
		}
		return true;
	}

}
