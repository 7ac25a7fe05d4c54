package com.bf.sgs;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.SwitchView;

import java.io.IOException;

import standin.GameServer;
import standin.HttpStandIn;

/**
 * Starts the game-server and HTTP stand-ins on this machine, points the client at them (the
 * JVM's proxy setting for HTTP; the area list that HttpStandIn serves for the game servers, two
 * areas) and starts the program.
 */
public final class OnlineHarness {
	public static GameServer server;
	/** The game server of the second area. */
	public static GameServer server2;
	public static HttpStandIn http;

	private OnlineHarness() {
	}

	public static MainActivity start() throws IOException {
		// Port 0 lets each server pick a free port. The servers start first, because the HTTP
		// server serves their ports in its area list.
		server = new GameServer(0);
		server.start();
		server2 = new GameServer(0);
		server2.start();
		http = new HttpStandIn(server, server2);
		http.start();
		// The proxy is set before the program starts, so its first request already reaches the
		// local HTTP server.
		HttpStandIn.setProxy(http.getPort());
		return AppHarness.start();
	}

	/** Logs in as a guest the way the login screen's guest choice does, and waits for the lobby. */
	public static void loginAsGuest() {
		AppHarness.until("the area list", () -> MainActivity.m_AreaInfo != null && MainActivity.m_AreaInfo.length > 0, 10000);
		MainActivity.mSwitchView.mLoginModule.mLoginEntry.loginByTourist();
		AppHarness.until("the lobby", () -> MainActivity.mSwitchView.currentView == SwitchView.LOBBYVIEW, 20000);
	}

	public static void stop() {
		// The null checks let stop run after a start that failed partway.
		if (server != null)
			server.stop();
		if (server2 != null)
			server2.stop();
		if (http != null)
			http.stop();
		HttpStandIn.clearProxy();
	}
}
