package com.dralatra.Remote;

import java.awt.Dimension;

// Class to ease display of dimensions. Adds toString functionality
public class EmpireDimension extends Dimension {

	/**
	 * Adds only toString, printing "width,height", the same shape IslandCoord and the server use.
	 */
	public EmpireDimension() {
		super();
	}

	public EmpireDimension(Dimension d) {
		super(d);
	}

	// Construct from width and height (x and y extents)
	public EmpireDimension(int x, int y) {
		super(x, y);
	}

	@Override
	public String toString() {
		return "" + width + "," + height;
	}

}
