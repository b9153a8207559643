/*
 * Starts the server through StandIn once for the class, then drives one shared RemoteEmpire
 * through each request a caller makes and checks the replies against the world file's data. Before
 * every test the cache is switched off and nation 1 logs in again, but the server's world stays
 * changed for the whole run, since logging in only resets which nation the connection acts for.
 * JUnit fixes no order among the tests, so a test cannot count on another's changes having
 * happened or not.
 */
package com.dralatra.Remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job of the library, called as a caller does, against the stand-in serving stubs/world.txt.
 * Every test logs in as nation 1 first and touches only the data it checks.
 */
public class RemoteEmpireTest {

	/**
	 * One client for the whole class; it is also RemoteEmpire's singleton, which StandIn.stop
	 * closes.
	 */
	static RemoteEmpire empire;

	@BeforeClass
	public static void connect() throws Exception {
		empire = StandIn.connect("stubs/world.txt");
	}

	@AfterClass
	public static void disconnect() {
		StandIn.stop();
	}

	@Before
	public void logIn() {
		// Resets the strategy that some tests change, so each test begins by fetching sectors from
		// the server.
		empire.setCacheStrategy(RemoteEmpire.CacheStrategy.NONE);
		// The server ties every later command to the nation of the latest login on this
		// connection, which also undoes tests that log in as another nation.
		assertEquals(1, empire.login("Atlantis", "secret1").getNationNum());
	}

	/**
	 * Fetches the whole island's sectors and picks one, so under NONE each call sees the server's
	 * current state.
	 */
	private Sector sector(int island, int x, int y) {
		return empire.getSectors(island).get(new IslandCoord(x, y));
	}

	@Test
	public void connectingLoadsShipTypesAndWorldSize() {
		// These statics are already filled after connecting, with no login needed.
		assertEquals(3, RemoteEmpire.shipTypeList.size());
		assertEquals(new EmpireDimension(100, 100), RemoteEmpire.worldSize);
	}

	@Test
	public void loginAndNewNation() {
		RemoteEmpire.LoginReply reply = empire.login("Atlantis", "wrong");
		// A refused login gives nation -1 together with the server's message.
		assertEquals(-1, reply.getNationNum());
		assertEquals("Bad nation name or password", reply.getError().errorString);
		reply = empire.login("Atlantis", "secret1");
		assertEquals(0, reply.getError().errorNum);
		assertEquals(1, reply.getHomeIsland());

		// The server numbers a new nation after the highest existing one, here 3, and its record
		// has no home island field, so the reply says 0; this login also switches the connection
		// to nation 3 until the next one.
		reply = empire.newNation("Lemuria", "pw");
		assertEquals(3, reply.getNationNum());
		assertEquals(0, reply.getHomeIsland());
		// A nation with no ships gets an empty reply body, and so an empty map.
		assertTrue(empire.getShipList().isEmpty());
		// A name that is already taken is refused with a positive error code.
		reply = empire.newNation("Atlantis", "pw");
		assertEquals(-1, reply.getNationNum());
		assertTrue(reply.getError().errorNum > 0);
	}

	@Test
	public void usersOnline() {
		// Only connections with a logged-in nation are listed, so with this single client the list
		// holds nation 1 alone.
		List<RemoteEmpire.UserInfo> users = empire.getUserList();
		assertEquals(1, users.size());
		assertEquals(1, users.get(0).number);
		assertEquals("", users.get(0).quote);
	}

	@Test
	public void islandsListedFetchedAndRenamed() {
		Map<Integer, IslandInfo> islands = empire.getIslandList();
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), islands.keySet());
		assertEquals("Homeland", islands.get(1).getName());
		assertEquals(new EmpireDimension(4, 3), islands.get(1).getSize());
		assertTrue(islands.get(1).isOccuppied());
		// An island number the server does not know gives null rather than an exception.
		assertNull(empire.getIsland(9));

		// The rename also moves island 2's version on at the server; fetching the island again
		// shows the new name.
		assertEquals(0, empire.setIslandName(2, "New Found").errorNum);
		assertEquals("New Found", empire.getIsland(2).getName());
	}

	@Test
	public void sectorsFetchedEachTimeWithoutCache() {
		Map<IslandCoord, Sector> sectors = empire.getSectors(1);
		// Island 1 is 4 by 3, so it has 12 sectors; with no cache each call builds a new map.
		assertEquals(12, sectors.size());
		assertEquals(Sector.Des.CAPITOL, sectors.get(new IslandCoord(1, 1)).getDes());
		assertNotSame(sectors, empire.getSectors(1));
	}

	@Test
	public void memoryCacheFetchesAgainWhenVersionMoves() {
		// Under MEMORY a second fetch of an unchanged island returns the very same map object.
		empire.setCacheStrategy(RemoteEmpire.CacheStrategy.MEMORY);
		Map<IslandCoord, Sector> cached = empire.getSectors(1);
		assertSame(cached, empire.getSectors(1));

		// The server moves island 1's version on with this change, and the next fetch is expected
		// to return a new map that shows AIRPORT.
		assertEquals(0, empire.setDes(1, new IslandCoord(2, 2), Sector.Des.AIRPORT.getValue()).errorNum);
		Map<IslandCoord, Sector> fetched = empire.getSectors(1);
		assertNotSame(cached, fetched);
		assertEquals(Sector.Des.AIRPORT, fetched.get(new IslandCoord(2, 2)).getDes());
	}

	@Test
	public void diskCacheWritesIslandFile() {
		// The cache file path is built from host, port and island number; it is deleted first so
		// the test sees it written afresh, and deleted again at the end.
		File file = new File(".empire/localhost" + StandIn.port + "2");
		file.delete();
		empire.setCacheStrategy(RemoteEmpire.CacheStrategy.DISK);
		// Island 2 has 6 sectors; the second fetch, made with the file in place, must give the
		// same count.
		assertEquals(6, empire.getSectors(2).size());
		assertTrue(file.length() > 0);
		assertEquals(6, empire.getSectors(2).size());
		file.delete();
	}

	@Test
	public void nationsListedAndFetched() {
		Map<Integer, NationInfo> nations = empire.getNationList();
		assertEquals("Atlantis", nations.get(1).getName());
		assertEquals("Borealis", nations.get(2).getName());
		assertEquals(1, empire.getNation(1).getHomeIsland());
		// 7 agrees with the 7 sectors of island 1 that selectingSectors finds for nation 1.
		assertEquals(7, empire.getNation(1).getTotalSectors());
		assertEquals(0, empire.getNation(2).getHomeIsland());
	}

	@Test
	public void paramsAndGameDate() {
		ParamInfo params = empire.getParams();
		assertEquals(2, params.getNumIslands());
		assertEquals(365.0, params.getGameEndDate(), 0);
		// date() gives the game date as a number, while date(String) has the server format one:
		// 0.75 of a day is 0.75 x 1440 = 1080 minutes, so 12.75 becomes day 12 18:00.
		assertEquals(12.25, empire.date(), 0);
		assertEquals("day 12 18:00", empire.date("12.75"));
	}

	@Test
	public void shipTypes() {
		List<ShipType> types = empire.getShipTypeList();
		// Indexes follow the order in which the server sends the ship types.
		assertEquals("submarine", types.get(1).getName());
		assertTrue(types.get(1).isSubmersible());
		assertEquals(20, types.get(2).getFighters());
	}

	@Test
	public void ownShipsOnly() {
		Map<Integer, MyShip> ships = empire.getShipList();
		// Only the logged-in nation's ships are listed; containsAll is used because building adds
		// ships during the run, and ship 3 belongs to nation 2, so getShip(3) is null too.
		assertTrue(ships.keySet().containsAll(Arrays.asList(1, 2)));
		assertFalse(ships.containsKey(3));
		MyShip destroyer = empire.getShip(1);
		assertEquals("destroyer", destroyer.getType().getName());
		assertEquals(new WorldCoord(11, 10), destroyer.getLoc());
		assertFalse(destroyer.isCourseSet());
		assertNull(empire.getShip(3));
	}

	@Test
	public void radarShowsOtherNationsShips() {
		// Radar lists ships of other nations only; the server sends each one's heading toward its
		// course's end, 90 for this submarine.
		Map<Integer, YourShip> ships = empire.radar();
		assertEquals(new HashSet<Integer>(Arrays.asList(3)), ships.keySet());
		YourShip sub = ships.get(3);
		assertEquals(2, sub.getOwner());
		assertEquals("submarine", sub.getType().getName());
		assertTrue(sub.isSubmerged());
		assertEquals(90.0, sub.getHeading(), 0);
	}

	@Test
	public void radioAlerts() {
		// An alert goes to every logged-in connection, the sender included, and reading the list
		// empties it at the server, so only this message is expected.
		assertEquals(0, empire.radioSend("Fleet sails at dawn").errorNum);
		assertEquals(Arrays.asList("Fleet sails at dawn"), empire.getAlerts());
	}

	@Test
	public void designation() {
		// Nation 1 may redesignate its own sector 1,2; 2,3 is not its own, so the change is
		// refused and the sector stays a fort.
		assertEquals(0, empire.setDes(1, new IslandCoord(1, 2), Sector.Des.URBAN.getValue()).errorNum);
		assertEquals(Sector.Des.URBAN, sector(1, 1, 2).getDes());
		EmpireError error = empire.setDes(1, new IslandCoord(2, 3), Sector.Des.URBAN.getValue());
		assertTrue(error.errorNum > 0);
		assertEquals(Sector.Des.FORT, sector(1, 2, 3).getDes());
	}

	@Test
	public void movingGoods() {
		// With the last argument true the move is only tested: the server checks ownership,
		// commodity and stock but changes nothing, so 1,3 keeps 100; the real move then takes 10
		// from 1,3 and adds 10 to 2,2.
		assertEquals(0, empire.move(1, 'c', "1,3", "2,2", 10, true).errorNum);
		assertEquals(100, sector(1, 1, 3).getCivilians());
		assertEquals(0, empire.move(1, 'c', "1,3", "2,2", 10, false).errorNum);
		assertEquals(90, sector(1, 1, 3).getCivilians());
		assertEquals(410, sector(1, 2, 2).getCivilians());
		// Moving more than the source sector holds is refused.
		assertTrue(empire.move(1, 'c', "1,3", "2,2", 1000, false).errorNum > 0);
	}

	@Test
	public void spread() {
		// The server works out no spread itself; it answers with the outcome lines set for
		// sectorspread, or for its test form when the command ends in test, which here read as 5
		// sectors of 60 civilians each.
		RemoteEmpire.SpreadTestReply test = empire.spreadTest(1, new Rectangle(1, 1, 3, 3),
				new IslandCoord(1, 1), true, true);
		assertEquals(5, test.getSectors());
		assertEquals(60, test.getCiviliansPerSector());
		assertEquals(0, empire.spread(1, new Rectangle(1, 1, 3, 3), new IslandCoord(1, 1), true,
				true, 60, new IslandCoord(1, 1)).errorNum);
		// Passing 2,3, which nation 1 does not own, in place of 1,1 makes the test spread fail.
		assertTrue(empire.spreadTest(1, new Rectangle(1, 1, 3, 3), new IslandCoord(2, 3), true,
				true).getError().errorNum > 0);
	}

	@Test
	public void building() {
		// A launch on a dock returns the new ship's number in the error string; the server numbers
		// it after the highest ship and marks it docked and new.
		EmpireError launched = empire.launch(1, new IslandCoord(2, 1), "submarine");
		assertEquals(0, launched.errorNum);
		MyShip ship = empire.getShip(Integer.parseInt(launched.errorString));
		assertEquals("submarine", ship.getType().getName());
		assertTrue(ship.isDocked() && ship.isNew());
		// 1,1 is the capitol, not a dock, so a launch there is refused.
		assertTrue(empire.launch(1, new IslandCoord(1, 1), "submarine").errorNum > 0);

		assertEquals(0, empire.enlist(1, new IslandCoord(1, 1), 20).errorNum);
		// Plane counts come from the outcome lines given for these commands; for island 9, which
		// does not exist, the reply shows -1 planes.
		assertEquals(12, empire.buildPlanesTest(1, RemoteEmpire.PlaneType.FIGHTER).getNumPlanes());
		assertEquals(4, empire.BuildPlanes(1, RemoteEmpire.PlaneType.BOMBER, 4).getNumPlanes());
		assertEquals(-1, empire.BuildPlanes(9, RemoteEmpire.PlaneType.BOMBER, 4).getNumPlanes());
	}

	@Test
	public void islandUpdate() {
		assertEquals(0, empire.islandUpdate(1, 60).errorNum);
		// Island 9 is unknown, so the update is refused.
		assertTrue(empire.islandUpdate(9, 60).errorNum > 0);
	}

	@Test
	public void fleetAssignment() {
		assertEquals(0, empire.assignShipToFleet(1, 4).errorNum);
		assertEquals(4, empire.getShip(1).getFleet());
	}

	@Test
	public void attackWonAndLost() {
		// Separate outcome lines for the test form and the real attack decide the results, which
		// is how the test predicts a win while the attack loses.
		RemoteEmpire.AttackReply test = empire.attackTest(1, new IslandCoord(1, 1), new IslandCoord(2, 3));
		assertTrue(test.isWon());
		assertEquals(3, test.getCasualties());
		assertEquals(5, test.getEnemyCasualties());
		RemoteEmpire.AttackReply attack = empire.attack(1, new IslandCoord(1, 1), new IslandCoord(2, 3), 50);
		assertFalse(attack.isWon());
		assertEquals(40, attack.getCasualties());
		// With the sides reversed the attack starts from a sector nation 1 does not own, and the
		// server refuses it.
		assertTrue(empire.attack(1, new IslandCoord(2, 3), new IslandCoord(1, 1), 50).getError().errorNum > 0);
	}

	@Test
	public void shipActions() {
		// Undocking rewrites ship 1's dock field, and the ship is fetched again to see it.
		assertEquals(0, empire.shipUndock(1).errorNum);
		assertFalse(empire.getShip(1).isDocked());

		assertEquals(0, empire.shipLoadUnload(2, "military", 5).errorNum);
		// The server adds the amount to the cargo field and never lets it drop below 0.
		assertEquals(65, empire.getShip(2).getMilitary());
		WorldCoord before = empire.getShip(2).getLoc();
		// Heading 90 at distance 3 adds round(3 sin 90deg) = 3 to x and takes round(3 cos 90deg) =
		// 0 from y, hence translated(3, 0).
		assertEquals(0, empire.shipMove(2, 90.0, 3.0).errorNum);
		assertEquals(before.translated(3, 0), empire.getShip(2).getLoc());
		assertEquals(0, empire.shipSetCourse(2, new WorldCoord(40, 20), 5.0).errorNum);
		assertEquals(new WorldCoord(40, 20), empire.getShip(2).getDest());
		assertEquals(5.0, empire.getShip(2).getSpeed(), 0);
		// Ship 3 belongs to nation 2, so undocking it is refused.
		assertTrue(empire.shipUndock(3).errorNum > 0);

		// Assault results come from outcome lines as well; the test form reports expected
		// casualties only.
		assertEquals(7, empire.shipAssaultTest(2).getExpectedCasualties());
		RemoteEmpire.AssaultReply assault = empire.shipAssault(2, 50);
		assertTrue(assault.isWon());
		assertEquals(6, assault.getCasualties());
		assertEquals(25, assault.getEnemyLosses());
	}

	@Test
	public void mailListedReadAndSent() {
		// Nation 1 holds two letters, the first new and from Borealis; reading it returns its text
		// in the error string and marks it OLD at the server.
		List<RemoteEmpire.Mail> mail = empire.getMailList();
		assertEquals(2, mail.size());
		assertEquals(RemoteEmpire.MailStatus.NEW, mail.get(0).getStatus());
		assertEquals("Borealis", mail.get(0).getFrom());
		assertEquals("Shall we trade ore for guns?", empire.getMail(1).errorString);
		assertEquals(RemoteEmpire.MailStatus.OLD, empire.getMailList().get(0).getStatus());
		// Nation 1 holds no letter 3, so fetching it fails.
		assertTrue(empire.getMail(3).errorNum > 0);

		// The new letter gets the next free id and goes to nation 2; logging in as Borealis
		// switches this connection, and the letter shows second in that nation's list.
		assertEquals(0, empire.sendMail(2, "Reply", "Yes,\nore for guns").errorNum);
		empire.login("Borealis", "secret2");
		RemoteEmpire.Mail sent = empire.getMailList().get(1);
		assertEquals("Reply", sent.getSubject());
		assertEquals("Atlantis", sent.getFrom());
		// The line break sent in the body is read back as a space.
		assertEquals("Yes, ore for guns", empire.getMail(sent.getId()).errorString);
	}

	@Test
	public void selectingSectors() {
		IslandInfo island = empire.getIsland(1);
		Criteria criteria = new Criteria(island.getSize());
		criteria.nation = new Criteria.LowHigh(1, 1);
		SelectionMap selection = island.getSelectionMap();
		// Nation range 1..1 selects the 7 sectors nation 1 holds on island 1, and counting with a
		// condition on column x = 1 gives 3.
		selection.setSelection(criteria);
		assertEquals(7, selection.count());
		assertEquals(3, selection.count(new SelectionCondition() {
			public boolean check(IslandCoord coord) {
				return coord.x == 1;
			}
		}));
	}

	@Test
	public void selectionParityAndProductionRules() {
		IslandInfo island = empire.getIsland(1);
		Criteria criteria = new Criteria(island.getSize());
		criteria.nation = new Criteria.LowHigh(1, 1);
		criteria.even = false;
		SelectionMap odd = island.getSelectionMap();
		odd.setSelection(criteria);
		// Nation 1's sectors with x+y odd: 2,1 and 1,2.
		assertEquals(2, odd.count());

		// A fresh Criteria drops the nation and parity settings of the first selection.
		criteria = new Criteria(island.getSize());
		criteria.prod = new Criteria.LowHigh(30, 30);
		SelectionMap producing = island.getSelectionMap();
		producing.setSelection(criteria);
		// The dock produces 30; the rural sector 1,2 reports 30 too but is no factory.
		assertEquals(1, producing.count());
		assertTrue(producing.isSelected(new IslandCoord(2, 1)));
	}

	@Test
	public void capitol() {
		IslandInfo island = empire.getIsland(1);
		// getCapitol gives nation 1's capitol sector, and null for a nation with no capitol on
		// this island.
		assertEquals(new IslandCoord(1, 1), island.getCapitol(1).getLocation());
		assertNull(island.getCapitol(2));
	}
}
