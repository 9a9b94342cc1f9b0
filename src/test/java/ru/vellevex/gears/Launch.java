/*
 * One test that boots the launcher menu activity through create, start and resume, running the app
 * on the JVM; it asserts nothing.
 */
package ru.vellevex.gears;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the launcher activity gameMenu under Robolectric, Android's host here.
 * mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		// Host's part: media info, so MediaPlayer.create gives a player
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(gameMenu.class).create().start().resume();
	}
}
