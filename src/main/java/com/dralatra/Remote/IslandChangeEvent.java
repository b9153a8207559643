/*
 * Holds one island number, set by the constructor and replaceable later through the setter.
 */
package com.dralatra.Remote;

public class IslandChangeEvent {

    // Master variables
    private int islandNum;

    public IslandChangeEvent(int newIslandNum){

        islandNum = newIslandNum;

    }


    public int getIslandNum() { return islandNum; }
    public void setIslandNum(int newIslandNum) { islandNum = newIslandNum; }
}
