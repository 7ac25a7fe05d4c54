package com.bf.sgs.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bf.sgs.Def;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.view.Login_Entry;
import com.bf.sgs.zym;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The connection to the game server (TCP), or to the single-player engine when Def.isSingleGame.
 *
 * Frame layout, both directions (little-endian, like zym's packet fields):
 *   int  body length (bytes after the 8-byte head)
 *   int  command
 *   byte body[length]
 *
 * A reader thread connects and reads frames; a writer thread sends the queued frames and the
 * heartbeat (Def.MSG_HEART_ALIVE_REQ, empty body, every HEART_INTERVAL ms). Every received frame
 * goes to mHandler (main looper) as Message(what = command, obj = body), which hands it to
 * DealLogicFrame.dealPackage. The server answers a heartbeat with Def.MSG_HEART_ALIVE_REP; when no
 * frame at all arrives for HEART_TIMEOUT ms the connection counts as lost.
 *
 * m_bServiceStop holds while the service runs (dealPackage drops packets when it is false);
 * StopService clears it after the frames already queued have been written.
 */
public class MsgFrame {
	/**
	 * Every body is preceded by two little-endian ints: the body length, then the command.
	 */
	public static final int HEAD_SIZE = 8;
	/**
	 * 1 << 20 = 1,048,576 bytes. A longer or negative length makes readFrame throw, which ends the
	 * connection.
	 */
	public static final int MAX_BODY = 1 << 20;
	public static final int HEART_INTERVAL = 10000;
	/**
	 * 45 s is four and a half heartbeat intervals. The writer checks it up to about a second late,
	 * because its poll wakes every 1000 ms.
	 */
	public static final int HEART_TIMEOUT = 45000;
	public static final int CONNECT_TIMEOUT = 10000;

	static MsgFrame mMsgFrame;
	/**
	 * writeLoop compares against this array by identity. encodeFrame never returns it, since every
	 * frame is at least the 8-byte head.
	 */
	private static final byte[] STOP = new byte[0];

	Context mContext;
	MainActivity mActivity;
	String mIP;
	int mPort;
	volatile Connection mConn;

	public volatile boolean m_bServiceStop = false;
	public volatile long sendHeart;   // time the last heartbeat was sent
	public volatile long reciveHeart; // time the last frame was received

	// Packets of a paused single game wait here behind SingleGame.msgBuff.
	private final ArrayList<Message> mPausedMsgs = new ArrayList<Message>();

	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			int cmd = msg.what;
			byte[] body = (byte[]) msg.obj;
			// A paused single game keeps its packets until GameTable hands msgBuff back (21248).
			if (Def.isSingleGame && SingleGame.isSinglePause && cmd != 21248) {
				// The Looper recycles msg once handleMessage returns, so a held packet needs its
				// own Message.
				Message copy = Message.obtain();
				copy.what = cmd;
				copy.obj = body;
				if (SingleGame.msgBuff == null)
					SingleGame.msgBuff = copy;
				else
					mPausedMsgs.add(copy);
				return;
			}
			ArrayList<Message> later = null;
			if (msg == SingleGame.msgBuff) {
				SingleGame.msgBuff = null;
				// The list is copied and cleared before dispatch, so packets held again during
				// this dealPackage start a fresh list.
				later = new ArrayList<Message>(mPausedMsgs);
				mPausedMsgs.clear();
			}
			DealLogicFrame.nCmdRecord = cmd;
			try {
				MainActivity.mSwitchView.mDealLogicFrame.dealPackage(cmd, body == null ? new byte[0] : body);
			} catch (Exception e) {
				zym.pt("MsgFrame dealPackage error, cmd=" + cmd);
				e.printStackTrace();
			}
			if (later != null) {
				// Each held packet is replayed through handleMessage, so the pause check applies
				// to it again.
				for (Message m : later)
					handleMessage(m);
			}
		}
	};

	public MsgFrame(Context context, MainActivity activity) {
		mContext = context;
		mActivity = activity;
		mMsgFrame = this;
	}

	/**
	 * Sets the server of the next connection; a running connection to another address is stopped.
	 */
	public synchronized void setIPAndPort(String ip, int port) {
		boolean changed = mIP == null || !mIP.equals(ip) || mPort != port;
		mIP = ip;
		mPort = port;
		zym.pt("MsgFrame setIPAndPort " + ip + ":" + port);
		// Only a running connection is stopped; the next send connects to the new address.
		if (changed && m_bServiceStop)
			StopService();
	}

	/**
	 * Sends a packet: to the single-player engine in single-game mode (commands from 50000 are
	 * requests to the engine itself), else to the game server, connecting first when the service is
	 * stopped.
	 */
	public static void SendPacket(byte[] body, int cmd) {
		if (body == null)
			body = new byte[0];
		if (Def.isSingleGame) {
			SingleGame.startThread();
			if (cmd >= 50000)
				SingleGame.Req(body, cmd);
			else
				SingleGame.SendToSrv(body, cmd);
			return;
		}
		if (mMsgFrame == null) {
			zym.pt("MsgFrame: no frame, packet dropped, cmd=" + cmd);
			return;
		}
		mMsgFrame.send(body, cmd);
	}

	synchronized void send(byte[] body, int cmd) {
		// When no connection is running, one is started first. The frame waits in the queue until
		// the writer starts after the connect.
		if (!m_bServiceStop) {
			// A logout needs no new connection.
			if (cmd == Def.CLIENT_LOGOUT_REQ) {
				zym.pt("MsgFrame: stopped, logout not sent");
				return;
			}
			if (!StartService())
				return;
		}
		// Under this lock, m_bServiceStop being true means mConn is set: every method changes both
		// inside the same lock.
		mConn.queue.add(encodeFrame(body, cmd));
	}

	/**
	 * Connects to the address set by setIPAndPort; packets sent meanwhile wait in the queue.
	 * Returns false when no address is set.
	 */
	public synchronized boolean StartService() {
		if (m_bServiceStop)
			return true;
		if (mIP == null || mIP.length() == 0) {
			zym.pt("MsgFrame: no server address set");
			return false;
		}
		Connection conn = new Connection(mIP, mPort);
		mConn = conn;
		// Both times are reset so the heartbeat timeout counts from the start of this connection.
		sendHeart = reciveHeart = System.currentTimeMillis();
		// Set before the reader starts, so packets sent while connecting are queued instead of
		// opening a second connection.
		m_bServiceStop = true;
		new Thread(conn, "MsgFrame-recv").start();
		return true;
	}

	/**
	 * Stops the service; frames already queued are still written before the socket closes.
	 */
	public synchronized void StopService() {
		// Cleared first so dealPackage drops packets still arriving. stop() lets the writer drain
		// the queue before it reaches STOP.
		m_bServiceStop = false;
		Connection conn = mConn;
		// Once mConn changes, the reader stops delivering, and onConnectFail and onConnectLost
		// ignore this connection.
		mConn = null;
		if (conn != null)
			conn.stop();
	}

	/** One frame: head (body length, command) and body. */
	public static byte[] encodeFrame(byte[] body, int cmd) {
		int len = body == null ? 0 : body.length;
		// Example: a 3-byte body with cmd 0x0102 gives 11 bytes: 03 00 00 00 02 01 00 00, then the
		// body.
		ByteBuffer bb = ByteBuffer.allocate(HEAD_SIZE + len).order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(len);
		bb.putInt(cmd);
		if (len > 0)
			bb.put(body);
		return bb.array();
	}

	/**
	 * Reads one frame; puts its command in cmd[0] and returns its body, or null at the end of the
	 * stream before a head.
	 */
	public static byte[] readFrame(InputStream in, int[] cmd) throws IOException {
		DataInputStream din = new DataInputStream(in);
		byte[] head = new byte[HEAD_SIZE];
		// One byte is read first. A stream ending here is a normal close (returns null); one
		// ending inside the head or body throws EOFException from readFully.
		int first = din.read(head, 0, 1);
		if (first < 0)
			return null;
		din.readFully(head, 1, HEAD_SIZE - 1);
		ByteBuffer bb = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		int len = bb.getInt();
		cmd[0] = bb.getInt();
		// The length is checked before allocating. cmd[0] is already set when this throws.
		if (len < 0 || len > MAX_BODY)
			throw new IOException("bad frame length " + len);
		byte[] body = new byte[len];
		din.readFully(body);
		return body;
	}

	// Called on the main thread when a connection could not be made.
	void onConnectFail(Connection conn) {
		synchronized (this) {
			if (mConn != conn)
				return;
			mConn = null;
			m_bServiceStop = false;
		}
		String msg = "连接服务器失败，请稍后再试";
		if (Login_Entry.logintime != null)
			Login_Entry.logintime.cancel();
		if (MainActivity.mSwitchView.mLoginModule != null) {
			MainActivity.mSwitchView.mLoginModule.showDialog(msg, false, 1);
			MainActivity.mSwitchView.showVisibleLoginEntry();
		} else {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip(msg, 1);
		}
	}

	// Called on the main thread when a working connection broke without StopService.
	void onConnectLost(Connection conn) {
		synchronized (this) {
			if (mConn != conn)
				return;
			mConn = null;
			m_bServiceStop = false;
		}
		new PromptDialog(mContext, "网络连接断开，请重新登录", false, 1).showDialog();
		MainActivity.mSwitchView.mDealLogicFrame.currentView = -3;
		MainActivity.mSwitchView.showLoginScreen(1);
	}

	/** One socket with its reader (run) and writer threads. */
	class Connection implements Runnable {
		final String ip;
		int port;
		final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
		volatile boolean closing;
		Socket socket;

		Connection(String ip, int port) {
			this.ip = ip;
			this.port = port;
		}

		void stop() {
			closing = true;
			// STOP goes behind the frames already queued, so those are written first.
			queue.add(STOP);
		}

		public void run() {
			if (!connect()) {
				if (!closing) {
					mHandler.post(new Runnable() {
						public void run() {
							onConnectFail(Connection.this);
						}
					});
				}
				return;
			}
			zym.pt("MsgFrame connected " + ip + ":" + port);
			new Thread(new Runnable() {
				public void run() {
					writeLoop();
				}
			}, "MsgFrame-send").start();
			try {
				InputStream in = socket.getInputStream();
				int[] cmd = new int[1];
				while (true) {
					byte[] body = readFrame(in, cmd);
					if (body == null)
						break;
					reciveHeart = System.currentTimeMillis();
					// reciveHeart is updated first. A frame that arrives after the connection was
					// replaced is dropped.
					if (mConn != this)
						break;
					mHandler.sendMessage(mHandler.obtainMessage(cmd[0], body));
				}
			} catch (IOException e) {
				if (!closing)
					zym.pt("MsgFrame read: " + e);
			}
			close();
			// Only a loss that stop() did not ask for is reported.
			if (!closing) {
				mHandler.post(new Runnable() {
					public void run() {
						onConnectLost(Connection.this);
					}
				});
			}
		}

		// Tries the port, then the area's other ports (Def.PORTS) not yet marked failed in Def.portCon.
		boolean connect() {
			int p = port;
			while (!closing) {
				Socket s = new Socket();
				try {
					s.connect(new InetSocketAddress(ip, p), CONNECT_TIMEOUT);
					s.setTcpNoDelay(true);
					// This uses the same lock as close(), so a connection stopped while connecting
					// has its socket closed here rather than kept.
					synchronized (this) {
						if (closing) {
							s.close();
							return false;
						}
						socket = s;
					}
					// A fallback port that worked becomes the port for later connections, but only
					// while this is still the current connection.
					if (p != port) {
						port = p;
						synchronized (MsgFrame.this) {
							if (mConn == this) {
								mPort = p;
								Def.PORT = p;
							}
						}
					}
					return true;
				} catch (IOException e) {
					zym.pt("MsgFrame connect " + ip + ":" + p + " failed: " + e);
					try {
						s.close();
					} catch (IOException e1) {
					}
					p = nextPort(p);
					if (p < 0)
						return false;
				}
			}
			return false;
		}

		int nextPort(int failed) {
			int[] ports = Def.PORTS;
			boolean[] con = Def.portCon;
			// Fallback applies only when connecting to Def.IP with one portCon flag per port.
			// Otherwise one failure ends connect.
			if (ports == null || con == null || con.length != ports.length || !ip.equals(Def.IP))
				return -1;
			for (int i = 0; i < ports.length; i++) {
				if (ports[i] == failed)
					con[i] = false;
			}
			// This ends after at most one try per listed port, since each failure marks its port
			// false. Example: PORTS {a,b,c}, all true, b fails; flags become {true,false,true} and
			// a is tried next.
			for (int i = 0; i < ports.length; i++) {
				if (con[i])
					return ports[i];
			}
			return -1;
		}

		void writeLoop() {
			try {
				OutputStream out = socket.getOutputStream();
				while (true) {
					// The poll wakes at least once a second, so the heartbeat and timeout are
					// checked even when the queue is empty.
					byte[] frame = queue.poll(1000, TimeUnit.MILLISECONDS);
					if (frame == STOP)
						break;
					if (frame != null)
						out.write(frame);
					long now = System.currentTimeMillis();
					if (now - sendHeart >= HEART_INTERVAL) {
						out.write(encodeFrame(null, Def.MSG_HEART_ALIVE_REQ));
						sendHeart = now;
					}
					out.flush();
					// On timeout the writer closes the socket; the reader then fails and reports
					// the loss.
					if (now - reciveHeart > HEART_TIMEOUT) {
						zym.pt("MsgFrame: no packet for " + (now - reciveHeart) + " ms");
						break;
					}
				}
			} catch (IOException e) {
				if (!closing)
					zym.pt("MsgFrame write: " + e);
			} catch (InterruptedException e) {
			}
			close();
		}

		synchronized void close() {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
