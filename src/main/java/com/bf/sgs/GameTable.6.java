package com.bf.sgs;
import com.bf.sgs.action.Action_SpellEffect;
import com.bf.sgs.anim.AnimGmStart;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.module.GameButton;
import com.bf.sgs.msg.MsgGameUsePlayCard;
import com.bf.sgs.spellui.UI_showCards;
import com.bf.sgs.ui.Button;
import com.bf.sgs.xml.SpellDatParser;
import java.util.Vector;

public class GameTable implements GLSurfaceView.Renderer {
	public static int sWidth;
	public static int sHeight;

	public static int sCardLibW = 0;
	public static int sCardLibH = 0;
	public static short cardW = 73;
	public static short cardH = 103;
	public static Player m_me = null;
	static int PlayersPosX2[] = { 3, 3, 3, 131, 315, 315, 315 };
	static int PlayersPosY2[] = { 138, 70, 2, 2, 2, 70, 138 };
	int m_scCardW = 75;
	public static short m_JiangChiId = 1;

	public static int s_CARD_SEL_OFF = 10;
	public static short headPoX = 366;
	public static short headPoY = 245;
	public static short weaponPoX = 6;
	public static short weaponPoY = 209;
	GameButton b_button[];
	GameButton b_guoShowChar[];
	GameButton b_guoShowCard[];
	GameButton b_gzzlbh[], b_gzwxkj[], b_gzSpellButton[];
	Button b_wxkj;
	GameButton b_jiangChi1, b_jiangChi2, btnQiaoShuoTSAdd, btnQiaoShuoTSReduce,
			btnQiaoShuoTSCancel;
	Button b_guanXin;
	int[] PlayersEx = { 34, 34, 34, 162, 146, 146, 146, 150 };

	UI_showCards mUiZhouFu;
	short m_fanJianX = 30;
	short m_fanJianY = 40;
	short wgfdPosX = 67;
	short wgfdPosY = 22;
	short spellPosX = 67;
	short spellPosY = 22;
	short spellOff = 150;
	short m_GscqPosX = 160;
	short m_GscqPosY = 95;
	short m_wgfdPox = 160;
	short m_wgfdPoy = 95;

	short selPosY = 70;
	short selOff = 100;
	short buttonPox = 295;
	short buttonPoy = 238;
	byte buttonIndex2 = 0;

	byte buttonIndex3 = 2;
	int buttonGuoIndex;
	boolean buttonAble = true;
	boolean buttonCz = false;
	boolean buttonJc = false;
	public short cardPoX = 3;
	public short cardPoY = 245;
	public static Vector<Action> m_actions = null;
	public boolean m_flagText = false;
	public String szmsg;
	short timePox;
	short timePoy;

	int headLeftMargin;
	int headRightMargin;
	public static int m_headBgX, m_headBgY;
	int m_cardBgX, m_cardBgY, m_showCardY;
	short m_pingDianX, m_pingDianY;
	float cardAreaWid;
	int vs1SelMeX, vs1SelMeY, vs1ListX, vs1ListY, vs3ListX, vs3ListY,
			vs3ListOff;
	int vs1SelCharX, vs1SelCharY, vs1SelOff = 78, vs1CharW, vs1CharH;
	int xiuLuoX, xiuLuoY, m_ScX, m_ScY, tuntianPosX, tuntianPosY;

	/**
	 * Recomputes every screen position from sWidth and sHeight and rebuilds all buttons, so it
	 * must run after both are set. The statics and arrays it writes are shared by all instances.
	 */
	void initPostion() {
		// The card library size is computed only once. A positive value is kept across later
		// calls, even if the screen size changes.
		if (sCardLibW <= 0) {
			sCardLibW = zym.getWidth(1424)
					+ zym.getWidth(824);
			sCardLibW *= 2;
		}
		if (sCardLibH <= 0) {
			sCardLibH = zym.getHeight(1424) * 3;
		}

		cardW = (short) zym
				.getWidth(149);
		cardH = (short) zym
				.getHeight(149);

		// The selection lift is a fifth of the card height, so a 103 px card rises 20 px when
		// selected. The hand is drawn that far below the edge to leave room for the lift.
		s_CARD_SEL_OFF = cardH / 5;
		selOff = (short) (zym
				.getWidth(651) + 10);

		// The card background is pushed down by the same lift, so it stays aligned with cardPoY.
		m_cardBgY = sHeight
				- zym.getHeight(444)
				+ s_CARD_SEL_OFF;
		m_cardBgX = 0;

		cardPoX = (short) (m_cardBgX + zym.ToScaled(1));
		cardPoY = (short) (sHeight - cardH + s_CARD_SEL_OFF);
		selPosY = (short) ((sHeight
				- zym.getHeight(444) - zym
				.getHeight(651)) / 2);
		buttonPox = (short) ((sWidth - 380) / 2);
		buttonPoy = (short) (sHeight - zym.ToScaled(250));
		tuntianPosX = (sWidth - zym.ToScaled(500)) / 2;
		tuntianPosY = sHeight
				- zym.getHeight(444)
				- zym.ToScaled(240);
		headLeftMargin = zym.ToScaled(4);
		headRightMargin = zym.ToScaled(6);
		int headBgW, headBgH, headScrW, headHead;
		headBgW = zym.getWidth(651);
		headBgH = zym.getHeight(651);

		// fall back to default sizes when the image is not available
		if (headBgW <= 0) {
			headBgW = zym.ToScaled(88);
		}
		if (headBgH <= 0) {
			headBgH = zym.ToScaled(182);
		}
		// The margins are added before the width is used, so column centring and m_headBgX both
		// include them.
		headBgW += (headLeftMargin + headRightMargin);
		headScrW = sWidth / 7;
		headHead = zym.getHeight(379);

		// Splits the screen into seven equal columns and centres a head box in each. With sWidth
		// 800 and headBgW 100, headScrW is 114 and x = 114*i + 7.
		for (int i = 0; i < PlayersPosX2.length; i++) {
			PlayersPosX2[i] = headScrW * i + (headScrW - headBgW) / 2;
		}

		// The rows are mirrored. Seats 0 and 6 sit lowest, 1 and 5 sit at half a head height, and
		// 2 to 4 sit on the top edge.
		PlayersPosY2[0] = PlayersPosY2[6] = zym
				.getHeight(689)
				+ zym.getHeight(202);
		PlayersPosY2[1] = PlayersPosY2[5] = headHead / 2;
		PlayersPosY2[4] = PlayersPosY2[3] = PlayersPosY2[2] = 0;

		// The own head panel is anchored to the bottom-right corner. The weapon slot and the card
		// area are measured from it, so this must come before them.
		m_headBgX = sWidth - headBgW;
		m_headBgY = sHeight - headBgH;
		headPoX = (short) (m_headBgX
				+ headLeftMargin);
		headPoY = (short) m_headBgY;
		weaponPoX = (short) m_headBgX;
		weaponPoY = (short) (m_headBgY + headBgH - zym
				.getHeight(1451) * 3);

		// The hand may use only the width between the first card and the head panel, less the
		// width of one more image.
		cardAreaWid = (float) (m_headBgX - cardPoX - zym
				.getWidth(1319));

		spellPosX = (short) ((sWidth - zym.ToScaled(530)) / 2);
		spellPosY = (short) ((sHeight - zym.ToScaled(250 + 40) - zym
				.getHeight(444)) / 2);

		m_fanJianX = (short) ((sWidth - zym.ToScaled(530)) / 2);
		m_fanJianY = (short) ((sHeight - zym.ToScaled(188) - zym
				.getHeight(444)) / 2);

		wgfdPosX = (short) ((sWidth - zym.ToScaled(386)) / 2);
		wgfdPosY = (short) ((sHeight - zym.ToScaled(250 + 40) - zym
				.getHeight(444)) / 2
		);

		m_wgfdPox = (short) ((sWidth - 50) / 2);
		m_wgfdPoy = (short) ((sHeight - zym
				.getHeight(444)) / 2
		);

		xiuLuoX = (sWidth - zym.ToScaled(480)) / 2;
		xiuLuoY = (short) ((sHeight - zym
				.getHeight(444) - zym
				.ToScaled(252)) / 2);

		m_ScX = (sWidth - zym.ToScaled(240)) / 2;
		m_ScY = (short) ((sHeight
				- zym.getHeight(444) - zym
				.ToScaled(150)) / 2);

		m_pingDianX = (short) ((sWidth - zym.ToScaled(200)) / 2);
		m_pingDianY = (short) ((sHeight - zym
				.getHeight(444) - zym
				.ToScaled(180)) / 2);

		// Copies the wgfd position, so it has to stay after m_wgfdPox and m_wgfdPoy are set.
		m_GscqPosX = m_wgfdPox;
		m_GscqPosY = m_wgfdPoy;

		timePoy = (short) (sHeight - zym.ToScaled(140 - 2));
		timePox = (short) zym.getMidPosX(1401);
		m_showCardY = sHeight - cardH - 60;
		m_scCardW = zym.ToScaled(75);

		// Only seats 4 to 6 are moved with the screen width. The other entries keep their fixed
		// values.
		PlayersEx[4] = sWidth - 330;
		PlayersEx[5] = sWidth - 330;
		PlayersEx[6] = sWidth - 330;

		vs1SelMeX = (sWidth - zym.getWidth(5) * 5 - 16) / 2;
		vs1SelMeY = sHeight - zym.ToScaled(100);
		vs1ListX = (sWidth - zym.getWidth(0)) / 2;
		vs1ListY = (sHeight
				- zym.getHeight(651) - zym
				.getHeight(0)) / 2;
		vs3ListX = vs1ListX + zym.ToScaled(23);
		vs3ListY = vs1ListY + zym.ToScaled(21);
		vs3ListOff = zym.ToScaled(98);
		vs1CharW = zym.getWidth(5);
		vs1CharH = zym.getHeight(5);
		b_guanXin = new Button(128, 129);
		b_guanXin.setPox((sWidth - zym.getWidth(128))/2, (sHeight - zym.ToScaled(80)));

		// Both choice buttons store the chosen id in the static m_JiangChiId before casting. The
		// selected character spell must not be null at that point.
		b_jiangChi1 = new GameButton(691) {
			@Override
			protected void onKeyUpEvent() {
				b_jiangChi1.setState(0);
				m_JiangChiId = 1;
				Spell pSpell = GetSelectedCharacterSpell();
				pSpell.CastSpell();
				buttonIndex3 = 2;
			}
		};

		b_jiangChi2 = new GameButton(692) {
			@Override
			protected void onKeyUpEvent() {
				b_jiangChi2.setState(0);
				m_JiangChiId = 2;
				Spell pSpell = GetSelectedCharacterSpell();
				pSpell.CastSpell();
				buttonIndex3 = 2;
			}
		};
		// choice buttons for spell 447: each sends its option (2, 1 or 0)
		btnQiaoShuoTSAdd = new GameButton(113) {
			@Override
			protected void onKeyUpEvent() {
				btnQiaoShuoTSAdd.setState(0);
				byte[] p = new byte[7];
				int bPos = 0;
				p[bPos++] = GetMySeatId();
				p[bPos++] = 0;
				bPos = zym.insertShortToPack((short) 447, p, bPos);
				p[bPos++] = 1; // 参数个数
				bPos = zym
						.insertShortToPack((short) 2, p, bPos);
				SendPacket(p, 21220);
			}
		};

		btnQiaoShuoTSReduce = new GameButton(114) {
			@Override
			protected void onKeyUpEvent() {
				btnQiaoShuoTSReduce.setState(0);
				byte[] p = new byte[7];
				int bPos = 0;
				p[bPos++] = GetMySeatId();
				p[bPos++] = 0;
				bPos = zym.insertShortToPack((short) 447, p, bPos);
				p[bPos++] = 1; // 参数个数

				bPos = zym
						.insertShortToPack((short) 1, p, bPos);
				SendPacket(p, 21220);

			}
		};
		btnQiaoShuoTSCancel = new GameButton(129) {
			@Override
			protected void onKeyUpEvent() {
				btnQiaoShuoTSCancel.setState(0);
				byte[] p = new byte[7];
				int bPos = 0;
				p[bPos++] = GetMySeatId();
				p[bPos++] = 0;
				bPos = zym.insertShortToPack((short) 447, p, bPos);
				p[bPos++] = 1; // 参数个数

				bPos = zym
						.insertShortToPack((short) 0, p, bPos);
				SendPacket(p, 21220);

			}
		};
		{
			b_gzwxkj = new GameButton[2];
			// The last action must be an Action_SpellEffect. An empty list or another action type
			// throws here. Nothing is sent when there is no player or no selected card.
			b_gzwxkj[0] = new GameButton(503) {
				@Override
				protected void onKeyUpEvent() {
					b_gzwxkj[0].setState(0);
					Vector<Action> actions = GetAction();
					Player srcPlayer = GetPlayer(GetMySeatId());
					if (srcPlayer != null) {

						Card pCard = GetSelectedHandCard(1);
						if (pCard != null) {
							Action_SpellEffect ac = ((Action_SpellEffect) actions
									.lastElement());
							MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
							msg.srcSeatId = (byte) srcPlayer.GetSeatID();
							msg.destCount = 1;
							// For spell 13 the card targets the effect's source. Otherwise it
							// targets the effect's first destination.
							if (ac.GetSpellId() == 13) {
								msg.destSeatId[0] = (byte) ac.GetSrcSeatId();
							} else {
								msg.destSeatId[0] = (byte) ac.GetDestSeatId(0);
							}
							msg.cardId = (short) pCard.GetCardId();
							SendPlayCard(msg);
							playGameSound(13);
						}
					}
				}
			};
			b_gzwxkj[1] = new GameButton(502) {
				@Override
				protected void onKeyUpEvent() {
					b_gzwxkj[1].setState(0);
					Vector<Action> actions = GetAction();

					Player srcPlayer = GetPlayer(GetMySeatId());
					if (srcPlayer != null) {

						Card pCard = GetSelectedHandCard(1);
						if (pCard != null) {

							Action_SpellEffect ac = ((Action_SpellEffect) actions.lastElement());
							MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
							msg.srcSeatId = (byte) srcPlayer.GetSeatID();
							msg.destCount = 1;
							msg.paramCnt = 1;
							// The second destination slot carries the single parameter 8 after the
							// real target. destCount stays 1, so the receiver separates the target
							// from the parameter by count.
							msg.destSeatId = new byte[2];
							msg.destSeatId[1] = 8;
							msg.cardId = (short) pCard.GetCardId();

							if (ac.GetSpellId() == 13) {
								msg.destSeatId[0] = (byte) ac.GetSrcSeatId();
							} else {
								msg.destSeatId[0] = (byte) ac.GetDestSeatId(0);
							}

							// seat, card id, target count, param count, targets
							byte[] p = new byte[7];
							int bPos = 0;
							p[bPos++] = msg.srcSeatId;
							bPos = zym.insertShortToPack(
									msg.cardId, p, bPos);
							p[bPos++] = msg.destCount;
							p[bPos++] = (byte) msg.paramCnt;
							if (msg.destCount != 0)
								bPos = zym.insertByteArray(
										msg.destSeatId, p, bPos);
							SendPacket(p, 21210);
							playGameSound(13);
						}
					}
				}
			};
		}
		{
			b_gzzlbh = new GameButton[3];
			b_gzzlbh[0] = new GameButton(481,
					482) {
				@Override
				protected void onKeyUpEvent() {
					b_gzzlbh[0].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					// The second byte selects the request, and each button in this group differs
					// only in the final short value.
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 1, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_gzzlbh[1] = new GameButton(488) {
				@Override
				protected void onKeyUpEvent() {
					b_gzzlbh[1].setState(0);

					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 2, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_gzzlbh[2] = new GameButton(129) {
				@Override
				protected void onKeyUpEvent() {
					b_gzzlbh[1].setState(0);

					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					SendPacket(p, 21220);
				}
			};

		}
		{
			b_guoShowChar = new GameButton[4];
			b_guoShowChar[0] = new GameButton(498,
					500) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowChar[0].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 19;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 1, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_guoShowChar[1] = new GameButton(499,
					501) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowChar[1].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 19;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 2, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_guoShowChar[2] = new GameButton(497) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowChar[2].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 19;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 3, p, bPos);
					SendPacket(p, 21220);
				}
			};
			b_guoShowChar[3] = new GameButton(129) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowChar[3].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = GetMySeatId();
					p[bPos++] = 19;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					SendPacket(p, 21220);
				}
			};
			// Only the colours of the third and fourth buttons change. The others keep their
			// default look.
			b_guoShowChar[2].setBtnCol(0xFFF75A5A);
			b_guoShowChar[3].setBtnCol(0xFF83F75A);
		}
		{	//b_gzSpellButton
			b_gzSpellButton = new GameButton[2];

			b_gzSpellButton[0] = new GameButton(129) {
				@Override
				protected void onKeyUpEvent() {
					b_gzSpellButton[0].setState(0);
					// param records which of the two triggers was picked and is read from the last
					// action. That action must be an Action_SpellEffect.
					Action_SpellEffect pTouchAc = (Action_SpellEffect) m_actions
							.lastElement();
					pTouchAc.param = 0;
					Spell pSpell = SpellDatParser
							.getSpell(pTouchAc.triggerParams[0].uSpellId);
					// A spell that needs targets first asks for confirmation and lights the
					// playable cards. A spell without targets is cast at once.
					if (pSpell.GetMinTargetCount() > 0) {
						buttonGuoIndex = 0;
						szmsg = "是否发动『" + pSpell.m_name + "』 +?";
						m_flagText = true;
						ActiveConfirmPlayButton(true);
						setCancel(true);
						ActiveCancelPlayButton(true);
						setSpellStateById(pSpell.GetSpellId(), 1);
						setCardLight();
					} else {
						pSpell.CastSpell();
					}

				}

			};
			b_gzSpellButton[1] = new GameButton(129) {
				@Override
				protected void onKeyUpEvent() {
					b_gzSpellButton[1].setState(0);
					Action_SpellEffect pTouchAc = (Action_SpellEffect) m_actions
							.lastElement();
					pTouchAc.param = 1;
					Spell pSpell = SpellDatParser
							.getSpell(pTouchAc.triggerParams[1].uSpellId);

					// Unlike the first button, this one also asks for confirmation when the spell
					// needs cards, not only targets.
					if (pSpell.GetMinTargetCount() <= 0
							&& pSpell.GetUseCardCount() <= 0) {
						pSpell.CastSpell();
					} else {
						buttonGuoIndex = 0;
						szmsg = "是否发动『" + pSpell.m_name + "』?";
						m_flagText = true;
						ActiveConfirmPlayButton(true);
						setCancel(true);
						ActiveCancelPlayButton(true);
						setSpellStateById(pSpell.GetSpellId(), 1);
						setCardLight();
					}
				}
			};

		}
		{
			b_guoShowCard = new GameButton[3];
			b_guoShowCard[0] = new GameButton(494,
					496) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowCard[0].setState(0);

					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = (byte) GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 1, p, bPos);
					SendPacket(p, 21220);
				}
			};

			b_guoShowCard[1] = new GameButton(491,
					493) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowCard[1].setState(0);

					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = (byte) GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 2, p, bPos);
					SendPacket(p, 21220);

				}
			};

			b_guoShowCard[2] = new GameButton(492,
					495) {
				@Override
				protected void onKeyUpEvent() {
					b_guoShowCard[2].setState(0);
					byte[] p = new byte[7];
					int bPos = 0;
					p[bPos++] = (byte) GetMySeatId();
					p[bPos++] = 24;
					bPos = zym.insertShortToPack((short) 0, p, bPos);
					p[bPos++] = (byte) 1;
					bPos = zym.insertShortToPack((short) 3, p, bPos);
					SendPacket(p, 21220);
				}
			};
		}
		// Centres a row eight button widths wide. Each button is placed two widths after the last,
		// leaving a one-width gap. With sWidth 800 and width 60, x = 160, 280, 400, 520.
		int szc = (sWidth - zym.getWidth(691)
				* 8) / 2;
		int off = zym.getWidth(691) * 2;
		b_guoShowChar[0].initPos(szc, buttonPoy);
		b_guoShowChar[1].initPos(szc + off, buttonPoy);
		b_guoShowChar[2].initPos(off * 2 + szc, buttonPoy);
		b_guoShowChar[3].initPos(off * 3 + szc, buttonPoy);
		// The card row is centred over six widths, but it reuses the same two-width step.
		szc = (sWidth - zym.getWidth(691) * 6) / 2;
		b_guoShowCard[0].initPos(szc, buttonPoy);
		b_guoShowCard[1].initPos(szc + off, buttonPoy);
		b_guoShowCard[2].initPos(off * 2 + szc, buttonPoy);
		vs1SelOff = zym.getHeight(4);
		// Centres five selection columns, each vs1SelOff wide.
		vs1SelCharX = (sWidth - vs1SelOff * 5) / 2;
		vs1SelCharY = (sHeight
				- zym.getHeight(651)
				- zym.getHeight(4) * 2 - zym
					.ToScaled(16) * 2) / 2;

		spellOff = (short) zym.ToScaled(150);

		b_button = new GameButton[4];
		b_button[0] = new GameButton(128, 131) {
			@Override
			protected void onKeyUpEvent() {
				// A disabled or locked confirm tap returns early and does not reset the button
				// state.
				if (!buttonAble || buttonJc) {
					return;
				}

				b_button[0].setState(0);
				{
					ConfirmPlay();
					delSelWxkj();
					if (m_me != null) {
						m_me.bYGBHShow = false;
					}
				}
			}
		};
		b_button[1] = new GameButton(129,
				132) {
			@Override
			protected void onKeyUpEvent() {
				b_button[1].setState(0);
				{
					// Cancel has an effect only while buttonIndex2 is 0.
					if (buttonIndex2 == 0) {
						// 取消
						CancelPlay();
						delSelWxkj();
						if (m_me != null) {
							m_me.bYGBHShow = false;
						}
					}
				}
			}
		};
		b_button[0].setBtnCol(0xFFF75A5A);

		b_button[2] = new GameButton(224) {
			@Override
			protected void onKeyUpEvent() {
				if (buttonCz) {
					Card pCard = GetSelectedHandCard(1);
					if (pCard != null) {
						MsgGameUsePlayCard msg = new MsgGameUsePlayCard();
						msg.srcSeatId = GetMySeatId();
						msg.cardId = (short) pCard.GetCardId();
						msg.destCount = 0;
						msg.paramCnt = 1;
						msg.initDestSeat(1);
						msg.destSeatId[0] = (byte) 1;

						// The packet has 6 bytes: seat, card short, count, parameter count, one
						// parameter. 1+2+1+1+1 = 6.
						byte[] p = new byte[6];
						int bPos = 0;
						p[bPos++] = msg.srcSeatId;
						bPos = zym.insertShortToPack(msg.cardId, p,
								bPos);
						p[bPos++] = msg.destCount;
						p[bPos++] = (byte) msg.paramCnt;

						// the parameter byte is always written, even with no targets
						bPos = zym.insertByteArray(msg.destSeatId,
								p, bPos);
						SendPacket(p, 21210);
						// After sending, the mode flag is cleared and both play buttons are
						// hidden, so a second tap sends nothing.
						buttonIndex3 = 2;
						buttonCz = false;
						ActiveConfirmPlayButton(false);
						ActiveCancelPlayButton(false);
						if (m_me != null) {
							m_me.bYGBHShow = false;
						}
					}
				}
			}
		};

		b_button[0].initPos((sWidth - 380) / 2, buttonPoy);
		b_button[1].initPos((sWidth - 380) / 2 + zym.ToScaled(220),
				buttonPoy);
		b_wxkj = new Button(134, 134);
		// Placed just above the card background, so this depends on m_cardBgY computed earlier.
		b_wxkj.setPox(zym.ToScaled(15), m_cardBgY - b_wxkj.getHeight() - zym.ToScaled(10));

		// Each layout pass drops the previous panel, which must then be rebuilt against the new
		// sizes.
		this.mUiZhouFu = null;
		AnimGmStart.setLayout(sWidth, sHeight);
	}
}
