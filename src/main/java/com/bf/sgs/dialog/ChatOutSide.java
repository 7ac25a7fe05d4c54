/*
 * Runs a full-screen chat dialog. It keeps up to 100 formatted chat rows and lays each one out
 * with line wrapping and inline emotion bitmaps. It also lets the player send private messages or
 * item-based broadcasts. Incoming text enters through addToChatList, where genChatRow builds a
 * ChatRow holding a title, a clickable sender label and wrapped lines; reCalHeight then sums the
 * heights of the rows that pass the current filter and resizes the scrolling content view.
 * ChatOutSideContent stacks and draws those rows, and sends a tapped sender name through a Handler
 * that switches the input bar to private chat with that user. ChatOutSideView owns the input bar,
 * buttons, channel popup and emotion grid, and its init loads the background, faceSelect_x and
 * emotion bitmaps that paint and setBottomInputType read.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.EditTextFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.QuickBuyGoods;
import com.bf.sgs.info.ToolsInfo;
import com.bf.sgs.ui.Chat;
import com.bf.sgs.view.BaseView;
import com.bf.sgs.view.NewLobby;
import com.bf.sgs.GameUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Dialog whose fields are shared by every inner class; the rows, the paint, the font size and
 * the three mode integers below are read directly by the views and by the ChatRow instances.
 */
public class ChatOutSide extends Dialog {
	Window parentWin;
	ChatOutSideView chatOutSideView;
	/**
	 * Created on the first call to addToChatList and capped at 100 rows by dropping index 0. The
	 * content view reads it inside synchronized (chatList) blocks, while addToChatList and
	 * clearChatList lock the dialog instead.
	 */
	public Vector<ChatRow> chatList;
	/**
	 * Set by the ChatOutSideView constructor to the game width minus a scaled 60; it is both the
	 * content view's width and the wrapping budget used by genChatRow and displayStr.
	 */
	int chatOutSideContent_Width;
    /**
     * Computed in the constructor as nGameWidth / 320 * 8, so a 960-pixel-wide game gives 24 and a
     * 480-pixel one gives 12.
     */
    float fontSize;
    /**
     * One Paint shared by all rows for both measuring and drawing; drawString changes its size,
     * colour and flags, so every measureText call first resets the text size.
     */
    Paint mPaint;
    /**
     * Filled by ChatOutSideView.init; slot k-1 holds face file k. While it is null, countStrPos
     * measures codes as text and drawChatRow skips bitmaps.
     */
    public Bitmap[] mBmEmotions;
    public final int NUM_OF_EMOTIONS = 50;
	
	/**
	 * Channel ids carried by incoming messages; genChatRow accepts only the ones its switch lists,
	 * and ChatChannel_MobilePush is folded into ChatChannel_System before anything else looks at
	 * it.
	 */
	public static final int ChatChannel_Invaild = 0;
	public static final int ChatChannel_System = 6;
	public static final int ChatChannel_GameTable = 2;
	public static final int ChatChannel_PrivateChat = 1;
	public static final int ChatChannel_GmCommand = 5;
	public static final int ChatChannel_GmSpeaker = 4;
	public static final int ChatChannel_UserSpeaker = 3;
	public static final int ChatChannel_UserLittleSpeaker = 7;
	public static final int ChatChannel_GodCampLuckyItem = 8;
	public static final int ChatChannel_Guild = 9;
	
	public static final int ChatChannel_ErrorChat = 9767;
	public static final int ChatChannel_MobilePush = 1001; //移动手机推送
	
	/**
	 * Values for chatFilterType; reCalHeight and ChatOutSideContent.draw apply the same test, so
	 * the height they compute and the rows they draw agree.
	 */
	public static final int ChatFilter_All = 0;//全部
	public static final int ChatFilter_PrivateChat = 1;//私聊
	
	/**
	 * Values for ChatOutSideView.bottomInputType; paint draws the channel selector only for Normal
	 * and PrivateChat.
	 */
	public static final int BottomInputType_Invaild = 0;
	public static final int BottomInputType_Normal = 1;
	public static final int BottomInputType_PrivateChat = 2;
	
	/**
	 * Values passed to setSuspensionSelectChannel and kept in chatSuspensionType, naming which
	 * popup, if any, is open.
	 */
	public static final int SuspensionType_NoShow = 0;
	public static final int SuspensionType_SelectChannel = 1;
	public static final int SuspensionType_SelectFace = 2;

	
	/**
	 * Button labels; the filter and channel buttons are matched back to a mode by comparing their
	 * label with these strings, so changing one changes both the text and the matching.
	 */
	public static final String Text_All = "全部";
	public static final String Text_PrivateChat = "私聊";
	public static final String Text_LittleSpeaker = "诏令";
	
	/**
	 * chatType is the channel used for sending and is mirrored into NewLobby.currentChatChannel by
	 * setChatType; chatSuspensionType lets a second tap on the same control close its popup.
	 */
	int chatType;
	int chatFilterType;
	int chatSuspensionType;
	
	/**
	 * One displayed message: its channel colour and title, an optional clickable sender label, and
	 * its text already split into wrapped lines. chatRowHeight is the vertical space those lines
	 * take.
	 */
	class ChatRow {
		public int channelColor = 0;
		public int channelType = 0;
		public String[] channelString = null;
		public String channelTitle = null; 
		/**
		 * Null when the message has no sender name, as for system rows; drawChatRow positions it
		 * on every draw, and the touch handler tests against that last position.
		 */
		public ButtonFrame channelUser;
		/**
		 * Collects wrapped lines while genChatRow runs, each ended by ';', before they are split
		 * into channelString.
		 */
		StringBuffer sb;
		/**
		 * Grows by a scaled 22.5 per wrapped line in displayStr, which is the same step
		 * drawChatRow moves down per line.
		 */
		public int chatRowHeight;
		
				
		/**
		 * True only when the row has a sender label and the point falls inside its hit box.
		 */
		public boolean checkClickChannelUser(int x, int y) {
			boolean result = false;
			if (channelUser != null && isInside(x, y)) {
				result = true;
			}
			return result;
		}

		/**
		 * The hit box uses the label's width and height but starts half a scaled font size above
		 * the label's y, because the label is positioned by the text line's y rather than by its
		 * top edge.
		 */
		public boolean isInside(int x, int y) {
			boolean result = false;
			if (channelUser == null) {
				return result;
			}
			if (InsideRectangle(x, y, channelUser.getPos_x(),
					channelUser.getPos_y()- GameUtil.xyToScaled(fontSize)/2,
					channelUser.getWidth(), channelUser.getHeight())) {
				result = true;
			}
			return result;
		}


		/**
		 * Edge-inclusive test, so a point exactly on the right or bottom border still counts as
		 * inside.
		 */
		private boolean InsideRectangle(int x, int y, int x2, int y2, int w, int h) {
			boolean result = false;
			if ((x >= x2) && (x <= x2 + w) && (y >= y2) && (y <= y2 + h)) {
				result = true;
			}

			return result;
		}
		
		/**
		 * Returns false, and addToChatList then discards the row, when the text is null or empty
		 * or when the channel is not one the switch handles. Otherwise it sets colour and title,
		 * builds the sender label and wraps the text against the first-line budget.
		 */
		public boolean genChatRow(int channelType, String channelStr,String channelUser, String listner) {
			if (channelStr == null || channelStr.length() <= 0) {
				return false;
			}
			boolean result = true;
			
			this.channelType = channelType;
			// MobilePush is remapped first, so the colour lookup and the title switch both treat
			// it as a system message.
			if (this.channelType == ChatChannel_MobilePush) {
				this.channelType = ChatChannel_System;
			}
			
			channelColor = getChannelColor(this.channelType);
			
			switch (this.channelType) {
			case ChatChannel_Guild:
				channelTitle = "【 公 会 】 ";
				break;
			case ChatChannel_System:
				channelTitle = "【 系 统 】 ";
				// Clearing the sender here means no clickable label is built for system rows, even
				// when the server sends a name.
				channelUser = "";
				break;
				
			case ChatChannel_ErrorChat:
				channelTitle = "【 系 统 】 ";
				break;
			case ChatChannel_PrivateChat:
				channelTitle = "【 私 聊 】 ";
				break;
			case ChatChannel_GmSpeaker:
				channelTitle = "【 推 送 】 ";
				break;
			case ChatChannel_GameTable:
				channelTitle = "【 房 间 】 ";
				break;
			case ChatChannel_UserSpeaker:
			// These channels keep a null title, so drawChatRow draws nothing for them, and the
			// title measurement below is skipped.
			case ChatChannel_GmCommand:
			case ChatChannel_GodCampLuckyItem:
				break;
			case ChatChannel_UserLittleSpeaker:
				channelTitle = "【 诏 令 】 ";
				break;
			// Unknown channels return before any field but channelType and channelColor is set.
			default:
				return false;
			}
			// When a row arrives whose sender is the player's own nickname, the input box is
			// emptied, so the text stays until the echo of the sent message comes back.
			if (chatOutSideView!=null && chatOutSideView.chatContentEdit!=null) {
				if (channelUser.contentEquals(MainActivity.MySelfData.nickname)){
					chatOutSideView.chatContentEdit.setText("");
				}
			}
			// Private rows are phrased from the player's side: for the player's own message the
			// title gains a "to" prefix and the label names the listener, and for an incoming
			// message the label names the sender and the text starts with "to you". Other channels
			// show the sender followed by a colon.
			if (channelUser != null && channelUser.length() > 0) {
				this.channelUser = new ButtonFrame(null, null, null);
				this.channelUser.setType(5);
				if (channelType == ChatChannel_PrivateChat) {
					if (channelUser.contentEquals(MainActivity.MySelfData.nickname)) {
						channelTitle += "你对 ";
						this.channelUser.setLabel(listner, channelColor, channelColor, channelColor,fontSize);
						channelStr = " 说: " + channelStr;
					}else if (listner.contentEquals(MainActivity.MySelfData.nickname)) {
						this.channelUser.setLabel(channelUser, channelColor, channelColor, channelColor,fontSize);
						channelStr = "对 你说: " + channelStr;
					}

				}else {
					this.channelUser.setLabel(channelUser, channelColor, channelColor, channelColor,fontSize);
					channelStr = " :  " + channelStr;
				}
				// The label's bounds are its measured text width and the scaled font size, which
				// is the box isInside tests.
				this.channelUser.setBound(GameUtil.getStringWidth(
						this.channelUser.getLabel(), fontSize),
						GameUtil.xyToScaled(fontSize));
			}
			
			
			sb = new StringBuffer();
			// The first line loses a scaled 45 from the content width and then the measured width
			// of the title and label. For example, a 900-pixel budget with 200 pixels of title and
			// name leaves 700 for the first text line; later lines get the width minus a scaled
			// 55, set in displayStr.
			int firstlineLeftWidth = chatOutSideContent_Width - GameUtil.xyToScaled(45);
			
			mPaint.setTextSize(fontSize);
			float firstContentWidth = channelTitle != null ? mPaint.measureText(channelTitle) : 0;
			if (this.channelUser != null) {
				firstContentWidth += mPaint.measureText(this.channelUser.getLabel());
			}
			
			firstlineLeftWidth =  (int) (firstlineLeftWidth - firstContentWidth);
			displayStr(channelStr, firstlineLeftWidth);
			
			
			// Turns the ';'-separated buffer back into one array entry per drawn line.
			channelString = sb.toString().split(";");
			
			return result;
		}
		
		/**
		 * Draws the row with its top line at y and returns the y just below its last line. Rows
		 * with no title or lines return y unchanged, so they take no space, matching reCalHeight.
		 */
		public int drawChatRow(Canvas canvas, int x, int y) {
			if (channelTitle == null || channelString == null) {
				return y;
			}
			int temp_x = x;
			int channelUser_x;
			int content_x;
			drawString(canvas, channelTitle, channelColor, temp_x,
					y,fontSize);
			mPaint.setTextSize(fontSize);
			temp_x = (int) (temp_x + mPaint.measureText(channelTitle));
			// The x just after the title, kept as the indent for continuation lines so they line
			// up under the sender label.
			channelUser_x = temp_x;
			if (channelUser != null) {
				// Positioning the label on every draw is what keeps the touch hit box in step with
				// scrolling and filtering.
				channelUser.setButtonPos(temp_x, y);
				temp_x = (int) (temp_x + mPaint.measureText(channelUser.getLabel()));
				channelUser.onPaint(canvas);
			}
			
			int size = channelString.length;
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					content_x = temp_x;
				}else {
					content_x = channelUser_x;
				}
				if (i != 0) {
					// For the player's own private rows, continuation lines move left by the width
					// of the "to" prefix, so they start where that prefix starts.
					if (this.channelTitle.endsWith("你对 ")) {
						mPaint.setTextSize(fontSize);
						content_x = (int) (content_x - mPaint.measureText("你对 "));
					}
				}

				// Codes are '#' followed by a digit 1-6 and any digit. The line is split around
				// them and the codes are collected in order, then text pieces and codes are
				// interleaved. For "hi#12yo" the pieces are "hi" and "yo" and the list is [12]: it
				// draws "hi", then the bitmap for code 12, then "yo".
				Pattern pattern = Pattern.compile("#[1-6][0-9]");
				Matcher matcher = pattern.matcher(channelString[i]);
				String[] subText = pattern.split(channelString[i]);
				ArrayList<Integer> list = new ArrayList<Integer>();
				while (matcher.find()) {
					String node = matcher.group();
					Integer ii = new Integer(node.substring(1));
					list.add(ii);
				}
				// Each text piece is followed by a scaled 2-pixel gap before the code that comes
				// after it.
				int j = 0;
				for (j = 0; j < subText.length; j++) {
					drawString(canvas, subText[j], channelColor, content_x, y,
							fontSize);
					mPaint.setTextSize(fontSize);
					content_x = (int) (content_x
							+ (mPaint.measureText(subText[j]) + GameUtil
									.xyToScaled(2f)));
					if (j < list.size()) {
						int id = list.get(j);
						// Codes 11 and up select bitmap (code - 10) - 1, so #11 is slot 0 and #60
						// is slot 49. Codes whose face number is past the array draw nothing, and
						// #10 is drawn as plain text.
						if (id >= 11) {
							id -= 10;
							if (mBmEmotions != null && id <= mBmEmotions.length
									&& mBmEmotions[id - 1] != null) {
								canvas.drawBitmap(mBmEmotions[id - 1],
										content_x, y - mBmEmotions[0].getHeight()/2, mPaint);
								content_x += mBmEmotions[id - 1].getWidth();
							}
						} else {
							drawString(canvas, "#" + id, channelColor,
									content_x, y, fontSize);
							mPaint.setTextSize(fontSize);
							content_x = (int) (content_x + (mPaint
									.measureText("#" + id)));
						}

					}
				}
				
				
				// Pattern.split drops trailing empty pieces, so codes at the end of a line
				// outnumber the text pieces. For "hi#12#13" the pieces are just ["hi"] and the
				// list is [12, 13]; the first loop draws "hi" and face 12, and this loop draws
				// face 13.
				for (; j < list.size(); j++) {
					int id = list.get(j);
					if (id >= 11) {
						id -= 10;
						if (mBmEmotions != null && id <= mBmEmotions.length
								&& mBmEmotions[id - 1] != null) {
							canvas.drawBitmap(mBmEmotions[id - 1],
									content_x, y - mBmEmotions[0].getHeight()/2, mPaint);
							content_x += mBmEmotions[id - 1].getWidth();
						}
					} else {
						drawString(canvas, "#" + id, channelColor,
								content_x, y, fontSize);
						mPaint.setTextSize(fontSize);
						content_x = (int) (content_x + (mPaint
								.measureText("#" + id)));
					}

				}

				// Same per-line step that displayStr adds to chatRowHeight.
				y += GameUtil.xyToScaled(22.5f);
			}
			
			return y;
		}
		
		/**
		 * Appends one wrapped line per call and recurses on the remainder. When sb already holds a
		 * line, the budget switches to the content width minus a scaled 55. A break index of 0
		 * ends the recursion: the remainder fits, or not even its first unit fits, and either way
		 * the whole remainder becomes one line.
		 */
		void displayStr(String s, int w) {
			short m = 0;
			mPaint.setTextSize(fontSize);
			if (sb.length() > 0) {
				w = chatOutSideContent_Width - GameUtil.xyToScaled(55);
			}
			m = countStrPos(s, w);
			if (m == 0) {
				sb.append(s + ";");
				chatRowHeight += GameUtil.xyToScaled(22.5f);
			} else {
				sb.append(leftStr(s, m) + ";");
				chatRowHeight += GameUtil.xyToScaled(22.5f);
				displayStr(rightStr(s, m), w);
			}
		}
		/**
		 * Walks the string adding widths. An emotion code counts as one face bitmap wide (or its
		 * text width before faces load) and consumes three characters. At the first unit that does
		 * not fit, it steps back one position and moves the break before a '#' found one or two
		 * characters earlier, so a code like #12 is never cut across lines. It returns 0 when
		 * everything fits.
		 */
		short countStrPos(String str, int w) {
			short i = 0;
			short res = 0;
			float chW = 0;
			int chNum = 1;
			float currentWidth = 0;
			int size = str.length();
			String chStr;
			Pattern pattern = Pattern.compile("#[1-6][0-9]");
			String sub;

			for (i = 0; i < size; i++) {
				chW = 0;
				chNum = 1;
				char ch = str.charAt(i);
				if (ch != '#') {
					chStr = ch + "";
					chW = mPaint.measureText(chStr);
					chNum = 1;
				} else {
					if (i <= size - 3 && Pattern.matches("#[1-6][0-9]", str.substring(i, i + 3))) {
						sub = str.substring(i, i + 3);
						if (mBmEmotions != null && mBmEmotions[0] != null) {
							chW = mBmEmotions[0].getWidth();
						}else {
							chW = mPaint.measureText(str, i, i + 3);
						}
						chNum = 3;
					}
				}
				if (currentWidth + chW < w) {
					i += (chNum - 1);
					currentWidth += chW;
					continue;
				} else {
					// line is full: step back and do not split an emotion code
					i--;
					if (i > 0 && str.charAt(i-1) == '#') {
						res =(short) (i-1);
					}else if (i > 1 && str.charAt(i-2) == '#') {
						res =(short) (i-2);
					}else {
						res = (short) Math.max(i, 0);
					}
					return res;
				}
			}

			return res;
		}

		/**
		 * The part before the break index, which becomes the current line.
		 */
		String leftStr(String str, int m) {
			return str.substring(0, m);
		}

		/**
		 * The part from the break index on, wrapped again by the recursive displayStr call.
		 */
		String rightStr(String str, int m) {
			return str.substring(m);
		}

		/**
		 * Shorthand for drawing without underline.
		 */
		public void drawString(Canvas canvas, String str, int color, int x, int y,float size) {
			drawString(canvas, str, color, x, y, size, false);
		}

		/**
		 * Skips null or empty text. setFlags replaces all paint flags with anti-aliasing alone,
		 * and the underline is set explicitly on every call so it does not carry over. The
		 * baseline is placed one descent below y. With a null canvas only the paint state changes.
		 */
		public void drawString(Canvas canvas, String str, int color, 
				int x, int y, float size, boolean needUnderLine) {
			if (str == null || str.length() <= 0) {
				return;
			}

			mPaint.setColor(color);
			mPaint.setTextSize(size);
			mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			if(needUnderLine){
				mPaint.setUnderlineText(true);
			}else {
				mPaint.setUnderlineText(false);
			}
			if (canvas != null) {
				canvas.drawText(str, x, y + mPaint.getFontMetrics().descent,
						mPaint);
			}
		}

	}

	/**
	 * fontSize must be set before ChatOutSideView is built, because its constructor sizes the
	 * channel buttons with it; that constructor also sets chatOutSideContent_Width. The window is
	 * untitled, fullscreen, sized to the game area and given a transparent background.
	 */
	public ChatOutSide(Context context) {
		super(context);
		fontSize = MainActivity.nGameWidth / 320f * 8;
        mPaint = new Paint();
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		parentWin = getWindow();
		parentWin.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		chatOutSideView = new ChatOutSideView(context);
		parentWin.setLayout(MainActivity.nGameWidth, MainActivity.nGameHeight);
		this.setContentView(chatOutSideView.getView());
		parentWin.setBackgroundDrawable(new ColorDrawable(0));
	}
		
	/**
	 * Synchronized on the dialog. Senders for which isExistInGroup(100, ...) is true only produce
	 * a log line, and game-table messages are never stored. A valid row is appended after the
	 * oldest is dropped at 100 rows, and the content height is recomputed.
	 */
	public synchronized void addToChatList(int channelType, String channelStr,
			String channelUser,String listner) {
		
		if (MainActivity.mSwitchView.mDealLogicFrame.isExistInGroup(100, channelUser)) {
			GameUtil.pt("黑名单用户" + channelUser + "给你发消息");
		}else {
			if (channelType != ChatChannel_GameTable) {
				if (chatList == null) {
					chatList = new Vector<ChatOutSide.ChatRow>();
				}
				
				ChatRow cr = new ChatRow();
				if (cr.genChatRow(channelType, channelStr, channelUser,listner)) {
					if (chatList.size() >= 100) {
						chatList.remove(0);
					}
					chatList.add(cr);
					reCalHeight();
				}
			}
			
		}
	}
	
	/**
	 * Sums chatRowHeight over rows that have a title and pass the filter, using the same test as
	 * ChatOutSideContent.draw, and hands the total to the view, which applies a minimum.
	 */
	public void reCalHeight() {
		if(chatList == null) {
			return;
		}

		int size = chatList.size();
		int showViewNeedheight = 0;
		for (int i = 0; i < size; i++) {
			ChatRow temp = chatList.elementAt(i);
			boolean needAdd = false;
			if(temp != null && temp.channelTitle != null){
				if (chatFilterType == ChatFilter_All) {
					needAdd = true;
				}else if(chatFilterType == ChatFilter_PrivateChat && temp.channelType == ChatChannel_PrivateChat){
					needAdd = true;
				}
				
				if (needAdd) {
					showViewNeedheight += temp.chatRowHeight;
				}
			}
		}
		GameUtil.pt("after add, showViewNeedheight =" + showViewNeedheight);

		if (chatOutSideView != null) {
			chatOutSideView.setChatOutSideContentHeight(showViewNeedheight);
		}

	}
	
	/**
	 * Empties the list and shrinks the content back to its minimum height through reCalHeight.
	 */
	public synchronized void clearChatList(){
		if(chatList != null) {
			chatList.clear();
			reCalHeight();
		}
	}
	
	public int getChatType() {
		return chatType;
	}

	/**
	 * Also writes the channel to NewLobby.currentChatChannel, so the lobby sees the last channel
	 * chosen here.
	 */
	public void setChatType(int chatType) {
		this.chatType = chatType;
		NewLobby.currentChatChannel = this.chatType;
	}
	
	public int getChatFilterType() {
		return chatFilterType;
	}

	/**
	 * Marks the filter button whose label matches the new filter with state 2 and all others with
	 * state 0, then recomputes the height because a different set of rows is now visible.
	 */
	public void setChatFilterType(int chatFilterType) {
		this.chatFilterType = chatFilterType;
		if (chatOutSideView != null && chatOutSideView.chatChannelFilterButton != null) {
			ButtonFrame[] channelListButton = chatOutSideView.chatChannelFilterButton;
			int count = channelListButton.length;
			for (int i = 0; i < count; i++) {
				if(channelListButton[i] != null){
					String label = channelListButton[i].getLabel();
					if (chatFilterType == ChatFilter_All && label != null && label.contentEquals(Text_All)) {
						channelListButton[i].setState(2);
					}else if (chatFilterType == ChatFilter_PrivateChat && label != null && label.contentEquals(Text_PrivateChat)) {
						channelListButton[i].setState(2);
					}else {
						channelListButton[i].setState(0);
					}

				}
			}
		}
		
		reCalHeight();
	}
	
	/**
	 * ARGB colours per channel. Channels without a case get 0, fully transparent; these are the
	 * ones genChatRow leaves without a title, so they are never drawn.
	 */
	public int getChannelColor(int channelType) {
		int result = 0x00000000;
		
		switch (channelType) {
		case ChatChannel_PrivateChat:
			result = 0xffd179d7;
			break;
		case ChatChannel_GameTable:
			result = 0xffe0e0e0;
			break;
		case ChatChannel_GmSpeaker:
			result = 0xff6c6666;
			break;
		case ChatChannel_System:
			result = 0xffff6f6f;
			break;
		case ChatChannel_UserLittleSpeaker:
			result = 0xffffb400;
			break;
		case ChatChannel_Guild:
			result = 0xfffffc00;
			break;
		case ChatChannel_ErrorChat:
			result = 0xff669a45;
			break;

		default:
			break;
		}
		return result;
	}
	
	
	/**
	 * A null name falls back to the one-argument form. Otherwise, only when the dialog is not
	 * already showing, it selects the channel, resets the filter, closes popups and prefills the
	 * recipient. Any exception closes the dialog.
	 */
	public void showDialog(int channelType,String privateChatUserName) {
		try {
			if (privateChatUserName == null) {
				showDialog(channelType);
			}else if (!isShowing()) {
				setChatType(channelType);
				setChatFilterType(ChatFilter_All);
				if (chatOutSideView != null) {
					chatOutSideView.setSuspensionSelectChannel(SuspensionType_NoShow);
					chatOutSideView.setPrivateChatUserName(privateChatUserName);
				}
				show();
			}
		} catch (Exception e) {
			closeDialog();
		}
	}
	
	public void doSendChat(int baseid) {
		if (chatOutSideView != null) {
			chatOutSideView.doSendChat(baseid);
		}
	}
	
	/**
	 * Channel 0 (Invaild) opens on the little-speaker channel; a dialog that is already showing is
	 * left as it is.
	 */
	public void showDialog(int channelType) {
		try {
			if (!isShowing()) {
				setChatType(channelType == 0 ? ChatChannel_UserLittleSpeaker : channelType );
				setChatFilterType(ChatFilter_All);
				if (chatOutSideView != null) {
					chatOutSideView.setSuspensionSelectChannel(SuspensionType_NoShow);
				}
				show();
			}
		} catch (Exception e) {
			closeDialog();
		}
	}
	
	/**
	 * Null when the switch view or its logic frame is absent; otherwise it is whatever
	 * getGoodsByName returns. Callers check count > 0 before using it.
	 */
	public ToolsInfo getZhaoLing() {
		ToolsInfo result = null;
		if (MainActivity.mSwitchView != null && MainActivity.mSwitchView.mDealLogicFrame != null) {
			result = MainActivity.mSwitchView.mDealLogicFrame.getGoodsByName("诏令天下");
		}
		return result;
	}
	
	/**
	 * Exceptions from dismiss are ignored, and GC is called every time, even when the dialog was
	 * not showing.
	 */
	public void closeDialog() {
		try {
			if (isShowing()) {
				dismiss();	
			}
		} catch (Exception e) {
		}
		MainActivity.mSwitchView.GC();
	}
	
	 /**
	  * Edge-inclusive rectangle test used by the view classes for areas that are not ButtonFrames.
	  */
	 public boolean InsideRectangle(int x, int y, int x2, int y2,int w, int h) {
	    boolean result = false;
	    if ((x >= x2) && (x <= x2 + w) && (y >= y2) && (y <= y2 + h)){
	      result = true;
	    }
	    return result;
	  }
	
	 /**
	  * The scrollable surface the rows are drawn on. Its width is fixed at construction and its
	  * height grows with the content.
	  */
	 class ChatOutSideContent extends View {
	  Handler callBackInstance;
	  int width;
	  public ChatOutSideContent(Context context, int width, int height,
	      Handler message) {
	    super(context);
	    this.width = width;
	    this.setMinimumWidth(width);
	    this.setMinimumHeight(height);
	    callBackInstance = message;
	  }

	  /**
	   * Sets both the minimum height and the layout params so the enclosing ScrollView measures
	   * the new size; before the view is attached the params are null and only the minimum height
	   * changes.
	   */
	  public void setChatOutSideContentHeight(int height) {
	    this.setMinimumHeight(height);
	    ViewGroup.LayoutParams lp = this.getLayoutParams();
	    if (lp != null) {
	      lp.width = width;
	      lp.height = height;
	      setLayoutParams(lp);
	    }
	  }

	  /**
	   * Any touch closes the popups. On ACTION_UP each row's sender label is hit-tested at its
	   * last drawn position, and every hit posts that label to the Handler. Returning true keeps
	   * this view receiving the gesture through to ACTION_UP.
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    if (chatOutSideView != null) {
	      chatOutSideView.setSuspensionSelectChannel(SuspensionType_NoShow);
	    }

	    if (event.getAction() == MotionEvent.ACTION_UP) {
	      if (chatList != null) {
	        synchronized (chatList) {
	          int size = chatList.size();
	          GameUtil.pt("chat content ,on touch,size=" + size);
	          int y = GameUtil.xyToScaled(10f);

	          for (int i = 0; i < size; i++) {
	            ChatRow cr = chatList.elementAt(i);
	            if (cr != null) {
	              if (cr.checkClickChannelUser((int) event.getX(), (int) event.getY())
	                  && cr.channelUser != null) {
	                GameUtil.pt("chat content ,on touch,userTitle=" + cr.channelUser.getLabel());
	                Message msg = Message.obtain();
	                msg.obj = cr.channelUser.getLabel();
	                callBackInstance.sendMessage(msg);
	              }
	            }
	          }
	        }
	      }
	    }

	    return true;
	  }

	  /**
	   * Rows are stacked from a scaled 10 pixels down, each placed where the previous one ended,
	   * using the same filter as reCalHeight.
	   */
	  @Override
	  public void draw(Canvas canvas) {
	    if (chatList != null) {
	      synchronized (chatList) {
	        int size = chatList.size();
	        int y = GameUtil.xyToScaled(10f);

	        for (int i = 0; i < size; i++) {
	          ChatRow cr = chatList.elementAt(i);
	          boolean needShow = false;
	          if (cr != null) {
	            if (chatFilterType == ChatFilter_All) {
	              needShow = true;
	            } else if (chatFilterType == ChatFilter_PrivateChat
	                && cr.channelType == ChatChannel_PrivateChat) {
	              needShow = true;
	            }
	            if (needShow) {
	              y = cr.drawChatRow(canvas, 0, y);
	            }
	          }
	        }
	      }
	    }
	  }

	}
	/**
	 * The dialog's content: background, input bar, buttons, the scrolling chat area and two
	 * popups. Several of its fields are written in init and must exist before setBottomInputType,
	 * setSuspensionSelectChannel or paint run.
	 */
	class ChatOutSideView extends BaseView {
		Bitmap dialogBg;
		ButtonFrame closeButton;
		ButtonFrame sendChatButton;
		ButtonFrame clearScreenButton;
		public ButtonFrame curentChatChannel;
		public ButtonFrame[] chatChannelListButton;
		public ButtonFrame[] chatChannelFilterButton;
		public EditTextFrame userNickNameEdit;
		public EditTextFrame chatContentEdit;
		Bitmap currentChatArrow_Up;
		Bitmap currentChatArrow_Down;
		ScrollView chatContentScroll;
		ChatOutSideContent chatOutSideContent; 
		int bottomInputType;
		SuspensionSelectChannel suspensionSelectChannel;
		SuspensionSelectFace suspensionSelectFace;
		/**
		 * The x of the emotion button area, set in init; it bounds the width of the content input
		 * box and the hit box in doActionUp.
		 */
		int faceSelect_x;
		int inputWidth;
		
		/**
		 * Created with the default Handler constructor, so it runs on the thread that built the
		 * view. A tapped sender name other than the player's own fills the recipient and switches
		 * to private chat.
		 */
		Handler message = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String userName = (String) msg.obj;
				GameUtil.pt("收到点击用户名事件,userName="+userName);
				if (userName != null && userName.length()>0 
						&& !userName.contentEquals(MainActivity.MySelfData.nickname)) {
					setPrivateChatUserName(userName);
					setBottomInputType(ChatChannel_PrivateChat);
				}
			}
			
		};
		
		/**
		 * The content width must be set before ChatOutSideContent is built, because the content
		 * view and the scroll view take their width from it. The two popups are added to the
		 * layout after the scroll view.
		 */
		public ChatOutSideView(Context context) {
			super(context);
			this.addToLayout(this);
			this.setLayout(MainActivity.nGameWidth, MainActivity.nGameHeight);
			
			userNickNameEdit = new EditTextFrame(context);
			userNickNameEdit.setWatchListen(20);
			userNickNameEdit.setHint("玩家昵称");//玩家昵称
			// Touching either input box closes any open popup; returning false lets the edit box
			// still handle the touch itself.
			userNickNameEdit.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (chatOutSideView!=null) {
						chatOutSideView.setSuspensionSelectChannel(SuspensionType_NoShow);
					}
					return false;
				}
			});
			userNickNameEdit.setTextColor(0xffbf24c9);
			
			
			chatContentEdit = new EditTextFrame(context);
			chatContentEdit.setWatchListen(60);
			chatContentEdit.setHint("请文明聊天(点击输入)");
			chatContentEdit.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (chatOutSideView!=null) {
						chatOutSideView.setSuspensionSelectChannel(SuspensionType_NoShow);
					}
					return false;
				}
			});
			
			this.addToLayout(userNickNameEdit);
			this.addToLayout(chatContentEdit);
			// Builds the popup's channel buttons and the filter tabs; both size themselves from
			// fontSize, which the dialog set beforehand.
			genChatChannelList(new String[]{Text_PrivateChat, Text_LittleSpeaker});
			genChatChannelFilter(new String[]{Text_All, Text_PrivateChat});
			curentChatChannel = new ButtonFrame(null, null, null);
			curentChatChannel.setType(4);
			
			chatOutSideContent_Width = MainActivity.nGameWidth - GameUtil.xyToScaled(60f);
			chatContentScroll = new ScrollView(context);
			chatContentScroll.setLayoutParams(new ViewGroup.LayoutParams(chatOutSideContent_Width,
					GameUtil.xyToScaled(193f)));
			this.addToLayout(chatContentScroll);
			chatOutSideContent = new ChatOutSideContent(context, chatOutSideContent_Width,
					GameUtil.xyToScaled(188f),message );
			chatContentScroll.addView(chatOutSideContent);

			suspensionSelectChannel = new SuspensionSelectChannel(context);
			this.addToLayout(suspensionSelectChannel);
			suspensionSelectFace = new SuspensionSelectFace(context);
			this.addToLayout(suspensionSelectFace);
		}
		
		/**
		 * Fills the recipient box, moves focus to the message box and toggles the soft keyboard.
		 */
		public void setPrivateChatUserName(String userName) {
			userNickNameEdit.setText(userName);
			chatContentEdit.setFocusable(true);
			chatContentEdit.requestFocus();
			InputMethodManager inputMgr = (InputMethodManager)chatContentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

		/**
		 * Clamped to at least a scaled 188, the initial content height. The scroll is posted so it
		 * runs after the new height has been laid out, and scrolling to the full height lands at
		 * the bottom, where the newest row is.
		 */
		public void setChatOutSideContentHeight(int height) {
			if (chatOutSideContent != null) {
				if (height < GameUtil.xyToScaled(188f)) {
					height = GameUtil.xyToScaled(188f);
				}
				final int h = height;
				chatOutSideContent.setChatOutSideContentHeight(height);
				// scroll smoothly to the newest row
				chatContentScroll.post(new Runnable() {

					@Override
					public void run() {
						chatContentScroll.smoothScrollTo(0, h);
					}
				});
			}
		}

		/**
		 * Only the private and little-speaker channels change the bar; any other type returns
		 * without touching chatType. Private chat shows the recipient box and starts the message
		 * box at a scaled 200; the speaker channel hides it and starts at a scaled 124. Both end a
		 * scaled 2.5 before faceSelect_x.
		 */
		public void setBottomInputType(int type) {
			int color = getChannelColor(type);
			if (type == ChatChannel_PrivateChat) {
				bottomInputType = BottomInputType_PrivateChat;
				curentChatChannel.setLabel(Text_PrivateChat,color,color,color,fontSize);
				
				curentChatChannel.setButtonPos(GameUtil.xyToScaled(12f), MainActivity.nGameHeight
						- GameUtil.xyToScaled(22.5f));
				userNickNameEdit.setVisibility(View.VISIBLE);
				modifyView(userNickNameEdit,GameUtil.xyToScaled(97f),dialogBg.getHeight()+GameUtil.xyToScaled(6.5f),GameUtil.xyToScaled(87f), GameUtil.xyToScaled(22.5f));
				
				chatContentEdit.setVisibility(View.VISIBLE);
				int width_2 = faceSelect_x - GameUtil.xyToScaled(2.5f) - GameUtil.xyToScaled(200);
				modifyView(chatContentEdit,GameUtil.xyToScaled(200),dialogBg.getHeight()
						+ GameUtil.xyToScaled(6.5f),width_2, GameUtil.xyToScaled(22.5f));
			}else if (type == ChatChannel_UserLittleSpeaker) {
				bottomInputType = BottomInputType_Normal;
				curentChatChannel.setLabel("诏令(数量)",color,color,color,fontSize);//诏令(数量)
				curentChatChannel.setButtonPos(GameUtil.xyToScaled(15f),
						MainActivity.nGameHeight - GameUtil.xyToScaled(22.5f));
				userNickNameEdit.setVisibility(View.GONE);
				chatContentEdit.setVisibility(View.VISIBLE);
				int width_2 = faceSelect_x - GameUtil.xyToScaled(2.5f) - GameUtil.xyToScaled(124);
				modifyView(chatContentEdit,GameUtil.xyToScaled(124),dialogBg.getHeight()
						+ GameUtil.xyToScaled(6.5f),width_2, GameUtil.xyToScaled(22.5f));
			}else {
				
				return;
			}
			setChatType(type);
			
		}
		
		/**
		 * Asking for the popup that is already open closes it instead, through a recursive NoShow
		 * call that records NoShow. Opening one popup always hides the other. Unknown types return
		 * without recording anything.
		 */
		public void setSuspensionSelectChannel(int type) {
			switch (type) {
			case SuspensionType_NoShow:
				suspensionSelectChannel.setVisibility(View.GONE);
				suspensionSelectFace.setVisibility(View.GONE);
				break;
			case SuspensionType_SelectChannel:
			{
				if (chatSuspensionType == SuspensionType_SelectChannel) {
					setSuspensionSelectChannel(SuspensionType_NoShow);
					return;
				}
				int va_x = GameUtil.xyToScaled(5.8f);
				// Places the channel popup so its bottom edge sits a scaled 6 below the
				// background's bottom, just above the input bar.
				int va_y = dialogBg.getHeight() + GameUtil.xyToScaled(6.0f)
						- suspensionSelectChannel.height;
				modifyViewPos(suspensionSelectChannel,va_x,va_y);
				suspensionSelectChannel.setVisibility(View.VISIBLE);
				suspensionSelectFace.setVisibility(View.GONE);
				break;
			}
			case SuspensionType_SelectFace:
			{
				if (chatSuspensionType == SuspensionType_SelectFace) {
					setSuspensionSelectChannel(SuspensionType_NoShow);
					return;
				}
				// The face grid is half the game size and centred, so an 800x480 game gives a
				// 400x240 grid at (200, 120). It slides up from a full screen height below over
				// 300 ms.
				int from_x = (MainActivity.nGameWidth - MainActivity.nGameWidth/2)/2;
				int to_y = (MainActivity.nGameHeight - MainActivity.nGameHeight/2)/2;
				modifyView(suspensionSelectFace, from_x, to_y, MainActivity.nGameWidth/2, MainActivity.nGameHeight/2);
				TranslateAnimation animation = new TranslateAnimation(0, 0, MainActivity.nGameHeight, 0);
				animation.setDuration(300L);
				suspensionSelectFace.setAnimation(animation);
				animation.startNow();
				suspensionSelectFace.setVisibility(View.VISIBLE);
				suspensionSelectChannel.setVisibility(View.GONE);
				
				break;
			}
	
			default:
				return;
			}
			chatSuspensionType = type;
			
		}
		
		// 诏令
		public void doSendChat(int baseid) {
			// Sends the trimmed text on the little-speaker channel with the item's baseid; blank
			// text only shows a tip.
			String content = chatContentEdit.getText().toString().trim();
			if (content != null && content.length() > 0) {
				Chat.sendChatReq(Chat.Channel.USER_LITTLE_SPEAKER, "", content,baseid, false);
			} else {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("诏令内容不能为空", 0);
			}
		}
		
		/**
		 * Checks each control in turn on release. Send uses the current channel: little speaker
		 * needs a held item and otherwise offers a quick-buy prompt or a tip; private chat needs
		 * both a name and text and ignores the player's own name. Then come clear, close, the
		 * popup toggles, and the filter tabs.
		 */
		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			if (isInside(sendChatButton, x, y)) {
				sendChatButton.setState(0);
				
				if (getChatType() == ChatChannel_UserLittleSpeaker) {
					ToolsInfo gi = getZhaoLing();
					if (gi != null && gi.count > 0) {
						doSendChat(gi.baseid);
					}else {
						QuickBuyGoods goods = MainActivity.mSwitchView.mDealLogicFrame
								.getQuickBuyGoodsByType(2002);
						if (goods != null) {
							new VerifyPrompt(getContext(), 23, null)
									.showDialog("您的诏令不足，需要消耗"
											+ goods.goodsPrices + "元宝"
											+ ".当前剩余"
											+ MainActivity.MySelfData.yuanBao
											+ "元宝");
						}else {
							MainActivity.mSwitchView.mDealLogicFrame.ShowTip("别闹，诏令用完了~", 0);
						}

					}
				}else if (getChatType() == ChatChannel_PrivateChat) {
					String name = userNickNameEdit.getText().toString().trim();
					String content = chatContentEdit.getText().toString().trim();
					if (name == null || name.length()<=0) {
						MainActivity.mSwitchView.mDealLogicFrame.ShowTip("私聊对象昵称不能为空",0);
						return;
					}
					
					if (content == null || content.length()<=0) {
						MainActivity.mSwitchView.mDealLogicFrame.ShowTip("私聊内容不能为空", 0);
						return;
					}
					if (name.contentEquals(MainActivity.MySelfData.nickname)) {
						return;
					}
					Chat.sendChatReq(Chat.Channel.PRIVATE_CHAT, name, content,0, true);
				}
			}
			
			if (isInside(clearScreenButton, x, y)) {
				clearScreenButton.setState(0);
	
				clearChatList();
			}
			
			if (isInside(closeButton, x, y)) {
				closeButton.setState(0);
				closeDialog();
			}
			
			// The face-button hit box is the same rectangle paint fills for it: a scaled 49 wide
			// and as tall as the channel selector.
			if (isInside(curentChatChannel, x, y)) {
				curentChatChannel.setState(0);
				setSuspensionSelectChannel(SuspensionType_SelectChannel);
			} else if (dialogBg != null &&
				    curentChatChannel != null && 
				    InsideRectangle(x, y, (faceSelect_x + GameUtil.xyToScaled(7.5f)),
				          dialogBg.getHeight() + GameUtil.xyToScaled(4),
				          GameUtil.xyToScaled(49f), curentChatChannel.getHeight())) {
				setSuspensionSelectChannel(SuspensionType_SelectFace);
			}else {
				setSuspensionSelectChannel(SuspensionType_NoShow);
			}
			
			// The touch point is shifted by half the button's size before testing, which moves the
			// hit area up and left by half a button. A match re-applies the filter through
			// setChatFilterType.
			if (chatChannelFilterButton == null) {
				return;
			}
			ButtonFrame[] channelListButton = chatChannelFilterButton;
			int count = channelListButton.length;
			for (int i = 0; i < count; i++) {
				if (channelListButton[i] != null
						&& isInside(channelListButton[i],
								channelListButton[i].getWidth() / 2 + x,
								channelListButton[i].getHeight() / 2 + y)) {
					String label = channelListButton[i].getLabel();
					if (label != null && label.contentEquals(Text_All)) {
						setChatFilterType(ChatFilter_All);
					}else if (label != null && label.contentEquals(Text_PrivateChat)) {
						setChatFilterType(ChatFilter_PrivateChat);
					}
				}
			}
		}
		
		/**
		 * Forwards the press to the four buttons that take part in doActionUp.
		 */
		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			doActionDown(sendChatButton, x, y);
			doActionDown(curentChatChannel, x, y);
			doActionDown(closeButton, x, y);
			doActionDown(clearScreenButton, x, y);
		}
		
		/**
		 * Forwards drag movement to the same four buttons.
		 */
		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			doActionMove(sendChatButton, x, y);
			doActionMove(curentChatChannel, x, y);
			doActionMove(closeButton, x, y);
			doActionMove(clearScreenButton, x, y);
		}
		
		/**
		 * Tabs are spaced a scaled 100 apart from a scaled 35, at y scaled 25. Their width comes
		 * from a fixed sample string at 1.5 times the font size, so every tab is the same width
		 * whatever its label.
		 */
		public synchronized void genChatChannelFilter(String[] namelist) {
			if (namelist == null) {
				return;
			}
			int size = namelist.length;
			chatChannelFilterButton = new ButtonFrame[size];
			for (int i = 0; i < namelist.length; i++) {
				chatChannelFilterButton[i] = new ButtonFrame(null, null, null);
				chatChannelFilterButton[i].setType(4);
				chatChannelFilterButton[i].setLabel(namelist[i], 
						0xffd19f22, 0xffd19f22, 0xffffd5af, fontSize);
				chatChannelFilterButton[i].setStateSize(2, fontSize*1.3f);
				
				chatChannelFilterButton[i].setBound(
						GameUtil.getStringWidth("设置八字",fontSize*1.5f), 
						GameUtil.xyToScaled(fontSize*1.3f));
				chatChannelFilterButton[i].setButtonPos(GameUtil.xyToScaled(35f)+ GameUtil.xyToScaled(100f) * i,
						GameUtil.xyToScaled(25f));
			}
		}
		
		/**
		 * Only labels, colours and a uniform size are set here; positions are assigned on each
		 * SuspensionSelectChannel.onDraw.
		 */
		public synchronized void genChatChannelList(String[] namelist) {
			if (namelist == null) {
				return;
			}
			int size = namelist.length;
			chatChannelListButton = new ButtonFrame[size];
			for (int i = 0; i < namelist.length; i++) {
				chatChannelListButton[i] = new ButtonFrame(null, null, null);
				chatChannelListButton[i].setType(4);
				int color  = getColorByChannelText(namelist[i]);
				chatChannelListButton[i].setLabel(namelist[i], 
						color, color, color, fontSize);
				String str = "设置八字点击范围";
				chatChannelListButton[i].setBound(GameUtil.getStringWidth(str,fontSize), 
						GameUtil.xyToScaled(fontSize));
				
			}
		}
		
		/**
		 * Speaker and private labels get their own colours; any other label falls to the last
		 * branch, so the initial white is always overwritten.
		 */
		public int getColorByChannelText(String str){
			int result = 0xffffffff;
			if (str.contentEquals(Text_LittleSpeaker)) {
				result = 0xffff9000;
			}else if (str.contentEquals(Text_PrivateChat)) {
				result = 0xffab2cb3;
			}else {
				result = 0xffffdea9;
			}
			return result;
		}

		/**
		 * Order matters: dialogBg is built first because the send button's y and the input bar
		 * layout use its height. inputWidth and faceSelect_x must exist before setBottomInputType
		 * runs. An IOException from any image outside the face loop stops the remaining setup.
		 */
		@Override
		public void init() {
			if (parentWin != null) {
				parentWin.setBackgroundDrawable(new ColorDrawable(0));
			}

			try {
				dialogBg = drawDialogBg(MainActivity.nGameWidth,
						MainActivity.nGameHeight - GameUtil.xyToScaled(37f));
				currentChatArrow_Down = createImage(
						"/login/button_userlist.png", MainActivity.isScaled);

				Matrix m = new Matrix();
				m.setRotate(180);
				// The up arrow is the down-arrow image rotated 180 degrees.
				currentChatArrow_Up = Bitmap.createBitmap(currentChatArrow_Down,
						0, 0, currentChatArrow_Down.getWidth(),
						currentChatArrow_Down.getHeight(), m, false);

				sendChatButton = new ButtonFrame(createImage(
						"/chat/btn_chatsend_1.png", MainActivity.isScaled),
						createImage("/chat/btn_chatsend_2.png",
								MainActivity.isScaled), null);
				sendChatButton.setButtonPos(MainActivity.nGameWidth
						- sendChatButton.getWidth()
						- GameUtil.xyToScaled(0.8f), dialogBg.getHeight()
						- GameUtil.xyToScaled(0.5f));

				Drawable.createFromStream(getContext()
						.getAssets().open("chat/btn_clearscreen_2.png"), null);
				mBmEmotions = new Bitmap[NUM_OF_EMOTIONS];
				// Face files are numbered from 1 and zero-padded to three digits, so i = 7 loads
				// "/chat/face007.png" into slot 6. A face that fails to load leaves a null slot,
				// which the drawing code checks for.
				for (int i = 1; i <= NUM_OF_EMOTIONS; i++) {
					String name = "";
					if (i < 10) {
						name = "00" + i + ".png";
					} else if (i < 100) {
						name = "0" + i + ".png";
					} else if (i < 1000) {
						name = i + ".png";
					}
					try {
						mBmEmotions[i - 1] = createImage("/chat/face" + name,
								MainActivity.isScaled);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				Bitmap temp = createImage("/common_button/common_button_close.png",MainActivity.isScaled);
				// The pressed image is the same file scaled up by 1.3, and the bounds use that
				// larger size.
				closeButton = new ButtonFrame(temp,
						creatImageBySize("/common_button/common_button_close.png", 
								(int)(temp.getWidth() * 1.3f), (int)(temp.getHeight() * 1.3f)),
						null);
				closeButton.setDrawType(1);
				closeButton.setBound((int)(temp.getWidth() * 1.3f), 
						(int)(temp.getHeight() * 1.3f));
				closeButton.setButtonPos(MainActivity.nGameWidth - closeButton.getWidth()
						- +GameUtil.xyToScaled(5f), GameUtil.xyToScaled(16f));
				
				clearScreenButton = new ButtonFrame(createImage(
						"/chat/btn_clearscreen_1.png", MainActivity.isScaled),
						createImage("/chat/btn_clearscreen_2.png",
								MainActivity.isScaled), null);
				clearScreenButton.setButtonPos(MainActivity.nGameWidth - clearScreenButton.getWidth()
						, GameUtil.xyToScaled(40f));
				
				// The input bar runs from a scaled 3 to just left of the send button; the emotion
				// button area starts a scaled 59.5 before its end.
				inputWidth = (GameUtil.xyToScaled(3f) + MainActivity.nGameWidth
						- sendChatButton.getWidth()- GameUtil.xyToScaled(5f));
				faceSelect_x = inputWidth - GameUtil.xyToScaled(59.5f);
				
				setBottomInputType(chatType);	
				modifyViewPos(chatContentScroll, GameUtil.xyToScaled(40f), GameUtil.xyToScaled(70f));
				
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Bitmaps are recycled and set to null, so later calls skip them through their null
		 * checks; the buttons release their own resources.
		 */
		@Override
		public void clean() {
			if (dialogBg != null && !dialogBg.isRecycled()) {
				dialogBg.recycle();
				dialogBg = null;
			}

			if (sendChatButton != null) {
				sendChatButton.clean();
			}

			if (currentChatArrow_Up != null
					&& !currentChatArrow_Up.isRecycled()) {
				currentChatArrow_Up.recycle();
				currentChatArrow_Up = null;
			}
			if (currentChatArrow_Down != null
					&& !currentChatArrow_Down.isRecycled()) {
				currentChatArrow_Down.recycle();
				currentChatArrow_Down = null;
			}
			if (closeButton != null) {
				closeButton.clean();
			}
			if (clearScreenButton != null) {
				clearScreenButton.clean();
			}

		}

		/**
		 * Draws six dots in a column as a separator. The dark dots are drawn first, then light
		 * ones one pixel right (and one down except the first) for an embossed look. The step is
		 * the scaled dot height plus 2.2.
		 */
		public void drawDivideSymbol(Canvas canvas, int x, int y) {
			drawString(canvas, "\u00b7", 0xff2a2219, x, y,fontSize);
			drawString(canvas, "\u00b7", 0xff2a2219, x, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*1,fontSize);
			drawString(canvas, "\u00b7", 0xff2a2219, x, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*2,fontSize);
			drawString(canvas, "\u00b7", 0xff2a2219, x, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*3,fontSize);
			drawString(canvas, "\u00b7", 0xff2a2219, x, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*4,fontSize);
			drawString(canvas, "\u00b7", 0xff2a2219, x, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*5,fontSize);
			
			
			drawString(canvas, "\u00b7", 0xffa5957b, x+1, y,fontSize);
			drawString(canvas, "\u00b7", 0xffa5957b, x+1, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*1+1,fontSize);
			drawString(canvas, "\u00b7", 0xffa5957b, x+1, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*2+1,fontSize);
			drawString(canvas, "\u00b7", 0xffa5957b, x+1, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*3+1,fontSize);
			drawString(canvas, "\u00b7", 0xffa5957b, x+1, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*4+1,fontSize);
			drawString(canvas, "\u00b7", 0xffa5957b, x+1, y+GameUtil.xyToScaled(GameUtil.getStringHight("\u00b7", fontSize)+2.2f)*5+1,fontSize);
			
		}
		
		/**
		 * Draws the background and the notice line. The input bar is drawn only when the selector,
		 * send button, arrow and faces all exist. An unknown bottomInputType returns early and
		 * skips the button painting at the end as well.
		 */
		@Override
		public void paint(Canvas canvas) {
			drawImage(canvas, dialogBg, 0, 0);
			String topStr = "适度游戏益脑，过度游戏伤身，请合理安排游戏时间";
			drawString(canvas, topStr, 0xffadab4a, GameUtil.xyToScaled(44),
					GameUtil.xyToScaled(50),fontSize);
			
			if (curentChatChannel != null
					&& sendChatButton != null && currentChatArrow_Down != null
					&& mBmEmotions != null) {
			
				int bottom_start_y = dialogBg.getHeight() + GameUtil.xyToScaled(1.2f);
				//底色
				GameUtil.fillRect(canvas, 0xffa5957b, GameUtil.xyToScaled(3f),
						bottom_start_y, MainActivity.nGameWidth
								- sendChatButton.getWidth()- GameUtil.xyToScaled(5f),
						MainActivity.nGameHeight - bottom_start_y,
						true);
				//边框
				GameUtil.fillRect(canvas, 0xffd0c3b0, GameUtil.xyToScaled(3f),
						bottom_start_y, MainActivity.nGameWidth
								- sendChatButton.getWidth()- GameUtil.xyToScaled(5f),
						MainActivity.nGameHeight - bottom_start_y,
						false);
				
				//=============频道选择-start===============//
				int va_x = GameUtil.xyToScaled(5.8f);
				int va_y = dialogBg.getHeight() + GameUtil.xyToScaled(4);
				if (bottomInputType == BottomInputType_Normal) {
					ToolsInfo gi = getZhaoLing();
					int count = 0;
					if (gi != null && gi.count>0) {
						count = gi.count;
					}
					// The selector label shows how many items are held, 0 when none are found.
					curentChatChannel.setLabel("诏令("+count+")");
					curentChatChannel.setButtonPos(va_x, va_y);
					// The width is a fixed sample label's width plus a scaled 30 for the arrow,
					// and the offset centres the real label in the space left of the arrow.
					curentChatChannel.setBound(GameUtil.getStringWidth("超级诏令(99)",fontSize)
							+ GameUtil.xyToScaled(30f), GameUtil.xyToScaled(29.5f));
					curentChatChannel.setOffsetPos((curentChatChannel.getWidth() 
	                        - GameUtil.getStringWidth(curentChatChannel.getLabel(), fontSize) 
	                        - GameUtil.xyToScaled(30f)) / 2, GameUtil.xyToScaled(16f));
					
					GameUtil.fillRect(canvas, 0xff3b362e, va_x, va_y,
							curentChatChannel.getWidth(), curentChatChannel.getHeight(),
							true);
					GameUtil.fillRect(canvas, 0xffd0c3b0, va_x, va_y,
							curentChatChannel.getWidth(), curentChatChannel.getHeight(),
							false);
					// Separators sit after the selector and before the face button.
					drawDivideSymbol(canvas, GameUtil.xyToScaled(118.0f), GameUtil.xyToScaled(9f)+ va_y);
					drawDivideSymbol(canvas, faceSelect_x, GameUtil.xyToScaled(9f)+ va_y);
					
					//======SUSPENSION SIZE======//
					suspensionSelectChannel.setSize();

				}else if (bottomInputType == BottomInputType_PrivateChat) {
					// The private layout has one more separator than the speaker layout, for the
					// recipient box that sits between the selector and the message box.
					curentChatChannel.setLabel("私聊");
					curentChatChannel.setButtonPos(va_x, va_y);
					curentChatChannel.setBound(GameUtil.getStringWidth("四个字的",fontSize)
							+ GameUtil.xyToScaled(30f), GameUtil.xyToScaled(29.5f));
					curentChatChannel.setOffsetPos((curentChatChannel.getWidth() 
	                        - GameUtil.getStringWidth(curentChatChannel.getLabel(), fontSize)
	                        - GameUtil.xyToScaled(30f)) / 2, GameUtil.xyToScaled(16f));

					
					GameUtil.fillRect(canvas, 0xff3b362e, va_x, va_y,
							curentChatChannel.getWidth(), curentChatChannel.getHeight(),
							true);
					GameUtil.fillRect(canvas, 0xffd0c3b0, va_x, va_y,
							curentChatChannel.getWidth(), curentChatChannel.getHeight(),
							false);
					drawDivideSymbol(canvas, GameUtil.xyToScaled(91f), GameUtil.xyToScaled(9f)+ va_y);
					drawDivideSymbol(canvas, GameUtil.xyToScaled(194f),GameUtil.xyToScaled(9f)+ va_y);
					drawDivideSymbol(canvas, faceSelect_x, GameUtil.xyToScaled(9f)+ va_y);
					
					//======SUSPENSION SIZE======//
					suspensionSelectChannel.setSize();
				}else {
					return;
				}
				// The down arrow shows while the channel popup is open, the up arrow otherwise.
				if (chatSuspensionType == SuspensionType_SelectChannel) {
					drawImage(canvas, currentChatArrow_Down,
							va_x + curentChatChannel.getWidth() - currentChatArrow_Down.getWidth()
							-GameUtil.xyToScaled(6f), va_y+GameUtil.xyToScaled(11.5f));
				}else {
					drawImage(canvas, currentChatArrow_Up,
							va_x + curentChatChannel.getWidth()  - currentChatArrow_Down.getWidth()
							-GameUtil.xyToScaled(6f), va_y+GameUtil.xyToScaled(11.5f));
				}
				//=============频道选择-end===============//
	
				//=============选表情-start===============//
				va_x = faceSelect_x + GameUtil.xyToScaled(7.5f);
				va_y = dialogBg.getHeight() + GameUtil.xyToScaled(4);
				GameUtil.fillRect(canvas, 0xff3b362e, va_x, va_y,
						GameUtil.xyToScaled(49f), curentChatChannel.getHeight(),
						true);
				GameUtil.fillRect(canvas, 0xffd0c3b0, va_x, va_y,
						GameUtil.xyToScaled(49f), curentChatChannel.getHeight(),
						false);
				// The face button previews face slot 1 inside the same rectangle doActionUp tests.
				drawImage(canvas, mBmEmotions[1], va_x+GameUtil.xyToScaled(6.5f),
	            		  va_y + GameUtil.xyToScaled(5.7f));
				if (chatSuspensionType == SuspensionType_SelectFace) {
					drawImage(canvas, currentChatArrow_Down, va_x+GameUtil.xyToScaled(26.5f),
							va_y + GameUtil.xyToScaled(11.5f));
				}else {
					drawImage(canvas, currentChatArrow_Up, va_x+GameUtil.xyToScaled(26.5f),
							va_y + GameUtil.xyToScaled(11.5f));
				}
				
			}

			// The buttons are painted last so they sit on top of the bar and the background.
			paintButtonFrame(clearScreenButton, canvas);
			paintButtonFrame(curentChatChannel, canvas);
			paintButtonFrame(sendChatButton, canvas);
			if (chatChannelFilterButton != null) {
				ButtonFrame[] channelListButton = chatChannelFilterButton;
				int count = channelListButton.length;
				for (int i = 0; i < count; i++) {
					paintButtonFrame(channelListButton[i], canvas);
				}
			}
			paintButtonFrame(closeButton, canvas);
		}

		/**
		 * Returns null for a non-positive size. Top to bottom it draws a flipped halo, a 3-pixel
		 * banner, a dark gradient, another banner and a halo. When height is at most 2 * (3 + halo
		 * height), the whole bitmap is one banner gradient instead; with a 10-pixel halo, that is
		 * any height up to 26.
		 */
		Bitmap drawDialogBg(int width, int height) {
			if (width <= 0 || height <= 0) {
				return null;
			}

			Bitmap bmLineHalo = null;
			try {
				bmLineHalo = createImage("common_dialog/line_halo.png",
						MainActivity.isScaled);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Bitmap bg = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bg);
			int haloH = 0;
			if (bmLineHalo != null) {
				haloH = bmLineHalo.getHeight();
			}

			int bannerH = 3;
			int[] bannerColors = { 0x198f0d05, 0xff8f0d05, 0x198f0d05 };
			GradientDrawable gdBanner = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, bannerColors);
			gdBanner.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			int[] bgColors = { 0x7f000000, 0xc0000000, 0x7f000000 };
			GradientDrawable gdBg = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, bgColors);
			gdBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			if (height <= (bannerH + haloH) * 2) {
				gdBanner.setBounds(0, 0, width, height);
				gdBanner.draw(canvas);
			} else {
				if (bmLineHalo != null) {
					Matrix m = new Matrix();
					m.setRotate(180);
					Bitmap upHalo = Bitmap.createBitmap(bmLineHalo, 0, 0,
							bmLineHalo.getWidth(), bmLineHalo.getHeight(), m,
							false);
					canvas.drawBitmap(upHalo, 0, 0, null);
					canvas.drawBitmap(bmLineHalo, 0, height - haloH, null);
				}
				gdBanner.setBounds(0, haloH, width, haloH + bannerH);
				gdBanner.draw(canvas);

				gdBg.setBounds(0, haloH + bannerH, width, height - bannerH
						- haloH);
				gdBg.draw(canvas);

				gdBanner.setBounds(0, height - bannerH - haloH, width, height
						- haloH);
				gdBanner.draw(canvas);

				int bannerSpan = 2;

				try {
					Bitmap bannerRedHalo = createImage(
							"rank/rank_bottom_bg_0.png", MainActivity.isScaled);
					// Subtraction binds tighter than >>, so x is (width - image width) / 2, the
					// centred position; an 800-pixel width with a 400-pixel image gives 200.
					canvas.drawBitmap(bannerRedHalo,
							width - bannerRedHalo.getWidth() >> 1, haloH
									+ bannerH + bannerSpan, null);
					canvas.drawBitmap(bannerRedHalo,
							width - bannerRedHalo.getWidth() >> 1, haloH
									+ bannerH + bannerSpan, null);
					bannerRedHalo.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return bg;
		}
	}
	
	/**
	 * The emotion grid. Tapping a cell appends its code to the message box and moves the cursor to
	 * the end.
	 */
	class SuspensionSelectFace extends GridView {
    AdapterView.OnItemClickListener mOnEmotionClk = new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        if (chatOutSideView != null && chatOutSideView.chatContentEdit != null) {
          
          EditTextFrame textToSend = chatOutSideView.chatContentEdit;
          String item = (String) parent.getItemAtPosition(position);
          textToSend.setText(textToSend.getText().toString() + item);
          textToSend.setSelection(textToSend.getText().toString().length());
        }
      }
    };

    public SuspensionSelectFace(Context context) {
      super(context);
      this.setNumColumns(GridView.AUTO_FIT);
      this.setVerticalSpacing(10);
      setFaceContentWidth();
      setAdapter(new EmotionAdapter(getContext()));
      setOnItemClickListener(mOnEmotionClk);
      setBackgroundColor(0xff3b362e);

    }

    /**
     * Reads mBmEmotions at the moment it is called, so the fixed 45-pixel column applies while the
     * faces are not yet loaded.
     */
    public void setFaceContentWidth() {
      if (mBmEmotions != null && mBmEmotions[0] != null) {
        this.setColumnWidth(mBmEmotions[0].getWidth() + 20);
      } else {
        this.setColumnWidth(45);
      }
    }

    /**
     * Grid cells map one to one onto mBmEmotions slots, and the count is 0 until the faces are
     * loaded.
     */
    class EmotionAdapter extends BaseAdapter {
      Context mCtx;

      EmotionAdapter(Context context) {
        mCtx = context;
      }

      @Override
      public int getCount() {
        return (mBmEmotions != null) ? mBmEmotions.length : 0;
      }

      /**
       * Position p gives "#" + (p + 11): position 0 gives "#11", which drawChatRow shows as slot
       * 0, and position 49 gives "#60", slot 49. Each cell's code therefore draws the same bitmap
       * the cell shows.
       */
      @Override
      public Object getItem(int position) {
        String res = "#";
        int i = position + 10;
        if (i + 1 < 10)
          res = "#0" + (i + 1);
        else if (i + 1 < 100)
          res = "#" + (i + 1);

        return res;
      }

      @Override
      public long getItemId(int position) {
        return 0;
      }

      /**
       * A recycled cell only has its bitmap swapped. A new cell is made only when the position is
       * inside the array, and otherwise null is returned.
       */
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = null;
        if (convertView == null) {
          if (mBmEmotions != null && position >= 0
              && position < mBmEmotions.length) {
            img = new ImageView(mCtx);
            img.setImageBitmap(mBmEmotions[position]);
          }
        } else {
          img = (ImageView) convertView;
          img.setImageBitmap(mBmEmotions[position]);
        }

        return img;
      }

    }// end class EmotionAdapter
  }
	
	/**
	 * The popup that lists the sendable channels above the selector; its size is set by setSize
	 * and it draws and hit-tests its own buttons.
	 */
	class SuspensionSelectChannel extends View {
		int pos_x;
		int pos_y;
		public int width;
		public int height;
		
		public SuspensionSelectChannel(Context context) {
			super(context);
			pos_x = 0;
			pos_y = 0;
			width = 0;
			height = 0;
		}
		
		/**
		 * Width matches the selector, and height is one selector height plus a scaled 5 per
		 * channel. The layout params are updated only when the width differs from the stored one.
		 */
		public void setSize() {
			ButtonFrame[] channelListButton = chatOutSideView.chatChannelListButton;
			ButtonFrame curentChatChannel = chatOutSideView.curentChatChannel;
			
			int count = channelListButton.length;
			int w = curentChatChannel.getWidth();
			int h = (curentChatChannel.getHeight() * count)
					+ GameUtil.xyToScaled(5f)*count;
			if (width != w) {
				width = w;
				height = h;
				AbsoluteLayout.LayoutParams lp =  (AbsoluteLayout.LayoutParams)getLayoutParams();
				if (lp != null) {
					lp.width = width;
					lp.height = height;
					setLayoutParams(lp);
				}
			}
			

		}
		
		/**
		 * The fill is a scaled 30 narrower than the popup. Each label is centred in that width,
		 * and rows start a scaled 15 down, a scaled 28.5 apart.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if (chatOutSideView == null || 
					chatOutSideView.curentChatChannel == null ||
						chatOutSideView.chatChannelListButton == null) {
				return;
			}

			ButtonFrame[] channelListButton = chatOutSideView.chatChannelListButton;
			
			GameUtil.fillRect(canvas, 0xff3b362e, pos_x, pos_y, 
					(width - GameUtil.xyToScaled(30f)), height, true);
			
			int count = channelListButton.length;
			for (int i = 0; i < count; i++) {
				if (channelListButton[i] != null) {
					channelListButton[i].setButtonPos(pos_x 
							+ DealLogicFrame.getMidPos(width - GameUtil.xyToScaled(30f),
									GameUtil.getStringWidth(channelListButton[i].getLabel(),fontSize))
							 ,pos_y + GameUtil.xyToScaled(15f) 
							 + GameUtil.xyToScaled(28.5f) * i);
					channelListButton[i].onPaint(canvas);
				}
			}
		}
		
		/**
		 * Each channel's hit box starts half the selector's width left of the button and grows
		 * upward by a scaled 5.5. A hit switches the input bar to that channel and closes the
		 * popup. Every event is consumed.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (chatOutSideView == null) {
					return true;
				}
				ButtonFrame[] channelListButton = chatOutSideView.chatChannelListButton;
				ButtonFrame curentChatChannel = chatOutSideView.curentChatChannel;
				if (channelListButton != null) {
					int size =  channelListButton.length;
					for (int i = 0; i < size; i++) {
						if (InsideRectangle((int) event.getX(), (int) event.getY(),
								channelListButton[i].getPos_x() 
								- curentChatChannel.getWidth()/2, 
								channelListButton[i].getPos_y()- channelListButton[i].getHeight()/2
								- GameUtil.xyToScaled(5.5f),
								curentChatChannel.getWidth() + GameUtil.xyToScaled(30f), 
								channelListButton[i].getHeight() + GameUtil.xyToScaled(5.5f))) {
							if (channelListButton[i].getLabel().contentEquals(Text_PrivateChat)) {
								chatOutSideView.setBottomInputType(ChatChannel_PrivateChat);
							}else if (channelListButton[i].getLabel().contentEquals(Text_LittleSpeaker)) {
								chatOutSideView.setBottomInputType(ChatChannel_UserLittleSpeaker);
							}

							chatOutSideView.setSuspensionSelectChannel(SuspensionType_NoShow);
						}
					}
				}
			}
			return true;
		}
	}
	
}
