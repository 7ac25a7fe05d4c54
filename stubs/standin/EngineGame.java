// Stand-in for the game inside the native single-player engine: the engine stand-in
// (stubs/native/sgsengine.c) hands the client's single-player game on to this class, which plays
// it as a GameRoom with robot seats (the client at seat 0, as the engine's 50001 seats it) and
// hands the room's packets back to the engine (answer), whose RunOnce gives them to the client.
// The AI speed and the pause that the client asks the engine for pace the room.
package standin;

import com.bf.sgs.hdexp.MainActivity;

public final class EngineGame {
	/** Seed of the deals (GameRoom.setSeed); null for random deals. */
	public static volatile Long seed;

	static final Object sLock = new Object();
	static GameRoom sRoom;
	static int sAiMs = 1000;
	static boolean sPaused;

	private EngineGame() {
	}

	/** Queues a packet of the game for the engine's RunOnce (sgsengine.c). */
	static native void answer(int cmd, byte[] body);

	/** A game of count seats in the chosen mode (its model, as a table hands it on). */
	static void create(int count) {
		stop();
		int[] seats = new int[count];
		for (int i = 0; i < count; i++) {
			seats[i] = i;
		}
		int model = MainActivity.m_CurrentInModeInfo == null ? 0 : MainActivity.m_CurrentInModeInfo.getModel();
		final GameRoom[] room = new GameRoom[1];
		room[0] = new GameRoom(new Sender() {
			public void send(int cmd, byte[] body) {
				// the engine's 50001 has seated the client: the room's start is not the engine's
				if (cmd != GameRoom.GAME_START && pace(room[0], cmd, body)) {
					answer(cmd, body);
				}
			}
		}, 0, seats, null, null, model);
		if (seed != null) {
			room[0].setSeed(seed);
		}
		synchronized (sLock) {
			sRoom = room[0];
			sPaused = false;
		}
		room[0].start();
	}

	/**
	 * Holds the room while the game is paused, and a robot's card (21210 of a seat not the
	 * client's) for the AI's time per move; false once the room is no longer the game.
	 */
	static boolean pace(GameRoom room, int cmd, byte[] body) {
		synchronized (sLock) {
			try {
				if (cmd == GameRoom.USE_CARD && body[0] != 0 && sRoom == room) {
					sLock.wait(sAiMs);
				}
				while (sPaused && sRoom == room) {
					sLock.wait();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return sRoom == room;
		}
	}

	/** A packet of the client's for the game. */
	static void take(int cmd, byte[] body) {
		GameRoom room;
		synchronized (sLock) {
			room = sRoom;
		}
		if (room != null) {
			room.onPacket(cmd, body);
		}
	}

	static void pace(int aiMs, boolean paused) {
		synchronized (sLock) {
			sAiMs = aiMs;
			sPaused = paused;
			sLock.notifyAll();
		}
	}

	static void stop() {
		synchronized (sLock) {
			if (sRoom != null) {
				sRoom.stop();
			}
			sRoom = null;
			sPaused = false;
			sLock.notifyAll();
		}
	}
}
