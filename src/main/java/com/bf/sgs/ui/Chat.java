package com.bf.sgs.ui;

import com.bf.sgs.Def;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.dialog.KeyFilter;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

import java.nio.charset.StandardCharsets;

/**
 * Sends chat lines to the server (C_SERVER_CHATMSG_REQ). The body, little-endian:
 * <pre>
 * int    channel
 * short  length of the text in bytes
 * int    baseid of the item the line uses up (the little speaker), 0 for none
 * int    key of the line, which the server's failure reply (SS_C_CHATMSG_REP) gives back in its
 *        first byte so the client can tell which line failed
 * 40     listener's nickname (private chat), UTF-8, zero-padded
 * n      the text, UTF-8
 * </pre>
 * Lines arrive back, the sender's own included, as SS_C_CHATMSG_NTF.
 */
public class Chat {
	public static final int NAME_LEN = 40;

	/** The chat channels, numbered as on the wire. */
	public enum Channel {
		PRIVATE_CHAT(1), GAME_TABLE(2), USER_LITTLE_SPEAKER(7);

		public final int value;

		Channel(int value) {
			this.value = value;
		}
	}

	/**
	 * Sends content on channel, to listener for a private chat; filter masks the filtered words
	 * first. A failed line is kept (private chat and little speaker) so the failure reply can
	 * name it.
	 */
	public static void sendChatReq(Channel channel, String listener, String content, int baseid, boolean filter) {
		// A null text sends nothing.
		if (content == null) {
			return;
		}
		if (filter) {
			// Filtering comes before the key is made, so the kept line matches the text that is
			// sent.
			content = KeyFilter.getInstance().replace(content);
		}
		// The key stays 0 when there is no logic frame to keep the line.
		int key = 0;
		if (MainActivity.mSwitchView != null && MainActivity.mSwitchView.mDealLogicFrame != null) {
			key = MainActivity.mSwitchView.mDealLogicFrame.dealAddChatRepList(channel.value, content, listener);
		}
		byte[] text = content.getBytes(StandardCharsets.UTF_8);
		// A 14-byte header, then the 40-byte name, then the text. Example: a 2-byte text makes 56
		// bytes.
		byte[] body = new byte[4 + 2 + 4 + 4 + NAME_LEN + text.length];
		int pos = 0;
		pos = zym.insertIntToPack(channel.value, body, pos);
		// The length is in UTF-8 bytes, not chars; a Chinese char takes 3 bytes.
		pos = zym.insertShortToPack((short) text.length, body, pos);
		pos = zym.insertIntToPack(baseid, body, pos);
		pos = zym.insertIntToPack(key, body, pos);
		// With no listener, the name field goes out as 40 bytes of padding.
		pos = zym.insertStringToPack(listener != null ? listener : "", NAME_LEN, body, pos);
		// The text goes last, right after the name field.
		System.arraycopy(text, 0, body, pos, text.length);
		zym.pt("chat req channel=" + channel.value + " to=" + listener + ": " + content);
		MsgFrame.SendPacket(body, Def.C_SERVER_CHATMSG_REQ);
	}
}
