/*
 * Models one island sector built from a colon-separated server line: owner, terrain, designation,
 * stocks and production figures. The nested Des enum converts each kind between its numeric code,
 * its one-character symbol and a description, and the parser uses the codes. Sectors sort by
 * location alone, and getAdjacencies lists the four orthogonal neighbours.
 */
package com.dralatra.Remote;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sector implements Serializable,Comparable<Sector>{
	
	
	/**
	 * Sector kinds, used for both terrain and designation. Each constant's value is also its index
	 * into designations, so asChar and fromChar depend on the two staying aligned.
	 */
	public enum Des implements Serializable{
		WATER (0,"Water"),
		MOUNTAIN (1,"Mountain"),
		RURAL (2,"Rural"),
		SANCTUARY (3,"Sanctuary"),
		CAPITOL (4,"Capitol"),
		URBAN (5,"Urban"),
		FORT (6,"Fort"),
		MINE (7,"Mine"),
		EXPLOSIVE (8,"Explosives factory"),
		ARTILLERY (9,"Artillery plant"),
		DOCK (10,"Dock"),
		PLANE (11,"Plane factory"),
		AIRPORT (12,"Airport"),
		RADAR (13,"Radar installation"),
		WATERWAY (14,"Waterway"),
		TRADE (15,"Trade center"),
		UNKNOWN (16," ");
		/**
		 * Designation characters, indexed by the integer value of each des type.
		 */
		public final static String designations = " ^RSCUFMEADP+!WT ";
		public final static String designationsMatcher = "[ \\^RrSsCcUuFfMmEeAaDdPp\\+!WwTt]";
		/**
		 * Maps each code to its constant. It is filled in the static block below because an enum
		 * constructor cannot use static fields while the constants are still being created.
		 */
		private static final Map<Integer,Des> typeMap = new HashMap<Integer,Des>();

			static
			{
				for (Des type : Des.values()) 
				{
					typeMap.put(type.getValue(), type);
				}
			}
			private String description;
			private int value;
			Des(int value,String description)
			{this.value=value;
			this.description=description;}
			public int getValue() {return value;}
			public static Des fromInt(int value) {return typeMap.get(value);}
			/**
			 * Case-insensitive lookup through indexOf: 'm' matches 'M' at index 7 and yields MINE.
			 * A character not in the string gives -1 and so null. A space matches index 0 first,
			 * giving WATER.
			 */
			public static Des fromChar(char c) {return typeMap.get(Des.designations.toLowerCase().indexOf(Character.toLowerCase(c)));}
			public char asChar(){return Des.designations.charAt(value);}
			public String getDescription() {return description;}
			public static int count() {return typeMap.size();}
	
			public void writeObject(ObjectOutputStream out) throws IOException { out.writeInt(getValue()); }
			/**
			 * Restores the code written by writeObject and copies the description from the
			 * constant with that code. An unknown code makes the lookup null, and the description
			 * read then throws.
			 */
			public void readObject(ObjectInputStream in) throws IOException 
			{ 
				value=in.readInt();
				description=typeMap.get(value).description;
			  }
			
	}
	
	
	protected IslandCoord coord;
	protected int owner;
	/**
	 * Terrain comes from the third field. des stays UNKNOWN when the line has only three fields.
	 */
	protected Des terrain;
	protected Des des;
	protected int civilians;
	protected int military;
	protected int guns;
	protected int shells;
	protected int fighters;
	protected int bombers;
	protected int ore;
	protected int oreSample;
	protected int eff;
	protected int production;
	protected int authorized;
	protected int timeLeft;
	protected int timeRight;
	
	/**
	 * Copies every field. The IslandCoord object is shared, not duplicated, so moving it in place
	 * moves both sectors.
	 */
	public Sector(Sector sector) {
		coord = sector.getLocation();
		owner = sector.getOwner();
		terrain = sector.getTerrain();
		des = sector.getDes();
		civilians = sector.getCivilians();
		military = sector.getMilitary();
		guns = sector.getGuns();
		shells = sector.getShells();
		fighters = sector.getFighters();
		bombers = sector.getBombers();
		ore = sector.getOre();
		oreSample = sector.getOreSample();
		eff = sector.getEff();
		production = sector.getProduction();
		authorized = sector.getAuthorized();
		timeLeft = sector.getTimeLeft();
		timeRight = sector.getTimeRight();
	}
	
	/**
	 * Expects x,y:owner:terrain, then optionally des, civilians, military, guns, shells, fighters,
	 * bombers, ore, eff and production, then oreSample and authorized, then timeLeft and
	 * timeRight. For example "3,4:2:5" gives (3,4), owner 2, terrain URBAN, des UNKNOWN and all
	 * counts zero.
	 */
	public Sector(String serverString) { // take server string and make sector of it
		try {
			String[] params = serverString.split(":");
			String[] locString = params[0].split(",");
			int x = Integer.parseInt(locString[0]);
			int y = Integer.parseInt(locString[1]);
			coord = new IslandCoord(x,y);
			owner = Integer.parseInt(params[1]);
			// An unknown code makes fromInt return null here rather than throw.
			terrain = Des.fromInt(Integer.parseInt(params[2]));
			des = Des.UNKNOWN;
			// With 4 to 12 fields, or exactly 14 or 16, indexing runs past the array and ends in
			// the IllegalArgumentException below.
			if (params.length > 3) {
				des = Des.fromInt(Integer.parseInt(params[3]));
				civilians = Integer.parseInt(params[4]);
				military = Integer.parseInt(params[5]);
				guns = Integer.parseInt(params[6]);
				shells = Integer.parseInt(params[7]);
				fighters = Integer.parseInt(params[8]);
				bombers = Integer.parseInt(params[9]);
				ore = Integer.parseInt(params[10]);
				eff = Integer.parseInt(params[11]);
				production = Integer.parseInt(params[12]);
				if (params.length > 13) {
					oreSample = Integer.parseInt(params[13]);
					authorized = Integer.parseInt(params[14]);
					if (params.length > 15) {
						timeLeft = Integer.parseInt(params[15]);
						timeRight = Integer.parseInt(params[16]);
					} // else leave set to defaults of zero
				} // timeLeft, timeRight and authorized all default to 0
			} // ignore all except coords, owner, and terrain
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException except) {
			// Both number and index failures surface as IllegalArgumentException carrying the raw
			// line.
			throw new IllegalArgumentException("Unable to parse sector: <" + serverString + ">", except);
		}
	}

	/**
	 * Because only location is compared, two sectors at one coordinate compare as equal whatever
	 * their contents.
	 */
	public int compareTo(Sector o) {
		return getLocation().compareTo(o.getLocation());
	}
	
	/**
	 * Returns the 4 adjacencies of this sector
	 */
	public List<IslandCoord> getAdjacencies()
	{
		List<IslandCoord> list = new ArrayList<IslandCoord>();
		
		// Neighbours are neither clipped to the island nor wrapped: a sector at (1,1) yields
		// (0,1), (2,1), (1,0) and (1,2).
		list.add(new IslandCoord(getLocation().x-1,getLocation().y));
		list.add(new IslandCoord(getLocation().x+1,getLocation().y));
		list.add(new IslandCoord(getLocation().x,getLocation().y-1));
		list.add(new IslandCoord(getLocation().x,getLocation().y+1));
		
		return list;
	}
	
	// getters and setters:
	
	public Des getTerrain() {
		return terrain;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public Des getDes() {
		return des;
	}

	public void setDes(Des des) {
		this.des = des;
	}

	public int getBombers() {
		return bombers;
	}

	public void setBombers(int bombers) {
		this.bombers = bombers;
	}

	public int getCivilians() {
		return civilians;
	}

	public void setCivilians(int civilians) {
		this.civilians = civilians;
	}

	public IslandCoord getLocation() {
		return coord;
	}

	public void setLocation(IslandCoord coord) {
		this.coord = coord;
	}

	public int getFighters() {
		return fighters;
	}

	public void setFighters(int fighters) {
		this.fighters = fighters;
	}

	public int getGuns() {
		return guns;
	}

	public void setGuns(int guns) {
		this.guns = guns;
	}

	public int getMilitary() {
		return military;
	}

	public void setMilitary(int military) {
		this.military = military;
	}

	public int getOre() {
		return ore;
	}

	public void setOre(int ore) {
		this.ore = ore;
	}

	public int getShells() {
		return shells;
	}

	public void setShells(int shells) {
		this.shells = shells;
	}

	public int getOreSample() {
		return oreSample;
	}

	public void setOreSample(int oreSample) {
		this.oreSample = oreSample;
	}

	public int getAuthorized() {
		return authorized;
	}

	public void setAuthorized(int authorized) {
		this.authorized = authorized;
	}

	public int getEff() {
		return eff;
	}

	public void setEff(int eff) {
		this.eff = eff;
	}

	public int getProduction() {
		return production;
	}

	public void setProduction(int production) {
		this.production = production;
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}

	public int getTimeRight() {
		return timeRight;
	}

	public void setTimeRight(int timeRight) {
		this.timeRight = timeRight;
	}
}
