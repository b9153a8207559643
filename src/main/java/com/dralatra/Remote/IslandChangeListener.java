/*
 * Declares the one callback method, which receives an IslandChangeEvent carrying an island number.
 */
package com.dralatra.Remote;

public interface IslandChangeListener {

    public void islandChanged(IslandChangeEvent icEvent);
}
