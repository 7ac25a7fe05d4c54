package com.bf.sgs.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.common.EditTextFrame;
import com.bf.sgs.xml.XmlWarriorHandler;
import com.bf.sgs.zym;

import java.util.ArrayList;

/**
 * The chat dialog of the game table: the lines said at this table (addChatLog), a list of
 * quick-chat lines that are sent with their voice, and a box to type a line. Lines go out on
 * the table channel; the table shows them in bubbles when the server passes them on.
 * Its methods may be called from any thread; the views change on the main thread.
 */
public class ChatInput {
	/** Lines kept in the log. */
	static final int MAX_LOG = 50;
	/** Bytes a typed line may take. */
	static final int MAX_TEXT_BYTES = 60;

	/** The talk lines, their voices snd/talk/talk_001 ... in this order. */
	static final String[] TALK_LINES = {
			"大家好，请多指教！",
			"快一点出牌吧。",
			"配合一下，谢谢！",
			"手下留情！",
			"这一手漂亮！",
			"稍等，我想一想。",
			"失误了，抱歉。",
			"再来一局！",
			"再见了各位！",
	};

	final Context context;
	/**
	 * Every view change is posted to this main-thread handler, so callers on other threads never
	 * touch the views themselves.
	 */
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by its own lock, because lines may be added from any thread while the main thread
	 * reads them.
	 */
	final ArrayList<String> chatLog = new ArrayList<String>();
	/**
	 * Guarded by its own lock; readers get a copy from getInstantList, so a rebuild during their
	 * loop does not disturb them.
	 */
	final ArrayList<InstantListElement> instantList = new ArrayList<InstantListElement>();

	/**
	 * These views stay null until the first showDialog builds them on the main thread; refreshLog
	 * and fillInstantViews skip their work until then.
	 */
	Dialog dialog;
	TextView logView;
	ScrollView logScroll;
	LinearLayout instantLayout;
	EditTextFrame input;

	public ChatInput(Context context) {
		this.context = context;
		// Built at once without a general, so getInstantList returns the talk lines before any
		// general is known.
		buildInstantList(0);
	}

	/** The quick-chat lines (the table matches received lines against them to play voices). */
	public ArrayList<InstantListElement> getInstantList() {
		synchronized (instantList) {
			// Returns a copy, so callers can iterate it while another thread rebuilds the list.
			return new ArrayList<InstantListElement>(instantList);
		}
	}

	/**
	 * Rebuilds the quick-chat lines: the talk lines and, for a general id above 0, that general's
	 * skill lines; 0 leaves the general out (e.g. while generals are hidden).
	 */
	public void updateInstantList(int charId) {
		// The list is rebuilt on the calling thread under its lock; only the rows wait for the
		// main thread.
		buildInstantList(charId);
		uiHandler.post(new Runnable() {
			public void run() {
				fillInstantViews();
			}
		});
	}

	void buildInstantList(int charId) {
		synchronized (instantList) {
			instantList.clear();
			for (int i = 0; i < TALK_LINES.length; i++) {
				// Type 1 with the index as id, and the index picks the voice, so TALK_LINES must
				// stay in the order of the voice files.
				instantList.add(new InstantListElement(1, i, 0, TALK_LINES[i]));
			}
			if (charId > 0) {
				CharacterCard c = XmlWarriorHandler.getCharacter(charId);
				if (c != null && c.m_spell != null) {
					for (int n = 0; n < c.m_spell.length; n++) {
						// Skills without a name are skipped, but n stays the skill's index in
						// m_spell, so param still names the right line.
						if (c.m_spell[n] != null && c.m_spell[n].m_name != null && c.m_spell[n].m_name.length() > 0) {
							instantList.add(new InstantListElement(2, charId, n, "【" + c.m_spell[n].m_name + "】"));
						}
					}
				}
			}
		}
	}

	public void addChatLog(String line) {
		if (line == null) {
			return;
		}
		synchronized (chatLog) {
			chatLog.add(line);
			// The oldest lines go first, so at most MAX_LOG (50) are kept.
			while (chatLog.size() > MAX_LOG) {
				chatLog.remove(0);
			}
		}
		// Called after the lock is released; the posted refresh takes the lock again when it
		// builds the text.
		refreshLog();
	}

	public void clearChatLog() {
		synchronized (chatLog) {
			chatLog.clear();
		}
		refreshLog();
	}

	String logText() {
		StringBuilder sb = new StringBuilder();
		synchronized (chatLog) {
			for (String s : chatLog) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

	void refreshLog() {
		uiHandler.post(new Runnable() {
			public void run() {
				if (logView != null) {
					logView.setText(logText());
					// Posted on the scroll view so the scroll happens after the new text is laid
					// out and the new height counts.
					logScroll.post(new Runnable() {
						public void run() {
							logScroll.fullScroll(View.FOCUS_DOWN);
						}
					});
				}
			}
		});
	}

	public void showDialog() {
		uiHandler.post(new Runnable() {
			public void run() {
				// The dialog is built on the first show only; later shows reuse it and refresh its
				// contents.
				if (dialog == null) {
					buildDialog();
				}
				// Refreshed here because lines added before the dialog existed were never put on
				// screen.
				logView.setText(logText());
				fillInstantViews();
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}


	/** Sends a typed line on the table channel. */
	void sendText(String text) {
		// Null, empty and whitespace-only lines are not sent.
		if (text == null || text.trim().length() == 0) {
			return;
		}
		Chat.sendChatReq(Chat.Channel.GAME_TABLE, "", text.trim(), 0, true);
	}

	/** Sends a quick-chat line with its voice prefix. */
	void sendInstant(InstantListElement e) {
		Chat.sendChatReq(Chat.Channel.GAME_TABLE, "", e.toMessage(), 0, false);
	}

	void buildDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = zym.xyToScaled(6);
		float textSize = zym.getDefaultFontSizeNormal();

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(0xe0201a14);

		logScroll = new ScrollView(context);
		logView = new TextView(context);
		logView.setTextColor(0xffd0c3b0);
		logView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
		logScroll.addView(logView);
		root.addView(logScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, zym.xyToScaled(110)));

		ScrollView instantScroll = new ScrollView(context);
		instantLayout = new LinearLayout(context);
		instantLayout.setOrientation(LinearLayout.VERTICAL);
		instantScroll.addView(instantLayout);
		root.addView(instantScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, zym.xyToScaled(140)));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		input = new EditTextFrame(context);
		// Limits the typed line to MAX_TEXT_BYTES.
		input.setWatchListen(MAX_TEXT_BYTES);
		input.setHint("请文明聊天(点击输入)");
		bottom.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends, clears the box and closes the dialog even for empty text, which sendText
				// then drops.
				sendText(input.getText().toString());
				input.setText("");
				dialog.dismiss();
			}
		});
		bottom.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		Window w = dialog.getWindow();
		if (w != null) {
			// A transparent window, so only root's own background colour shows.
			w.setBackgroundDrawable(new ColorDrawable(0x00000000));
			// Fixed scaled width; the height follows the content.
			w.setLayout(zym.xyToScaled(360), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/** One row per quick-chat line; a tap sends it and closes the dialog. */
	void fillInstantViews() {
		// The rows are filled only once buildDialog has made the layout.
		if (instantLayout == null) {
			return;
		}
		// All rows are rebuilt each time, so a rebuilt list replaces the old rows entirely.
		instantLayout.removeAllViews();
		float textSize = zym.getDefaultFontSizeNormal();
		int pad = zym.xyToScaled(4);
		// Iterates a copy, so a rebuild on another thread cannot break this loop.
		for (final InstantListElement e : getInstantList()) {
			TextView row = new TextView(context);
			row.setText(e.text);
			row.setTextColor(0xffd19f22);
			row.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
			row.setPadding(pad, pad, pad, pad);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sendInstant(e);
					dialog.dismiss();
				}
			});
			instantLayout.addView(row);
		}
	}
}
