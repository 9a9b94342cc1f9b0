/*
 * Shows the level-cleared picture on a one-layer scene, with music playing while it is visible. A
 * finished touch saves the current level and the last-level marker, then advances to the next
 * level, restarts the clock track and closes the screen.
 */
package ru.vellevex.gears;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import ru.vellevex.myengine.mPlayer;
import ru.vellevex.myengine.mScene;
import ru.vellevex.myengine.mSettings;
import ru.vellevex.myengine.mSimpleSprite;
import ru.vellevex.myengine.mSurfaceView;
import ru.vellevex.myengine.mText;

public class LevelCleared extends Activity implements View.OnTouchListener
{
	mSimpleSprite tmp; 
    mText levelStats;
    mSurfaceView sv;
    mScene sc;
	/** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    	mPlayer.playAll();
    	tmp = new mSimpleSprite("game/lcear.png", getAssets());
    	sc = new mScene(0,0,1);
    	sc.addItem(tmp);
    	sv=new mSurfaceView(this,sc);
    	sv.setOnTouchListener(this);
    	setContentView(sv);
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	mPlayer.stopAll();
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		if(evt.getAction()==MotionEvent.ACTION_UP){
			mSettings.Vibrate();
			// Saving comes before nextLevel, so the stored last level is the one just cleared, not
			// the next one.
			LevelList.saveCurLevel();
			LevelList.nextLevel();
			mPlayer.getTrackByName("clock").forceStart();
			finish();
			System.gc();
		}
		return true;
	}
}
