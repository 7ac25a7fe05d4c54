package com.bf.sgs;

import android.view.MotionEvent;
import com.bf.sgs.common.GLSurfaceView;
import java.util.List;
import java.util.Vector;

public class GameTable  implements GLSurfaceView.Renderer {

	public static int m_headBgX;
	public static int m_headBgY;
	public static Player  m_me;
	public static short cardW=73;
	public static int[]PlayersPosX = {3, 3, 3, 131, 315, 315, 315};
	public static int[]PlayersPosY = {138, 70, 2, 2, 2, 70, 138};
	static Player[] Players=new Player[7];
	public static Vector<PlayCard> mExtraCards=new Vector<PlayCard>();
	public static Vector<PlayCard> m_hand=new Vector<PlayCard>();
	
	boolean m_flagMoveCard=false;
	short m_moveCardTouchX;
	short m_moveCardTouchY;
	short m_moveCardX;
	short m_moveCardY;
	int m_mctx;
	int m_mcty;
	int touchx;
	int touchy;
	void OnMoveCardTouch(short x,short y)
	{
		if(m_flagMoveCard==false)
		{
			// Dragging starts only after an upward move of 5 to 9 pixels from the touch-down
			// point. Smaller moves count as a tap, and larger jumps are ignored.
			if(m_moveCardTouchY-y<10 && m_moveCardTouchY-y>4)
			{
				m_flagMoveCard=true;
				m_mctx=m_moveCardTouchX;
				m_mcty=m_moveCardTouchY;
			}
		}
		if(m_flagMoveCard)
		{
			//移动座位，移动代表我自己的参照点。
			OnMoveSeatPlayer(x, y);
			
			// The deltas are taken against the previous event, not the touch-down point, so the
			// card follows each incremental step.
			int ofy=m_mcty-y;
			int ofx=m_mctx-x;
			m_mcty=y;
			m_mctx=x;		
			
			zym.pt("m_moveCardX"+x+":"+m_moveCardX);
			// Once the position leaves the 335x250 box, it is clamped and this event's delta is
			// dropped. Movement resumes on the next event from the clamped point.
			if(!(m_moveCardX>-1 && m_moveCardY>-1 && m_moveCardX<(335) && m_moveCardY<(250)))
			{
				if(m_moveCardX<=-1)m_moveCardX=0;
				if(m_moveCardY<=-1)m_moveCardY=0;
				if(m_moveCardX>=(335))m_moveCardX=(335-1);	
				if(m_moveCardY>=(250))m_moveCardY=(250-1);		
				
			}
			else
			{
				m_moveCardX-=ofx;
				m_moveCardY-=ofy;
			}
		}
	}
	public void OnMoveSeatPlayer(int x,int y)
	{
		
	}

	
	int disCardCount;
	void CancelSelCard(){
		zym.pt("disCardCount"+useCard.size()+disCardCount);
		// Only selections beyond the first disCardCount entries can be cancelled. The oldest
		// selection is removed first, whether it was a hand card or an equipment card.
		if(useCard.size()>disCardCount){
			for (byte j = 0; j < m_hand.size(); j++) {
				if (m_hand.get(j) == useCard.firstElement()) {
					m_hand.get(j).m_isSel=false;
				}
			}
			// 当为装备牌时
			for (byte j = 0; j < m_me.m_equipCardList.size(); j++) {
				if (m_me.m_equipCardList.get(j) == useCard.firstElement()) {
					m_me.m_equipCardList.get(j).m_isSel=false;
				}
			}
			useCard.remove(0);
		}
	}
	float cardAreaWid ;
	//计算出最佳区间,使手牌在一排显示完
	void calcCardOff(List<PlayCard> m_card){
		if (m_me != null && m_card != null) {
			// With one card the divisor is zero, so float division gives infinity or NaN; infinity
			// is caught by the check below, and NaN falls through with no spacing. Example: area
			// 300, cardW 73, 6 cards gives 227/5 = 45.4, which is capped to 78.
			xOff = (float) (cardAreaWid - cardW) / (m_card.size() - 1);
			if (xOff > cardW + cardWDelta || xOff <= 0) {
				xOff = cardW + cardWDelta;
			}
			xOffB = xOffS = xOff;
			// Zoomed spacing is used only when cards overlap tightly, between 2 and 30 pixels.
			// Cards from startId through startId+2*mCN get the wide offset xOffB, and all the
			// others shrink toward 2.
			if (xOff > 2 && xOff < 30) {// 可以显示两张以上牌以上的前提下
				// 从startId起放大的牌
				int mN = 0;
				int mM = 0;
				// Near the end of the hand only 2*mCN gaps can be widened, so the count of narrow
				// gaps mN grows by one to keep mN+mM equal to size-1.
				if (startId >= (m_card.size()-1-mCN*2)) {
					mN = m_card.size()-1-mCN*2;
					mM = mCN * 2;
				}else {
					mN = m_card.size() -1- (mCN * 2 + 1);
					mM = mCN * 2 + 1;
				}
				// Each narrow gap gives up xOff-2 pixels, and that width is shared among the mM
				// widened gaps. Example: xOff 20, mN 7, mM 3 gives 7*18/3 = 42, which exceeds
				// cardW, so xOffB becomes 73.
				float add = (mN) * (xOff - 2) / (mM);
				if (xOff + add > cardW) {
					xOffB = (cardW);
					// The width beyond cardW is handed back to the narrow gaps through xOffS
					// below. If mN is 0, that division gives infinity or NaN.
					add = (mM) * (add - (cardW - xOff));
				} else {
					xOffB = (xOff + add);
					add = 0;
				}
				xOffS = 2 + add / (mN);
			}
		}
	}
	float xOff = 0;
	float xOffB = 0;
	float xOffS = 0;
	int mCN = 1;
	int mCrtFrm;
	int startId=0;
	/**
	 * 处理手牌的动画。
	 * 1.初始化xOff,xOffB,xOffS，isSpreading，mCrtFrm，xOff1，xOff2的值
	 * 
	 * @param bAverage
	 */
	void setHandCardsAnim(boolean bAverage) {

		if (m_me != null && m_me.m_handCardList != null) {
			calcCardOff(m_me.m_handCardList);
			isSpreading = true;
			mCrtFrm = 0;
			xOff1 = new float[m_me.m_handCardList.size()];
			xOff2 = new float[m_me.m_handCardList.size()];
			for (int i = 0; i < m_me.m_handCardList.size(); i++) {
				// Without a timed tap, every gap gets the uniform offset and the zoom values are
				// reset. Otherwise the window of 2*mCN+1 cards starting at startId is widened.
				if (!timeFlag || !isTapHandCards) {
					xOff2[i] = xOff1[i] = xOff;
					xOffB = xOffS = xOff;
				} else {
					// xOff1 and xOff2 both begin at the same values. isSpreading and mCrtFrm = 0
					// restart the spread animation from the first frame.
					if (i >= startId && i <= (startId + mCN * 2)) {
						xOff2[i] = xOff1[i] = xOffB;
					} else {
						xOff2[i] = xOff1[i] = xOffS;
					}
				}				
			}
		}
	}

	/**
	 * 对m_hand设置动画
	 * 
	 * @param bAverage
	 */
	void setCardsAnim(boolean bAverage) {
		setCardsAnim(bAverage, m_hand);
	}
	 void setCardsAnimForHandsAndExtras(boolean bAverage)
	 {
		 if (m_me!=null) {
			 Vector<PlayCard> crds=new Vector<PlayCard>();
			 if (m_me.GetHandCardList()!=null) {
				 for (int c = 0; c < m_me.GetHandCardList().size(); c++) {
					 PlayCard ca=(PlayCard) m_me.GetHandCardList().get(c);
					 if (ca!=null) {
						 crds.add(ca);
					 }
				 }
			 }
			 if (mExtraCards!=null) {
				 for (int c = 0; c < mExtraCards.size(); c++) {
					 PlayCard ca=mExtraCards.get(c);
					 if (ca!=null) {
						 crds.add(ca);							
					 }
				 }
			 }			 
			 // Extra cards come after the hand cards, so the spacing is computed over the combined
			 // count. Null entries are skipped.
			 setCardsAnim(bAverage, crds);
		}		 
	 }
	/**
	 * 处理牌的动画。
	 * 1.初始化xOff,xOffB,xOffS，isSpreading，mCrtFrm，xOff1，xOff2的值
	 * 
	 * @param bAverage
	 * @param m_card
	 *            原始牌
	 */
	void setCardsAnim(boolean bAverage, List<PlayCard> m_card) {

		if (m_me != null && m_card != null) {
			try {
					calcCardOff(m_card);
					isSpreading = true;
					mCrtFrm = 0;
					xOff1 = new float[m_card.size()];
					xOff2 = new float[m_card.size()];
					for (int i = 0; i < m_card.size(); i++) {
						if (!timeFlag || !isTapHandCards) {
							xOff2[i] = xOff1[i] = xOff;
							xOffB = xOffS = xOff;
						} else {
							if (i >= startId && i <= (startId + mCN * 2)) {
								xOff2[i] = xOff1[i] = xOffB;
							} else {
								xOff2[i] = xOff1[i] = xOffS;
							}
						}
					}				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void checkPlayersTouched(MotionEvent event)
	{
		try {
			int touchx = (int)event.getX();
			int touchy = (int)event.getY();
				for (int i = 0; i < Players.length; i++) {
					if (Players[i] != null) {
						if (InsideRectangle(touchx, touchy, PlayersPosX[i],
								PlayersPosY[i], zym.getWidth(651),
								zym.getHeight(651))
						) {
							// A reset of beingTouchedFrm to 0 marks the seat as touched on this
							// frame. Every seat whose rectangle contains the point is marked.
							Players[i].beingTouchedFrm = 0;
						}
					}
				}

				if (!(m_me==null)) {
					if (InsideRectangle(touchx, touchy, m_headBgX, m_headBgY,
							zym.getWidth(651), zym
									.getHeight(651))
					) {
						m_me.beingTouchedFrm = 0;
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public boolean OnClickMenu(int x, int y){return false;}	
	float[] xOff0;
	//设置手牌
	public void setCardOff(Vector<PlayCard> m_card){
		if (m_me != null && m_card != null) {
			calcCardOff(m_card);
			xOff0 = new float[m_card.size()];
			if (!timeFlag) {
				xOffB = xOffS = xOff;
				for (int a = 0; a < m_card.size(); a++) {
					xOff0[a] = xOff;
				}
			} else {
				for (int a = 0; a < m_card.size(); a++) {
					if (a >= startId && a <= (startId + mCN * 2)) {
						xOff0[a] = xOffB;
					} else {
						xOff0[a] = xOffS;
					}
				}
			}
		}
	}
	float []xOff1;
	float []xOff2;
	public Vector<PlayCard> useCard = new Vector<PlayCard>();//点中的牌
	boolean isSpreading = false;
	boolean isTapHandCards = false;//用于标记是点中了手牌进行操作动画的。
	int cardWDelta = 5;	
	public boolean timeFlag;
}
