package com.dralatra.Remote;

import java.awt.Point;

/** Coordinates on the world map. Extended from Point, since that can do most
 * of the work, and has suitable constructors and so-on. */

public class WorldCoord extends Point implements Comparable {

	private static final long serialVersionUID = 3760847844038488369L;

	public WorldCoord()
	{
		super();
	}
	
	public WorldCoord(Point p)
	{
		super(p);
	}

	public WorldCoord(double x,double y)
	{
		super();
		this.x=(int)x;
		this.y=(int)y;
	}
	
	/**
	 * Island coordinates start at 1, so island coordinate (1,1) maps to the island's own world
	 * location.
	 */
	public WorldCoord(IslandInfo island,IslandCoord coord)
	{
		super(coord);
		translate(island.getLocation().x-1,island.getLocation().y-1);
	}
	
	/**
	 * Inverse of the island constructor: world equal to the island location gives (1,1).
	 */
	public IslandCoord asIslandCoord(IslandInfo island)
	{
		IslandCoord islandCoord=new IslandCoord(x,y);
		islandCoord.translate(-island.getLocation().x+1,-island.getLocation().y+1);
		return islandCoord;
	}
	
	public WorldCoord(int x, int y)
	{
		super(x,y);
	}
	
	/**
	 * Subtracts the island coordinate, unlike the other translated overloads, which add.
	 */
	public WorldCoord translated(IslandCoord coord)
	{
		WorldCoord translated=new WorldCoord(this);
		translated.translate(-coord.x,-coord.y);
		return translated;
	}
	
	public WorldCoord translated(WorldCoord coord)
	{
		WorldCoord translated=new WorldCoord(this);
		translated.translate(coord.x,coord.y);
		return translated;
	}
	
	public WorldCoord translated(int x,int y)
	{
		WorldCoord translated=new WorldCoord(this);
		translated.translate(x,y);
		return translated;
	}
	
	/**
	 * Wraps by one world width or height only, in place; x equal to width becomes 0 and -1 becomes
	 * width-1, so a value more than one world out stays out of range.
	 */
	public WorldCoord wrap()
	{
		if(x>=RemoteEmpire.worldSize.width) x-=RemoteEmpire.worldSize.width;
		if(x<0) x+=RemoteEmpire.worldSize.width;
		if(y>=RemoteEmpire.worldSize.height) y-=RemoteEmpire.worldSize.height;
		if(y<0) y+=RemoteEmpire.worldSize.height;
		return this;
	}
	
	/**
	 * Same as wrap but leaves this coordinate unchanged.
	 */
	public WorldCoord wrapped()
	{
		return new WorldCoord(this).wrap();
	}

	public int compareTo(Object obj)
	{
		if (x == ((WorldCoord)obj).x) {
			return y-((WorldCoord)obj).y;
		} else {
			return x-((WorldCoord)obj).x;
		}
	}

	public String toString(){
		return ""+x+","+y;
	}
}
