// Stand-in for the game server's newcomer training (part of GameServer, on its lock): the
// training request (20420: int model, int step) starts a game at once at a table of the player's
// own, filled with stand-in players, and accepts the step's newcomer task (111 for step 1); when
// that game is over the task is done and rewarded, and the training table is given up.
package standin;

class Training {
	/** The mode of the training games (Modes.xml model), and the task of their first step. */
	static final int MODEL = 29, FIRST_TASK = 111;

	private Training() {
	}

	static void start(GameServer gs, GameServer.Conn c, byte[] p) {
		int model = GameServer.in(p, 0), step = GameServer.in(p, 4);
		if (c.table != null || model != MODEL)
			return;
		int task = FIRST_TASK + step - 1;
		if (GameServer.taskDef(task) != null && !c.user.tasks.containsKey(task))
			gs.acceptTask(c, task);
		gs.startAlone(c, gs.page(model, step), GameServer.seatsFor(model), c.user.nickname + "的训练");
	}

	/** A game over at the player's table: a training game's task is done and the table left. */
	static void over(GameServer gs, GameServer.Conn c, GameServer.Table t) {
		if (t.model == MODEL) {
			// its task is met: on acceptance (111, a lobby task) or by the game (GameServer.endIfOver)
			int task = FIRST_TASK + t.section - 1;
			int[] st = c.user.tasks.get(task);
			if (st != null && st[0] == GameServer.TASK_DOING)
				gs.rewardTask(c, task);
			gs.leaveTable(c);
		}
	}
}
