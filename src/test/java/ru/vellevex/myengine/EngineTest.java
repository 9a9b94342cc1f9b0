/*
 * Unit tests of the engine classes under Robolectric. A logging Canvas and a proxy SurfaceHolder
 * let mDrawerTask draw a scene with no real surface, and the log records the draw order and the
 * paint colour each item used. Other tests cover hit testing, layer clearing, AutoScale, the sound
 * and vibration preferences and the seconds timer. field and playing read private state by
 * reflection and are also used by GameJobsTest.
 */
package ru.vellevex.myengine;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.vellevex.gears.R;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	// Canvas that logs what is drawn and with which colour
	static class LogCanvas extends Canvas {
		/**
		 * Records one entry per draw call. Bitmap entries carry no colour.
		 */
		List<String> log = new ArrayList<String>();
		@Override public void drawLine(float x1, float y1, float x2, float y2, Paint p) { log.add("line " + p.getColor()); }
		@Override public void drawText(String t, float x, float y, Paint p) { log.add(t + " " + p.getColor()); }
		@Override public void drawBitmap(Bitmap b, float x, float y, Paint p) { log.add("bitmap"); }
		@Override public void drawCircle(float x, float y, float r, Paint p) { log.add("circle " + p.getColor()); }
	}

	LogCanvas canvas = new LogCanvas();
	int posted = 0;
	SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
			new Class<?>[] { SurfaceHolder.class }, (p, m, a) -> {
				if (m.getName().equals("lockCanvas")) return canvas;
				if (m.getName().equals("unlockCanvasAndPost")) posted++;
				return null;
			});
	Activity activity;

	static Paint paint(int color) {
		Paint p = new Paint();
		p.setColor(color);
		return p;
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// At 25 fps, Init sets frameInterval to 40 ms. AutoScale and showTimer are static, so they
		// are reset here because an earlier test may have changed them.
		mSettings.Init(activity, activity.getWindowManager().getDefaultDisplay(), 25);
		mSettings.AutoScale = false;
		mSettings.setShowTimer(false);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void drawLoopPaintsLayersInOrderWhileDrawing() {
		// Layer 0 gets a red layer paint. Layer 1 gets a text with its own blue paint and a sprite
		// that turns 5 degrees per update.
		mScene sc = new mScene(0, 0, 2);
		sc.getLayerByNum(0).p.setColor(Color.RED);
		sc.addItem(new mLine(new mPoint(0, 0), new mPoint(10, 10)));
		sc.setCurLay(1);
		mText own = new mText(1, 1, "own");
		own.setPaint(paint(Color.BLUE));
		sc.addItem(own);
		mSimpleSprite gear = new mSimpleSprite("game/point0.png", activity.getAssets());
		gear.setDAngle(5);
		sc.addItem(gear);
		mDrawerTask task = new mDrawerTask(holder, sc);

		// With drawing false the task neither locks nor posts a canvas.
		task.run();
		assertTrue("nothing drawn before drawing starts", canvas.log.isEmpty());
		assertEquals(0, posted);

		sc.drawing = true;
		mSettings.frameCounter = 0;
		mSettings.setShowTimer(true);
		mSettings.timeCounter = 7;
		// One run draws the layers in order, then the timer value 7 with the timer paint, and
		// posts once.
		task.run();
		assertEquals(List.of("line " + Color.RED, "own " + Color.BLUE, "bitmap",
				"7 " + mSettings.getTimerPaint().getColor()), canvas.log);
		assertEquals(1, posted);
		assertEquals("sprite turned by dAngle each frame", 10, gear.angle, 0.01);
		// One counted frame gives realFrameRate 1, and the counter restarts at 0.
		new mFrameCounter().run();
		assertEquals(1, mSettings.realFrameRate);
		assertEquals(0, mSettings.frameCounter);
		sc.drawing = false;
		task.run();
		assertEquals("a stopped scene posts no old canvas", 1, posted);
	}

	@Test
	public void selectionFindsTopItemOfCurrentLayer() {
		mScene sc = new mScene(0, 0, 2);
		mSimpleSprite below = new mSimpleSprite("levsel/opend.png", activity.getAssets());
		mSimpleSprite above = new mSimpleSprite("levsel/opend.png", activity.getAssets());
		// Both sprites use the same 110x30 image. above is added later and shifted 50 to the
		// right, so at (60, 10), where the two overlap, it wins, while (10, 10) hits only below.
		above.setXY(50, 0);
		sc.addItem(below);
		sc.addItem(above);
		sc.addItem(new mText(60, 10, "texts are never hit"));
		assertSame(above, sc.selectSprite(60, 10));
		assertSame(below, sc.selectSprite(10, 10));
		// y equal to the height lies just outside the half-open bounds.
		assertNull(sc.selectSprite(10, below.getHeight()));
		sc.setCurLay(1);
		assertNull("other layer", sc.selectSprite(10, 10));
		sc.addItem(new mText(0, 0, "x"));
		// clear empties only the current layer, layer 1. Layer 0 keeps its three items until
		// clearAll.
		sc.clear();
		assertEquals(0, sc.getLayerByNum(1).getSize());
		assertEquals(3, sc.getLayerByNum(0).getSize());
		sc.clearAll();
		assertEquals(0, sc.getLayerByNum(0).getSize());
	}

	@Test
	public void spriteScaledOnlyWithAutoScale() {
		// 240x200 gives factors 0.5 and 0.25. With AutoScale the 110x120 image becomes 55x30;
		// without it, it stays 110 wide.
		mSettings.SetDiasplaySize(240, 200);
		assertEquals(110, new mSimpleSprite("levsel/opend.png", activity.getAssets()).getWidth());
		mSettings.AutoScale = true;
		mSimpleSprite s = new mSimpleSprite("levsel/opend.png", activity.getAssets());
		assertEquals(55, s.getWidth());
		assertEquals(30, s.getHeight());
	}

	// A private field, read for checks only
	public static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	public static boolean playing(mSoundTrack t) throws Exception {
		return ((MediaPlayer) field(t, "player")).isPlaying();
	}

	@Test
	public void tracksStaySilentWhileSoundIsOff() throws Exception {
		mSoundTrack music = new mSoundTrack(activity, R.raw.track, "track", true);
		// With sound off, neither start nor forceStart plays.
		mSettings.setSound(false);
		music.start();
		music.forceStart();
		assertFalse(playing(music));
		mSettings.setSound(true);
		music.start();
		assertTrue(playing(music));
		music.stop();
		assertFalse(playing(music));
		// Setting playable to false does not stop forceStart from playing.
		music.setPlayable(false);
		music.forceStart();
		assertTrue("forceStart plays a track that is not playable", playing(music));
	}

	@Test
	public void vibrationOnlyWhileOnAndKept() {
		Vibrator v = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
		mSettings.setVibro(false);
		mSettings.Vibrate();
		assertFalse(org.robolectric.Shadows.shadowOf(v).isVibrating());
		// setVibro stores the value in the same preference file.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getBoolean("vibration", true));
		mSettings.setVibro(true);
		mSettings.Vibrate();
		assertTrue(org.robolectric.Shadows.shadowOf(v).isVibrating());
	}

	@Test
	public void timerCountsSecondsUntilStopped() throws Exception {
		// stratTimer resets the count to 0, whatever it was before.
		mSettings.timeCounter = 5;
		mSettings.stratTimer();
		assertEquals(0, mSettings.getTimeCounter());
		// 1.3 seconds leaves room for exactly one tick at the one-second mark. After stopTimer no
		// further ticks arrive.
		Thread.sleep(1300);
		mSettings.stopTimer();
		int counted = mSettings.getTimeCounter();
		assertEquals(1, counted);
		Thread.sleep(1100);
		assertEquals(counted, mSettings.getTimeCounter());
	}

	@Test
	public void shapesHitAndDrawWithOwnPaint() {
		mCircle c = new mCircle(50, 50, 10);
		// (55, 55) lies about 7.1 from the centre, inside radius 10, while (58, 58) lies about
		// 11.3 away, outside it.
		assertTrue(c.isSelected(55, 55));
		assertFalse(c.isSelected(58, 58));
		c.setPaint(paint(Color.GREEN));
		c.draw(canvas, paint(Color.RED));
		// Three x,y pairs make two segments. The polyline is not hit even at a vertex.
		mPolyLine pl = new mPolyLine(new int[] { 0, 0, 10, 0, 10, 10 });
		assertEquals(2, pl.getLines().length);
		assertFalse(pl.isSelected(0, 0));
		pl.draw(canvas, paint(Color.RED));
		pl.setPaint(paint(Color.GREEN));
		pl.draw(canvas, paint(Color.RED));
		// The circle draws with its own green. The polyline draws with the given red, then with
		// green once its own paint is set.
		assertEquals(List.of("circle " + Color.GREEN, "line " + Color.RED, "line " + Color.RED,
				"line " + Color.GREEN, "line " + Color.GREEN), canvas.log);
	}
}
