// Stand-in for the game server's outgoing side: where a GameRoom (stand-in game logic for one
// table) sends its packets to the client through GameServer's connection.
package standin;

public interface Sender {
	/** Sends one frame (command, body) to the client. */
	void send(int cmd, byte[] body);
}
