package com.dralatra.Remote;

/** A per-coordinate condition, so that SelectionMap
 * doesn't have to know a priori what Criteria may be involved in which selections
 */
public interface SelectionCondition {
	/**
	 * Returns true when the coordinate should be counted.
	 */
	boolean check(IslandCoord coord);
}
