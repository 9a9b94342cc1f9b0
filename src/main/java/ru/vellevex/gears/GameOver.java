/*
 * Shows the game-over screen as a two-layer scene, with the game-over picture first and a link
 * sprite added after it. Music plays while the screen is visible and stops in onPause. Any
 * finished touch resets progress to the first level, saves that, and closes the screen. If the
 * touch lands on the link sprite, a browser view of the game site opens first.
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

public class GameOver extends Activity implements View.OnTouchListener{

    mSimpleSprite tmp; 
    mSimpleSprite goOnSite;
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
    	tmp = new mSimpleSprite("game/gameover.png", getAssets());
    	goOnSite = new mSimpleSprite("about/visitme.png",getAssets());
    	sc = new mScene(0,0,2);
    	sc.addItem(tmp);
    	// Puts the link sprite near the bottom of the picture, at seven eighths of its height: a
    	// height of 800 gives 800/8*7 = 700.
    	goOnSite.setY(tmp.getHeight()/8*7);
    	// Switches layers before adding the link sprite, so it goes on a different layer from the
    	// picture.
    	sc.setCurLay(1);
    	sc.addItem(goOnSite);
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
			mPlayer.getTrackByName("clock").forceStart();
			mSettings.Vibrate();
			// Progress is reset to level 0 before saving, so the stored last level becomes the
			// first one.
			LevelList.restartGame();
			LevelList.saveCurLevel();
			// The link opens only when the sprite under the touch point is the link sprite itself.
			if(sc.selectSprite(evt.getX(), evt.getY())!=null && sc.selectSprite(evt.getX(), evt.getY()).equals(goOnSite))
			{
				Intent inte= new Intent(Intent.ACTION_VIEW, Uri.parse("http://gamesite.example/gears/"));
				startActivity(inte);
			}
			finish();
			System.gc();
		}
		return true;
	}
}
