/*
 * Stand-in for the game server, a host that this project does not rebuild. It serves one world,
 * read from a file, over the line protocol that RemoteEmpire writes and its classes parse, and plays
 * no game rules: commands whose results the real server works out answer the outcome lines that the
 * world file gives them.
 *
 * Start: java stubs/StandInServer.java PORT WORLDFILE (PORT 0 takes a free port; the first line
 * printed names the one served on 127.0.0.1).
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StandInServer {

	/** A refused command; its code and message make the ERROR reply. */
	static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static class Nation {
		String password;
		String[] fields;
	}

	static class Ship {
		int owner;
		String[] fields;
	}

	static class Mail {
		int to;
		String[] fields;
		String text;
	}

	static final String MOVABLE = "cmgsfbo";
	static final List<String> LOADABLE = Arrays.asList("civilians", "military", "artillery",
			"explosives", "fighters", "bombers", "ore");

	static String params;
	static double date;
	static final List<String> shipTypes = new ArrayList<String>();
	static final Map<Integer, String[]> islands = new TreeMap<Integer, String[]>();
	static final Map<Integer, Map<String, String[]>> sectors = new HashMap<Integer, Map<String, String[]>>();
	static final Map<Integer, Nation> nations = new TreeMap<Integer, Nation>();
	static final Map<Integer, Ship> ships = new TreeMap<Integer, Ship>();
	static final List<Mail> mail = new ArrayList<Mail>();
	static final Map<String, List<String>> outcomes = new HashMap<String, List<String>>();
	static final List<Connection> connections = new ArrayList<Connection>();

	public static void main(String[] args) throws IOException {
		load(args[1]);
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50,
				InetAddress.getByName("127.0.0.1"));
		System.out.println("Stand-in game server on 127.0.0.1:" + server.getLocalPort());
		System.out.flush();
		while (true) {
			Connection connection = new Connection(server.accept());
			synchronized (StandInServer.class) {
				connections.add(connection);
			}
			new Thread(connection).start();
		}
	}

	/** Reads the world file: one record a line, '#' starting a comment. */
	static void load(String fileName) throws IOException {
		for (String line : Files.readAllLines(Paths.get(fileName))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] kind = line.split(" ", 2);
			String rest = kind.length > 1 ? kind[1] : "";
			String[] arg = rest.split(" ", 2);
			switch (kind[0]) {
			case "params":
				params = rest;
				break;
			case "date":
				date = Double.parseDouble(rest);
				break;
			case "shiptype":
				shipTypes.add(rest);
				break;
			case "island":
				String[] island = rest.split(":", -1);
				islands.put(Integer.parseInt(island[0]), island);
				sectors.put(Integer.parseInt(island[0]), new LinkedHashMap<String, String[]>());
				break;
			case "sector":
				String[] sector = arg[1].split(":", -1);
				sectors.get(Integer.parseInt(arg[0])).put(sector[0], sector);
				break;
			case "nation":
				Nation nation = new Nation();
				nation.password = arg[0];
				nation.fields = arg[1].split(":", -1);
				nations.put(Integer.parseInt(nation.fields[0]), nation);
				break;
			case "ship":
				Ship ship = new Ship();
				ship.owner = Integer.parseInt(arg[0]);
				ship.fields = arg[1].split(":", -1);
				ships.put(Integer.parseInt(ship.fields[0]), ship);
				break;
			case "mail":
				String[] parts = arg[1].split(":", 6);
				Mail letter = new Mail();
				letter.to = Integer.parseInt(arg[0]);
				letter.fields = Arrays.copyOf(parts, 5);
				letter.text = parts[5];
				mail.add(letter);
				break;
			case "outcome":
				outcomes.put(arg[0], arg.length > 1 ? Arrays.asList(arg[1].split("\\|")) : new ArrayList<String>());
				break;
			default:
				throw new IllegalArgumentException("Unknown world record: " + line);
			}
		}
	}

	/** One client: reads a command a line and writes one reply for each. */
	static class Connection implements Runnable {
		final Socket socket;
		int nation = -1;
		long logonTime, activityTime;
		final List<String> alerts = new ArrayList<String>();

		Connection(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				Writer out = new OutputStreamWriter(socket.getOutputStream());
				out.write("Stand-in game server\n:");
				out.flush();
				String line;
				while ((line = in.readLine()) != null) {
					String reply;
					synchronized (StandInServer.class) {
						activityTime = System.currentTimeMillis();
						try {
							reply = "OK:0\n";
							for (String body : handle(line, line.split(":", -1)))
								reply += body + "\n";
						} catch (Refusal refusal) {
							reply = "ERROR:" + refusal.code + "\n" + refusal.getMessage() + "\n";
						} catch (RuntimeException except) {
							reply = "ERROR:1\nMalformed command\n";
						}
					}
					out.write(reply + ":");
					out.flush();
				}
			} catch (IOException except) {
				// The client went away; nothing to answer.
			} finally {
				synchronized (StandInServer.class) {
					connections.remove(this);
				}
				try {
					socket.close();
				} catch (IOException except) {
				}
			}
		}

		List<String> handle(String line, String[] f) {
			List<String> body = new ArrayList<String>();
			switch (f[0]) {
			case "login":
				for (Nation n : nations.values())
					if (n.fields[1].equals(f[1]) && n.password.equals(f[2]))
						return logIn(n);
				throw new Refusal(2, "Bad nation name or password");
			case "newnation":
				for (Nation n : nations.values())
					if (n.fields[1].equals(f[1]))
						throw new Refusal(4, "Nation name " + f[1] + " is taken");
				Nation made = new Nation();
				made.password = f[2];
				made.fields = new String[] { String.valueOf(next(nations)), f[1], "", "", "", "0", "0",
						"0", "0", "0", "0", "0", "0" };
				nations.put(Integer.parseInt(made.fields[0]), made);
				return logIn(made);
			case "userlist":
				for (Connection c : connections)
					if (c.nation > 0)
						body.add(c.nation + ":" + c.logonTime + ":" + c.activityTime + ":0");
				return body;
			case "islandinfo":
				if (f.length > 1)
					return record(island(f[1]));
				for (String[] island : islands.values())
					body.add(String.join(":", island));
				return body;
			case "sectorinfo":
				island(f[1]);
				for (String[] sector : sectors.get(Integer.parseInt(f[1])).values())
					body.add(String.join(":", sector));
				return body;
			case "nationinfo":
				if (f.length > 1) {
					Nation n = nations.get(Integer.parseInt(f[1]));
					if (n == null)
						throw new Refusal(3, "No such nation");
					return record(n.fields);
				}
				for (Nation n : nations.values())
					body.add(String.join(":", n.fields));
				return body;
			case "params":
				body.add(params);
				return body;
			case "date":
				if (f.length == 1) {
					body.add(String.valueOf(date));
					return body;
				}
				double when = Double.parseDouble(f[1]);
				int day = (int) Math.floor(when);
				int minutes = (int) ((when - day) * 24 * 60);
				body.add(String.format("day %d %02d:%02d", day, minutes / 60, minutes % 60));
				return body;
			case "shipdata":
				return shipTypes;
			case "shipinfo":
				if (f.length > 1)
					return record(myShip(f[1]).fields);
				for (Ship ship : ships.values())
					if (ship.owner == me())
						body.add(String.join(":", ship.fields));
				return body;
			case "radarshipinfo":
				for (Ship ship : ships.values())
					if (ship.owner != me())
						body.add(ship.fields[0] + ":" + ship.fields[3] + ":" + ship.owner + ":"
								+ ship.fields[6] + ":" + ship.fields[2] + ":" + ship.fields[5] + ":"
								+ String.format(Locale.ROOT, "%.1f", heading(ship.fields)));
				return body;
			case "alertlist":
				body.addAll(alerts);
				alerts.clear();
				return body;
			case "alertsend":
				me();
				for (Connection c : connections)
					if (c.nation > 0)
						c.alerts.add(line.substring("alertsend:".length()));
				return body;
			case "sectorsetdes":
				String[] sector = mySector(f[1], f[2]);
				int des = Integer.parseInt(f[3]);
				if (des < 0 || des > 16)
					throw new Refusal(4, "No such designation");
				sector[3] = String.valueOf(des);
				changed(f[1]);
				return body;
			case "sectormove":
				String[] from = mySector(f[1], f[2]);
				String[] to = mySector(f[1], f[3]);
				if (f[4].length() != 1 || MOVABLE.indexOf(f[4]) < 0)
					throw new Refusal(4, "Cannot move " + f[4]);
				int what = 4 + MOVABLE.indexOf(f[4]);
				int quantity = Integer.parseInt(f[5]);
				if (quantity < 0 || Integer.parseInt(from[what]) < quantity)
					throw new Refusal(4, "Sector " + f[2] + " holds only " + from[what]);
				if (f.length > 6 && f[6].equals("test"))
					return body;
				from[what] = String.valueOf(Integer.parseInt(from[what]) - quantity);
				to[what] = String.valueOf(Integer.parseInt(to[what]) + quantity);
				changed(f[1]);
				return body;
			case "islandsetname":
				me();
				island(f[1])[1] = f[2];
				changed(f[1]);
				return body;
			case "sectorbuildship":
				String[] dock = mySector(f[1], f[2]);
				if (!dock[3].equals("10"))
					throw new Refusal(4, "Sector " + f[2] + " is not a dock");
				if (!shipTypes.stream().anyMatch(type -> type.split(":")[1].equals(f[3])))
					throw new Refusal(4, "No such ship type");
				String[] corner = island(f[1])[2].split(",");
				String[] place = f[2].split(",");
				Ship built = new Ship();
				built.owner = me();
				built.fields = new String[] { String.valueOf(next(ships)), "0",
						(Integer.parseInt(corner[0]) + Integer.parseInt(place[0]) - 1) + ","
								+ (Integer.parseInt(corner[1]) + Integer.parseInt(place[1]) - 1),
						f[3], "0,0", "0.0", "surf", "dock", "new", "0", "0", "0", "0", "0", "0", "0.0",
						"0", "0", "0.0" };
				ships.put(Integer.parseInt(built.fields[0]), built);
				return record(new String[] { built.fields[0] });
			case "shipfleetassign":
				myShip(f[1]).fields[1] = String.valueOf(Integer.parseInt(f[2]));
				return body;
			case "shipundock":
				myShip(f[1]).fields[7] = "undock";
				return body;
			case "shiploadunload":
				String[] cargo = myShip(f[1]).fields;
				int load = 9 + LOADABLE.indexOf(f[2]);
				if (load < 9)
					throw new Refusal(4, "Cannot load " + f[2]);
				int amount = Integer.parseInt(f[3]);
				if (f[2].equals("ore"))
					cargo[load] = String.valueOf(Math.max(0, Double.parseDouble(cargo[load]) + amount));
				else
					cargo[load] = String.valueOf(Math.max(0, Integer.parseInt(cargo[load]) + amount));
				return body;
			case "shipmove":
				String[] moved = myShip(f[1]).fields;
				double direction = Math.toRadians(Double.parseDouble(f[2]));
				double distance = Double.parseDouble(f[3]);
				String[] at = moved[2].split(",");
				moved[2] = (Integer.parseInt(at[0]) + Math.round(distance * Math.sin(direction))) + ","
						+ (Integer.parseInt(at[1]) - Math.round(distance * Math.cos(direction)));
				return body;
			case "shipsetcourse":
				String[] course = myShip(f[1]).fields;
				String[] dest = f[2].split(",");
				course[4] = Integer.parseInt(dest[0]) + "," + Integer.parseInt(dest[1]);
				course[5] = String.valueOf(Double.parseDouble(f[3]));
				return body;
			case "mailinfo":
				for (Mail letter : mail)
					if (letter.to == me())
						body.add(String.join(":", letter.fields));
				return body;
			case "mailget":
				for (Mail letter : mail)
					if (letter.to == me() && letter.fields[0].equals(f[1])) {
						letter.fields[1] = "OLD";
						return record(new String[] { letter.text });
					}
				throw new Refusal(3, "No such mail");
			case "mailsend":
				String[] parts = line.split(":", 4);
				Mail letter = new Mail();
				letter.to = Integer.parseInt(parts[1]);
				if (!nations.containsKey(letter.to))
					throw new Refusal(3, "No such nation");
				int id = 1;
				for (Mail other : mail)
					id = Math.max(id, Integer.parseInt(other.fields[0]) + 1);
				letter.fields = new String[] { String.valueOf(id), "NEW", String.valueOf(date),
						nations.get(me()).fields[1], parts[2] };
				letter.text = parts[3];
				mail.add(letter);
				return body;
			case "sectorattack":
				mySector(f[1], f[2]);
				sector(f[1], f[3]);
				Integer.parseInt(f[4]);
				return outcome(f);
			case "shipassault":
				myShip(f[1]);
				Integer.parseInt(f[2]);
				return outcome(f);
			case "sectorspread":
				mySector(f[1], f[3]);
				return outcome(f);
			case "islandbuildplanes":
				me();
				island(f[1]);
				Integer.parseInt(f[3]);
				return outcome(f);
			case "sectorenlist":
				mySector(f[1], f[2]);
				return outcome(f);
			case "islandupdate":
				me();
				island(f[1]);
				Integer.parseInt(f[2]);
				return outcome(f);
			default:
				throw new Refusal(1, "Unknown command " + f[0]);
			}
		}

		List<String> logIn(Nation n) {
			nation = Integer.parseInt(n.fields[0]);
			logonTime = System.currentTimeMillis();
			List<String> body = new ArrayList<String>();
			body.add("nation:" + n.fields[0]);
			body.add("name:" + n.fields[1]);
			body.add("homeisland:" + (n.fields.length > 13 && !n.fields[13].isEmpty() ? n.fields[13] : "0"));
			return body;
		}

		int me() {
			if (nation < 0)
				throw new Refusal(2, "Not logged in");
			return nation;
		}

		String[] mySector(String islandNum, String coord) {
			String[] sector = sector(islandNum, coord);
			if (Integer.parseInt(sector[1]) != me())
				throw new Refusal(3, "Sector " + coord + " is not yours");
			return sector;
		}

		Ship myShip(String shipNum) {
			Ship ship = ships.get(Integer.parseInt(shipNum));
			if (ship == null || ship.owner != me())
				throw new Refusal(3, "No ship " + shipNum + " of yours");
			return ship;
		}
	}

	static List<String> record(String[] fields) {
		List<String> body = new ArrayList<String>();
		body.add(String.join(":", fields));
		return body;
	}

	static String[] island(String islandNum) {
		String[] island = islands.get(Integer.parseInt(islandNum));
		if (island == null)
			throw new Refusal(3, "No such island");
		return island;
	}

	static String[] sector(String islandNum, String coord) {
		island(islandNum);
		String[] sector = sectors.get(Integer.parseInt(islandNum)).get(coord);
		if (sector == null)
			throw new Refusal(3, "No sector " + coord);
		return sector;
	}

	/** A change to an island's name or sectors moves its version on. */
	static void changed(String islandNum) {
		String[] island = island(islandNum);
		island[7] = String.valueOf(Integer.parseInt(island[7]) + 1);
	}

	static int next(Map<Integer, ?> numbered) {
		return numbered.isEmpty() ? 1 : ((TreeMap<Integer, ?>) numbered).lastKey() + 1;
	}

	/** Degrees from the ship's place to its course's end: 0 north (-y), 90 east (+x). */
	static double heading(String[] fields) {
		String[] at = fields[2].split(",");
		String[] dest = fields[4].split(",");
		int destX = Integer.parseInt(dest[0]), destY = Integer.parseInt(dest[1]);
		if (destX <= 0 || destY <= 0)
			return 0;
		double dir = Math.toDegrees(Math.atan2(destX - Integer.parseInt(at[0]),
				Integer.parseInt(at[1]) - destY));
		return (dir + 360) % 360;
	}

	static List<String> outcome(String[] f) {
		String key = f[f.length - 1].equals("test") ? f[0] + ":test" : f[0];
		return outcomes.getOrDefault(key, new ArrayList<String>());
	}
}
