package com.bf.sgs;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;
import com.bf.sgs.anim.AnimAccessor;
import com.bf.sgs.anim.AnimParticle;
import com.bf.sgs.anim.TGpin;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.module.FunctionModule;
import com.bf.sgs.msg.MsgMoveCard;
import com.bf.sgs.msg.MsgReconnGame;
import com.bf.sgs.msg.MsgRoleOptTargetNtf;
import com.bf.sgs.msg.MsgRoleSpellOptRep;
import com.bf.sgs.msg.MsgTriggerSpellEnq;
import com.bf.sgs.msg.MsgTriggerSpellNew;
import com.bf.sgs.msg.MsgUseSpell;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.snd.Speaker;
import com.bf.sgs.ui.ChatBubbleDlg;
import com.bf.sgs.ui.ChatInput;
import com.bf.sgs.ui.HistroyUi;
import com.bf.sgs.ui.InstantListElement;
import com.bf.sgs.ui.New1v1SelChr;
import com.bf.sgs.ui.cButton;
import com.bf.sgs.ui.cImgButton;
import com.bf.sgs.xml.XmlWarriorHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import library.opengles.CTexture;

/**
 * 三国杀主界面
 */
public class GameTable implements GLSurfaceView.Renderer {

	public static short cardW = 73;
	public static int sWidth, sHeight;
	public static int[] PlayersPosX = new int[] { 3, 3, 3, 131, 315, 315, 315, };
	public static int[] PlayersPosY = new int[] { 138, 70, 2, 2, 2, 70, 138, };
	static Player[] Players = new Player[7];
	public static Player m_me = null;
	static byte m_mySeat; // 我的座位號
	public static List<PlayCard> PlayCardList;
	public static int s_status; // 当前状态

	public static int m_headBgX, m_headBgY;
	public IGMenu mIGMenu;

	short mCardPileCnt;

	public PromptDialog mPrompt;

	DealMsg DM = new DealMsg();

	int vs1SelOff = 78;

	HistroyUi m_midText; // 对话框

	New1v1SelChr new1v1SelChrUI;

	TGpin mTGpin;
	TGpin mPausePin;

	byte m_playerCount;
	gameResult[] m_Result;
	cButton[] mBtnCountries;
	boolean isSelectingCountry;

	CTexture[] ctResults;
	byte[] gameStartPack;
	private boolean isShowingResultAnim;
	AnimParticle resultPtlUp;
	short selCardId;
	int vs1SelCharX;
	int vs1SelMeX;
	String m_myNick = "";
	boolean selCharFlag = false;
	String[] PlayersNick = { "", "", "", "", "", "", "" };
	Player[] sel1vs1Char = new Player[16];
	byte[] sel1vs1Property = new byte[16];
	boolean m_setFigure = false;
	boolean m_meSelTime = false;
	int vs1SelAph = 255;
	float vs1SelSale = 1.0f;
	boolean m_flagShow1v1Selchar = false;
	byte m_selCharNum = 5;
	boolean m_isSetOrder = false;
	boolean m_flagRes2 = true;
	int selzlbhFame = 0;
	public boolean m_flagText;
	public String szmsg;
	short m_resPox;
	boolean m_flagZlbh;
	float m_scalezlbh;
	public boolean timeFlag;
	boolean m_shouqiFlag;
	ChatInput mChatDlg;

	/**
	 * MSG消息回调
	 * 
	 * @param cmd
	 *            : 命令标志位
	 * @param Package
	 *            : 数据内容
	 */
	public void recPack2(int cmd, final byte[] Package) {
		zym.pt("cmd = " + cmd);
		switch (cmd) {

		case 20810: // GSC_ASK_TRIGGER_GOODS
			zym.pt("GSC_ASK_TRIGGER_GOODS");
			if (true) {

				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}
			DM.PrccessTriggerGoods(this, Package);
			break;

		case 20812: // CC_USER_USING_GOODS_REP
			zym.pt("CC_USER_USING_GOODS_REP");
			if (true) {

				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}
			DM.ProcessRoleGoodSRep(this, Package);
			break;

		case 20612: // 发送聊天信息
			zym.pt("chat 发送错误");
			break;

		case 20613: {// 接收聊天信息 int头像 short字信息长 int等级 string
						// NICK string 内容

			int pos = 0;
			if (s_status != 4) {
				break;
			}
			int icoId = zym.getIntFromPack(Package, pos); // 头像id
			pos += 4;
			short len = zym.getShortFromPack(Package, pos); // 数据长度
			pos += 2;
			int lv = zym.getIntFromPack(Package, pos); // 等级
			pos += 4;
			if (Def.GAMEVRESION == 20000) {
				int country = zym.getIntFromPack(Package, pos); // 国家
				pos += 4;
			}

			String spokesman = zym.getStringFromPack(Package, 40, pos); // 发表者角色名字

			pos += 40;
			String spokesmanNickname = zym.getStringFromPack(Package, 40, pos); // 发表者角色名字

			pos += 40;
			String msg = zym.getStringFromPack(Package, len, pos); // 消息内容
			zym.pt("chat, " + spokesman + ":" + msg);
			Player speaker = null;
			int chatx = 0, chaty = 0;

			// 判断发表者
			if (spokesman != null) {
				if (!spokesman.equals(m_myNick)) {
					// 是其他人
					for (int i = 0; i < PlayersNick.length; i++) {
						if (spokesman.equals(PlayersNick[i])) {
							speaker = Players[i];
							chatx = PlayersPosX[i];
							chaty = PlayersPosY[i];
							break;
						}
					}
				} else {
					// 是自己
					speaker = m_me;
					chatx = m_headBgX;
					chaty = m_headBgY;
				}
			}

			// 对气泡弹出框赋消息
			if (speaker != null && msg != null && !"".equals(msg)) {

				String text = msg;

				// {1:2:3}xxxx 发语音, 1表示语音类型, 2表示语音编号
				// {2:12:1}xxxx 发技能语音, 1表示语音类型, 2表示武将id, 3表示技能编号
				int sndType = -1;
				int sndId = -1;
				int sndParam = -1;

				Pattern pat = Pattern.compile("\\{(-*\\d+):(-*\\d+):(-*\\d+)\\}(.*)");
				Matcher mat = pat.matcher(msg);
				if (mat != null && mat.matches()) {
					sndType = Integer.parseInt(mat.group(1));
					sndId = Integer.parseInt(mat.group(2));
					sndParam = Integer.parseInt(mat.group(3));
					text = mat.group(4);
				}

				String warriorName = speaker.GetCharacterName();
				switch (sndType) {
				case 1: // 表示语音
				{
					// 参数1: 语音编号
					Speaker.playTalkSnd(sndId + 1, (speaker.GetCharacterGender() != 2) ? true : false);
				}
					break;
				case 2: // 表示技能
				{
					// 参数1: 武将id, 参数2: 技能编号
					Speaker.playSkillSnd(sndId, sndParam);
				}
					break;
				case 3: // 阵亡语音
				{
					// 参数1: 武将id, 参数2: 参数无效
					Speaker.playDeadWords(sndId);
				}
					break;

				default:
					boolean existInList = false;
					if (mChatDlg != null) {
						ArrayList<InstantListElement> instantList = mChatDlg.getInstantList();
						if (instantList != null) {
							for (InstantListElement elem : instantList) {
								if (elem != null && msg.equals(elem.text)) {
									existInList = true;

									switch (elem.type) {
									case 1:
										Speaker.playTalkSnd(elem.id + 1, (speaker.GetCharacterGender() != 2) ? true : false);
										break;
									case 2:
										Speaker.playSkillSnd(elem.id, elem.param);
										break;
									case 3:
										Speaker.playDeadWords(elem.id);
										break;
									}
									break;
								}
							}
						}
					}
					break;
				}

				chatx += (zym.getWidth(651) - ChatBubbleDlg.getDlgWidth()) / 2;
				if (chatx < 0) {
					chatx = 0;
				} else if (chatx + ChatBubbleDlg.getDlgWidth() > sWidth) {
					chatx = sWidth - ChatBubbleDlg.getDlgWidth();
				}

				// 弹出气泡
				speaker.showChat(chatx, chaty, text);

				if (mChatDlg != null) {
					mChatDlg.addChatLog(warriorName + ": " + text);
				}
			}
		}
			break;

		case 20910: { // 自己获得战功
			short achId = zym.getShortFromPack(Package, 0);
			int competeTime = zym.getIntFromPack(Package, 2);
			Achievement ach = null;
			for (Achievement item : MainActivity.mSgsAhievement) {
				if (item.ID == achId) {
					ach = item;
					break;
				}
			}
			if (ach == null) {
				return;
			}
			setAchiv(m_myNick, ach.Name);
			zym.pt("achiv 自己获得战功 id=" + achId + ", time=" + competeTime + " name=" + ach.Name);
			FunctionModule.zhangongButton.showTipType = 1;
			ConfigAbout.WriteConfig("zhangong_showtip", "1");
			ConfigAbout.WriteConfig("zhangong_account", MainActivity.m_tempStr_3);
		}
			break;

		case 20911: { // 其他玩家获得战功
			String nick = zym.getStringFromPack(Package, 40, 0);
			short achId = zym.getShortFromPack(Package, 40);
			int competeTime = zym.getShortFromPack(Package, 42);
			Achievement ach = null;
			for (Achievement item : MainActivity.mSgsAhievement) {
				if (item.ID == achId) {
					ach = item;
					break;
				}
			}
			if (ach == null) {
				return;
			}
			setAchiv(nick, ach.Name);
			zym.pt("achiv " + nick + "获得战功 id=" + achId + ", time=" + competeTime + " name=" + ach.Name);
		}
			break;

		case 21208: // 游戏开始
			zym.pt("game start");
			if (Package[0] == 1) { // 游戏开始
				if (mTGpin != null && mTGpin.getState() == 1) {
					mTGpin.setState((byte) 0);
					mIGMenu.setTuoguanInvalid(false);
				}

				if (mChatDlg != null) {
					mChatDlg.clearChatLog();
				}
			}

			break;

		case 21209: // 移动卡牌{GS_C_MOVE_CARD_MSG}
			zym.pt("PUB_GS_C_MOVE_CARD");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			MsgMoveCard pMsg = new MsgMoveCard();
			pMsg.init(Package);

			DM.ProcessMoveCard(this, pMsg);
			break;

		case 21210: {// 使用卡牌

			zym.pt("PUB_GS_C_USE_CARD");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProccesUseCard(this, Package);
		}

			break;

		case 21212: // 使用技能{GS_C_USE_SPELL_MSG}
		{
			zym.pt("PUB_GS_C_USE_SPELL");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

			MsgUseSpell usMsg = new MsgUseSpell();
			usMsg.init(Package);
			DM.ProcessUseSpell(this, usMsg);
		}
			break;

		case 21213: // 进入游戏阶段{GS_C_GAMEPHASE_NTF_MSG}
			zym.pt("GS_C_GAMEPHASE_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProcessGamePhase(this, Package);
			break;

		case 21214: // 角色开始某项操作{GS_C_ROLE_OPT_NTF_MSG}
			zym.pt("GS_C_ROLE_OPT_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProcessRoleOptNtf(this, Package);
			break;

		case 21215: // 获取操作对象
		{
			zym.pt("GS_C_ROLE_OPT_TARGET_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			MsgRoleOptTargetNtf ptMsg = new MsgRoleOptTargetNtf();
			ptMsg.init(Package);
			DM.ProcessRoleTargetNtf(this, ptMsg);
			IsConfirmPlayActive();

			break;
		}

		case 21216: // 通知受伤信息 {GS_C_UPDATE_HP_NTF_MSG}
			zym.pt("GS_C_UPDATE_HP_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProcessUpdateHp(this, Package);
			break;

		case 21217: // 开始询问技能 {GS_C_TRIGGER_SPELL_ENQ_MSG}
		{
			zym.pt("GS_C_TRIGGER_SPELL_ENQ");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

			MsgTriggerSpellEnq tseMsg = new MsgTriggerSpellEnq();
			tseMsg.init(Package);
			DM.ProcessTriggerSpell(this, tseMsg);
			IsConfirmPlayActive();

			break;
		}

		case 21218: // GS_C_UPDATE_ROLE_DATA_NTF
		{

			zym.pt("GS_C_UPDATE_ROLE_DATA_NTF");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("i:" + Package[i]);
				}
			}

			DM.ProcessRoleDataNft(this, Package);
			break;
		}

		case 21220: // 选择技能回复
		{
			zym.pt("C_GS_ROLE_SPELL_OPT_REP");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("i:" + Package[i]);
				}
			}
			MsgRoleSpellOptRep rsoMsg = new MsgRoleSpellOptRep();
			rsoMsg.init(Package);
			DM.ProcessRolseSpellRep(this, rsoMsg);
			break;
		}
		case 21223: // 玩家明置身份牌 {GS_C_SHOW_FIGURE_MSG}
		{
			zym.pt("MSG_GAME_SHOW_FIGURE");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}
			DM.ProccesShowFigure(this, Package);
		}
			break;

		case 21224: // 发武将牌
		{
			zym.pt("MSG_GAME_DEAL_CHARACTER");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}

			DM.ProcessDealCharacter(this, Package);
		}
			break;

		case 21227: // 选择武将
		{
			zym.pt("SMSG_GAME_SET_CHARACTER");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}
			DM.ProccesSetCharacter(this, Package);

			if (new1v1SelChrUI != null) {
				new1v1SelChrUI.deal_SMSG_GAME_SET_CHARACTER(Package);
				new1v1SelChrUI.dismiss();
			}

		}
			break;

		case 21228: // 游戏结果
		{
			int idx = 3;
			byte bg = Package[idx++];
			m_playerCount = Package[idx++];
			if (m_playerCount > m_Result.length) {
				m_playerCount = (byte) m_Result.length;
			}
			for (byte i = 0; i < m_playerCount; i++) {
				m_Result[i] = new gameResult();
				m_Result[i].seatId = Package[idx++];
				m_Result[i].mFigure = Package[idx++];
				m_Result[i].mStatus = Package[idx++];
				m_Result[i].mResult = Package[idx++];
				m_Result[i].szNick = getNcik(m_Result[i].seatId);
				zym.pt("m_Result[i].szNick = " + m_Result[i].szNick);

				Player pr = GetPlayer(m_Result[i].seatId);
				if (pr != null) {
					m_Result[i].charName = pr.GetCharacterName();
					if (pr.GetCharacterCard() == null) {
						m_Result[i].mWarriorID = 0;
					} else {
						m_Result[i].mWarriorID = (short) pr.GetCharacterCard().m_id;
					}
				}

				if (m_Result[i].seatId == m_mySeat) {
					if (m_Result[i].mResult == 0)
						m_flagRes2 = false;
					else
						m_flagRes2 = true;
				}

				m_Result[i].mEscape = Package[idx++];
				m_Result[i].mVip = Package[idx++];
				m_Result[i].mScore = zym.getShortFromPack(Package, idx);
				idx += 2;
				m_Result[i].mGrace = zym.getShortFromPack(Package, idx);
				idx += 2;
				m_Result[i].mAdd = zym.getShortFromPack(Package, idx);
				idx += 2;
				m_Result[i].mZhanGong = Package[idx++];
				m_Result[i].mTongQian = zym.getShortFromPack(Package, idx);
				idx += 2;
				if (Def.GAMEVRESION == 20000) {
					m_Result[i].gameMoney = zym.getIntFromPack(Package, idx);
					idx += 4;
					m_Result[i].guildglory = zym.getShortFromPack(Package, idx);
					idx += 2;
				}

				zym.pt("...result[" + i + "] = " + m_Result[i].getFigure() + ", seat=" + m_Result[i].seatId + ", name=" + m_Result[i].charName + ", " + m_Result[i].getState() + ", result=" + m_Result[i].mResult + ", escape=" + m_Result[i].mEscape);
			}

			// 按阵营重新排列结果
			int nCur = 0;
			gameResult[] retRst = new gameResult[m_Result.length];

			zym.pt("--------------");
			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					retRst[nCur++] = m_Result[j];
				}
			}

			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					continue;
				}
				if (m_Result[j].mFigure == 1 || m_Result[j].mFigure == 2) {
					retRst[nCur++] = m_Result[j];
					zym.pt("...主忠阵营result[" + j + "] = " + m_Result[j].getFigure() + ", " + m_Result[j].getState() + ", result=" + m_Result[j].mResult + ", escape=" + m_Result[j].mEscape);
				}
			}

			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					continue;
				}
				if (m_Result[j].mFigure == 3) {
					retRst[nCur++] = m_Result[j];
					zym.pt("...反贼阵营result[" + j + "] = " + m_Result[j].getFigure() + ", " + m_Result[j].getState() + ", result=" + m_Result[j].mResult + ", escape=" + m_Result[j].mEscape);
				}
			}

			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					continue;
				}
				if (m_Result[j].mFigure == 4) {
					retRst[nCur++] = m_Result[j];
					zym.pt("...内奸阵营result[" + j + "] = " + m_Result[j].getFigure() + ", " + m_Result[j].getState() + ", result=" + m_Result[j].mResult + ", escape=" + m_Result[j].mEscape);
				}
			}

			for (int j = 0; j < m_playerCount; j++) {
				if (m_Result[j].mResult == 0) {
					continue;
				}
				if (m_Result[j].mFigure == 1 || m_Result[j].mFigure == 2 || m_Result[j].mFigure == 3 || m_Result[j].mFigure == 4) {
					continue;
				}
				retRst[nCur++] = m_Result[j];
				zym.pt("...未知阵营result[" + j + "] = " + m_Result[j].getFigure() + ", " + m_Result[j].getState() + ", result=" + m_Result[j].mResult + ", escape=" + m_Result[j].mEscape);
			}
			m_Result = retRst;
			retRst = null;

			// 清除无用包
			gameStartPack = null;

			if (s_status != 4 && mPrompt != null) {
				mPrompt.closeDialog();
			}

			isShowingResultAnim = true;
			Tween.registerAccessor(AnimParticle.class, new AnimAccessor());
			resultPtlUp = new AnimParticle();
			Timeline.createSequence()
					.push(Tween.set(resultPtlUp, 0).target(sWidth >> 1, sHeight >> 1))
					.push(Tween.set(resultPtlUp, 1).target(1.0f))
					.push(Tween.set(resultPtlUp, 3).target(255))
					.beginParallel()
						.push(Tween.to(resultPtlUp, 1, 1800).target(2.0f).ease(Quad.INOUT))
						.push(Tween.to(resultPtlUp, 3, 2400).target(0).ease(Quad.INOUT))
					.end()
					.pushPause(900)
				.start(DealLogicFrame.tweenManager)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							isShowingResultAnim = false;
							s_status = 5;
						}
					}
			})
			.setCallbackTriggers(TweenCallback.ANY);

			m_resPox = (short) MainActivity.nGameWidth;

			if (ctResults != null) {
				for (CTexture t : ctResults) {
					if (t != null) {
						t.removeTexture();
						t = null;
					}
				}
				ctResults = null;
			}
		}
			break;

		case 21229: { // MSG_PLAYER_FLAG_CHANGE
			zym.pt("MSG_PLAYER_FLAG_CHANGE");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + "i:" + Package[i]);
				}
			}

			Player p = GetPlayer(Package[0]);
			if (p != null) {

				p.m_isState = Package[1];
				if(Package[0]==m_mySeat)
				{
					if(Package[1]==2){
						mTGpin.setState((byte) 1);
						{
							m_shouqiFlag=false;
							ActiveConfirmPlayButton(false);
							ActiveCancelPlayButton(false);
							timeFlag=false;
							m_flagText=false;
							mIGMenu.mBtnTuoguan.setState(1);
						}

					}
					else if(Package[1]==3)
					{
						byte[] pack = new byte[2];
						pack[0] = m_mySeat;
						pack[1] = 2;
						SendPacket(pack, 21229);
						mIGMenu.mBtnTuoguan.setState(1);
					}else{
						mIGMenu.mBtnTuoguan.setState(0);
					}

				}
			}

			break;
		}
		case 21233: // 1V1可选角色列表
		{
			zym.pt("SMSG_GAME_SHOW_CAN_SEL_CHARACTER");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}

			m_flagShow1v1Selchar = true;
			m_setFigure = false;
			selCardId = -1;
			int off = 2;
			if (Def.GAMEVRESION == 20000) {
				off = 3;
			}
			for (byte i = 0; i < Package[0] && i < sel1vs1Char.length && i < sel1vs1Property.length && i * off + off < Package.length; i++) {
				if (Package[i * off + 1] != 0) {
					sel1vs1Char[i] = new Player();
					int id = Package[i * off + 1] & 0xFF;
					if (off == 3) {
						id = zym.getShortFromPack(Package, i * off + 1);
					}

					CharacterCard c = XmlWarriorHandler.getCharacter(id);
					if (c != null) {
						sel1vs1Char[i].SetCharacterCard(c);
					}
				} else {
					sel1vs1Char[i] = null;
				}
				sel1vs1Property[i] = Package[i * off + off];
			}

			{
				if (MainActivity.m_CurrentInModeInfo.getModel() == 30) {
					if (new1v1SelChrUI == null) {
						new1v1SelChrUI = new New1v1SelChr(this);
					}

					new1v1SelChrUI.deal_SMSG_GAME_SHOW_CAN_SEL_CHARACTER(Package);
					s_status = 7;
				} else if (MainActivity.m_CurrentInModeInfo.getModel() == 23) {
					s_status = 6;
					m_selCharNum = 8;
					vs1SelCharX = (sWidth - m_selCharNum * vs1SelOff) / 2;
					vs1SelMeX = (sWidth - zym.getWidth(5) * m_selCharNum) / 2;
				} else if (MainActivity.m_CurrentInModeInfo.is1v1()) {
					s_status = 6;
					m_selCharNum = 5;
					vs1SelCharX = (sWidth - m_selCharNum * vs1SelOff) / 2;
					vs1SelMeX = (sWidth - zym.getWidth(5) * m_selCharNum) / 2;
				}
			}
		}
			break;

		case 21234: // 询问操作
			DM.ProcessAskOperation(this, Package);
			break;

		case 21236: // 询问操作回复
			DM.ProcessAskOperationRes(this, Package);
			break;

		case 21237: // 选择武将
		{
			if (MainActivity.m_CurrentInModeInfo.getModel() == 30 && new1v1SelChrUI != null) {
				new1v1SelChrUI.deal_SMSG_GAME_ASK_SELECT_CHARACTER(Package);
			} else {
				if (Package[1] == m_mySeat) {
					m_meSelTime = true;
					szmsg = "请选择" + (int) Package[0] + "名武将";
				} else {
					m_meSelTime = false;
					if (MainActivity.m_CurrentInModeInfo.is3v3()) {
						if (Package[1] == m_mySeat + 1 || (m_mySeat - 1) == Package[1] || Package[1] == m_mySeat) {
							szmsg = "等待我方选择" + (int) Package[0] + "名武将";
						} else {
							szmsg = "等待对方选择" + (int) Package[0] + "名武将";
						}
					} else {
						szmsg = "等待对方选择" + (int) Package[0] + "名武将";
					}
				}
				m_flagText = true;
				setTimeBar(m_mySeat, Package[2]);
			}

		}
			break;

		case 21238: // 获取另外一人选择的武将情况
			zym.pt("SMSG_GAME_SELECT_CHARACTER_RESULT");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			ProccesSelCharacterResult(Package);
			break;

		case 21240: // SMSG_GAME_SHOW_ORDER_RES
			if (Package[0] == 0) {
				m_isSetOrder = false;
			}
			break;

		case 21241: // SMSG_GAME_PLAYER_DEAD
		{

			zym.pt("SMSG_GAME_PLAYER_DEAD");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

			if (new1v1SelChrUI != null) {
				new1v1SelChrUI.deal_SMSG_GAME_PLAYER_DEAD(Package);
			}

			DM.ProcessPlayerDead(this, Package);
		}
			break;

		case 21242: // 选择身份
		{

			zym.pt("CMSG_SELECT_FIGURE");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			setTimeBar(m_mySeat, Package[0]);

			szmsg = "请抽取身份牌决定先行动的一方";
			m_flagText = true;
			vs1SelAph = 255;
			vs1SelSale = 1.0f;
			m_setFigure = true;

			if (MainActivity.m_CurrentInModeInfo.getModel() == 30) {
				s_status = 7;

				if (new1v1SelChrUI != null) {
					new1v1SelChrUI.deal_CMSG_SELECT_FIGURE(Package);
				}
			}
		}
			break;

		case 21243: // 获取其他玩家选择的武将
		{
			zym.pt("SMSG_PLAYER_CHARACTER_LIST");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			ProccesCharacterList(Package);
		}
			break;

		case 21244: // MSG_RECONNECT_GAME
		{
			// 传送游戏数据
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(String.format("MSG_RECONNECT_GAME %d = %d", i, Package[i]));
				}
			}

			MsgReconnGame pRecMsg = new MsgReconnGame();
			pRecMsg.init(Package);

			mCardPileCnt = (short) pRecMsg.uCardDeal;
			if (mIGMenu != null) {
				mIGMenu.shuffle();
			}

			DM.ProcessReconnetGame(this, pRecMsg);

		}
			break;

		case 21245: // MSG_RECONNECT_GAME_HAND
		{
			// 断线重连传送手牌
			zym.pt("MSG_RECONNECT_GAME_HAND");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(String.format("MSG_RECONNECT_GAME_HAND %d = %d", i, Package[i]));
				}
			}

			short cnt = zym.getShortFromPack(Package, 0);
			if (cnt > (Package.length - 2) / 2) {
				cnt = (short) ((Package.length - 2) / 2);
			}

			if (m_me != null && m_me.m_handCardList != null) {
				m_me.m_handCardList.clear();
			}
			for (PlayCard card : PlayCardList) // 设置每张牌属性
			{
				for (int i = 0; i < cnt; i++) {
					if (card.GetCardId() == zym.getShortFromPack(Package, i * 2 + 2)) {
						card.m_vis = true;
						m_me.m_handCardList.add(card);
					}
				}
			}

			setCardOff(m_me.m_handCardList);

		}
			break;

		case 21246: // MSG_RECONNECT_GAME_ASS
			zym.pt("MSG_RECONNECT_GAME_ASS");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			DM.ProccesReconetAss(this, Package);
			break;
		case 21248: // 暂停游戏
		{
			boolean isStop = Package[0] == 0 ? false : true;
			SingleGame.isSinglePause = isStop;

			zym.pt("isStop=" + isStop);

			if (!isStop && SingleGame.msgBuff != null) {

				zym.pt("isStop=11" );
				zym.pt("isStop, cmd=" + SingleGame.msgBuff.what);

				MainActivity.mSwitchView.msgframe.mHandler.handleMessage(SingleGame.msgBuff);

			}

			if (mPausePin != null) {
				mPausePin.setState(isStop ? (byte) 1 : (byte) 0);
			}

			if (mIGMenu != null) {
				mIGMenu.setPauseInvalid(isStop);
			}
		}

			break;

		case 21250: // 轮空通知
		{

			zym.pt("SMSG_GAME_PLAYER_REST");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt("pack" + i + "::" + Package[i]);
				}
			}
			DM.ProcessPlayerRest(this, Package);
		}
			break;
		case 21251: { // SMSG_GAME_STATE_DATA
			zym.pt("SMSG_GAME_STATE_DATA");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

		}
			break;
		case 21252: {
			// 更新角色数据强化版
			DM.proccessUpdateRoleDataExNtf(this, Package);
		}
			break;

		case 21255: { // 询问选择国家势力
			zym.pt(String.format("ASK selCountry, seat=%1$s, time=%2$d, isMe=%3$b, mySeat=%4$d", Package[0], Package[1], (Package[0] == m_mySeat), m_mySeat));
			if(Package[0]!=-1){
			setTimeBar(Package[0], Package[1]);

			isSelectingCountry = Package[0] == m_mySeat;
			if (isSelectingCountry) {
				m_flagText=true;
				szmsg = "请选择国家势力（本局内不可改变）";
				mBtnCountries = new cImgButton[4];
				mBtnCountries[0] = new cImgButton(231, 232, 231);
				mBtnCountries[1] = new cImgButton(229, 230, 229);
				mBtnCountries[2] = new cImgButton(233, 234, 233);
				mBtnCountries[3] = new cImgButton(227, 228, 227);

				final int SPAN = mBtnCountries[0].width() / 2;
				int x = (sWidth - (mBtnCountries.length * mBtnCountries[0].width() + (mBtnCountries.length - 1) * SPAN)) >> 1;
				int y = m_headBgY - mBtnCountries[0].height() - SPAN;
				for (int i = 0; i < mBtnCountries.length; i++) {
					mBtnCountries[i].setPos(x + (mBtnCountries[0].width() + SPAN) * i, y);
				}
			}
			}

		}
			break;

		case 21257: { // 设置国家势力
			zym.pt(String.format("SET selCountry, cnt=%d =================", Package[0]));

			for (int i = 0; i < Package[0] && i * 4 + 4 < Package.length; i++) {
				byte seat = Package[i * 4 + 1];
				short charId = zym.getShortFromPack(Package, i * 4 + 1 + 1);
				byte country = Package[i * 4 + 1 + 3];

				zym.pt(String.format("SET selCountry, seat=%1$d charId=%2$d country=%3$d, isMe=%4$b", seat, charId, country, (seat == m_mySeat)));

				Player p = GetPlayer(seat);
				if (p != null && p.GetCharacterCard() != null && p.GetCharacterCard().m_id == charId) {
					if (seat == m_mySeat) {
						isSelectingCountry = false;
						if (mBtnCountries != null) {
							for (cButton btn : mBtnCountries) {
								if (btn != null) {
									btn = null;
								}
							}
							mBtnCountries = null;
						}
					}
					p.GetCharacterCard().setCountry(country);
				}
			}
		}
			break;

		case 21263: {
			/*
			GMBYTE uSeat; // 来自哪一个位置
			GMWORD	wTime;  		    //技能冷却时间
			GMWORD	wExtraTime;  		//补充时间
			*/

			byte seat = Package[0];
			short time = zym.getShortFromPack(Package, 1);
			short mark = zym.getShortFromPack(Package, 3);
			for (int i = 0; i < 8; i++) {
				Player p0 = GetPlayer(i);
				if (p0 != null && !p0.IsDead()) {
					if (i == seat) {
						p0.YGBHRestTime = time * 1000;
						p0.bYGBHShow = true;
						zym.pt(String.format("ygbh [use] seat=%s, rest=%d, mark=%d", p0.GetCharacterName(), time, mark));
					} else {
						p0.bYGBHShow = false;
					}
				}
			}
		}
			break;
		case 21264: {
			byte seat = Package[0];
			short time = zym.getShortFromPack(Package, 1);
			Player p0 = GetPlayer(seat);
			if (p0 != null && !p0.IsDead()) {
				if (!p0.bYGBHFirstSet) {
					p0.YGBHMaxTime = (byte) time;
					p0.bYGBHFirstSet = true;
				}
				p0.YGBHRestTime = time * 1000;
				zym.pt(String.format("ygbh [update] seat=%s, rest=%d", p0.GetCharacterName(), time));
			}
		}
			break;

		case 21265: {
			zym.pt("GS_C_TRIGGER_SPELL_NEW");
			if (true) {
				for (int i = 0; i < Package.length; i++) {
					zym.pt(i + ":" + Package[i]);
				}
			}

			MsgTriggerSpellNew msg = new MsgTriggerSpellNew();
			msg.init(Package);
			DM.proccessTriggerSpellNew(this, msg);
			IsConfirmPlayActive();
		}
			break;

		case 21267: {
			int pos = 0;
			Player p = GetPlayer(Package[pos++]);

			int cnt = Package[pos++];
			zym.pt(String.format("GZ_set_chr seat=%d cnt=%d player=%s isMe=%b", Package[0], cnt, (p != null) ? p.GetCharacterName() : "NULL", p != null && p.GetSeatID() == GameTable.GetMySeatId()));

			// 每项: 武将索引(1字节) + 武将id(2字节)
			for (int i = 0; i < cnt && pos + 2 < Package.length; i++) {
				int idx = Package[pos];
				int chrId = zym.getShortFromPack(Package, pos + 1);

				CharacterCard chr = XmlWarriorHandler.getCharacter(chrId);
				zym.pt(String.format("GZ_set_chr [%d]chrId=%d name=%s", idx, chrId, (chr != null ? chr.getName() : "NULL")));

				if (p != null) {
					if (p.GetSeatID() == m_mySeat) {
						if (p.bFaceUped) {
							chr.setShown(chrId != 0);
						} else {
							chr.setShown(false);
						}
					} else {
						chr.setShown(chrId != 0);
					}

					p.SetCharacterCard(idx, chr);
				}
				pos += 3;
			}

			if (Package[0] == m_mySeat) {
				selCharFlag = false;
				constructSpellButtons(p);
			}
		}
			break;

		case 21269: {
			Player p = GetPlayer(Package[0]);
			final int idx = Package[1]; // 武将索引
			short chrId = zym.getShortFromPack(Package, 2); // 选择的武将id
			int mark = Package[4]; // 1表示明置, 0表示扣押

			boolean m_firstFaceUp = false;
			for (byte i = 0; i < 8; i++) {
				Player destPlayer = GetPlayer(i);
				if (destPlayer == null || ((destPlayer != null) && !destPlayer.IsRealPlayer())) {
					continue;
				}

				if (destPlayer.isShow()) {
					m_firstFaceUp = true;
					break;
				}
			}
			zym.pt("m_firstFaceUp" + m_firstFaceUp);
			if (mark == 1 && m_firstFaceUp == false) {
				m_midText.AddText(p.GetCharacterName() + "首先明置武将,摸2张牌作为奖励");
			}

			CharacterCard chr = XmlWarriorHandler.getCharacter(chrId);

			chr.setShown(mark == 1);
			zym.pt(String.format("GZ_faceup idx=%d chr=%s[%d] mark=%d isMe=%b", idx, chr.getName(), chrId, mark, (p.GetSeatID() == GetMySeatId())));
			// 设置武将
			CharacterCard oldChr = p.getCharacter(idx);
			if (oldChr == null || oldChr.GetCardId() == 0) {
				p.SetCharacterCard(idx, chr);
			} else {
				if (chrId == 0) {
					oldChr.setShown(false);
				} else {
					oldChr.setShown(mark == 1);
				}
			}

			boolean canTriggerZlbh = false;
			if (p.GetSeatID() == GetMySeatId()) {
				if (p.bBlocked || !p.getChrShowState(0) || !p.getChrShowState(1)) {
					canTriggerZlbh = false;
				} else {
					canTriggerZlbh = true;
				}
			} else {
				if (oldChr != null && oldChr.GetCardId() <= 0 && chrId > 0) {
					canTriggerZlbh = true;
				}
			}

			if (canTriggerZlbh && p.getChrShowState(0) && p.getChrShowState(1)) {
				if (iszlbhChar(p.getCharacter(0), p.getCharacter(1))) {
					m_flagZlbh = true;
				}

				// 显示动画
				m_scalezlbh = 6.0f;
				selzlbhFame = cardW * 2;
			}

			p.bFaceUped = true;
			p.bBlocked = (mark == 0);
		}
			break;

		case 21271: {
			String[] rslts = { "OK", "Fail", "Cancel" };

			int result = Package[0]; // 使用结果 0-正常使用(OK) 1-使用失败 2-取消使用
			int seat = Package[1]; // 目标位置
			int count = Package[2];
			zym.pt(String.format("GZ preShowSpell result=%s seat=%d isMe=%b cnt=%d", (result >= 0 && result < rslts.length) ? rslts[result] : "NULL", seat, (seat == m_mySeat), count));

			int pos = 3;
			for (int i = 0; i < count && i * 4 + pos + 3 < Package.length; i++) {
				int chrId = zym.getShortFromPack(Package, i * 4 + pos);

				int spId = zym.getShortFromPack(Package, i * 4 + pos + 2);

				dealSpellBtnsPreShowRep(result, chrId, spId);
			}
		}
			break;

		case 21272: {
			zym.pt("GS_C_FIRST_PHASE_ROLE");
			DM.ProcessFirstRolePhase(this, Package);
		}
		break;

		case 50005 : { // 单机
			int value = zym.getIntFromPack(Package, 0);
	        byte type = Package[4];
	        byte seat = Package[5];
	        zym.pt(String.format("SINGLE VALUE_UPDATE type=%d, seat=%d, value=%d", type, seat, value));
		}
		break;
		} // end switch
	}
}
