/*
 * Carries an error number and message, either given directly or read from a server reply.
 */
package com.dralatra.Remote;

public class EmpireError {

	public int errorNum;
	public String errorString;

	// Default constructor
	public EmpireError() {
		errorNum = 0;
		errorString = "";
	}

	// Construct from explicit number and string
	public EmpireError(int errorNum, String errorString) {
		this.errorNum = errorNum;
		this.errorString = errorString;
	}

	/**
	 * Line one holds the number after its colon and line two the message: "E:12\nNo island" gives
	 * 12 and "No island".
	 */
	public EmpireError(String response) {
		String parts[] = response.split("\n");
		String splitVal[] = parts[0].split(":");
		errorNum = Integer.parseInt(splitVal[1]);
		errorString = parts[1];
	}

}
