package com.bf.sgs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.Def;
import com.bf.sgs.GameTable;
import com.bf.sgs.common.NewStartHttp;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.AreaInfo;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.zym;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The login module (SwitchView.mLoginModule): the Android views laid over GameTable's start
 * screen (status 8, PreGameStart) while the player is not logged in, and its prompt.
 * <p>
 * Steps (SwitchView.showLoginScreen): 0 the area page (the area chooser mSelectArea over the
 * start screen), 1 the login entry (mLoginEntry and the account dialogs), 2 the mode page (the
 * start screen's net / single buttons; in single-player mode the list of single-player modes,
 * which starts a game with SingleGame.CreateGame). DealLogicFrame.currentView keeps the page to
 * come back to: -1 area, -2 mode, -3 login entry.
 * <p>
 * getServerList asks the platform (NewStartHttp request AREA_LIST_REQ with gameid, channel,
 * appversion) for the areas: a reply {"code":1, "areas":[{"name","icon","ip","ports":[..],
 * "version","id","act"}]} fills MainActivity.m_AreaInfo, and the saved or first area becomes
 * the server (SwitchView.loadSelectAreaData).
 */
public class Login {
	public static final String AREA_LIST_REQ = "A.L.1";

	/** The player logged in as a guest. */
	public static boolean bIsTouristLogin;

	public Login_Entry mLoginEntry;
	public Login_SelectArea mSelectArea;

	Context mContext;
	MainActivity mActivity;
	int step;
	PromptDialog mPrompt;
	// the views this module put in baseContainer
	Login_SelectArea selectAreaView;
	View entryView;
	LinearLayout modeList;

	/**
	 * Runs on the main looper. what 1 shows the prompt, what 2 closes it, and one PromptDialog is
	 * made and reused.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (mPrompt == null)
					mPrompt = new PromptDialog(mContext);
				// arg1 carries bHasFrame and arg2 the type.
				mPrompt.setValue((String) msg.obj, msg.arg1 == 1, msg.arg2);
				mPrompt.showDialog();
			} else if (msg.what == 2) {
				if (mPrompt != null && mPrompt.isShowing())
					mPrompt.closeDialog();
			}
		}
	};

	public Login(Context context, MainActivity activity, int step) {
		mContext = context;
		mActivity = activity;
		// The entry is built before setStep, because every step uses mLoginEntry.
		mLoginEntry = new Login_Entry(context, activity, this);
		// the area kept in the settings, else the first of the list
		MainActivity.mSwitchView.loadSelectAreaData();
		// The list is requested here only when none is held yet.
		if (MainActivity.m_AreaInfo == null)
			getServerList();
		// Any step other than 0 or 1 shows the mode page.
		setStep(step);
	}

	public void setStep(int step) {
		this.step = step;
		zym.pt("login step " + step);
		switch (step) {
		case 0:
			showLoginArea();
			break;
		case 1:
			showLoginEntry();
			break;
		default:
			showLoginSelMode();
			break;
		}
	}

	AbsoluteLayout container() {
		return mActivity.baseContainer;
	}

	void addView(View v, int x, int y) {
		if (v == null || container() == null)
			return;
		// A view must leave its old parent first, because adding a view that still has a parent
		// throws IllegalStateException.
		if (v.getParent() != null)
			((ViewGroup) v.getParent()).removeView(v);
		container().addView(v, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, x, y));
	}

	void removeView(View v) {
		if (v != null && v.getParent() != null)
			((ViewGroup) v.getParent()).removeView(v);
	}

	void addAreaView() {
		// The area view is built once. A stale selectAreaView is removed before it is replaced.
		if (mSelectArea == null) {
			removeView(selectAreaView);
			mSelectArea = new Login_SelectArea(mContext, this);
			selectAreaView = mSelectArea;
		}
		mSelectArea.updateAreas();
		mSelectArea.setVisibility(View.VISIBLE);
		mSelectArea.visibleAreaButton();
		// It is added only when it is outside any layout, so repeated calls never stack copies.
		if (mSelectArea.getParent() == null)
			addView(mSelectArea, zym.xyToScaled(10), zym.xyToScaled(10));
	}

	void addEntryView() {
		entryView = mLoginEntry.getView();
		if (entryView.getParent() == null)
			addView(entryView, zym.xyToScaled(10), MainActivity.nGameHeight - zym.xyToScaled(60));
	}

	void hideModeList() {
		removeView(modeList);
		modeList = null;
	}

	/** Back to the start screen; its buttons come in again once the resources are loaded. */
	void toStartScreen() {
		// s_status stays as it is until the start screen's resources have finished loading.
		if (mActivity.mGameTable != null && mActivity.mGameTable.m_start != null
				&& mActivity.mGameTable.m_start.gameResLoadOver)
			GameTable.s_status = 0;
	}

	/** The area page (-1). */
	public void showLoginArea() {
		MainActivity.mSwitchView.mDealLogicFrame.currentView = -1;
		// asks for the areas again while they are missing (not during the constructor, which asks itself)
		MainActivity.mSwitchView.refreshAreaList();
		hideModeList();
		mLoginEntry.invisibleView();
		addAreaView();
		toStartScreen();
	}

	/** The mode page (-2): net / single buttons, or the single-player modes. */
	public void showLoginSelMode() {
		MainActivity.mSwitchView.mDealLogicFrame.currentView = -2;
		mLoginEntry.invisibleView();
		// Single mode hides the area button and lists the modes. Net mode drops any mode list and
		// shows the area page.
		if (Def.isSingleGame) {
			if (mSelectArea != null)
				mSelectArea.invisibleAreaButton();
			showSingleModes();
		} else {
			hideModeList();
			addAreaView();
			toStartScreen();
		}
	}

	/** The login entry (-3): the account dialog of the chosen login type. */
	public void showLoginEntry() {
		MainActivity.mSwitchView.mDealLogicFrame.currentView = -3;
		hideModeList();
		if (mSelectArea != null)
			mSelectArea.invisibleAreaButton();
		addEntryView();
		mLoginEntry.visibleView();
		mLoginEntry.visibleUserPass();
	}

	/** The choice of the login type (the bind dialog). */
	public void showSelectLogin() {
		MainActivity.mSwitchView.mDealLogicFrame.currentView = -3;
		hideModeList();
		addEntryView();
		mLoginEntry.visibleView();
		if (DKUtils.mBFBindDlg == null)
			DKUtils.mBFBindDlg = new BFBindDlg(mActivity);
		DKUtils.mBFBindDlg.showDialog();
	}

	/** The single-player modes (data/2Modes.xml); a choice creates the game. */
	void showSingleModes() {
		// Any earlier list is removed first, so only one is ever on screen.
		hideModeList();
		float size = zym.getDefaultFontSizeNormal();
		modeList = new LinearLayout(mContext);
		modeList.setOrientation(LinearLayout.VERTICAL);
		modeList.setBackgroundColor(0xe01e1a12);
		int pad = zym.xyToScaled(8);
		modeList.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(mContext);
		title.setText("单机模式");
		title.setTextColor(0xffd7d5a4);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.2f);
		modeList.addView(title);
		ScrollView sv = new ScrollView(mContext);
		LinearLayout rows = new LinearLayout(mContext);
		rows.setOrientation(LinearLayout.VERTICAL);
		sv.addView(rows);
		if (MainActivity.mSgsModeInfo != null) {
			for (final SgsModeInfo mode : MainActivity.mSgsModeInfo) {
				// Null entries are skipped. A mode without a name shows SgsModeInfo.getModelName
				// of its number.
				if (mode == null)
					continue;
				Button b = new Button(mContext);
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				b.setText(mode.sModelName != null ? mode.sModelName : SgsModeInfo.getModelName(mode.nModel));
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						startSingleGame(mode);
					}
				});
				rows.addView(b);
			}
		}
		modeList.addView(sv, new LinearLayout.LayoutParams(zym.xyToScaled(220), zym.xyToScaled(240)));
		Button back = new Button(mContext);
		back.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back leaves single mode and returns to the area page.
				Def.isSingleGame = false;
				showLoginArea();
			}
		});
		modeList.addView(back);
		// The list is centred: 220 scaled px wide plus 8 px of padding on each side gives 236.
		addView(modeList, (MainActivity.nGameWidth - zym.xyToScaled(236)) / 2, zym.xyToScaled(60));
	}

	void startSingleGame(SgsModeInfo mode) {
		zym.pt("single game: mode " + mode.nModel);
		MainActivity.m_CurrentInModeInfo = mode;
		// A null or empty nickname becomes "玩家" before the game is created. A null MySelfData is
		// left as it is.
		if (MainActivity.MySelfData != null && (MainActivity.MySelfData.nickname == null
				|| MainActivity.MySelfData.nickname.length() == 0))
			MainActivity.MySelfData.nickname = "玩家";
		SingleGame.CreateGame(mode);
	}

	/** Takes this module's views off the screen (a logged-in screen is coming). */
	public void removeAllViews() {
		hideModeList();
		removeView(selectAreaView);
		removeView(mSelectArea);
		removeView(entryView);
		removeView(mLoginEntry.getView());
	}

	/**
	 * Shows the prompt: bHasFrame shows the loading frame, type 2 makes it cancelable. Safe from any
	 * thread.
	 */
	public void showDialog(String msg, boolean bHasFrame, int type) {
		// Going through the handler lets any thread call this; the prompt is always touched on the
		// main thread.
		Message m = Message.obtain();
		m.what = 1;
		m.obj = msg;
		m.arg1 = bHasFrame ? 1 : 0;
		m.arg2 = type;
		handler.sendMessage(m);
	}

	public void closeDialog() {
		// Show messages not yet handled are dropped first, so a show queued before a close cannot
		// reopen the prompt after it.
		handler.removeMessages(1);
		handler.sendEmptyMessage(2);
	}

	/** Logs in again with this account (DealLogicFrame's retries). */
	public void doAccountLogin(String name, String pwd) {
		// A guest goes straight to doLogin, without the agreement and area checks and the DK
		// suffix that actionLogin applies.
		if (bIsTouristLogin)
			mLoginEntry.doLogin(name, pwd);
		else
			mLoginEntry.actionLogin(name, pwd);
	}

	/** Asks for the list of areas; the answer fills MainActivity.m_AreaInfo. */
	public void getServerList() {
		final NewStartHttp nsh = NewStartHttp.getInstance();
		JSONArray ja = new JSONArray();
		nsh.putValueToJson(ja, "gameid", "100000");
		nsh.putValueToJson(ja, "channel", String.valueOf(MainActivity.nChannels));
		nsh.putValueToJson(ja, "appversion", String.valueOf(mActivity.getAppVersionName()));
		nsh.setCallBack(nsh.new HttpCallBack() {
			@Override
			public void dealHttpBack(String back) {
				zym.pt("area list back=" + back);
				try {
					JSONObject json = new JSONObject(back);
					// When checkState fails, nothing changes and m_AreaInfo keeps its old value.
					if (!nsh.checkState(json, "获取大区列表失败："))
						return;
					JSONArray areas = json.getJSONArray("areas");
					// name, ip, ports and id are required. A missing one throws, the catch drops
					// the whole list, and m_AreaInfo is kept. icon defaults to 1, version to
					// Def.GAMEVRESION and act to 0.
					AreaInfo[] list = new AreaInfo[areas.length()];
					for (int i = 0; i < list.length; i++) {
						JSONObject a = areas.getJSONObject(i);
						JSONArray p = a.getJSONArray("ports");
						int[] ports = new int[p.length()];
						for (int k = 0; k < ports.length; k++)
							ports[k] = p.getInt(k);
						list[i] = new AreaInfo(a.getString("name"), a.optInt("icon", 1), a.getString("ip"), ports,
								a.optInt("version", Def.GAMEVRESION), a.getInt("id"), a.optInt("act", 0));
					}
					// The list is set before loadSelectAreaData, so the saved area is looked up in
					// the new list.
					MainActivity.m_AreaInfo = list;
					MainActivity.mSwitchView.loadSelectAreaData();
					if (mSelectArea != null)
						mSelectArea.updateAreas();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, AREA_LIST_REQ, ja);
	}
}
