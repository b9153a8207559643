/*
 * Builds the library's record classes straight from reply strings, with no server, and checks how
 * each field is read, which lengths and malformed inputs throw, and how ranges, coordinates,
 * headings and designation characters map. Each test makes its own objects; only
 * worldAndIslandCoordinates touches shared state, setting the static RemoteEmpire.worldSize before
 * it wraps coordinates.
 */
package com.dralatra.Remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The rules that the jobs rest on: parsing the server's records and replies, criteria ranges,
 * coordinates and headings.
 */
public class RecordsTest {

	@Test
	public void criteriaNormalAndInvertedRanges() {
		Criteria criteria = new Criteria(new Dimension(4, 3));
		criteria.nation = new Criteria.LowHigh(2, 4);
		assertTrue(criteria.nationQualifies(2) && criteria.nationQualifies(4));
		assertFalse(criteria.nationQualifies(1) || criteria.nationQualifies(5));
		// With low above high the range is inverted: values at or below high or at or above low
		// pass, so 5..2 takes 1, 2, 5 and 7 but not 3.
		criteria.nation = new Criteria.LowHigh(5, 2);
		assertFalse(criteria.nationQualifies(3));
		assertTrue(criteria.nationQualifies(1) && criteria.nationQualifies(2)
				&& criteria.nationQualifies(5) && criteria.nationQualifies(7));
		// A Criteria built on a 4 by 3 size accepts x up to the width: 4 qualifies, 5 does not.
		assertTrue(criteria.xQualifies(4) && !criteria.xQualifies(5));
	}

	@Test
	public void streamReaderDropsCarriageReturnsAndStopsAtLineFeedColon() {
		// The first reply ends at the line feed and colon with every carriage return dropped; the
		// leftover "rest" has no terminator, so the second read hits the end of the stream and
		// must raise an Error.
		EmpireStreamReader reader = new EmpireStreamReader(
				new ByteArrayInputStream("OK:0\r\nnation:1\r\n:rest".getBytes()));
		assertEquals("OK:0\nnation:1\n:", reader.readResponse());
		try {
			reader.readResponse();
			fail("an ended stream must be an Error");
		} catch (Error expected) {
			assertEquals("Lost connection to server", expected.getMessage());
		}
	}

	@Test
	public void errorReplies() {
		// An error reply is the status line "ERROR:n", then the message line, then the ":" prompt;
		// an OK reply gives errorNum 0.
		EmpireError error = new EmpireError("ERROR:3\nNo such island\n:");
		assertEquals(3, error.errorNum);
		assertEquals("No such island", error.errorString);
		assertEquals(0, new EmpireError("OK:0\n:").errorNum);
		try {
			// With no second line the message index is out of range, so the constructor throws
			// rather than leaving the message empty.
			new EmpireError("ERROR:3");
			fail("a reply without a message line must throw");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void sectorRecordsOfEachLength() {
		// A three-field record still yields a location and terrain, while the designation stays
		// UNKNOWN.
		Sector unexplored = new Sector("2,3:0:1");
		assertEquals(new IslandCoord(2, 3), unexplored.getLocation());
		assertEquals(Sector.Des.MOUNTAIN, unexplored.getTerrain());
		assertEquals(Sector.Des.UNKNOWN, unexplored.getDes());

		// Thirteen fields make the basic record; the later optional fields read as 0 when absent,
		// as the ore sample does here.
		Sector basic = new Sector("1,1:1:2:10:200:20:3:10:4:5:6:80:30");
		assertEquals(Sector.Des.DOCK, basic.getDes());
		assertEquals(3, basic.getGuns());
		assertEquals(5, basic.getBombers());
		assertEquals(30, basic.getProduction());
		assertEquals(0, basic.getOreSample());

		// Fifteen fields add the ore sample and authorization, and seventeen add the two time
		// values; a shorter record leaves the later values 0.
		Sector sampled = new Sector("1,1:1:2:10:200:20:3:10:4:5:6:80:30:7:1");
		assertEquals(7, sampled.getOreSample());
		assertEquals(1, sampled.getAuthorized());
		assertEquals(0, sampled.getTimeRight());

		Sector timed = new Sector("1,1:1:2:10:200:20:3:10:4:5:6:80:30:7:1:8:9");
		assertEquals(8, timed.getTimeLeft());
		assertEquals(9, timed.getTimeRight());
		try {
			// A two-field record is refused with IllegalArgumentException rather than padded with
			// zeros.
			new Sector("1,1:1");
			fail("a truncated record must throw");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void islandRecordsWithEmptyAndBadFields() {
		// The quoted name is stored without its quotes; the empty field leaves all four flags
		// false, and the last field is read as the version, 4.
		IslandInfo island = new IslandInfo("2:\"Far Isle\":40,40:3,2:0.5:0::4");
		assertEquals("Far Isle", island.getName());
		assertEquals(new WorldCoord(40, 40), island.getLocation());
		assertEquals(4, island.getVersion());
		assertFalse(island.isKnows() || island.isVisited() || island.isOccuppied() || island.isReleased());
		assertEquals("Far Isle[#2]", island.formatIslandName());

		// A location that is not a number pair gives a null location instead of an exception, and
		// the rest of the record is still read, with version 0 here.
		IslandInfo bad = new IslandInfo("3:\"Odd\":x,1:3,2:0.0:0:KR:1");
		assertEquals(3, bad.getNumber());
		assertEquals("Odd", bad.getName());
		assertNull(bad.getLocation());
		assertEquals(0, bad.getVersion());
	}

	@Test
	public void nationRecordsWithAndWithoutHomeIsland() {
		// The fourteenth field is the home island; a thirteen-field record gives home island 0,
		// and twelve fields are too few and throw.
		NationInfo home = new NationInfo("1:Atlantis:2::1,2:10.5:1200:1:5000:1700:7:2:150:4");
		assertEquals(4, home.getHomeIsland());
		assertEquals("", home.getWarOffered());
		assertEquals(10.5, home.getPowerDate(), 0);
		assertEquals(150, home.getSeaPower());
		assertEquals(0, new NationInfo("2:Borealis:::1:10.0:400:1:900:50:1:1:40").getHomeIsland());
		try {
			new NationInfo("2:Borealis:::1:10.0:400:1:900:50:1:1");
			fail("a record short of sea power must throw");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void worldAndIslandCoordinates() {
		// Island 1's corner is world 10,10, so island 1,1 is that corner and 3,2 maps to 12,11: on
		// each axis world = corner + island - 1, and asIslandCoord reverses it.
		IslandInfo island = new IslandInfo("1:\"Homeland\":10,10:4,3:1.0:1:KVO:1");
		assertEquals(new WorldCoord(10, 10), new WorldCoord(island, new IslandCoord(1, 1)));
		WorldCoord world = new WorldCoord(island, new IslandCoord(3, 2));
		assertEquals(new WorldCoord(12, 11), world);
		assertEquals(new IslandCoord(3, 2), world.asIslandCoord(island));

		// wrapped reduces each axis by the world size, 101 to 1 and -1 to 99, and returns a new
		// coordinate, leaving the original at 101,-1.
		RemoteEmpire.worldSize = new EmpireDimension(100, 100);
		WorldCoord outside = new WorldCoord(101, -1);
		assertEquals(new WorldCoord(1, 99), outside.wrapped());
		assertEquals(new WorldCoord(101, -1), outside);
		// 100,100 wraps to 0,0, so wrapped coordinates run 0 to 99 on a 100 by 100 world.
		assertEquals(new WorldCoord(0, 0), new WorldCoord(100, 100).wrapped());
	}

	/**
	 * Builds an own-ship record at 5,5 whose fifth field is the course's end, and returns the
	 * heading computed toward that point.
	 */
	private static double heading(String dest) {
		return new MyShip("1:0:5,5:destroyer:" + dest
				+ ":1.0:surf:undock:old:0:0:0:0:0:0:0.0:0:0:0.0").getHeading();
	}

	@Test
	public void ownShipHeadings() {
		// Headings are compass degrees with y growing southward: east (+x) is 90, south (+y) 180,
		// west 270, and 7,7 seen from 5,5 is 135.
		assertEquals(90, heading("7,5"), 1e-3);
		assertEquals(180, heading("5,7"), 1e-3);
		assertEquals(270, heading("3,5"), 1e-3);
		assertEquals(135, heading("7,7"), 1e-3);
	}

	@Test
	public void designationCharacters() {
		// fromChar is case-sensitive ('c' capitol, 'P' plane), maps a space to WATER and an
		// unknown letter to null; UNKNOWN also prints as a space, so asChar does not always
		// round-trip.
		assertEquals(Sector.Des.CAPITOL, Sector.Des.fromChar('c'));
		assertEquals(Sector.Des.PLANE, Sector.Des.fromChar('P'));
		assertEquals(Sector.Des.WATER, Sector.Des.fromChar(' '));
		assertNull(Sector.Des.fromChar('z'));
		assertEquals('+', Sector.Des.AIRPORT.asChar());
		assertEquals(' ', Sector.Des.UNKNOWN.asChar());
	}

	@Test
	public void escapeHTML() {
		// Angle brackets, ampersand and double quote are escaped, while the apostrophe passes
		// through unchanged.
		assertEquals("&lt;b class=&quot;x&quot;&gt;R&amp;D's&lt;/b&gt;",
				RemoteEmpire.escapeHTML("<b class=\"x\">R&D's</b>"));
	}
}
