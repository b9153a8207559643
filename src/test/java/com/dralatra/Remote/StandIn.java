/*
 * Runs the server program in a child JVM on port 0, reads its first output line to learn the port
 * it took, and opens the RemoteEmpire singleton against it; stop closes that instance and kills
 * the process. Clearing RemoteEmpire.instance before and after makes getInstance build a new
 * connection rather than reuse an earlier one.
 */
package com.dralatra.Remote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts stubs/StandInServer.java on a free loopback port and connects a fresh RemoteEmpire to it.
 */
class StandIn {

	static Process server;
	static int port;

	static RemoteEmpire connect(String worldFile) throws IOException {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/StandInServer.java", "0", worldFile).redirectErrorStream(true).start();
		String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		if (first == null || !first.startsWith("Stand-in game server on "))
			throw new IOException("Stand-in did not start: " + first);
		port = Integer.parseInt(first.substring(first.lastIndexOf(':') + 1));
		RemoteEmpire.instance = null;
		return RemoteEmpire.getInstance("localhost", port);
	}

	static void stop() {
		RemoteEmpire.getInstance().close();
		RemoteEmpire.instance = null;
		server.destroy();
	}
}
