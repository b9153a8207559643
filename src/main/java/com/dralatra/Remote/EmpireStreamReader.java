package com.dralatra.Remote;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// Class to parse Empire server responses.  Modifies InputStreamReader to add a readResponse method as well to gobble excess CR characters.
public class EmpireStreamReader extends InputStreamReader {

	public EmpireStreamReader(InputStream in) {
		super(in);
	}

	/**
	 * Reads until a colon directly follows a line feed. The returned text keeps that final LF and
	 * colon, but every CR is dropped.
	 */
	public String readResponse() {
		StringBuffer line = new StringBuffer();
		int ch = 0, lastCh;

		do {
			lastCh = ch;
			try {
				ch = read();
				// End of stream is turned into an Error, so callers never get a partial response.
				if (ch == -1) { // Lost contact with the server
					throw new Error("Lost connection to server");
				}
			} catch (IOException except) {
				throw new Error("Lost connection to server\n"
						+ except.getMessage());
			}
			// Ignore excessive CRs
			if (ch != 13) {
				line.append((char) ch);
			}
		} while (ch != ':' || lastCh != 10); // A response ends with LF followed by COLON
		return line.toString();
	}
}
