/*
 * Builds the match screen and its two dialogs as plain views, then keeps them in step with the
 * match data that reply handlers store in MainActivity's static fields. updateView binds the
 * screen to one match id, which the queue buttons and NextGameDlg then send with each MatchUtil
 * request. Other threads post to mHandler to refresh the screen from those fields on the main
 * thread. The queue row (spinner, wait text, cancel button) is shown or hidden as one unit, and
 * its visibility is also the only record of whether the player is queued.
 */
package com.bf.sgs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.match.cfg.Match;
import com.bf.sgs.match.cfg.MatchCfgParser_sax;
import com.bf.sgs.match.cfg.MatchRankItem;
import com.bf.sgs.match.cfg.MatchReward;
import com.bf.sgs.match.cfg.MatchRule;
import com.bf.sgs.match.cfg.MyMatchScore;
import com.bf.sgs.match.cfg.MyMatchState;
import com.bf.sgs.zym;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The match screen SwitchView.showMatchRank puts in the flipper: the match's name, the player's
 * score (MainActivity.mMyScore, reply 21819), the ten best (MainActivity.mMatchTop10, reply
 * 21832), and buttons to queue for a game (21810), leave the queue (21812), sign up (the sign-up
 * dialog) and go back to the lobby. mHandler takes 1 when the top ten changed, 2 when the score
 * changed.
 */
public class MatchRankView {
	/**
	 * Shared by the text helper, the screen and both dialogs, so all of them use the same colours.
	 */
	static final int TEXT_COLOR = 0xffd7d5a4;
	static final int BG_COLOR = 0xff1e1a12;

	MainActivity mActivity;
	int matchId;
	LinearLayout root;
	TextView titleText, scoreText, waitText;
	LinearLayout rankList;
	ProgressBar progressBar;
	Button startButton, cancelButton, signButton, backButton;
	public SignUpDlg mSignUpDlg;
	public NextGameDlg mNextGameDlg;

	/**
	 * Bound to the main looper, so messages sent from a network thread touch the views only on the
	 * UI thread; values of what other than 1 and 2 are ignored.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1)
				updateRankList();
			else if (msg.what == 2)
				updateMyScore();
		}
	};

	public MatchRankView(MainActivity activity) {
		mActivity = activity;
		float size = zym.getDefaultFontSizeNormal();
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(BG_COLOR);
		int pad = zym.xyToScaled(10);
		root.setPadding(pad, pad, pad, pad);

		titleText = text(activity, "", size * 1.3f);
		root.addView(titleText);
		scoreText = text(activity, "", size);
		root.addView(scoreText);

		ScrollView sv = new ScrollView(activity);
		rankList = new LinearLayout(activity);
		rankList.setOrientation(LinearLayout.VERTICAL);
		sv.addView(rankList);
		// Height 0 with weight 1 makes the rank list take whatever height is left, which keeps the
		// button bar at the bottom.
		root.addView(sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		progressBar = new ProgressBar(activity);
		progressBar.setIndeterminate(true);
		bar.addView(progressBar);
		waitText = text(activity, "排队中，请稍候...", size);
		bar.addView(waitText);
		// Switches the screen to its queued state right away, without waiting for the enter reply.
		startButton = button(activity, "开始比赛", new View.OnClickListener() {
			public void onClick(View v) {
				MatchUtil.send_CLIENT_CMPT_ENTER_REQ(matchId, 0);
				showStartButton(false);
				showProgressBar(true);
			}
		});
		bar.addView(startButton);
		// Only sends the leave request; the queue row stays visible until some other code calls
		// showProgressBar(false).
		cancelButton = button(activity, "取消排队", new View.OnClickListener() {
			public void onClick(View v) {
				MatchUtil.send_CLIENT_CMPT_LEAVE_REQ(matchId);
			}
		});
		bar.addView(cancelButton);
		signButton = button(activity, "比赛详情", new View.OnClickListener() {
			public void onClick(View v) {
				// Reads matchId when clicked, so the dialog follows the last updateView.
				mSignUpDlg.showMatchDlg(matchId);
			}
		});
		bar.addView(signButton);
		backButton = button(activity, "返回大厅", new View.OnClickListener() {
			public void onClick(View v) {
				backToLobby();
			}
		});
		bar.addView(backButton);
		root.addView(bar);

		// Both dialogs are built once here and reused for every match this screen shows.
		mSignUpDlg = new SignUpDlg(activity);
		mNextGameDlg = new NextGameDlg(activity);
		// The screen starts out not queued.
		showProgressBar(false);
	}

	static TextView text(Context c, String s, float size) {
		TextView tv = new TextView(c);
		tv.setText(s);
		tv.setTextColor(TEXT_COLOR);
		tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
		return tv;
	}

	static Button button(Context c, String s, View.OnClickListener l) {
		Button b = new Button(c);
		b.setText(s);
		b.setOnClickListener(l);
		return b;
	}

	public View getView() {
		return root;
	}

	/** The match whose screen this is; canStartGame shows the start button. */
	public void updateView(int matchId, boolean canStartGame) {
		// Must be set before updateMyScore, which compares the stored score's match id with this
		// field.
		this.matchId = matchId;
		Match m = getMatch(matchId);
		titleText.setText(m != null && m.mName != null ? m.mName : "比赛 " + matchId);
		// Rebinding always clears the queued state, even if a queue request for the previous match
		// is still pending.
		showProgressBar(false);
		showStartButton(canStartGame);
		updateMyScore();
		updateRankList();
	}

	public void showProgressBar(boolean show) {
		int v = show ? View.VISIBLE : View.GONE;
		progressBar.setVisibility(v);
		waitText.setVisibility(v);
		cancelButton.setVisibility(v);
	}

	public void showStartButton(boolean show) {
		startButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void backToLobby() {
		// A visible spinner means the player is queued, so leaving the screen then also leaves the
		// queue.
		if (progressBar.getVisibility() == View.VISIBLE)
			MatchUtil.send_CLIENT_CMPT_LEAVE_REQ(matchId);
		showProgressBar(false);
		MainActivity.mSwitchView.showLobbyScreen();
	}

	void updateMyScore() {
		MyMatchScore s = MainActivity.mMyScore;
		// A score that belongs to another match is hidden. For example, a stored score for match 5
		// while the screen shows match 7 gives "暂无".
		if (s == null || s.matchId != matchId) {
			scoreText.setText("我的成绩：暂无");
			return;
		}
		scoreText.setText("我的成绩：积分 " + s.score + "(" + s.exScore + ")  胜" + s.win + "/负" + s.lose + "/逃" + s.runaway
				+ "  排名 " + s.rank + "  今日 " + s.todayGameCnt + " 场");
	}

	void updateRankList() {
		rankList.removeAllViews();
		float size = zym.getDefaultFontSizeNormal();
		rankList.addView(text(mActivity, "积分排行前十名", size));
		if (MainActivity.mMatchTop10 == null)
			return;
		// The rank counts only the rows shown, so skipped entries leave no gaps: A, null, B gives
		// "1. A" and "2. B".
		int i = 1;
		for (MatchRankItem item : MainActivity.mMatchTop10) {
			if (item == null || item.name == null || item.name.length() == 0)
				continue;
			rankList.addView(text(mActivity, i + ".  " + item.name + "    " + item.score + "(" + item.exScore + ")", size));
			i++;
		}
	}

	/**
	 * A linear search of the parsed match config; returns null when no match has this id.
	 */
	static Match getMatch(int id) {
		for (Match m : MatchCfgParser_sax.getMatchList()) {
			if (m != null && m.mId == id)
				return m;
		}
		return null;
	}

	/**
	 * Returns the text of the first rule whose ruleId equals the match's; null if there is no
	 * match, no rule list, or no such rule.
	 */
	static String getRule(Match m) {
		if (m == null || Match.sRuleList == null)
			return null;
		for (MatchRule r : Match.sRuleList) {
			if (r != null && r.ruleId == m.ruleId)
				return "逃跑惩罚：" + r.getRunAwayPunishTime() + "内不能进入比赛";
		}
		return null;
	}

	/**
	 * The match's details: periods, rule, the player's state, the rewards (reply 21828) with a
	 * button to fetch each one won, and sign up / withdraw (21808, reply 21809).
	 */
	public class SignUpDlg extends Dialog {
		/**
		 * Kept apart from the outer matchId, so the dialog's buttons act on the match it was
		 * opened for.
		 */
		int dlgMatchId;
		LinearLayout content;
		LinearLayout rewards;
		TextView infoText;

		public SignUpDlg(Context c) {
			super(c);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			float size = zym.getDefaultFontSizeNormal();
			content = new LinearLayout(c);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setBackgroundColor(BG_COLOR);
			int pad = zym.xyToScaled(10);
			content.setPadding(pad, pad, pad, pad);
			infoText = text(c, "", size);
			content.addView(infoText);
			rewards = new LinearLayout(c);
			rewards.setOrientation(LinearLayout.VERTICAL);
			content.addView(rewards);
			LinearLayout bar = new LinearLayout(c);
			bar.addView(button(c, "报名", new View.OnClickListener() {
				public void onClick(View v) {
					MatchUtil.send_CLIENT_CMPT_SIGNUP_REQ(dlgMatchId, 1, 0, 0);
				}
			}));
			bar.addView(button(c, "退赛", new View.OnClickListener() {
				public void onClick(View v) {
					MatchUtil.send_CLIENT_CMPT_SIGNUP_REQ(dlgMatchId, 2, 0, 0);
				}
			}));
			bar.addView(button(c, "关闭", new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			}));
			content.addView(bar);
			setContentView(content);
		}

		public void showMatchDlg(int id) {
			dlgMatchId = id;
			Match m = getMatch(id);
			StringBuilder sb = new StringBuilder();
			// Each time is passed to Date as milliseconds since the epoch and formatted in the
			// device's default time zone.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if (m != null) {
				sb.append(m.mName).append('\n');
				if (m.mDesc != null)
					sb.append(m.mDesc).append('\n');
				sb.append("报名时间：").append(f.format(new Date(m.signUpBegin))).append(" - ")
						.append(f.format(new Date(m.signUpEnd))).append('\n');
				sb.append("比赛时间：").append(f.format(new Date(m.gameBegin))).append(" - ")
						.append(f.format(new Date(m.gameEnd))).append('\n');
				sb.append("领奖时间：").append(f.format(new Date(m.prizeBegin))).append(" - ")
						.append(f.format(new Date(m.prizeEnd))).append('\n');
				String rule = getRule(m);
				if (rule != null)
					sb.append(rule).append('\n');
			} else {
				sb.append("比赛 ").append(id).append('\n');
			}
			if (MainActivity.mMyMatches != null) {
				for (MyMatchState ms : MainActivity.mMyMatches) {
					// The state is looked up only when it is a valid index into s_MATCH_STATE;
					// several entries for the same match are appended one after another with no
					// separator.
					if (ms != null && ms.matchId == id && ms.state >= 0 && ms.state < MyMatchState.s_MATCH_STATE.length)
						sb.append("我的状态：").append(MyMatchState.s_MATCH_STATE[ms.state]);
				}
			}
			infoText.setText(sb.toString());
			// The rows first show whatever MatchReward.mMatchRwds holds now; the request for this
			// match's rewards goes out only afterwards.
			updateMatchRewards();
			MatchUtil.send_CLIENT_CMPT_CHECK_REWARD_REQ(id);
			// show() can throw when the activity's window is no longer valid; the exception is
			// logged so that the screen keeps running.
			try {
				if (!isShowing())
					show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** Rebuilds the reward rows from MatchReward.mMatchRwds. */
		public void updateMatchRewards() {
			rewards.removeAllViews();
			if (MatchReward.mMatchRwds == null)
				return;
			float size = zym.getDefaultFontSizeNormal();
			for (final MatchReward mr : MatchReward.mMatchRwds) {
				if (mr == null)
					continue;
				LinearLayout row = new LinearLayout(getContext());
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.addView(text(getContext(), "奖励 " + mr.rewardId + "  第" + mr.rank + "名", size));
				// Only STATE_TO_FETCH gets a fetch button; every other state is shown as already
				// fetched.
				if (mr.state == MatchReward.STATE_TO_FETCH) {
					row.addView(button(getContext(), "领取", new View.OnClickListener() {
						public void onClick(View v) {
							// Reads dlgMatchId when clicked, so the request goes to the match the
							// dialog currently shows.
							MatchUtil.send_CLIENT_CMPT_FETCH_REWARD_REQ(dlgMatchId, mr.rewardId);
						}
					}));
				} else {
					row.addView(text(getContext(), "  已领取", size));
				}
				rewards.addView(row);
			}
		}
	}

	/** After a match game: go on to the next game (21814, reply 21815) or stay. */
	public class NextGameDlg extends Dialog {
		public NextGameDlg(Context c) {
			super(c);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout content = new LinearLayout(c);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setBackgroundColor(BG_COLOR);
			int pad = zym.xyToScaled(10);
			content.setPadding(pad, pad, pad, pad);
			TextView tv = text(c, "本局比赛已结束，是否继续下一场？", zym.getDefaultFontSizeNormal());
			tv.setGravity(Gravity.CENTER);
			content.addView(tv);
			LinearLayout bar = new LinearLayout(c);
			bar.setGravity(Gravity.CENTER);
			bar.addView(button(c, "继续", new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					// Uses the outer screen's matchId, then puts the screen into the same queued
					// state as the start button does.
					MatchUtil.send_CLIENT_CMPT_NEXT_GAME_REQ(matchId, 0);
					showStartButton(false);
					showProgressBar(true);
				}
			}));
			bar.addView(button(c, "稍后", new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			}));
			content.addView(bar);
			setContentView(content);
			// The transparent window lets the content's own translucent colour show through
			// without the default dialog frame.
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// Overrides BG_COLOR with the same RGB values (0x1e, 0x1a, 0x12 are 30, 26, 18) at
			// alpha 230.
			content.setBackgroundColor(Color.argb(230, 30, 26, 18));
		}

		/**
		 * The isShowing check keeps repeated calls from showing the dialog twice.
		 */
		public void showDlg() {
			try {
				if (!isShowing())
					show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
