/*
 * Shows an about screen with a background and two buttons placed at five and six eighths of the
 * background height. Music plays while the screen is visible and stops on pause. Releasing a
 * finger on any sprite vibrates and plays the clock sound. The visit button opens a web page in
 * whatever app handles the link.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import ru.vellevex.myengine.mPlayer;
import ru.vellevex.myengine.mScene;
import ru.vellevex.myengine.mSettings;
import ru.vellevex.myengine.mSimpleSprite;
import ru.vellevex.myengine.mSurfaceView;

/**
 * Экран описания
 */
public class aboutMenu extends Activity implements View.OnTouchListener {
	mSimpleSprite bg, goOnSite, mailMe;
	mScene sc;
	mSurfaceView av;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start all player tracks
		mPlayer.playAll();
		// Init sprites
		bg = new mSimpleSprite("about/abg.png", getAssets());
		goOnSite = new mSimpleSprite("about/visitme.png", getAssets());
		mailMe = new mSimpleSprite("about/mailme.png", getAssets());

		// Two layers; the buttons go on layer 1 after the switch below.
		sc = new mScene(0, 0, 2);

		sc.addItem(bg);

		sc.setCurLay(1);
		

		sc.addItem(goOnSite);
		sc.addItem(mailMe);

		// Positions scale with the background: a background height of 800 puts the buttons at 500
		// and 600.
		goOnSite.setY(bg.getHeight() / 8 * 5);
		mailMe.setY(bg.getHeight() / 8 * 6);

		av = new mSurfaceView(this, sc);
		setContentView(av);
		av.setOnTouchListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mPlayer.stopAll();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent evt) {
		
		if (evt.getAction() == MotionEvent.ACTION_UP) {
			// If touch is not free
			if (sc.selectSprite(evt.getX(), evt.getY()) != null) {
				// Vibrate
				mSettings.Vibrate();
				// Play clock sound
				mPlayer.getTrackByName("clock").forceStart();
				
				if (sc.selectSprite(evt.getX(), evt.getY()).equals(goOnSite)) {
					// ACTION_VIEW hands the URI to the system, which picks an app able to open it.
					Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse("http://gamesite.example/gears/"));
					startActivity(inte);					
				}
				
				if (sc.selectSprite(evt.getX(), evt.getY()).equals(mailMe)) {
					// No action for the mail button
				}
								
			}
		}

		return true;
	}
}
