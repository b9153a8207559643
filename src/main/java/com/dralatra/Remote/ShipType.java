/*
 * Holds one ship class's name, cost, hull, speed, fuel, cargo capacities, sensor and gun values
 * and capability flags. These are read in a fixed order from one colon-separated server line, or
 * only the type number and name are set.
 */
package com.dralatra.Remote;

import java.util.Scanner;

/**
 * A ship type and its stats, as parsed from a server response.
 */
public class ShipType{
	
	private int type;
	private String name;
	private int cost;
	private int hullSize;
	private double speed;
	private double fuel;
	private int civilians;
	private int military;
	private int artillery;
	private int explosives;
	private int fighters;
	private int bombers;
	private int radar;
	private int sonar;
	private int gunRange;
	private int gunSize;
	private int flack;
	private boolean seaGoing;
	private boolean submersible;
	private boolean torpedoes;
	private boolean depthCharges;
	private boolean mineLaying;
	private boolean shelling;
	private boolean mineSweeping;
	
	
	public ShipType(String serverResponse)
	{
		// Fields are read strictly in declaration order: type, name, cost, hull, speed and fuel,
		// then eleven integers, then seven booleans, 24 fields in all. A missing field makes
		// Scanner throw NoSuchElementException, and a malformed one InputMismatchException.
		Scanner scanner = new Scanner(serverResponse);
		scanner.useDelimiter(":");
		
		type = scanner.nextInt();
		name = scanner.next();
		cost = scanner.nextInt();
		hullSize = scanner.nextInt();
		// nextDouble follows the default locale's decimal format. A name containing a colon would
		// split into two fields and shift every later read.
		speed = scanner.nextDouble();
		fuel = scanner.nextDouble();
		
		civilians = scanner.nextInt();
		military = scanner.nextInt();
		artillery = scanner.nextInt();
		explosives = scanner.nextInt();
		fighters = scanner.nextInt();
		bombers = scanner.nextInt();
		radar = scanner.nextInt();
		sonar = scanner.nextInt();
		gunRange = scanner.nextInt();
		gunSize = scanner.nextInt();
		flack = scanner.nextInt();
		// nextBoolean accepts only true or false, in any letter case.
		seaGoing = scanner.nextBoolean();
		submersible = scanner.nextBoolean();
		torpedoes = scanner.nextBoolean();
		depthCharges = scanner.nextBoolean();
		mineLaying = scanner.nextBoolean();
		shelling = scanner.nextBoolean();
		mineSweeping = scanner.nextBoolean();
	}
	
	/**
	 * Leaves every stat at zero or false. formatName still works, but the stat getters return
	 * those defaults.
	 */
	public ShipType(int type,String name)
	{
		this.type=type;
		this.name=name;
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

	public int getCost() {
		return cost;
	}

	public boolean isDepthCharges() {
		return depthCharges;
	}

	public int getExplosives() {
		return explosives;
	}

	public int getFighters() {
		return fighters;
	}

	public int getFlack() {
		return flack;
	}

	public double getFuel() {
		return fuel;
	}

	public int getGunRange() {
		return gunRange;
	}

	public int getGunSize() {
		return gunSize;
	}

	public int getHullSize() {
		return hullSize;
	}

	public int getMilitary() {
		return military;
	}

	public boolean isMineLaying() {
		return mineLaying;
	}

	public boolean isMineSweeping() {
		return mineSweeping;
	}

	public String getName() {
		return name;
	}

	public int getRadar() {
		return radar;
	}

	public boolean isSeaGoing() {
		return seaGoing;
	}

	public boolean isShelling() {
		return shelling;
	}

	public int getSonar() {
		return sonar;
	}

	public double getSpeed() {
		return speed;
	}

	public boolean isSubmersible() {
		return submersible;
	}

	public boolean isTorpedoes() {
		return torpedoes;
	}

	public int getType() {
		return type;
	}
	
}
