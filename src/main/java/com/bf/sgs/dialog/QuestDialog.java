/*
 * Shows a quest list dialog. Each visible quest from MainActivity.mSgsQuest becomes a row in a
 * scroll view, drawn over a background with lottery, refresh and close buttons. showDialog builds
 * a fresh QuestView, sizes the window and shows it. QuestView.init loads the bitmaps and buttons,
 * then calls setQuest to fill AreaLinLayout with one QuestListRow per quest. The rows read the
 * outer dialog's size, propBg, expIcon and qv, so clean and closeDialog also end what the rows can
 * draw. A row's button sends a packet carrying its task id, and the refresh button reloads quest
 * data, throttled by a timer.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.common.XmlReader;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.QuestInfo;
import com.bf.sgs.GameUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Outer dialog whose fields hold the state shared by QuestView (which writes them) and
 * QuestListRow (which reads them).
 */
public class QuestDialog extends Dialog {
	/**
	 * Set true when refresh is pressed and cleared by the timer task; while true, further refresh
	 * presses only log.
	 */
	boolean bRepeatFrush;
	public QuestView qv;
	public Bitmap expIcon, propBg;
	Bitmap QuestInnerBg;
	int questInner_pos_x, questInner_pos_y;
	/**
	 * Read from the game width when the dialog is built; showDialog reads it again before each
	 * rebuild.
	 */
	int nDialogWindth = MainActivity.nGameWidth;
	int nHight = GameUtil.xyToScaled(288);
	Bitmap titleImg, Recived;
	boolean shownothing;
	LinearLayout AreaLinLayout;
	ScrollView AreaScroll;
	/**
	 * Text size in pixels, set by showDialog to game width / 320 * 8, so a width of 960 gives 24;
	 * it stays 0 until showDialog runs.
	 */
	int size;

	/**
	 * Builds an initial QuestView from the field defaults; showDialog replaces it. The no-title
	 * feature is requested before any setContentView, as Android requires.
	 */
	public QuestDialog(Context context) {
		super(context);
		qv = new QuestView(getContext(), nDialogWindth, nHight);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Dialog.onTouchEvent only receives touches that no child view consumed, so a tap outside the
	 * content closes the dialog.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		closeDialog();
		return true;
	}

	public void showDialog() {
		Window win = getWindow();

		// Example: a game width of 480 gives 480 / 320 * 8 = 12.
		size = (int) (MainActivity.nGameWidth / 320f * 8f);
		nDialogWindth = MainActivity.nGameWidth;
		// A new QuestView is built on every show, which also replaces the outer AreaScroll and
		// AreaLinLayout with new instances.
		qv = new QuestView(getContext(), nDialogWindth, nHight);
		win.setLayout(nDialogWindth, nHight);
		// init reads nDialogHeight to place the lottery button at the bottom, so it must hold the
		// window height.
		nDialogHeight = nHight;
		setContentView(qv.getInnerView());

		// A fully transparent window background, so only what QuestView paints is visible.
		win.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// If show throws, closeDialog runs instead, so qv is still released.
		try {
			if (!isShowing()) {
				show();
			}
		} catch (Exception e) {
			closeDialog();
		}
	}

	/**
	 * Dismisses only when showing and ignores any dismiss failure. Nulling qv makes rows skip
	 * their text in onPaint, which checks qv.
	 */
	public void closeDialog() {
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (Exception e) {
		}
		qv = null;
		MainActivity.mSwitchView.GC();
	}

	/**
	 * Passes the size, true and this dialog's window to DialogBg; the constructor assigns the
	 * outer scroll and layout fields.
	 */
	public class QuestView extends DialogBg {
		Timer m_Timer;

		public QuestView(Context context, int w, int h) {
			super(context, w, h, true, QuestDialog.this.getWindow());

			// A 300x200 scaled scroll area holding a 295-wide vertical list.
			AreaScroll = new ScrollView(getContext());
			AreaScroll.setLayoutParams(new ViewGroup.LayoutParams(
					GameUtil.xyToScaled(300), GameUtil.xyToScaled(200)));

			AreaLinLayout = new LinearLayout(getContext());
			AreaLinLayout.setLayoutParams(new ViewGroup.LayoutParams(
					GameUtil.xyToScaled(295), GameUtil.xyToScaled(200)));
			AreaLinLayout.setOrientation(LinearLayout.VERTICAL);

			addToLayout(AreaScroll);
			// x = dialog width / 2 - 150 scaled centres the 300-wide scroll area; its top sits 35
			// scaled down.
			modifyViewPos(AreaScroll, nDialogWindth / 2
					- GameUtil.xyToScaled(150), GameUtil.xyToScaled(35));
		}

		/**
		 * Any failed image load stops the rest of the loads, which then stay null, but setQuest
		 * still runs.
		 */
		@Override
		public void init() {
			super.init();
			try {
				titleImg = createImage("/quest/quest_title.png",
						MainActivity.isScaled);

				Recived = createImage("/quest/quest_received.png",
						MainActivity.isScaled);
				QuestInnerBg = createImage("/rank/rankbg.png",
						MainActivity.isScaled);
				// Stretched to the full game width at its own height, so questInner_pos_x comes
				// out 0 and only the y value centres it vertically.
				QuestInnerBg = Bitmap.createScaledBitmap(QuestInnerBg,
						MainActivity.nGameWidth, QuestInnerBg.getHeight(),
						false);

				questInner_pos_x = (MainActivity.nGameWidth - QuestInnerBg
						.getWidth()) / 2;
				questInner_pos_y = (MainActivity.nGameHeight - QuestInnerBg
						.getHeight()) / 2;

				expIcon = createImage("/package/package_prop_04.png",
						MainActivity.isScaled);
				propBg = createImage("/package/package_prop_bg.png",
						MainActivity.isScaled);

				// The list is put into the scroll view here rather than in the constructor. A
				// ScrollView takes only one direct child, so init must run once per QuestView.
				AreaScroll.addView(AreaLinLayout);

				// Normal, pressed and a grayscale copy of the normal image.
				lottery_Button = new ButtonFrame(createImage(
						"/quest/lottery_button_1.png",
						MainActivity.isScaled), createImage(
						"/quest/lottery_button_2.png", MainActivity.isScaled),
						GameUtil.toGrayscale(createImage(
								"/quest/lottery_button_1.png",
								MainActivity.isScaled)));
				// Centred horizontally, with its bottom edge 16 scaled above nDialogHeight.
				lottery_Button.setButtonPos((nDialogWindth - lottery_Button
						.getWidth()) / 2, nDialogHeight - lottery_Button.getHeight() - GameUtil.xyToScaled(16));

				new_fresh_Button = new ButtonFrame(createImage(
						"/common_button/common_button_fresh_list_3.png",
						MainActivity.isScaled), createImage(
						"/common_button/common_button_fresh_list_4.png",
						MainActivity.isScaled), GameUtil.toGrayscale(createImage(
						"/common_button/common_button_fresh_list_3.png",
						MainActivity.isScaled)));

				new_fresh_Button.setButtonPos(width - new_fresh_Button.getWidth()
						- GameUtil.xyToScaled(15), GameUtil.xyToScaled(15));

				login_top_bg = new ButtonFrame(createImage(
						"/login/login_top_bg.png", MainActivity.isScaled),
						createImage("/login/login_top_bg.png",
								MainActivity.isScaled), null);
				button_Close = new ButtonFrame(createImage(
						"/login/login_top_close.png", MainActivity.isScaled),
						createImage("/login/login_top_close.png",
								MainActivity.isScaled), null);
				// The top bar is right-aligned to the game width; the close button sits 30 and 3
				// scaled inside it.
				int top_bg_pos_x = MainActivity.nGameWidth - login_top_bg.getWidth();
				int top_bg_pos_y = GameUtil.xyToScaled(10);
				login_top_bg.setButtonPos(top_bg_pos_x, top_bg_pos_y);
				button_Close.setButtonPos(
						top_bg_pos_x + GameUtil.xyToScaled(30),
						top_bg_pos_y + GameUtil.xyToScaled(3));
				
				bRepeatFrush = false;

			} catch (Exception e) {
				e.printStackTrace();
			}
			setQuest();
		}

		/**
		 * Rebuilds the list from scratch. It skips quests with bShowQuest false and quests the
		 * logic frame marks as newcomer tasks. Only the first condition and first reward item of
		 * each quest are shown. A quest whose vectors are empty or whose PicList is null throws
		 * inside the inner try, and that row is silently skipped. The returned value is never
		 * below 1.
		 */
		public int setQuest() {
			if (AreaLinLayout != null) {
				AreaLinLayout.removeAllViews();
			}
			int num = 0;
			try {
				int count = MainActivity.mSgsQuest.size();
				GameUtil.pt("count=" + count);
				for (int i = 0, sum = 0; i < count; i++) {
					QuestInfo qi = (QuestInfo) MainActivity.mSgsQuest.elementAt(i);
					if(!qi.bShowQuest)
						continue;
					if(MainActivity.mSwitchView.mDealLogicFrame.isNewcomerTask(qi.taskId))
						continue;
					GameUtil.pt("add here");
					try {
						QuestListRow qlr = new QuestListRow(getContext());
						// Arguments follow setValue's order: id, type, current, target, icons,
						// received stamp, award name, item count, resume, state, item id,
						// description.
						qlr.setValue(qi.taskId, qi.nQuestType,
								qi.vConditionReq.firstElement().nCurrentCout,
								qi.vConditionReq.firstElement().count,
								getIconByPicList(qi.vReward.firstElement().vRewardItem
										.firstElement().PicList), Recived,
								qi.vReward.firstElement().vRewardItem
										.firstElement().Name,
								qi.vReward.firstElement().vRewardItem
										.firstElement().nCount,
								qi.sResume, qi.state,
								qi.vReward.firstElement().vRewardItem
										.firstElement().nItemID,
								qi.vConditionReq.firstElement().sDes);
						AreaLinLayout.addView(qlr);
						sum++;
					} catch (Exception e) {

					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (num <= 0) {
				num = 1;
			}

			return num;
		}

		/**
		 * Id 100000 gives expIcon; any other id loads /shop/ plus its first four digits, so 123456
		 * loads /shop/1234.png. An id shorter than four digits throws in substring, which is
		 * caught, and null is returned.
		 */
		private Bitmap getIcon(int id) {
			Bitmap bv = null;
			GameUtil.pt("getIcon=" + id);

			if (id == 100000) {
				bv = expIcon;
			} else {
				bv = null;
				try {
					GameUtil.pt("name:/shop/"
							+ String.valueOf(id).substring(0, 4) + ".png");
					bv = createImage("/shop/"
							+ String.valueOf(id).substring(0, 4) + ".png",
							MainActivity.isScaled);
				} catch (Exception e) {
				}
			}
			return bv;
		}

		/**
		 * Splits the list on ';' and returns one bitmap per entry. "100000" uses expIcon; others
		 * load /shop/<entry>.png, so "100000;2001" gives [expIcon, /shop/2001.png]. Empty entries
		 * and failed loads leave null slots, which onPaint skips.
		 */
		private Bitmap[] getIconByPicList(String picList) {
			Bitmap[] bitmaps = null;
			String[] picPath = picList.split(";");
			if ( picPath != null ) {
				int len = picPath.length;
				bitmaps = new Bitmap[len];
				for ( int i = 0; i < len; i ++ ) {
					if ( picPath[i] != null && picPath[i].length() > 0 ) {
						try {
							if ( picPath[i].contentEquals(String.valueOf(100000)) ) {
								bitmaps[i] = expIcon;
							} else {
								bitmaps[i] = createImage("/shop/"
										+ picPath[i] + ".png",
										MainActivity.isScaled);
							}
						} catch (IOException e) {
							e.printStackTrace();
							bitmaps[i] = null;
						}
					} else {
						bitmaps[i] = null;
					}
				}
			}
			return bitmaps;
		}

		/**
		 * Overwrites the private file Quest.xml with the response, then parses it with XmlReader
		 * mode 3. If reopening the file or that parse throws, it parses data/Quest.xml instead. It
		 * then requests the task list and user task data for 0 and 1. A non-String response fails
		 * the cast and nothing is sent.
		 */
		@Override
		protected void dealHttpGet(Object retStr, int nType) {
			super.dealHttpGet(retStr, nType);
			try {
				OutputStream os = MainActivity.mSwitchView.mActivity
						.openFileOutput("Quest.xml", android.content.Context.MODE_PRIVATE);

				OutputStreamWriter osw = new OutputStreamWriter(os);

				osw.write((String) retStr);

				osw.close();

				os.close();

				try {

					// openFileInput throws if the file is missing, which sends control to the
					// fallback parse.
					FileInputStream fis = MainActivity.mSwitchView.mActivity.openFileInput("Quest.xml");

					if(fis!=null)
					{
						fis.close();
						fis = null;
					}
					new XmlReader(getContext(), "Quest.xml", 3);

				} catch (Exception e) {

					e.printStackTrace();
					new XmlReader(getContext(), "data/Quest.xml");
				}
				MainActivity.mSwitchView.mDealLogicFrame.send_GetTaskList_Req();
				MainActivity.mSwitchView.mDealLogicFrame.send_GetUserTaskDate_Req(0);
				MainActivity.mSwitchView.mDealLogicFrame.send_GetUserTaskDate_Req(1);
			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		/**
		 * The lottery button needs the lobby instance to open the shop. Section 0 uses
		 * doLoginShop(3, 0); any other section first hides the room list and uses doLoginShop(3,
		 * 1). The dialog closes either way.
		 */
		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x, y);
			if (isInside(lottery_Button, x, y)) {
				lottery_Button.setState(0);
				if(MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance != null)
				{
					if(MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance.getCurrentSection() == 0)
					{
						MainActivity.mSwitchView.doLoginShop(3, 0);
					} else {
						MainActivity.mSwitchView.mActivity.mGameTable.newLobbyInstance.disappearRoomList();
						MainActivity.mSwitchView.doLoginShop(3, 1);
					}
				}
				QuestDialog.this.closeDialog();
			}
			GameUtil.pt("button_Close 点击的坐标(x,y)=" + x + "," + y);
			if (isInside(button_Close, x, y) || isInside(login_top_bg, x, y)) {
				button_Close.setState(0);
				login_top_bg.setState(0);
				QuestDialog.this.closeDialog();
			} else if (isInside(new_fresh_Button, x, y)) {
				// State 2 marks the refresh button as disabled; it is set below after a press and
				// cleared by the timer task.
				if (new_fresh_Button.getState() != 2) {
					new_fresh_Button.setState(0);
					if (bRepeatFrush) {
						GameUtil.pt("bRepeatCharge_return");
					} else {
						
						// With a quest URL, data is fetched over HTTP; without one, the task
						// requests are sent directly.
						if(MainActivity.mSwitchView.mDealLogicFrame.sQuestUrl != null)
						{
							startHttpFrame(
									MainActivity.mSwitchView.mActivity,
									MainActivity.mSwitchView.mDealLogicFrame.sQuestUrl, 1,
									1);
						} else {
							MainActivity.mSwitchView.mDealLogicFrame.send_GetTaskList_Req();
							MainActivity.mSwitchView.mDealLogicFrame.send_GetUserTaskDate_Req(0);
							MainActivity.mSwitchView.mDealLogicFrame.send_GetUserTaskDate_Req(1);
						}
						
						bRepeatFrush = true;
						GameUtil.pt("bRepeatCharge_3=" + bRepeatFrush);
						// Any earlier timer is cancelled so that only one reset task is pending.
						if (m_Timer == null) {
							m_Timer = new Timer();
						} else {
							m_Timer.cancel();
							m_Timer = new Timer();
						}
						// Runs on the Timer's thread, not the UI thread. It cancels itself on its
						// first run, so the 5000 ms period never fires a second time.
						TimerTask timerTask = new TimerTask() {
							@Override
							public void run() {
								bRepeatFrush = false;
								cancel();
								GameUtil.pt("bRepeatCharge_5=" + bRepeatFrush);
								new_fresh_Button.setState(0);
							}
						};
						GameUtil.pt("bRepeatCharge_4=" + bRepeatFrush);
						m_Timer.schedule(timerTask, 5000L,
								5000L);
						// Disables refresh for about five seconds, until the task resets it to 0.
						new_fresh_Button.setState(2);
					}
				}
			}

		}

		/**
		 * Buttons in state 2 get no down or move events, so they keep their disabled look.
		 */
		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x, y);
			if(lottery_Button != null && lottery_Button.getState() != 2)
				doActionDown(lottery_Button, x, y);
			
			if(new_fresh_Button != null && new_fresh_Button.getState() != 2)
				doActionDown(new_fresh_Button, x, y);
			doActionDown(button_Close, x, y);
			doActionDown(login_top_bg, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			super.doActionMove(x, y);
			if(lottery_Button != null && lottery_Button.getState() != 2)
				lottery_Button.doActionMove(x, y);
			if(new_fresh_Button != null && new_fresh_Button.getState() != 2)
				new_fresh_Button.doActionMove(x, y);
			doActionMove(button_Close, x, y);
			doActionMove(login_top_bg, x, y);
		}

		/**
		 * expIcon, propBg and Recived are also drawn by the rows, so rows must not paint after
		 * clean.
		 */
		@Override
		public void clean() {
			super.clean();
			if (QuestInnerBg != null) {
				QuestInnerBg.recycle();
				QuestInnerBg = null;
			}
			if (login_top_bg != null) {
				login_top_bg.clean();
				login_top_bg = null;
			}
			if (button_Close != null) {
				button_Close.clean();
				button_Close = null;
			}
			if (titleImg != null) {
				titleImg.recycle();
				titleImg = null;
			}

			if (Recived != null) {
				Recived.recycle();
				Recived = null;
			}

			if (expIcon != null) {
				expIcon.recycle();
				expIcon = null;
			}
			if (propBg != null) {
				propBg.recycle();
				propBg = null;
			}
			if(lottery_Button != null)
				lottery_Button.clean();
			if(new_fresh_Button != null)
				new_fresh_Button.clean();
		}

		/**
		 * Later draws cover earlier ones, so the close button is painted after the top bar it sits
		 * on.
		 */
		@Override
		public void paint(Canvas canvas) {
			super.paint(canvas);
			if (titleImg != null && gameBg != null)
				drawImage(canvas, titleImg, pos_x
						+ (gameBg.getWidth() - titleImg.getWidth()) / 2, pos_y
						+ GameUtil.xyToScaled(4));
			// Centred by the measured text width against gameBg's width.
			if (shownothing)
				drawString(canvas, "暂时没有领奖任务，尽请期待...", 0xffffff00, pos_x
						+ (gameBg.getWidth() - getStringWidth(
								"暂时没有领奖任务，尽请期待...", size)) / 2, pos_y
						+ GameUtil.xyToScaled(47), size);
			drawImage(canvas, QuestInnerBg, questInner_pos_x, questInner_pos_y);
			paintButtonFrame(lottery_Button, canvas);
			paintButtonFrame(new_fresh_Button, canvas);
			paintButtonFrame(login_top_bg, canvas);
			paintButtonFrame(button_Close, canvas);
			
		}

	}

	/**
	 * One quest row. setValue must be called before the row is attached, because
	 * onAttachedToWindow builds the button from nQuestType.
	 */
	class QuestListRow extends View {
		/**
		 * Wrapped lines joined with ';'. The buffer is never reset, so a second setValue call
		 * appends to the earlier lines.
		 */
		StringBuffer sb = new StringBuffer();
		int ItemId;
		int currentCount, count, itemCount, pos_x, pos_y, nQuestType, taskId,
				state;
		String sAward, des;
		Paint paint = new Paint();
		ButtonFrame bReciveAward;
		Bitmap Recived;
		String[] sResume;
		Bitmap[] icon;

		public QuestListRow(Context context) {
			super(context);

		}

		/**
		 * Stores the quest data and wraps the resume text at 145 scaled. A ';' inside sR also
		 * starts a new line. The button block only acts if the button already exists; on a new
		 * row, onAttachedToWindow applies its own rules.
		 */
		public void setValue(int id, int t, int ct, int c, Bitmap[] ic,
				Bitmap red, String sA, int icont, String sR, int s, int ItemID,
				String sDes) {

			pos_x = 0;
			pos_y = 0;

			icon = ic;
			Recived = red;
			sAward = sA;
			nQuestType = t;
			taskId = id;
			state = s;
			des = sDes;
			GameUtil.pt("state=" + state);
			currentCount = ct;
			count = c;

			itemCount = icont;
			ItemId = ItemID;
			setMinimumWidth(GameUtil.xyToScaled(145));
			setMinimumHeight(GameUtil.xyToScaled(70));
			displayStr(sR, GameUtil.xyToScaled(145));
			sResume = sb.toString().split(";");
			if (bReciveAward != null) {
				if (currentCount < count)
					bReciveAward.setState(2);
				// State 97 hides the button; onPaint draws the received stamp instead.
				if (state == 97)
					bReciveAward.setVisible(false);
				else
					bReciveAward.setVisible(true);
			}

		}

		/**
		 * Recursively cuts s into lines no wider than needed to pass w, using the current text
		 * size. Example: 10 px characters, w = 145, 25 characters: a 15-character line (150 >=
		 * 145), then the 10-character rest, which never reaches w and is appended whole.
		 */
		void displayStr(String s, int w) {
			paint.setTextSize(size);
			short m = countStrPos(s, w);
			if (m == 0)
				sb.append(s + ";");
			else {

				sb.append(leftStr(s, m) + ";");
				String s1 = rightStr(s, m);
				displayStr(s1, w);
			}
		}

		/**
		 * Returns the first prefix length whose measured width reaches w, or 0 if no prefix
		 * shorter than the whole string does. The full string is never measured, so a 15-character
		 * string at 150 px is kept as one line.
		 */
		short countStrPos(String str, int w) {
			short res = 0;
			for (short i = 0; i < str.length(); i++) {
				if (paint.measureText(str.substring(0, i)) >= w) {
					res = (short) i;
					break;
				}
			}
			return res;
		}

		String leftStr(String str, int m) {
			String s;
			s = str.substring(0, m);
			return s;
		}

		String rightStr(String str, int m) {
			String s;
			s = str.substring(m);
			return s;
		}

		/**
		 * A disabled button (state 2) returns false, so the event is not consumed. A release
		 * inside the button sends the task id as a 2-byte short, with packet 22009 for type 0 and
		 * 22006 for type 1, then disables the button and shows a wait tip. A task id of 70000 is
		 * sent as 4464. Other types send nothing.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean flag = true;

			int x = (int) event.getX();
			int y = (int) event.getY();

			if (bReciveAward != null)
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (bReciveAward.getState() == 2)
						flag = false;
					else {
						this.requestFocus();
						bReciveAward.doActionDown(x, y);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					if (bReciveAward.getState() == 2)
						flag = false;
					else if (bReciveAward.isInside(x, y)) {
						int PachakeID = 0;
						String str = null;
						if (nQuestType == 0) {
							PachakeID = 22009;
							str = "领取奖励中，请稍侯...";
						} else if (nQuestType == 1) {
							PachakeID = 22006;
							str = "接受任务中，请稍侯...";
						}
						if (PachakeID > 0) {
							byte[] p = new byte[2];
							GameUtil.insertShortToPack((short) taskId, p, 0);
							MsgFrame.SendPacket(p, PachakeID);
							bReciveAward.setState(2);
							MainActivity.mSwitchView.mDealLogicFrame.ShowTip(
									str, 0);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (bReciveAward == null || bReciveAward.getState() != 2)
						bReciveAward.doActionMove(x, y);
					else
						flag = false;
				}
			return flag;
		}

		/**
		 * Losing focus resets the button to its normal state and redraws, so the pressed look goes
		 * away when focus moves to another row. This assumes the button exists.
		 */
		@Override
		protected void onFocusChanged(boolean gainFocus, int direction,
				Rect previouslyFocusedRect) {
			if (!gainFocus) {
				bReciveAward.setState(0);
				postInvalidate();
			}
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}

		public Bitmap createImage(InputStream stream) throws IOException {
			return BitmapFactory.decodeStream(stream);
		}

		/**
		 * Asset paths are relative, so a leading '/' is stripped before AssetManager.open.
		 */
		public Bitmap createImage(String resource) throws IOException {
			String s = resource;
			if (s.startsWith("/"))
				s = s.substring(1, s.length());

			return createImage(getContext().getAssets().open(s));
		}

		/**
		 * flag selects a scaled copy through GameUtil.ToScaledBitmap.
		 */
		public Bitmap createImage(String resource, boolean flag)
				throws IOException {
			return flag ? GameUtil.ToScaledBitmap(createImage(resource))
					: createImage(resource);
		}

		/**
		 * Builds the award or accept button on each attach; onDetachedFromWindow cleans it. For
		 * any other type no button is built, and the catch skips the rest of this block. Here only
		 * a type 0 quest with unfinished progress is disabled.
		 */
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			try {
				if (nQuestType == 0) {
					bReciveAward = new ButtonFrame(createImage(
							"/quest/quest_receive_award_1.png",
							MainActivity.isScaled), createImage(
							"/quest/quest_receive_award_2.png",
							MainActivity.isScaled), createImage(
							"/quest/quest_receive_award_3.png",
							MainActivity.isScaled));

				} else if (nQuestType == 1) {
					bReciveAward = new ButtonFrame(createImage(
							"/quest/quest_receive_accept_1.png",
							MainActivity.isScaled), createImage(
							"/quest/quest_receive_accept_2.png",
							MainActivity.isScaled), createImage(
							"/quest/quest_receive_accept_3.png",
							MainActivity.isScaled));
				}
				// pos_x and pos_y are 0, so the button sits 230 and 13 scaled from the row's
				// top-left.
				bReciveAward.setButtonPos(pos_x + GameUtil.xyToScaled(230),
						pos_y + GameUtil.xyToScaled(13));

				if (nQuestType == 0 && currentCount < count) {
					bReciveAward.setState(2);
				}
				if (state == 97)
					bReciveAward.setVisible(false);
				else
					bReciveAward.setVisible(true);
			} catch (Exception e) {

			}
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			if (bReciveAward != null) {
				bReciveAward.clean();
				bReciveAward = null;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			onPaint(canvas);
		}

		/**
		 * Reward icons are centred over propBg, all at the same spot.
		 */
		public void onPaint(Canvas canvas) {
			GameUtil.drawImage(canvas, propBg, GameUtil.xyToScaled(pos_x), GameUtil.xyToScaled(pos_y));
			if (icon != null) {
				int len = icon.length;
				for ( int i = 0; i < len; ++ i ) {
					if ( icon[i] != null ) {
						GameUtil.drawImage(canvas, icon[i], pos_x
								+ (propBg.getWidth() - icon[i].getWidth()) / 2,
								pos_y
										+ (propBg.getHeight() - icon[i]
												.getHeight()) / 2);
					}
				}	
			}

			if (sResume != null && sResume[0] != null && qv != null) {
				int count = sResume.length;
				int heightToal = qv.getStringHeight(sResume[0], size) * count;
				int height = propBg.getHeight();
				if (ItemId != 100000) {
					String str;
					// Item ids 100101 to 100110 show the count with a day suffix; other ids show "
					// X" and the count. Id 100000 appends the count only when it is above 0.
					if (ItemId >= 100101 && ItemId <= 100110) {
						str = sAward
								+ "("
								+ itemCount
								+ "天)";
						GameUtil.drawString(canvas, str, 0xffffff00, pos_x + GameUtil.xyToScaled(60),
								pos_y + (height - heightToal) / 2
										+ heightToal / count * 0 +  GameUtil.xyToScaled(0), size);
					} else {
						str = sAward + " X" + itemCount;
						GameUtil.drawString(canvas, str, 0xffffff00, pos_x + GameUtil.xyToScaled(60),
								pos_y + (height - heightToal) / 2
										+ heightToal / count * 0 +  GameUtil.xyToScaled(0), size);
					}
				} else {
					String str = sAward + (itemCount > 0 ? itemCount : "");
					GameUtil.drawString(canvas, str, 0xffffff00, pos_x + GameUtil.xyToScaled(60),
							pos_y + (height - heightToal) / 2
									+ heightToal / count * 0 +  GameUtil.xyToScaled(0), size);

				}
				for (int i = 0; i < sResume.length; i++) {
					String str = sResume[i];
					GameUtil.drawString(canvas, str, 0xffc9c29f, pos_x + GameUtil.xyToScaled(60),
							pos_y + (height - heightToal) / 2
									+ heightToal / count * (i + 1) +  GameUtil.xyToScaled(0), size);
				}
				// Progress text is right-aligned 8 scaled left of the button, and turns green when
				// the current count equals the target.
				if (nQuestType == 0) {
					int nColor = 0xffc9c29f;
					if (currentCount == this.count)
						nColor = 0xff00ff00;
					if (bReciveAward != null) {
						String str = des + ":"
								+ currentCount + "/" + this.count;
						GameUtil.drawString(canvas, str, nColor, bReciveAward.getPos_x()
								- qv.getStringWidth(str, size)
								- GameUtil.xyToScaled(8), pos_y
								+ (height - heightToal) / 2 + heightToal
								/ count * 0 +  GameUtil.xyToScaled(0), size);
					}
				}

			}
			if (bReciveAward != null) {
				bReciveAward.onPaint(canvas);
			}

			// State 2 forces the button visible and paints it again. State 97 hides it and draws
			// the received stamp at 235 and 13 scaled.
			if (state == 2) {
				if (bReciveAward != null) {
					bReciveAward.setVisible(true);

					bReciveAward.onPaint(canvas);
				}
			} else if (state == 97) {
				if (bReciveAward != null)
					bReciveAward.setVisible(false);
				GameUtil.drawImage(canvas, Recived, pos_x + GameUtil.xyToScaled(235), pos_y
						+ GameUtil.xyToScaled(13));
			}

		}

	}

	/**
	 * Declared on the outer dialog but created, positioned and cleaned by QuestView.
	 */
	ButtonFrame login_top_bg, button_Close, new_fresh_Button,lottery_Button;

	/**
	 * Set by showDialog and read by init to place the lottery button.
	 */
	int nDialogHeight;
}
