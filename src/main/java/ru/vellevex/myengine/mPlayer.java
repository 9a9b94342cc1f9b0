package ru.vellevex.myengine;

import android.content.Context;

import java.util.ArrayList;

/**
 * Animation Engine for Android mPlayer class
 * Manage list of mSoundTrack objects
 * 
 */
public class mPlayer {
	/**
	 * Static and shared by every screen. Tracks are never removed.
	 */
	private static ArrayList<mSoundTrack> tracks; //List of created mSoundTrack objects
	
	static{
		tracks = new ArrayList<mSoundTrack>(); //Create clean list at class init
	}
	
	/**
	 * Add new track to mPlayer track list
	 * @param c Application context
	 * @param resid resource ID. Track will play from this resource
	 * @param name String unic name for track.
	 * @param looped Turn on / off looped playback for track
	 */
	public static void addTrack(Context c, int resid, String name, boolean looped){
		// Duplicate names are accepted; getTrackByName returns the first one added.
		mSoundTrack track = new mSoundTrack(c, resid, name, looped);
		tracks.add(track);
	}
	
	/**
	 * Get mSoundTrack object with given name.
	 * @param name String name of track.
	 * @return mSoundTrack object, if name found. Otherwise return null.
	 */
	public static mSoundTrack getTrackByName(String name){
		mSoundTrack t=null;
		for (mSoundTrack a : tracks){
			// Null-safe match: a null name finds a track whose name is null. Returns null when
			// nothing matches.
			if (name == null ? a.getName() == null : name.equals(a.getName()))
				{
				t=a;
				break;
				}
			}
		return t;
	}
	
	/**
	 * Start all tracks in list.
	 */
	public static void playAll(){		
		for (mSoundTrack a : tracks){
			// Only playable tracks are started, while stopAll stops every track.
			if (a.isPlayable())
				a.start();
			}		
	}
	
	/**
	 * Stop all tracks in list.
	 */
	public static void stopAll(){
		for (mSoundTrack a : tracks){
			a.stop();
		}
	}
	
}
