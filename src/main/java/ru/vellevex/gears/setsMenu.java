/*
 * Settings screen whose buttons are sprites in an mScene shown by an mSurfaceView. onStart loads
 * the sprites, places them in rows of eighths of the background height and adds a total-score
 * caption. Update rebuilds the button layer so each toggle shows the sprite that matches
 * mSettings. onTouch hit-tests the released point and then either flips sound or vibration and
 * redraws, or opens another screen.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import ru.vellevex.myengine.mPlayer;
import ru.vellevex.myengine.mScene;
import ru.vellevex.myengine.mSettings;
import ru.vellevex.myengine.mSimpleSprite;
import ru.vellevex.myengine.mSurfaceView;
import ru.vellevex.myengine.mText;

public class setsMenu extends Activity implements OnTouchListener {

	mSurfaceView ov;
	mScene sc;
	mSimpleSprite bg;	
	mSimpleSprite soundOff;
	mSimpleSprite soundOn;
	mSimpleSprite vibroOff;
	mSimpleSprite vibroOn;
	mSimpleSprite levelSel;
	mSimpleSprite SubmitScore;
	mText totalscore;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onStart() {
		// Everything is built here rather than in onCreate, so each return to this screen makes a
		// new scene and re-reads the total score.
		super.onStart();
		mPlayer.playAll();
		bg = new mSimpleSprite("setts/bg.png", getAssets());
		soundOn = new mSimpleSprite("setts/soundon.png", getAssets());
		soundOff = new mSimpleSprite("setts/soundoff.png", getAssets());
		vibroOn = new mSimpleSprite("setts/vibroon.png", getAssets());
		vibroOff = new mSimpleSprite("setts/vibrooff.png", getAssets());
		levelSel = new mSimpleSprite("setts/levsel.png", getAssets());
		SubmitScore = new mSimpleSprite("setts/score.png", getAssets());
		// The caption sits at fifteen sixteenths of the background height, e.g. 750 for an
		// 800-pixel background, and 100 pixels from the left.
		totalscore = new mText(100, (bg.getHeight()/16)*15, "Total score "+LevelList.getAllScore());
		// A copy, so the game timer keeps its own colour and size
		totalscore.setPaint(new Paint(mSettings.getTimerPaint()));
		totalscore.getPaint().setTextSize(40*mSettings.ScaleFactorX);
		totalscore.getPaint().setColor(Color.WHITE);
		sc = new mScene(0, 0, 2);
		ov = new mSurfaceView(this, sc);

		ov.setOnTouchListener(this);
		sc.addItem(bg);
		sc.setCurLay(1);
		// For an 800-pixel background the rows fall at 300 for level select, 400 for sound, 500
		// for vibration and 600 for submit. Both sprites of a toggle share one row because Update
		// adds only one of them.
		soundOn.setY((bg.getHeight()/8)*4);
		soundOff.setY((bg.getHeight()/8)*4);
		vibroOn.setY((bg.getHeight()/8)*5);
		vibroOff.setY((bg.getHeight()/8)*5);
		levelSel.setY((bg.getHeight()/8)*3);
		SubmitScore.setY((bg.getHeight()/8)*6);
		setContentView(ov);
		Update();
		sc.setCurLay(0);
		sc.addItem(totalscore);
	}
	private void Update() {
		sc.setCurLay(1);
		sc.clear();
		if (mSettings.isSound()) {
			sc.addItem(soundOn);
		} else
			sc.addItem(soundOff);
		if (mSettings.isVibro())
			sc.addItem(vibroOn);
		else
			sc.addItem(vibroOff);
		sc.addItem(levelSel);
		sc.addItem(SubmitScore);
	}

	@Override
	public void onPause() {
		super.onPause();
		mPlayer.stopAll();
	}
	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		// Layer 1 is selected again here because onStart leaves layer 0 current after adding the
		// caption.
		sc.setCurLay(1);
		// Only the release of a touch acts. Returning true for every event keeps the following
		// events, including the release, coming to this listener.
		if (evt.getAction() == MotionEvent.ACTION_UP) {
			if (sc.selectSprite(evt.getX(), evt.getY()) != null) {
				mSettings.Vibrate();
				mPlayer.getTrackByName("clock").forceStart();
				if (sc.selectSprite(evt.getX(), evt.getY()).equals(soundOn)) {
					mSettings.setSound(false);
					mPlayer.stopAll();
					Update();
				} else if (sc.selectSprite(evt.getX(), evt.getY()).equals(
						soundOff)) {
					mSettings.setSound(true);
					mPlayer.playAll();
					Update();
				} else if (sc.selectSprite(evt.getX(), evt.getY()).equals(
						vibroOn)) {
					mSettings.setVibro(false);
					Update();
				} else if (sc.selectSprite(evt.getX(), evt.getY()).equals(
						vibroOff)) {
					mSettings.setVibro(true);
					Update();
				}else if (sc.selectSprite(evt.getX(), evt.getY()).equals(
						levelSel)) {
					// Level selection replaces this screen, which is finished here; the two score
					// screens open on top of it instead.
					Intent i = new Intent(this,
							SelectLevel.class);
					 startActivity(i);
					 finish();
					 System.gc();
				}else if (sc.selectSprite(evt.getX(), evt.getY()).equals(
						SubmitScore)) {
					// An empty or missing stored user name sends the player to Register before any
					// score can be submitted.
					if(mSettings.settings.getString("uname", "").equals(""))
					{
					Intent i = new Intent(this,
							Register.class);
					 startActivity(i);
					 System.gc();
					}
					else
					{
					Intent i = new Intent(this,
							ScoreSubmit.class);
					 startActivity(i);
					 System.gc();
					}
					 System.gc();
				}
			}

		}
		return true;
	}
}
