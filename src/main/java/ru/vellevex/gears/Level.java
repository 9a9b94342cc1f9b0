/*
 * Keeps one level's best score in shared preferences under the level name. A level counts as
 * cleared when the stored score is above zero.
 */
package ru.vellevex.gears;

import android.content.SharedPreferences;

import ru.vellevex.myengine.mSettings;

public class Level {
	int score = 0;
	boolean cleared = false;
	String name;
	int num=-1;
	
	public Level(String n,int Num)
	{
		name = n;
		score = mSettings.settings.getInt(name,0);
		num = Num;
		if(score>0)
			cleared = true;
		else
			cleared = false;
	}

	public void Save()
	{
		SharedPreferences.Editor editor = mSettings.settings.edit();
        editor.putInt(name,score);
        editor.commit();
	}
	
	public void setScore(int s)
	{
		score = s;
	}
}
