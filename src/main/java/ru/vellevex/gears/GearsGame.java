/*
 * Holds one puzzle made of points (gears) and segments (links) between them, loaded from a level
 * asset. Points start at random positions inside the screen size. After every move,
 * refreshIntersections recomputes which links cross another link, and isIntersections reports
 * whether any crossing remains. LoadGameLevel must succeed before move is called, because until
 * then the arrays are empty.
 */
package ru.vellevex.gears;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ru.vellevex.myengine.mLine;
import ru.vellevex.myengine.mPoint;

public class GearsGame
{
	mPoint [] gears = new mPoint[0];
	mLine [] links = new mLine[0];
	/**
	 * crosses[i] is true when links[i] properly crosses at least one other link, and it always has
	 * the same length as links.
	 */
	boolean [] crosses = new boolean [0];
	
	AssetManager manager;
	
	public GearsGame(AssetManager am, float sW, float sH){
		manager = am;
		w = sW;
		h = sH;
	}

	int PointCount;
	int LinksCount;
	
	float w;
	float h;
	
	String LevelName,LevelAutor;
	
	/**
	 * The level format is an author line, a point count, a link count, then one "a|b" line per
	 * link with zero-based point indices. Returns false only on an I/O failure, while a malformed
	 * number throws instead.
	 */
	public boolean LoadGameLevel(String name)
	{
		try{
			InputStream is = manager.open(name);
			LevelName = name;
			InputStreamReader ir = new InputStreamReader(is);
	        BufferedReader br = new BufferedReader(ir);               
	        LevelAutor = br.readLine();
	        PointCount = Integer.parseInt(br.readLine());
	        gears = new mPoint[PointCount];
	        for(int i = 0; i <PointCount; i++)
	        	gears[i] = new mPoint( (float)(Math.random()*(w-100) +50),(float)(Math.random()*(h-100) +50));
	        LinksCount =Integer.parseInt(br.readLine());
	        links = new mLine[LinksCount];
	        crosses = new boolean [LinksCount];
	        int i = 0;
	        // Reads link lines up to end of file, and i indexes links, so the count line must
	        // match the number of link lines that follow.
	        while ((tmp  = br.readLine()) != null) {
	        	point1 = Integer.parseInt(tmp.substring(0,tmp.indexOf('|')));
	        	point2 = Integer.parseInt(tmp.substring(tmp.indexOf('|')+1));
	            links[i] = new mLine(gears[point1],gears[point2]);
	            i++;
	        }
	        br.close();
	        refreshIntersections();
	        return true;
		}
		catch(IOException e){
			return false;
		}
	}
	
	String tmp;
	int point1,point2;
	
	/**
	 * Signed cross products place each endpoint of one segment against the other segment's line,
	 * and only strict sign changes count. Touching at an endpoint or collinear overlap therefore
	 * returns false. For l1 (0,0)-(2,2) and l2 (0,2)-(2,0), v1 = 2*(-2) - (-2)*0 = -4 and v2 = 2*0
	 * - (-2)*2 = 4, so v1*v2 < 0. Likewise v3 = 4 and v4 = -4, so the result is true.
	 */
	public boolean isIntersection(mLine l1, mLine l2) 
	{
	    float v1=(l2.getP2().getX()-l2.getP1().getX())*(l1.getP1().getY()-l2.getP1().getY())-(l2.getP2().getY()-l2.getP1().getY())*(l1.getP1().getX()-l2.getP1().getX());
	    float v2=(l2.getP2().getX()-l2.getP1().getX())*(l1.getP2().getY()-l2.getP1().getY())-(l2.getP2().getY()-l2.getP1().getY())*(l1.getP2().getX()-l2.getP1().getX());
	    float v3=(l1.getP2().getX()-l1.getP1().getX())*(l2.getP1().getY()-l1.getP1().getY())-(l1.getP2().getY()-l1.getP1().getY())*(l2.getP1().getX()-l1.getP1().getX());
	    float v4=(l1.getP2().getX()-l1.getP1().getX())*(l2.getP2().getY()-l1.getP1().getY())-(l1.getP2().getY()-l1.getP1().getY())*(l2.getP2().getX()-l1.getP1().getX());
	    return ((v1*v2<0) && (v3*v4<0));
	}
	
	public void refreshIntersections()
	{
		for(int i = 0; i<LinksCount; i++)
			crosses[i]=false;
		// Checks every ordered pair, including i == j. A link paired with itself, or with a link
		// sharing an endpoint, gives a zero product and no crossing.
		for(int i = 0; i<LinksCount; i++)
			for(int j = 0; j<LinksCount; j++)
				if(isIntersection(links[i], links[j])){
					crosses[i]=true;
					crosses[j]=true;
				}
	}
	
	public void move(int num, float newPosX, float newPosY)
	{
		// num must be a valid index into gears, and crossings are recomputed after each move.
		gears[num].setX(newPosX);
		gears[num].setY(newPosY);
		refreshIntersections();
	}
	
	public boolean isIntersections(){
		boolean tmp = false;
		for(int i = 0; i<LinksCount; i++)
			if(crosses[i]==true)  
			{
				tmp = true;
				break;
			}
		return tmp;
	}
	
	public mPoint[] getGears()
	{
		return gears;
	}
	
	public mLine[] getLinks(){
		return links;
	}
}
