/*
 * Keeps a selected or unselected flag for every coordinate of one island, from (1,1) to its width
 * and height, all starting unselected. setSelection(Criteria) scans the island's sectors and marks
 * those that pass every criterion. count walks the same grid to total the marked coordinates that
 * also pass a given condition.
 */
package com.dralatra.Remote;

import java.util.Map;
import java.util.TreeMap;

public class SelectionMap 
{
	private Map<IslandCoord,Boolean> map=new TreeMap<IslandCoord,Boolean>();
	private IslandInfo island;
	
	public SelectionMap(final IslandInfo island)
	{
		this.island=island;
		
		for (int x=1; x<=island.getSize().width; x++)
			for (int y=1; y<=island.getSize().height; y++)
			{
				map.put(new IslandCoord(x,y),false);
			}
	}

	/**
	 * The coordinate must lie in the grid built by the constructor. Any other coordinate gives a
	 * null flag, which throws when unboxed.
	 */
	public boolean isSelected(IslandCoord coord)
	{
		return map.get(coord);
	}
	
	/**
	 * Only ever marks coordinates, so anything already selected stays selected, and calls with
	 * several criteria build up their union. The island must hold a sector at every grid
	 * coordinate.
	 */
	public void setSelection(Criteria criteria)
	{
		int prod=0;
		
		// If criteria is null, then criteria for this selection map didn't exist, so do nothing
		if(criteria==null) return;
		
		Map<IslandCoord,Sector> sectors=island.getSectors();
		for(int x=1; x<=island.getSize().width; x++)
			for(int y=1; y<=island.getSize().height; y++)
			{
				Sector sector=sectors.get(new IslandCoord(x,y));
				// only factory sectors count as producing
				prod=0;
				if(sector.getDes()==Sector.Des.DOCK||sector.getDes()==Sector.Des.ARTILLERY||sector.getDes()==Sector.Des.EXPLOSIVE||sector.getDes()==Sector.Des.PLANE)
					prod=sector.getProduction();
				
				boolean sectorEven,sectorOdd;
				// Checkerboard parity: (1,1) gives (1+1)%2 = 0, even, and (1,2) gives 3%2 = 1,
				// odd.
				if((x%2+y%2)%2==0) { sectorEven=true; sectorOdd=false; }
				else { sectorEven=false; sectorOdd=true; }
				
				if
				(
						criteria.artilleryQualifies(sector.getGuns())&&
						criteria.civilianQualifies(sector.getCivilians())&&
						criteria.desQualifies(sector.getDes())&&
						criteria.effQualifies(sector.getEff())&&
						criteria.explosiveQualifies(sector.getShells())&&
						criteria.militaryQualifies(sector.getMilitary())&&
						criteria.nationQualifies(sector.getOwner())&&
						criteria.oreQualifies(sector.getOre())&&
						criteria.prodQualifies(prod)&&
						criteria.sampleQualifies(sector.getOreSample())&&
						criteria.xQualifies(x)&&
						criteria.yQualifies(y)&&
						(sectorEven&&criteria.evenQualifies()||sectorOdd&&criteria.oddQualifies())
						
				)
					setSelection(new IslandCoord(x,y));
			}
	}
	
	public void setSelection(IslandCoord coord)
	{
		map.put(coord,true);
	}
	
	public void clearSelection(IslandCoord coord)
	{
		map.put(coord,false);
	}
	
	public int count()
	{
		// Counts every selected coordinate, using a condition that always passes.
		return count(new SelectionCondition()
		{
			public boolean check(IslandCoord coord)
			{
				return true;
			}
		});
	}
	
	public int count(SelectionCondition condition)
	{
		int count=0;
		for(int x=1; x<=island.getSize().width; x++)
			for(int y=1; y<=island.getSize().height; y++)
			if(isSelected(new IslandCoord(x,y))&&condition.check(new IslandCoord(x,y))) count++;
		return count;
	}
}
