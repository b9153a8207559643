/*
 * Holds the full status of one of the player's own ships, parsed from a colon-separated server
 * line. The constructor reads the fields strictly in order, so the line must follow this layout:
 * number, fleet, x,y location, type name, destination, speed, three status words, six cargo
 * counts, ore, efficiency, rust and time. The heading is not stored but derived from the location
 * and destination each time it is asked for.
 */
package com.dralatra.Remote;

import java.util.Scanner;

public class MyShip extends Ship {
	private int fleet, civilians, military, artillery, explosives, fighters,
			bombers, eff, rust;
	private double ore;
	private WorldCoord dest;
	private boolean courseSet, docked;
	private double time;
	public boolean isNew;

	public MyShip(String serverResponse) {
		Scanner scanner = new Scanner(serverResponse);
		scanner.useDelimiter(":");
		shipNum = scanner.nextInt();
		fleet = scanner.nextInt();
		String coord[] = scanner.next().split(",");
		loc = new WorldCoord(Integer.parseInt(coord[0]),
				Integer.parseInt(coord[1]));
		String shipType = scanner.next();
		// When several types match the name the last one wins; with no list loaded, every ship is
		// built as type 4 named destroyer.
		if (RemoteEmpire.shipTypeList != null) {
			for (ShipType type : RemoteEmpire.shipTypeList)
				if (type.getName().equals(shipType))
					this.type = type;
		} else
			this.type = new ShipType(4, "destroyer");
		coord = scanner.next().split(",");
		dest = new WorldCoord(Integer.parseInt(coord[0]),
				Integer.parseInt(coord[1]));
		// A destination that is 0 in either coordinate, such as 0,0, means no course is set.
		courseSet = (dest.x > 0 && dest.y > 0);
		speed = scanner.nextDouble();
		// Only the start of each status word is checked, so "submerged" and "sub" both count.
		submerged = scanner.next().startsWith("sub");
		docked = scanner.next().startsWith("dock");
		isNew = scanner.next().startsWith("new");
		civilians = scanner.nextInt();
		military = scanner.nextInt();
		artillery = scanner.nextInt();
		explosives = scanner.nextInt();
		fighters = scanner.nextInt();
		bombers = scanner.nextInt();
		ore = scanner.nextDouble();
		eff = scanner.nextInt();
		rust = scanner.nextInt();
		time = scanner.nextDouble();
	}

	/**
	 * Worked example: loc 5,5 and dest 5,7 give distX 0 (nudged to 1e-6) and distY -2, so atan is
	 * near -90, giving 180 after the shifts. The result is normalised to 0..360.
	 */
	@Override
	public double getHeading() {
		// Heading 0 points toward smaller y and 90 toward larger x: loc 5,5 and dest 7,5 give
		// distX -2 and atan 0, then 270 plus 180 plus 360 is 810, which reduces to 90.
		double distX = loc.x - dest.x;
		double distY = loc.y - dest.y;
		if (distX == 0)
			distX = 0.000001;
		double dir = Math.toDegrees(Math.atan(distY / distX));
		dir += 270;
		if (distX < 0)
			dir += 180;
		dir += 360;
		while (dir >= 360)
			dir -= 360;
		return dir;
	}

	// You must know the owner for your own ships. Need to override the parent
	// method.
	@Override
	public int getOwner() {
		throw new UnsupportedOperationException(
				"You must know the owner of your own ship");
	}

	public int getArtillery() {
		return artillery;
	}

	public int getBombers() {
		return bombers;
	}

	public int getCivilians() {
		return civilians;
	}

	public boolean isCourseSet() {
		return courseSet;
	}

	public WorldCoord getDest() {
		return dest;
	}

	public int getEff() {
		return eff;
	}

	/**
	 * Returns the same count as getExplosives.
	 */
	public int getShells() {
		return explosives;
	}

	public int getFighters() {
		return fighters;
	}

	public int getFleet() {
		return fleet;
	}

	@Override
	public WorldCoord getLoc() {
		return loc;
	}

	public int getMilitary() {
		return military;
	}

	public double getOre() {
		return ore;
	}

	public int getRust() {
		return rust;
	}

	@Override
	public int getShipNum() {
		return shipNum;
	}

	@Override
	public double getSpeed() {
		return speed;
	}

	@Override
	public boolean isSubmerged() {
		return submerged;
	}

	public double getTime() {
		return time;
	}

	public boolean isDocked() {
		return docked;
	}

	public int getExplosives() {
		return explosives;
	}

	public boolean isNew() {
		return isNew;
	}

}
