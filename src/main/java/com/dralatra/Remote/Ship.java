/*
 * Base for a ship known to the client, holding its number, world location, type, speed and
 * submerged flag. Subclasses supply heading and owner.
 */
package com.dralatra.Remote;

public abstract class Ship implements Comparable{
	
	protected int shipNum;
	protected WorldCoord loc;
	protected ShipType type;
	protected double speed;
	protected boolean submerged;
	
	
	public abstract double getHeading();
	
	
	public int getShipNum() {
		return shipNum;
	}
	public WorldCoord getLoc() {
		return loc;
	}
	public ShipType getType() {
		return type;
	}
	public boolean isSubmerged() {
		return submerged;
	}
	public String formatName()
	{
		return type.getName()+" #"+shipNum;
	}
	
	public double getSpeed() {
		return speed;
	}
	public abstract int getOwner();

	/**
	 * Orders by ship number: ship 5 against ship 9 gives -4.
	 */
	public int compareTo(Object o) {
		return shipNum-((Ship)o).shipNum;
	}
	
}
