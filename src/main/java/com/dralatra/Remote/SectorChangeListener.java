/*
 * Declares the one callback method, which receives a SectorChangeEvent holding an island number
 * and its start and end coordinates.
 */
package com.dralatra.Remote;

public interface SectorChangeListener {

    public void sectorChanged(SectorChangeEvent scEvent);
}
