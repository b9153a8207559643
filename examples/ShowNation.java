/*
 * Connects to the server named on the command line, logs in, and prints four reports in turn:
 * every island in the list, the capitol and held-sector count on the home island, each listed ship
 * with its place and course, and the mail list. All requests go through the one RemoteEmpire
 * instance after login, and the connection is closed both at the end and on a refused login.
 */
import com.dralatra.Remote.Criteria;
import com.dralatra.Remote.IslandInfo;
import com.dralatra.Remote.MyShip;
import com.dralatra.Remote.RemoteEmpire;
import com.dralatra.Remote.Sector;
import com.dralatra.Remote.SelectionMap;

/**
 * Logs in as a nation and prints the islands, the capitol and holdings on its home island, its
 * ships and its mail.
 *
 * Run: java -cp target/classes examples/ShowNation.java HOST PORT NATION PASSWORD
 */
public class ShowNation {

	public static void main(String[] args) throws Exception {
		RemoteEmpire empire = RemoteEmpire.getInstance(args[0], Integer.parseInt(args[1]));
		RemoteEmpire.LoginReply reply = empire.login(args[2], args[3]);
		// A negative nation number marks a refused login; the reply's error then carries the
		// server's message, and the process exits with status 1 after closing the connection.
		if (reply.getNationNum() < 0) {
			System.out.println("Login failed: " + reply.getError().errorString);
			empire.close();
			System.exit(1);
		}
		int nation = reply.getNationNum();
		System.out.println("Islands:");
		for (IslandInfo island : empire.getIslandList().values())
			System.out.println("  " + island.formatIslandName());

		// getIsland can give null (the tests expect it for an unknown island number), so the
		// home-island report is skipped in that case.
		IslandInfo home = empire.getIsland(reply.getHomeIsland());
		if (home != null) {
			Sector capitol = home.getCapitol(nation);
			System.out.println("Capitol on " + home.formatIslandName() + ": "
					+ (capitol == null ? "none" : capitol.getLocation()));
			// A nation range whose low and high are both this nation, on a Criteria sized to the
			// island, selects just the sectors this nation holds there, which count() then totals.
			Criteria criteria = new Criteria(home.getSize());
			criteria.nation = new Criteria.LowHigh(nation, nation);
			SelectionMap held = home.getSelectionMap();
			held.setSelection(criteria);
			System.out.println("Sectors held there: " + held.count());
		}

		System.out.println("Ships:");
		for (MyShip ship : empire.getShipList().values())
			System.out.println("  " + ship.formatName() + " at " + ship.getLoc()
					+ (ship.isCourseSet() ? " heading " + ship.getHeading() : ", no course"));

		System.out.println("Mail:");
		for (RemoteEmpire.Mail mail : empire.getMailList())
			System.out.println("  " + mail.getId() + " " + mail.getStatus() + " from "
					+ mail.getFrom() + ": " + mail.getSubject());
		empire.close();
	}
}
