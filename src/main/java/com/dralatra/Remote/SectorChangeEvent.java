/*
 * Holds an island number with start and end coordinates, all set by a constructor; no setters
 * exist, so they stay fixed afterwards.
 */
package com.dralatra.Remote;

public class SectorChangeEvent {

    // Master variables
    private int islandNum;
    private IslandCoord startCoord;
    private IslandCoord endCoord;

    public SectorChangeEvent(int newIslandNum, IslandCoord newCoord){
        // A single-coordinate event passes the same IslandCoord as both start and end, so both
        // getters return that one object.
        this(newIslandNum, newCoord, newCoord);
    }

    public SectorChangeEvent(int newIslandNum, IslandCoord newStartCoord, IslandCoord newEndCoord){

        islandNum = newIslandNum;
        startCoord = newStartCoord;
        endCoord = newEndCoord;

    }


    public IslandCoord getStartCoord() { return startCoord; }
    public IslandCoord getEndCoord() { return endCoord; }
    public int getIslandNum() { return islandNum; }
}
