/*
 * Parses one nation's summary from a colon-separated server line into name, war and knowledge
 * strings plus numeric totals. Fields 0 to 12 must all be present, and a fourteenth field, the
 * home island number, is optional. Nations sort by number and print as their name followed by the
 * number in brackets.
 */
package com.dralatra.Remote;

public class NationInfo implements Comparable {
	private int nationNum;
	private String name, warDeclared, warOffered, knowledge;
	private int homeIsland, power, islandsOn, materiel, population,
			totalSectors, numShips, seaPower;
	private double powerDate;

	/**
	 * Layout is number, name, war declared, war offered, knowledge, power date, power, islands on,
	 * materiel, population, total sectors, ships and sea power, then home island.
	 */
	public NationInfo(String infoString) {
		String fields[] = infoString.split(":");
		nationNum = Integer.parseInt(fields[0]);
		name = fields[1];
		warDeclared = fields[2];
		warOffered = fields[3];
		knowledge = fields[4];
		powerDate = Double.parseDouble(fields[5]);
		power = Integer.parseInt(fields[6]);
		islandsOn = Integer.parseInt(fields[7]);
		materiel = Integer.parseInt(fields[8]);
		population = Integer.parseInt(fields[9]);
		totalSectors = Integer.parseInt(fields[10]);
		numShips = Integer.parseInt(fields[11]);
		seaPower = Integer.parseInt(fields[12]);
		// An empty home island field leaves the value at 0, the same as when the field is absent.
		if (fields.length > 13) { // The home island field is present
			if (!fields[13].equals("")) {
				homeIsland = Integer.parseInt(fields[13]);
			}
		} else { // No home island given
			homeIsland = 0;
		}
	}

	/**
	 * Nation 3 named Ash prints as "Ash[3]".
	 */
	public String formatNationName() {
		return getName() + "[" + getNationNum() + "]";
	}

	@Override
	public String toString() {
		return formatNationName();
	}

	public int getHomeIsland() {
		return homeIsland;
	}

	public void setHomeIsland(int homeIsland) {
		this.homeIsland = homeIsland;
	}

	public String getKnowledge() {
		return knowledge;
	}

	public void setKnowledge(String knowledge) {
		this.knowledge = knowledge;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNationNum() {
		return nationNum;
	}

	public void setNationNum(int nationNum) {
		this.nationNum = nationNum;
	}

	public String getWarDeclared() {
		return warDeclared;
	}

	public void setWarDeclared(String warDeclared) {
		this.warDeclared = warDeclared;
	}

	public String getWarOffered() {
		return warOffered;
	}

	public void setWarOffered(String warOffered) {
		this.warOffered = warOffered;
	}

	/**
	 * The subtraction is negative when this nation's number is the smaller one.
	 */
	@Override
	public int compareTo(Object o) {
		return nationNum - ((NationInfo) o).getNationNum();
	}

	public int getIslandsOn() {
		return islandsOn;
	}

	public int getMateriel() {
		return materiel;
	}

	public int getPopulation() {
		return population;
	}

	public int getPower() {
		return power;
	}

	public double getPowerDate() {
		return powerDate;
	}

	public int getTotalSectors() {
		return totalSectors;
	}

	public int getNumShips() {
		return numShips;
	}

	public int getSeaPower() {
		return seaPower;
	}

}
