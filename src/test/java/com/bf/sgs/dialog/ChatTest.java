/*
 * Drives the lobby's chat dialog against the test server and a second connected player: a private
 * line going out and an answer coming back, a line to a nickname nobody has, and filtered words
 * masked in both directions. sayPrivately fills in and sends the private channel's inputs,
 * lastLine reads what the other player received, and rows flattens the dialog's rows into
 * channel-colon-text strings that the tests poll for.
 */
package com.bf.sgs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.AppHarness;
import com.bf.sgs.LobbyHarness;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	LobbyHarness.OtherPlayer other;

	@After
	public void tearDown() {
		if (other != null)
			other.close();
		LobbyHarness.stop();
	}

	static ChatOutSide chat() {
		return MainActivity.mActivity.mGameTable.newLobbyInstance.chatOutSideDialog;
	}

	/** The rows the chat shows: channel, then the row's text as drawn (user label and lines). */
	static List<String> rows() {
		List<String> out = new ArrayList<String>();
		// chatList may still be null before the first row; the loop runs over a copy, so a row
		// added while the tests poll does not disturb it.
		if (chat().chatList != null)
			for (ChatOutSide.ChatRow r : new ArrayList<ChatOutSide.ChatRow>(chat().chatList))
				out.add(r.channelType + ":" + (r.channelUser != null ? r.channelUser.getLabel() : "")
						+ String.join("", r.channelString));
		return out;
	}

	/** Opens the lobby's chat with its button, picks private chat and sends a line to a player. */
	static void sayPrivately(String to, String text) {
		// The chat button is tapped only when the dialog is closed, so a second call in the same
		// test reuses the open dialog.
		if (!chat().isShowing())
			LobbyHarness.tapGL(LobbyHarness.field(MainActivity.mActivity.mGameTable.newLobbyInstance, "chatButton"));
		assertTrue(chat().isShowing());
		ChatOutSide.ChatOutSideView v = chat().chatOutSideView;
		v.setBottomInputType(ChatOutSide.ChatChannel_PrivateChat); // the channel list's private row
		v.userNickNameEdit.setText(to);
		v.chatContentEdit.setText(text);
		LobbyHarness.tap(v, v.sendChatButton);
	}

	/** The text of the last chat line the other player got. */
	public static String lastLine(LobbyHarness.OtherPlayer p) {
		// In the body of the received 20613 message, the text's length is a short at offset 4; it
		// is passed to getStringFromPack with offset 90.
		byte[] b = p.waitFor(20613);
		int len = zym.getShortFromPack(b, 4);
		return zym.getStringFromPack(b, len, 90);
	}

	@Test
	public void aPrivateLineReachesItsListenerAndTheAnswerIsShown() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		other = new LobbyHarness.OtherPlayer("carol", "卡萝");
		String me = MainActivity.MySelfData.nickname;

		sayPrivately("卡萝", "你好");
		assertEquals("你好", lastLine(other));
		AppHarness.until("my line", () -> rows().contains("1:卡萝 说: 你好"), 5000);
		// Once the line is sent, the input box is empty again.
		assertEquals("", chat().chatOutSideView.chatContentEdit.getText().toString());

		other.say(me, "欢迎光临");
		AppHarness.until("the answer", () -> rows().contains("1:卡萝对 你说: 欢迎光临"), 5000);
	}

	@Test
	public void aLineToAPlayerWhoIsNotThereIsReportedAsFailed() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		sayPrivately("无名氏", "在吗");
		AppHarness.until("the failure", () -> rows().contains(ChatOutSide.ChatChannel_ErrorChat + ":您对玩家 无名氏 的私聊消息 “在吗” 发送失败"), 5000);
	}

	@Test
	public void filteredWordsAreMaskedInLinesSentAndReceived() throws Exception {
		LobbyHarness.start();
		LobbyHarness.guestInLobby();
		other = new LobbyHarness.OtherPlayer("dave", "大卫");
		String me = MainActivity.MySelfData.nickname;

		sayPrivately("大卫", "你是傻瓜吗");
		// The filtered two-character word becomes two asterisks, one per character, so 你是傻瓜吗
		// arrives as 你是**吗.
		assertEquals("你是**吗", lastLine(other));

		// two words in one line, and a word at the very end
		other.say(me, "滚开笨蛋");
		AppHarness.until("the masked line", () -> rows().contains("1:大卫对 你说: ****"), 5000);
		other.say(me, "真笨蛋");
		AppHarness.until("the masked end", () -> rows().contains("1:大卫对 你说: 真**"), 5000);
	}
}
