package com.bf.sgs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bf.sgs.Def;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.MsgFrame;
import com.bf.sgs.dialog.VerifyPrompt;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.zym;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The login entry of the login module: a bar laid over the start screen with the guest login,
 * the account login (the bind dialogs, which hand the account and password to actionLogin) and
 * the agreement box; and the login itself.
 * <p>
 * Login request (Def.CLIENT_LOGIN_REQ, 20201), little-endian:
 * account[48] (UTF-8, zero-padded), password[48], short game version (Def.GAMEVRESION), int
 * channel, int area id, byte kind (0 account, 1 guest), device id[64]. DealLogicFrame reads the
 * answer (20202). A guest first asks for an account (Def.CLIENT_VISITOR_ACCOUNT_REQ, 20304:
 * device id[64], int channel); the answer (20305) brings account and password to doLogin.
 * A login the server does not answer within LOGIN_TIMEOUT ms is given up (logintime).
 */
public class Login_Entry {
	public static final int LOGIN_TIMEOUT = 30000;
	public static final String LOGIN_WAIT = "登陆中请稍候..";

	/** The login's timeout; every answer that ends the wait cancels it. */
	public static Timer logintime;
	/** The tip of the account dialogs. */
	public static String login_tips = "请输入您的账号和密码";
	/** Suffix of the accounts of the DK login type on the server. */
	public static String tempDK = "@dk";

	Context mContext;
	MainActivity mActivity;
	Login mLogin;
	LinearLayout root;
	CheckBox agreeBox;
	boolean bAgree;
	// an account login waiting for the agreement
	String pendingName, pendingPwd;
	Handler mHandler = new Handler(Looper.getMainLooper());

	public Login_Entry(Context context, MainActivity activity, Login login) {
		mContext = context;
		mActivity = activity;
		mLogin = login;
		// The agreement counts as given unless the config holds exactly "false", which includes
		// when no value is stored.
		bAgree = !"false".equals(ConfigAbout.Readconfig("agreeProtocol"));
		float size = zym.getDefaultFontSizeNormal();

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setBackgroundColor(0xa0000000);
		Button tourist = new Button(context);
		tourist.setText("游客登录");
		tourist.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tourist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new VerifyPrompt(mContext, 14, mActivity).showDialog("游客账号不能保存游戏数据，确定以游客身份进入游戏吗？");
			}
		});
		root.addView(tourist);
		Button account = new Button(context);
		account.setText("账号登录");
		account.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		account.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				visibleUserPass();
			}
		});
		root.addView(account);
		agreeBox = new CheckBox(context);
		agreeBox.setText("我已阅读并同意");
		agreeBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		agreeBox.setTextColor(0xffd7d5a4);
		agreeBox.setChecked(bAgree);
		agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				bAgree = checked;
				ConfigAbout.WriteConfig("agreeProtocol", String.valueOf(checked));
			}
		});
		root.addView(agreeBox);
		Button protocol = new Button(context);
		protocol.setText("《游戏服务协议》");
		protocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		protocol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.mSwitchView.showMoregameScreen(7);
			}
		});
		root.addView(protocol);
	}

	public View getView() {
		return root;
	}

	/** Shows the entry bar again. */
	public void visibleView() {
		root.setVisibility(View.VISIBLE);
		if (root.getParent() == null && mLogin != null)
			mLogin.addEntryView();
	}

	public void invisibleView() {
		root.setVisibility(View.GONE);
	}

	/** Opens the account dialog of the chosen login type, or the choice of the type. */
	public void visibleUserPass() {
		if (DKUtils.LOGIN_FLAGE == DKUtils.DK_LOGINTYPE || DKUtils.LOGIN_FLAGE == DKUtils.SGS_LOGINTYPE) {
			MainActivity.mSwitchView.showNewLoginEntryDK();
		} else if (mLogin != null) {
			mLogin.showSelectLogin();
		}
	}

	/** The agreement is accepted (VerifyPrompt type 22); a login that waited for it goes on. */
	public void setAgreeSelect() {
		bAgree = true;
		agreeBox.setChecked(true);
		ConfigAbout.WriteConfig("agreeProtocol", "true");
		// The pending login is cleared before it is retried. If actionLogin queues it again, it
		// waits for the next acceptance instead of looping.
		if (pendingName != null) {
			String n = pendingName, p = pendingPwd;
			pendingName = pendingPwd = null;
			actionLogin(n, p);
		}
	}

	boolean checkArea() {
		// A null area or the placeholder text means no area has been chosen.
		if (Login_SelectArea.area_str == null || "请选择大区".equals(Login_SelectArea.area_str)) {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip("请选择大区", 1);
			return false;
		}
		return true;
	}

	/** An account login the player asked for (the bind dialogs). */
	public void actionLogin(String name, String pwd) {
		// Empty input is rejected before the agreement check, so a pending login always has both
		// values.
		if (name == null || name.length() == 0 || pwd == null || pwd.length() == 0) {
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip("账号和密码不能为空", 0);
			return;
		}
		if (!bAgree) {
			pendingName = name;
			pendingPwd = pwd;
			new VerifyPrompt(mContext, 22, mActivity).showDialog("请阅读并同意《游戏服务协议》后再登录");
			return;
		}
		if (!checkArea())
			return;
		Login.bIsTouristLogin = false;
		Def.isSingleGame = false;
		MainActivity.m_tempStr = name;
		MainActivity.m_tempStr_2 = pwd;
		String account = name;
		// Only the account that is sent gets the "@dk" suffix. m_tempStr keeps the name the player
		// typed.
		if (DKUtils.LOGIN_FLAGE == DKUtils.DK_LOGINTYPE)
			account = name + tempDK;
		// waitLogin starts the timer here. doLogin only starts one when none is running, so the
		// timer is never started twice.
		waitLogin();
		doLogin(account, pwd);
	}

	/** Guest login (after VerifyPrompt type 14): asks the server for a guest account. */
	public void loginByTourist() {
		if (!bAgree) {
			new VerifyPrompt(mContext, 22, mActivity).showDialog("请阅读并同意《游戏服务协议》后再登录");
			return;
		}
		if (!checkArea())
			return;
		Login.bIsTouristLogin = true;
		Def.isSingleGame = false;
		MainActivity.mSwitchView.mDealLogicFrame.nReloginCount = 0;
		waitLogin();
		// 64 bytes of device id plus a 4-byte channel make 68 bytes.
		byte[] p = new byte[68];
		int pos = zym.insertStringToPack(deviceId(), 64, p, 0);
		zym.insertIntToPack(MainActivity.nChannels, p, pos);
		zym.pt("guest account request");
		MsgFrame.SendPacket(p, Def.CLIENT_VISITOR_ACCOUNT_REQ);
	}

	static String deviceId() {
		return MainActivity.UUID != null ? MainActivity.UUID : "";
	}

	/** Sends the login request with this account and password. */
	public void doLogin(String account, String pwd) {
		// A guest's account and password come from the server's answer and are kept here for
		// retries. Account logins keep theirs in actionLogin.
		if (Login.bIsTouristLogin) {
			MainActivity.m_tempStr = account;
			MainActivity.m_tempStr_2 = pwd;
		}
		// A retry with no timer running gets a new one; a running timer keeps its deadline.
		if (logintime == null)
			startLoginTimer();
		// 48 + 48 + 2 + 4 + 4 + 1 + 64 = 171 bytes.
		byte[] p = new byte[48 + 48 + 2 + 4 + 4 + 1 + 64];
		int pos = 0;
		pos = zym.insertStringToPack(account, 48, p, pos);
		pos = zym.insertStringToPack(pwd, 48, p, pos);
		pos = zym.insertShortToPack(Def.GAMEVRESION, p, pos);
		pos = zym.insertIntToPack(MainActivity.nChannels, p, pos);
		pos = zym.insertIntToPack(MainActivity.selectAreaID, p, pos);
		p[pos++] = (byte) (Login.bIsTouristLogin ? 1 : 0);
		zym.insertStringToPack(deviceId(), 64, p, pos);
		MainActivity.mActivity.onEventBegin("发起登陆协议到登陆协议结束返回时间差", "115");
		zym.pt("login request: " + account + " to " + Def.IP + ":" + Def.PORT);
		MsgFrame.SendPacket(p, Def.CLIENT_LOGIN_REQ);
	}

	/** The waiting prompt (a touch on it cancels the login) and the timeout. */
	void waitLogin() {
		if (mLogin != null)
			mLogin.showDialog(LOGIN_WAIT, true, 1);
		startLoginTimer();
	}

	void startLoginTimer() {
		if (logintime != null)
			logintime.cancel();
		// A daemon timer, so it never keeps the process alive.
		final Timer t = new Timer(true);
		logintime = t;
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					public void run() {
						// Only the current timer may time out. A timer replaced or cancelled after
						// it fired finds logintime changed and does nothing.
						if (logintime != t)
							return;
						// It is cleared first, so the next login starts a fresh timer.
						logintime = null;
						onLoginTimeout();
					}
				});
			}
		}, LOGIN_TIMEOUT);
	}

	void onLoginTimeout() {
		zym.pt("login timeout");
		// The connection is stopped, and the wait prompt is swapped for the timeout message before
		// the entry is shown again.
		MainActivity.mSwitchView.msgframe.StopService();
		if (mLogin != null) {
			mLogin.closeDialog();
			mLogin.showDialog("登录超时，请检查网络后重试", false, 1);
		}
		MainActivity.mSwitchView.showVisibleLoginEntry();
	}
}
