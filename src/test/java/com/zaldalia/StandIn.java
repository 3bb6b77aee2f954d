/*
 * Starts AuthServer instances on free loopback ports and builds the server lists that Standard and
 * TCPSend take. Each entry is a raw HashMap holding host, port as a decimal string, and key.
 */
package com.zaldalia;

import authserver.AuthServer;
import com.zaldalia.invoked.Standard;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Test helper: server lists, and a Standard joined to a fresh stand-in server on loopback. */
public final class StandIn {
	public static final String KEY = "YOUR_KEY";
	public static final String TOKENS = "stubs/authserver/tokens.txt";

	public static int start(String key) throws Exception {
		return AuthServer.start(0, key, TOKENS);
	}

	public static HashMap entry(String host, int port, String key) {
		HashMap server = new HashMap();
		server.put("host", host);
		server.put("port", String.valueOf(port));
		server.put("key", key);
		return server;
	}

	public static List list(HashMap... entries) {
		return new ArrayList(Arrays.asList(entries));
	}

	public static Standard standard() throws Exception {
		return new Standard(list(entry("127.0.0.1", start(KEY), KEY)));
	}

	/**
	 * The socket is closed by try-with-resources before the port is returned, so a connection to
	 * it is normally refused, though another process could take the port in the meantime.
	 */
	public static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
