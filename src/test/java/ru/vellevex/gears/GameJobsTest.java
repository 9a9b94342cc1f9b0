/*
 * Robolectric end-to-end tests of the game screens. Each test starts the menu, drives it by
 * sending touch events to the centres of sprites, and follows each started intent into the next
 * activity. It then checks scenes, link paints, music state and the stored preferences. The
 * helpers touch, tap, open, menu and play are reused by StatTest. Static state in mSettings and
 * LevelList is shared by all activities within one test, and the tests read activity fields
 * directly.
 */
package ru.vellevex.gears;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.vellevex.myengine.EngineTest.field;
import static ru.vellevex.myengine.EngineTest.playing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.vellevex.myengine.mBasic;
import ru.vellevex.myengine.mLayer;
import ru.vellevex.myengine.mPlayer;
import ru.vellevex.myengine.mSettings;
import ru.vellevex.myengine.mSimpleSprite;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Gives every media data source a 1000 ms length, so MediaPlayer.create returns a working
		// player under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The same preference file that mSettings uses, so tests can seed and check stored scores
		// and flags.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all zero. The event goes through normal view
		// dispatch, as a real touch would.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View v, mSimpleSprite s) {
		// Aims at the sprite's centre. width / 2 is integer division, so for a width of 55 the
		// offset is 27.
		float x = s.getX() + s.getWidth() / 2, y = s.getY() + s.getHeight() / 2;
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	// The screen that a started intent opens
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> c) {
		// getNextStartedActivity also removes the intent from the queue, so each started screen
		// can be opened only once.
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails at once if the tap started a different screen from the one expected.
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Building with the started intent passes its extras to the new activity, which setup runs
		// through create, start and resume.
		return Robolectric.buildActivity(c, i).setup();
	}

	static gameMenu menu() {
		return Robolectric.buildActivity(gameMenu.class).setup().get();
	}

	static ActivityController<game> play() {
		gameMenu m = menu();
		tap(m.sf, m.menuStart);
		return open(m, game.class);
	}

	// Level 1 is four gears less link 0|2: a quadrilateral with one diagonal. The targets sit
	// at the edge, where no gear starts, so the gear on top at a centre is the one touched.
	static final float[][] LEVEL1 = { { 10, 300 }, { 10, 100 }, { 100, 10 }, { 250, 10 } };

	static void solveLevel1(game g) {
		// Handles gears from the last to the first. Each gear is pressed at its centre, dragged to
		// its target and released there.
		for (int i = g.sprites.length - 1; i >= 0; i--) {
			mSimpleSprite s = g.sprites[i];
			touch(g.sv, MotionEvent.ACTION_DOWN, s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
			touch(g.sv, MotionEvent.ACTION_MOVE, LEVEL1[i][0], LEVEL1[i][1]);
			touch(g.sv, MotionEvent.ACTION_UP, LEVEL1[i][0], LEVEL1[i][1]);
		}
	}

	@Test
	public void startShowsMenuWithMusic() throws Exception {
		gameMenu m = menu();
		// Layer 0 holds only the background and layer 2 holds the four menu entries in order. The
		// surface view is the activity's content view.
		assertEquals(List.of(m.backGround), m.mainScene.getLayerByNum(0).data);
		assertEquals(List.of(m.menuStart, m.menuOpt, m.menuAbout, m.menuExit), m.mainScene.getLayerByNum(2).data);
		assertSame(m.sf, ((android.view.ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0));
		// The menu track plays because the sound preference is on by default.
		assertTrue(playing(mPlayer.getTrackByName("trackmenu")));
	}

	@Test
	public void menuOpensGameSettingsAndAbout() {
		// Exit calls System.exit, which would end the test JVM: it is not touched here
		gameMenu m = menu();
		tap(m.sf, m.menuOpt);
		open(m, setsMenu.class);
		tap(m.sf, m.menuAbout);
		open(m, aboutMenu.class);
		tap(m.sf, m.menuStart);
		// Starting a game marks the menu track as not playable.
		assertFalse(mPlayer.getTrackByName("trackmenu").isPlayable());
		open(m, game.class);
	}

	@Test
	public void playLevelUntilNoLinkCrosses() {
		game g = play().get();
		assertEquals("levels/1", g.game.LevelName);
		assertTrue(mSettings.isShowTimer());
		// Level 1 puts its five links on layer 1. Each link is painted red if it crosses another
		// link and black otherwise.
		assertEquals(5, g.sc.getLayerByNum(1).getSize());
		for (int i = 0; i < 5; i++)
			assertSame(g.game.crosses[i] ? g.dpRed : g.dpBlack, g.game.links[i].getPaint());
		// Gears 1 and 2 swapped: links 0|1 and 3|2 cross, 3|0 is free
		int[] swap = { 0, 2, 1, 3 };
		// Puts gear i at the target of gear swap[i], so gears 1 and 2 trade places.
		for (int i = 0; i < 4; i++)
			g.game.move(i, LEVEL1[swap[i]][0], LEVEL1[swap[i]][1]);
		// UpdateLinks is called so that the paints match the new positions before they are
		// checked.
		g.UpdateLinks(g.game);
		assertSame(g.dpRed, g.game.links[4].getPaint());
		assertSame(g.dpBlack, g.game.links[0].getPaint());
		solveLevel1(g);
		// Gear 0 ends on its target (10, 300). The link end follows the gear, and the sprite's top
		// lies half its height above 300, so sprites are centred on their gears.
		assertEquals(10, g.game.gears[0].getX(), 0);
		assertEquals(300, g.game.links[0].getP2().getY(), 0);
		assertEquals(300 - g.sprites[0].getHeight() / 2, g.sprites[0].getY(), 0);
		for (int i = 0; i < 5; i++)
			assertSame(g.dpBlack, g.game.links[i].getPaint());
		// The score is 1100 less 3 points per counted second. For example, 20 seconds gives 1040.
		assertEquals(1100 - 3 * mSettings.getTimeCounter(), LevelList.getCurrLevel().score);
		// peekNextStartedActivity leaves the intent in the queue for a later open.
		assertEquals(LevelCleared.class.getName(), shadowOf(g).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void levelClearedSavesAndMovesToNext() {
		ActivityController<game> gc = play();
		solveLevel1(gc.get());
		LevelCleared lc = open(gc.get(), LevelCleared.class).get();
		// A release anywhere on the cleared screen closes it.
		touch(lc.sv, MotionEvent.ACTION_UP, 5, 5);
		assertTrue(lc.isFinishing());
		// A stored score above 1000 means fewer than 34 seconds were counted. LastLevel holds
		// index 0, the level just cleared.
		assertTrue(prefs.getInt("1", 0) > 1000);
		assertEquals(0, prefs.getInt("LastLevel", -1));
		// Bringing the game back to the front loads the next level.
		gc.pause().stop().restart().start().resume();
		assertEquals("levels/2", gc.get().game.LevelName);
	}

	@Test
	public void lastLevelLeadsToGameOver() {
		// Seeding LastLevel with 39 makes the game open the 40th and last level.
		prefs.edit().putInt("LastLevel", 39).commit();
		ActivityController<game> gc = play();
		assertEquals("levels/40.lev", gc.get().game.LevelName);
		LevelCleared lc = Robolectric.buildActivity(LevelCleared.class).setup().get();
		touch(lc.sv, MotionEvent.ACTION_UP, 5, 5);
		// After the last level is cleared, returning to the game finishes it and starts GameOver.
		gc.pause().stop().restart().start();
		assertTrue(gc.get().isFinishing());
		GameOver over = open(gc.get(), GameOver.class).get();
		tap(over.sv, over.goOnSite);
		// The site link is built from site(), so it carries the property's default value here.
		assertEquals("http://gamesite.example/gears/", shadowOf(over).getNextStartedActivity().getDataString());
		// Game over resets LastLevel to 0 and makes level 1 the current level again.
		assertEquals(0, prefs.getInt("LastLevel", -1));
		assertEquals("1", LevelList.getCurrLevel().name);
	}

	static mSimpleSprite tile(SelectLevel s, int tag) {
		// Type 6 marks sprites. The tag is the level index, so tag 2 is the third level's tile.
		for (mBasic b : s.sc.getLayerByNum(1).data)
			if (b.type == 6 && b.tag == tag)
				return (mSimpleSprite) b;
		return null;
	}

	@Test
	public void levelSelectScrollsAndPlaysOnlyClearedLevels() {
		// Only level 3 has a stored score, so it counts as cleared while level 2 does not.
		prefs.edit().putInt("3", 1050).commit();
		gameMenu m = menu();
		tap(m.sf, m.menuOpt);
		setsMenu sm = open(m, setsMenu.class).get();
		tap(sm.ov, sm.levelSel);
		// Opening level select finishes the options screen.
		assertTrue(sm.isFinishing());
		SelectLevel s = open(sm, SelectLevel.class).get();
		// 40 levels with four sprites each.
		assertEquals(40 * 4, s.sc.getLayerByNum(1).getSize());
		mSimpleSprite t3 = tile(s, 2);
		float y = t3.getY();
		// A 30-pixel downward drag must move the tiles by the same 30 pixels and must not count as
		// a tap.
		touch(s.sv, MotionEvent.ACTION_DOWN, 100, 300);
		touch(s.sv, MotionEvent.ACTION_MOVE, 100, 330);
		touch(s.sv, MotionEvent.ACTION_UP, 100, 330);
		assertEquals(y + 30, t3.getY(), 0);
		assertNull("a drag plays nothing", shadowOf(s).peekNextStartedActivity());
		tap(s.sv, tile(s, 1));
		assertNull("level 2 is not cleared", shadowOf(s).peekNextStartedActivity());
		tap(s.sv, t3);
		open(s, game.class);
		assertEquals("3", LevelList.getCurrLevel().name);
	}

	@Test
	public void settingsToggleSoundAndVibrationAndShowTotal() throws Exception {
		prefs.edit().putInt("3", 1050).commit();
		menu();
		gameMenu m = menu(); // the menu again: the level list is not doubled
		tap(m.sf, m.menuOpt);
		setsMenu s = open(m, setsMenu.class).get();
		// The total adds up the stored level scores, and only level 3's 1050 exists here.
		assertEquals("Total score 1050", field(s.totalscore, "text"));
		assertTrue(s.sc.getLayerByNum(1).data.contains(s.soundOn));
		// Tapping soundOn turns sound off, stores false, stops the menu track and puts soundOff in
		// its place.
		tap(s.ov, s.soundOn);
		assertFalse(prefs.getBoolean("sound", true));
		assertFalse(playing(mPlayer.getTrackByName("trackmenu")));
		assertTrue(s.sc.getLayerByNum(1).data.contains(s.soundOff));
		tap(s.ov, s.soundOff);
		assertTrue(mSettings.isSound());
		assertTrue(playing(mPlayer.getTrackByName("trackmenu")));

		tap(s.ov, s.vibroOn);
		assertFalse(prefs.getBoolean("vibration", true));
		// Runs the main looper for one second, so any vibration started by an earlier tap has
		// ended before the check.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Vibrator v = (Vibrator) s.getSystemService(Context.VIBRATOR_SERVICE);
		tap(s.ov, s.vibroOff);
		// The vibroOff tap is handled while vibration is still off, so it does not vibrate. The
		// next tap, with vibration back on, does.
		assertFalse("vibration off is obeyed", shadowOf(v).isVibrating());
		assertTrue(mSettings.isVibro());
		tap(s.ov, s.levelSel);
		assertTrue(shadowOf(v).isVibrating());
	}

	@Test
	public void aboutVisitsSiteAndMailDoesNothing() {
		gameMenu m = menu();
		tap(m.sf, m.menuAbout);
		aboutMenu a = open(m, aboutMenu.class).get();
		// The mail entry starts no activity.
		tap(a.av, a.mailMe);
		assertNull(shadowOf(a).peekNextStartedActivity());
		tap(a.av, a.goOnSite);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://gamesite.example/gears/", i.getDataString());
	}

	@Test
	public void crossingNeedsBothLinksToCrossProperly() {
		menu();
		GearsGame g = new GearsGame(RuntimeEnvironment.getApplication().getAssets(), 480, 800);
		// A missing level asset makes LoadGameLevel return false instead of throwing.
		assertFalse(g.LoadGameLevel("levels/none"));
		assertTrue(g.LoadGameLevel("levels/1"));
		for (int i = 0; i < 4; i++)
			g.move(i, LEVEL1[i][0], LEVEL1[i][1]);
		assertFalse("links sharing a gear do not cross", g.isIntersections());
		g.move(2, 5, 200); // gear 2 behind link 0|1: link 3|2 crosses it, 1|2 shares gear 1
		assertTrue(g.isIntersections());
		assertTrue(g.crosses[3] && g.crosses[4] && !g.crosses[1]);
		g.move(2, 10, 200); // on link 0|1, touching it only
		assertFalse(g.crosses[4]);
	}

	@Test
	public void scoreKeptOnlyWhenBetter() {
		// Seeds a best score of 1050 for level 1. The menu then loads it into LevelList.
		prefs.edit().putInt("1", 1050).commit();
		menu();
		// setCurScore keeps the higher score: 900 leaves 1050 in place, while 1080 replaces it and
		// saveCurLevel stores it under the level's name.
		LevelList.setCurScore(900);
		assertEquals(1050, LevelList.getCurrLevel().score);
		LevelList.setCurScore(1080);
		LevelList.saveCurLevel();
		assertEquals(1080, prefs.getInt("1", 0));
	}
}
