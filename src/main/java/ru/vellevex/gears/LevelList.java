/*
 * Static registry of all levels in play order, shared by every screen. init builds a Level for
 * each name, loading its stored score, and restores the last played index. Screens then move
 * currLevel with setLevel, nextLevel and restartGame, and persist it with saveCurLevel.
 */
package ru.vellevex.gears;

import android.content.SharedPreferences;

import java.util.LinkedList;

import ru.vellevex.myengine.mSettings;

public class LevelList {
	private static String [] levels = {
		"1","2","3","4","5","6","7","8","9","10","11",
		"12","13","14","15","16","17","18","19","20",
		"21","22","23","24","25","26","27","28","29","30",
		"31","32.lev","33.lev","34.lev","35.lev","36.lev","37.lev", "38.lev", "39.lev", "40.lev"};
	private static LinkedList<Level> list = new LinkedList<Level> ();
	
	private static int currLevel = 0;
	private static int maxLevels = levels.length;
	private static int totalScore = 0;
	
	public static void init()
	{
		list.clear(); // menu created again: no second copy
		for(int i = 0; i<levels.length; i++){
			Level lev = new Level(levels[i],i);
			list.add(lev);
			totalScore+=lev.score;
		}
		// Returns 0 when no last level has been saved yet.
		currLevel = mSettings.settings.getInt("LastLevel",0);
	}
	
	public static Level getCurrLevel()
	{
		// nextLevel on the last level leaves currLevel equal to levels.length, and null then
		// signals that no level is left.
		return currLevel<levels.length ? list.get(currLevel) : null;
	}
	
	public static void restartGame(){
		currLevel = 0;
	}
	
	public static void setCurScore(int CurScore)
	{
		// Keeps only the best score, so an equal or lower score leaves the level unchanged.
		if(list.get(currLevel).score<CurScore)
		{
			list.get(currLevel).setScore(CurScore);
			list.get(currLevel).cleared=true;
		}
	}
	
	public static void saveCurLevel()
	{
		list.get(currLevel).Save();
		SharedPreferences.Editor editor = mSettings.settings.edit();
        editor.putInt("LastLevel",currLevel);
        editor.commit();
	}
	
	public static void nextLevel(){
		currLevel++;
	}
	
	public static LinkedList<Level> getList(){
		return list;
	}
	
	public static int getMaxLevels(){
		return maxLevels;
	}
	
	public static void setLevel(int lev){
		// Indices at or beyond the level count are ignored.
		if(lev<maxLevels)
			currLevel = lev;
	}
	
	public static int getAllScore(){
		int sc = 0;
		for(Level curr : list){
			sc+=curr.score;
		}
		return sc;
	}
}
