/*
 * Builds one island's record from a colon-separated server line and exposes its bounds, flags and
 * sectors. Sector data is not held here: getSectors and getCapitol fetch it from the RemoteEmpire
 * singleton by island number on each call. The location and size together give the island's world
 * rectangle, and the size also limits which coordinates parseCoord accepts.
 */
package com.dralatra.Remote;

import java.awt.Rectangle;
import java.util.Map;

public class IslandInfo implements Comparable {
	private int number;
	private String name;
	private WorldCoord location;
	private EmpireDimension size;
	private float dateDiscovered;
	private int namingNationNum;
	private boolean knows;
	private boolean visited;
	private boolean occuppied;
	private boolean released;
	private int version;

	/**
	 * Field order is number, quoted name, x,y location, width,height, discovery date, naming
	 * nation, flag letters and version; 3:"Ash":10,20:8,6:1.5:2:KV:7 gives island 3 named Ash with
	 * knows and visited set.
	 */
	public IslandInfo(String initString) {
		try {
			if (initString.charAt(initString.length() - 1) != ':') {
				initString = initString + ":";
			}
			String fields[] = initString.split(":");
			number = Integer.parseInt(fields[0]);
			name = fields[1].replace("\"", "");
			String locString[] = fields[2].split(",");
			int locX = Integer.parseInt(locString[0]);
			int locY = Integer.parseInt(locString[1]);
			location = new WorldCoord(locX, locY);
			String sizeString[] = fields[3].split(",");
			int width = Integer.parseInt(sizeString[0]);
			int height = Integer.parseInt(sizeString[1]);
			size = new EmpireDimension(width, height);
			dateDiscovered = Float.parseFloat(fields[4]);
			namingNationNum = Integer.parseInt(fields[5]);
			// Each flag is set when its letter appears anywhere in the field, so the letter order
			// and any other letters make no difference.
			String flags = fields[6];
			knows = flags.contains("K");
			visited = flags.contains("V");
			occuppied = flags.contains("O");
			released = flags.contains("R");
			version = Integer.parseInt(fields[7]);
		} catch (NumberFormatException except) {
			System.out.println("Unable to parse island <" + initString + ">");
			except.printStackTrace();
		} catch (StringIndexOutOfBoundsException except) {
			System.out.println("Unable to parse island <" + initString + ">");
			except.printStackTrace();
		}
	}

	public String formatIslandName() {
		return getName() + "[#" + getNumber() + "]";
	}

	/**
	 * Accepts 0..width and 0..height inclusive; text without exactly one comma, or with a value
	 * outside those bounds, yields (0,0), the unknown sector.
	 */
	public IslandCoord parseCoord(String arg) {
		String coordArgs[] = arg.split(",");
		if (coordArgs.length != 2) {
			return new IslandCoord(0, 0); // UNKNOWN SECTOR
		}
		int x = Integer.parseInt(coordArgs[0]);
		int y = Integer.parseInt(coordArgs[1]);
		if (x <= getSize().width && x >= 0 && y <= getSize().height && y >= 0) {
			return new IslandCoord(x, y);
		}
		return new IslandCoord(0, 0); // UNKNOWN SECTOR
	}

	public Rectangle getRect() {
		return new Rectangle(location, size);
	}

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public WorldCoord getLocation() {
		return location;
	}

	public void setLocation(WorldCoord coord) {
		location = coord;
	}

	public float getDateDiscovered() {
		return dateDiscovered;
	}

	public void setDateDiscovered(float dateDiscovered) {
		this.dateDiscovered = dateDiscovered;
	}

	public EmpireDimension getSize() {
		return size;
	}

	public void setSize(EmpireDimension size) {
		this.size = size;
	}

	public boolean isKnows() {
		return knows;
	}

	public boolean isOccuppied() {
		return occuppied;
	}

	public boolean isReleased() {
		return released;
	}

	public boolean isVisited() {
		return visited;
	}

	/**
	 * Scans with x outer and y inner, both starting at 1, so the first match in column order wins;
	 * returns null when the nation holds neither a sanctuary nor a capitol on this island.
	 */
	public Sector getCapitol(int nationNum) {
		Map<IslandCoord, Sector> sectors = RemoteEmpire.getInstance().getSectors(number);
		for (int x = 1; x <= size.width; x++) {
			for (int y = 1; y <= size.height; y++) {
				Sector sector = sectors.get(new IslandCoord(x, y));
				if (sector != null
						&& sector.getOwner() == nationNum
						&& (sector.getDes() == Sector.Des.SANCTUARY || sector
								.getDes() == Sector.Des.CAPITOL)) {
					return sector;
				}
			}
		}
		return null;
	}

	public Map<IslandCoord, Sector> getSectors() {
		return RemoteEmpire.getInstance().getSectors(number);
	}

	/**
	 * Orders islands by number, ascending.
	 */
	@Override
	public int compareTo(Object o) {
		return number - ((IslandInfo) o).getNumber();
	}

	public SelectionMap getSelectionMap() {
		return new SelectionMap(this);
	}

	public int getNamingNationNum() {
		return namingNationNum;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
