/*
 * Wraps one MediaPlayer created from a raw resource. Both start paths check the sound preference
 * first, so nothing plays while sound is off. The playable flag is only stored here; neither start
 * nor forceStart reads it.
 */
package ru.vellevex.myengine;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Animation Engine for Android Sound track class
 * Silent while sound is off in settings
 */
public class mSoundTrack {
	private MediaPlayer player;
	private String name;
	private boolean playable = true;

	public mSoundTrack(Context c, int resid, String name, boolean looped) {
		this.name = name;
		player = MediaPlayer.create(c, resid);
		player.setLooping(looped);
	}

	public String getName() {
		return name;
	}

	public boolean isPlayable() {
		return playable;
	}

	public void setPlayable(boolean p) {
		playable = p;
	}

	//Play from current position
	public void start() {
		// Resumes from the paused position. A track that is already playing is left alone.
		if (mSettings.isSound() && !player.isPlaying())
			player.start();
	}

	//Pause, so start goes on from here
	public void stop() {
		// pause rather than stop keeps the player prepared, so a later start can resume.
		if (player.isPlaying())
			player.pause();
	}

	public void rewind() {
		player.seekTo(0);
	}

	//Play from the start, even if not playable
	public void forceStart() {
		if (mSettings.isSound()) {
			// Seeks to 0 before starting, so even a track that is already playing starts over.
			player.seekTo(0);
			player.start();
		}
	}
}
