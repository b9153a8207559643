/*
 * Holds the game-wide settings parsed from one colon-separated server line: schema, database and
 * server versions, server source, island count, world size and five date or length values. The
 * constructor reads eleven fields by position. Each getter returns its stored value, and each
 * setter replaces a single value without touching the others.
 */
package com.dralatra.Remote;

public class ParamInfo {
	
	private String schema;
	private String dbVersion;
	private String serverVersion;
	private String serverSource;
	private int numIslands;
	private EmpireDimension worldSize;
	/**
	 * These values are boxed Double, so a setter can store null and the matching getter then
	 * returns null.
	 */
	private Double gameEndDate, dateIncrement, shipDayLength, newsmanIncrement, lastPowerDate;
	
	/**
	 * Field 5 is the world size as width,height, so "40,30" gives a 40 by 30 world; fields 6 to 10
	 * are parsed as doubles, in the order end date, date increment, ship day length, newsman
	 * increment and last power date. A line with fewer than eleven fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ParamInfo(String initString) {
		String params[] = initString.split(":");
		schema = params[0];
		dbVersion = params[1];
		serverVersion = params[2];
		serverSource = params[3];
		numIslands = Integer.parseInt(params[4]);
		String worldDims[] = params[5].split(",");
		int worldX = Integer.parseInt(worldDims[0]);
		int worldY = Integer.parseInt(worldDims[1]);
		worldSize = new EmpireDimension(worldX, worldY);
		gameEndDate = Double.parseDouble(params[6]);
		dateIncrement = Double.parseDouble(params[7]);
		shipDayLength = Double.parseDouble(params[8]);
		newsmanIncrement = Double.parseDouble(params[9]);
		lastPowerDate = Double.parseDouble(params[10]);
	}

	public Double getDateIncrement() {
		return dateIncrement;
	}

	public void setDateIncrement(Double dateIncrement) {
		this.dateIncrement = dateIncrement;
	}

	public Double getGameEndDate() {
		return gameEndDate;
	}

	public void setGameEndDate(Double gameEndDate) {
		this.gameEndDate = gameEndDate;
	}

	public Double getNewsmanIncrement() {
		return newsmanIncrement;
	}

	public void setNewsmanIncrement(Double newsmanIncrement) {
		this.newsmanIncrement = newsmanIncrement;
	}

	public int getNumIslands() {
		return numIslands;
	}

	public void setNumIslands(int numIslands) {
		this.numIslands = numIslands;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}

	public String getServerSource() {
		return serverSource;
	}

	public void setServerSource(String serverSource) {
		this.serverSource = serverSource;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public Double getShipDayLength() {
		return shipDayLength;
	}

	public void setShipDayLength(Double shipDayLength) {
		this.shipDayLength = shipDayLength;
	}

	/**
	 * The world size is the width,height pair read from field 5.
	 */
	public EmpireDimension getWorldSize() {
		return worldSize;
	}

	public void setWorldSize(EmpireDimension worldSize) {
		this.worldSize = worldSize;
	}

	public Double getLastPowerDate() {
		return lastPowerDate;
	}

	public void setLastPowerDate(Double lastPowerDate) {
		this.lastPowerDate = lastPowerDate;
	}

}
