/*
 * A point measured within one island, printed and parsed as "x,y" and ordered by x and then y so
 * it can key sorted collections.
 */
package com.dralatra.Remote;

import java.awt.Point;

// IslandCoords are relative to the island surveyed.
public class IslandCoord extends Point implements Comparable {

	public IslandCoord(int x, int y) {
		super(x, y);
	}

	public IslandCoord(IslandCoord coord) {
		this.x = coord.x;
		this.y = coord.y;
	}

	@Override
	public String toString() {
		return "" + x + "," + y;
	}

	/**
	 * Returns null unless the text starts with a digit and has exactly two comma-separated parts;
	 * "3,4" gives (3,4) and "a,4" gives null.
	 */
	public static IslandCoord parseCoord(String toParse) {
		IslandCoord coord = null;
		if (Character.isDigit(toParse.charAt(0))) {
			String[] params = toParse.split(",");
			if (params.length == 2) {
				int x = Integer.parseInt(params[0]);
				int y = Integer.parseInt(params[1]);
				coord = new IslandCoord(x, y);
			}
		}
		return coord;
	}

	@Override
	public int compareTo(Object obj) {
		// Compare x first, then y
		if (x == ((IslandCoord) obj).x)
			return y - ((IslandCoord) obj).y;
		else
			return x - ((IslandCoord) obj).x;
	}

}
