package com.bf.sgs;
import com.bf.sgs.common.CommonUtils;
import com.bf.sgs.common.GLSurfaceView;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.module.GameButton;
import com.bf.sgs.single.SingleGame;
import com.bf.sgs.ui.Button;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;
import library.opengles.JavaFont;
import library.opengles.NativeInit;

// GameTable是游戏显示场景的逻辑类
// 本类负责显示所有与GameTable有关的显示和逻辑
public class GameTable implements GLSurfaceView.Renderer{

	GL10 gl;
	public static short cardW = 73; // for middle card
	private byte headSelAnimFrm;

	public static Player m_me;
	public static byte m_meFigure;//武将选择时用来判断主公
	public static JavaFont sWarrNmFont;
	public static int sWidth;
	public static int sHeight;

	public static Vector<Action> m_actions;
	static Player[] Players = new Player[7];
	Player[] selChar = new Player[14];
	GameButton[] b_guoShowChar;
	GameButton[] b_guoShowCard;
	Button b_wxkj;
	GameButton[] b_gzwxkj;
	GameButton[] b_gzzlbh;
	GameButton[] b_gzSpellButton;
	GameButton[] b_button;	
	Player[] selGuoChar = new Player[2];
	boolean isSelectingCountry;	
	GameButton b_jiangChi1, b_jiangChi2;
	GameButton btnQiaoShuoTSAdd;
	GameButton btnQiaoShuoTSReduce;

	// 选将按钮的位置，偏移1/2后的间距，当前已选择武将的变化动画，选择第几武将
	short selPosX = 35;
	short selPosY = 70;
	short selOff = 100;
	byte selChange = 0;
	byte selCount = 0;
	int selzlbhFame = 0;
	public int quickNum = 0;

	short buttonPox = 295;
	short buttonPoy = 238;
	short buttonOff;
	byte buttonIndex = 0;
	byte buttonIndex2 = 0;
	byte buttonIndex3 = 2; // 2 for empty
	boolean buttonVis = false;
	boolean buttonAble = true; // 当前会否能出牌的点击
	boolean buttonCz = false;
	boolean buttonJc = false;
	boolean buttonDirect = false;
	int m_taoAph;
	int buttonGuoIndex;// gz change countries


	public static boolean InsideRectangle(float x, float y, float cardx, float cardy, float w, float h){     
		if (x >= cardx && x <= cardx + w && y >= cardy && y <= cardy + h)     
			return true;      
		else     
			return false;     
	}    	

	void AddAction(Action ac) {
		m_actions.add(ac);
		zym.pt("add act succ");
	}

	void DelAction() {

		m_taoAph = 0;
		m_actions.clear();
		zym.pt("del act succ");
	}

	void DelView() {
		for(int i = 0; i < 7; i++){
			if(Players[i] != null){
				Players[i].m_ViewId = 0;
				Players[i].askTao=false;
			}
		}		
		if(m_me != null) {
			m_me.m_ViewId = 0;
			m_me.askTao=false;
		}
	}

	// 显示以前的可选武将
	public void displaySelChar() {
		int addY = 0;short count;
		byte index = 0; 
		byte wid = 8;
		// Centres the first row of at most 8 heads: (screen width - min(selCount, 8) * selOff) /
		// 2. For example a width of 800 with 5 heads at 100 apart gives 150.
		selPosX = (short) ((MainActivity.nGameWidth - (selCount > wid ? wid : selCount) * selOff) / 2);
		if (MainActivity.m_CurrentInModeInfo.nModel == 28) {
			selPosY = 15;
		}else
			selPosY = (short) (selCount <= 8 ? ((sHeight - zym.getHeight(651) - zym.getHeight(444)) / 2) : 15);
		for (int i = 0; i < selChar.length; i++) {
			// Empty slots and players without a character card are skipped, so selChar may hold
			// gaps.
			if (selChar[i] == null || selChar[i].GetCharacterCard() == null) {
				continue;
			}
			int x;
			// Indices 8 and up go on a second row one head height plus 10 scaled units lower. That
			// row is centred on its own count of selCount - 8.
			if (i > 7) {
				addY = zym.getHeight(651)+zym.ToScaled(10);
				count = (short) ((MainActivity.nGameWidth - (selCount - wid) * selOff) / 2);								
				index = (byte) (i-wid);
				x = count + index * selOff;
				drawBigHead(selChar[i], x, selPosY+addY);
			} else {
				addY = 0;
				x = selPosX + i * selOff;
				drawBigHead(selChar[i], x, selPosY+addY);
			}

			if (selChar[i].GetCharacterCard().isZLBH) {

				zym.drawImage(1613, x, addY + selPosY+zym.getHeight(651)-zym.getHeight(1613));
				zym.drawImage(1616, x, addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(11));
				zym.drawImage(1617, x+zym.ToScaled(60), addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(11));								
				// The pairing overlay is drawn against each already chosen character. Slot 0 and
				// slot 1 use mirrored offsets (23/45 and 45/23) and the 64 flag.
				if (selGuoChar[0] != null && iszlbhChar(selChar[i].GetCharacterCard(), selGuoChar[0].GetCharacterCard()))//第一人中ZLBH效果
				{
					zym.drawImage(1615, (float) (x + zym.ToScaled(45)), (float) (addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)), 64);
					zym.drawImage(1614, (float) (x + zym.ToScaled(23)), (float) (addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(1)), 64);
				}
				if (selGuoChar[1] != null && iszlbhChar(selChar[i].GetCharacterCard(), selGuoChar[1].GetCharacterCard()))//第二人中ZLBH效果
				{
					zym.drawImage(1615, x + zym.ToScaled(23), addY + selPosY+zym.getHeight(651)-zym.getHeight(1613));
					zym.drawImage(1614, x + zym.ToScaled(45), addY + selPosY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(1));
				}
			}

		}//end for i=0
		// In mode 28 two fixed slots, main and secondary, are drawn centred below the candidate
		// rows. An empty slot shows a placeholder frame with its label drawn one character per
		// line.
		if (MainActivity.m_CurrentInModeInfo.nModel == 28) {

			for (byte i = 0; i < selGuoChar.length; i++) {
				int poX = (MainActivity.nGameWidth-selOff*2)/2;
				 addY = zym.getHeight(651) + zym.ToScaled(10);
				 int poY = selPosY + addY;
					if (selGuoChar[i]!= null) {

						drawBigHead(selGuoChar[i], poX + i * selOff, poY);

						if (selGuoChar[i].GetCharacterCard().isZLBH) {
							zym.drawImage(1613, poX + i * selOff, poY+zym.getHeight(651)-zym.getHeight(1613));
							zym.drawImage(1616, poX + i * selOff, poY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(11));
							zym.drawImage(1617, poX + i * selOff + + zym.ToScaled(60), poY+zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(11));								
							if(i==1){//副将特殊显示
								zym.drawImage(1615, (float) (poX + i * selOff + zym.ToScaled(45)), (float) (poY + zym.getHeight(651)-zym.getHeight(1613)), 64);
								zym.drawImage(1614, (float) (poX + i * selOff + zym.ToScaled(23)), (float) (poY + zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(1)), 64);
							}
							else{
								zym.drawImage(1615, poX + i * selOff + zym.ToScaled(23), poY + zym.getHeight(651)-zym.getHeight(1613));
								zym.drawImage(1614, poX + i * selOff + zym.ToScaled(45), poY + zym.getHeight(651)-zym.getHeight(1613)+zym.ToScaled(1));
							}
						}

					}
					else {
						
						zym.drawImage(651, poX + i * selOff, poY);
						String str;
						if(i==0){
							str="主将";
						}else str="副将";
						int ys=getFontHeightScrRatio();
						for(int iS=0;iS<str.length();iS++){
							// Each label character is centred horizontally in the frame. The
							// stacked column is centred vertically: (frame height - length * font
							// height) / 2 + index * font height.
							drawStringScrRatio(str.substring(iS, iS+1), (int)(poX + (i * selOff)+(zym.getWidth(651)-ys)/2), (int)(poY+(zym.getHeight(651)-str.length()*ys)/2+iS*ys),-256);
						}
					}
			}
			// When both chosen characters pair up, the two 1610 images start apart by selzlbhFame
			// and close in by 4 scaled units per frame. Otherwise selzlbhFame is reset to cardW so
			// the animation replays the next time a pair forms.
			if (selGuoChar[0] != null
					&& selGuoChar[1] != null) {//中ZLBH效果
				if (selGuoChar[0].GetCharacterCard().isZLBH
						&& selGuoChar[1].GetCharacterCard().isZLBH
						&& iszlbhChar(selGuoChar[0].GetCharacterCard(),
								selGuoChar[1].GetCharacterCard())) {
					int poX = (MainActivity.nGameWidth-selOff*2)/2;
					addY = zym.getHeight(651) + zym.ToScaled(10);
					int poY = selPosY + addY;
					poX +=(selOff*2 - zym.getWidth(1610)*2)/2;
					zym.drawImage(1610, poX-selzlbhFame, zym.getMidPosY(651,1610) + poY);
					zym.drawImage(1610, (float) (poX + zym.getWidth(1610)) + selzlbhFame, zym.getMidPosY(651,1610) + poY, 64);
					zym.drawImage(1611, (selOff*2 - zym.getWidth(1611))/2+(poX-(selOff*2 - zym.getWidth(1610)*2)/2), zym.getMidPosY(651,1611) + poY);
					// The value can step below zero by up to 4 scaled units, because it is only
					// checked before subtracting.
					if(selzlbhFame>0)
						selzlbhFame-=zym.ToScaled(4);
				}
			}else selzlbhFame = cardW;//ZLBH颤动
		}
				
		// The lord marker and figure hint only appear outside modes 17, 32, 33, 28 and 3v3. Figure
		// 1 draws image 1019 directly. Other figures select 1019 + figure - 1, so figure 2 gives
		// 1020.
		if (MainActivity.m_CurrentInModeInfo.getModel() != 17
				&& !MainActivity.m_CurrentInModeInfo.is3v3()
				&& MainActivity.m_CurrentInModeInfo.getModel() != 33
				&& MainActivity.m_CurrentInModeInfo.getModel() != 32
				&& MainActivity.m_CurrentInModeInfo.getModel() != 28) {
			if(m_meFigure!=1){
				//自己非主公
				zym.drawImage(1016, selPosX + zym.ToScaled(7), selPosY);
				zym.drawImage(1019 + m_meFigure - 1, zym.getMidPosX(1019), sHeight -zym.ToScaled( 60));
			}
			else zym.drawImage(1019, zym.getMidPosX(1019), sHeight -zym.ToScaled( 60));
		}
		
	}


	public void drawBigHead(Player p,int x,int y) {
		int hbw = zym.getWidth(651);
		int w = zym.getWidth(505);
		int dx = (hbw - w) / 2+x;	
		int dy = zym.getHeight(402)+y;

		int h = getFontHeightScrRatio(sWarrNmFont);
		int dimR = 0xffffffff;
		int nmBgImg = 1446;
			// Country 1 to 4 each select a tint and a name background. Any other country keeps the
			// white tint and the 1446 background.
			if (p.GetCharacterCountry() == 1)
			{
				dimR = 0xff6195ff;
				nmBgImg = 1449;
			} else if (p.GetCharacterCountry() == 2)
			{
				dimR = 0xffff9c61;
				nmBgImg= 1448;
			} else if (p.GetCharacterCountry() == 3)
			{
				dimR = 0xff9dfd5e;
				nmBgImg = 1450;
			} else if (p.GetCharacterCountry() == 4)
			{
				dimR = 0xff8c8c8c;
				nmBgImg = 1447;
			}
			zym.drawImgWithClr(651, x, y, 0.0F, 1.0F, 0, dimR);
		if ( !MainActivity.m_CurrentInModeInfo.is3v3()
				&& !MainActivity.m_CurrentInModeInfo.is1v1()
				&& MainActivity.m_CurrentInModeInfo.nModel != 28) {
			if(p.m_figure==1)//显示主公标志Host
					zym.drawImage(1017, selPosX+zym.ToScaled(7), selPosY);
		}
		if (p.m_isSel) {//选择标志
			zym.drawImage(652, zym.ToScaled(7)+x, y-zym.ToScaled(27));
		}

		// A head image equal to the placeholder 505 is drawn untinted, whatever the usable or
		// active state.
		if(p.GetCharacterCard().getWarrHeadImg()==505){
			zym.drawImage(505, dx, y);

		}else{
		
			if (p.m_isCanUse && p.m_isActive) {
					zym.drawImage(p.GetCharacterCard()
						.getWarrHeadImg(), (hbw - w) / 2+x, y);
			} else {
				
				if (MainActivity.m_CurrentInModeInfo.nModel != 28) {
					zym.drawImgWithClr(p.GetCharacterCard()
							.getWarrHeadImg(), (hbw - w) / 2+x, y, 0xff606060);
					zym.drawImage(978, x, y);
					//连点
					for(byte i=0;i<quickNum;i++)
						zym.drawImage(979,(hbw - w) / 2+x+zym.getWidth(979)*i, y);
					// comUtils is created on first use because this runs every frame and may be
					// reached before it exists.
					if(MainActivity.mActivity.comUtils==null){
						MainActivity.mActivity.comUtils = new CommonUtils(MainActivity.mActivity);
					}
					int[] t=MainActivity.mActivity.comUtils.getMaxCurCount(p.GetCharacterCard().GetCardId());
					// The percentage is t[1] * 100 / t[0] in integer division, so 3 of 7 shows
					// "42%". t[0] of zero is skipped to avoid division by zero.
					if(t!=null&&t[0]!=0){
						int x1=x+w+(hbw - w) / 2;
						drawScaledString((t[1]*100/t[0])+"%", x1,zym.getHeight(651)+y, 1, 0xff00cd00);
					}
					// Clipping to the head rectangle keeps the sweeping 1384 image inside the
					// portrait. The clip has to be restored to full screen afterwards or later
					// drawing would be cut.
					NativeInit.setClip((hbw - w) / 2+x, y, zym.getWidth(505), zym.getHeight(505));
					zym.drawImage(1384, 175, (hbw - w) / 2+x,y-zym.getHeight(1384)+p.quickFrame);						
					NativeInit.setClip(0, 0, sWidth, sHeight);
					// quickFrame advances 4 scaled units per frame until the image has passed the
					// whole head. It then restarts at -200, which leaves a pause before the next
					// sweep.
					if(p.quickFrame<zym.getHeight(505)+zym.getHeight(1384))
						p.quickFrame+=zym.ToScaled(4);
					else p.quickFrame = -200;
				} else {
					zym.drawImgWithClr(p.GetCharacterCard()
							.getWarrHeadImg(), (hbw - w) / 2+x, y, 0xff606060);
				}
			}
		}

		zym.drawImage(nmBgImg, dx, dy);
		drawStringScrRatio(sWarrNmFont,p.GetCharacterCard()
			.getCountryName(), dx, dy, -1);
		dy += h;
		zym.fillRect(gl, 0xffd3d6f4, (h - 2) / 2 + dx, dy, 2, 2);
		dy += 2;
		String warrName = p.GetCharacterCard().getName();
		for(int u=0;u<warrName.length();u++){
			String d = warrName.substring(u, u+1);
			// Only characters with a code of 128 or above, other than '&', are drawn, one per
			// line, as a vertical name. ASCII characters in the name are left out.
			if(d.charAt(0) >= 128&&d.charAt(0) != '&'){
				drawStringScrRatio(sWarrNmFont,d, dx,dy, -1); dy += h;
			}
		}

		if(MainActivity.m_CurrentInModeInfo != null && MainActivity.m_CurrentInModeInfo.getModel() == 28){
			drawHp(p.GetCharacterCard().getMaxHp(), p.GetCharacterCard().getMaxHp(), x+zym.ToScaled(60), y+zym.ToScaled(90), true, true, true);
		}else
			drawHp(p.GetCharacterCard().getMaxHp(), p.GetCharacterCard().getMaxHp(), x+zym.ToScaled(60), y+zym.ToScaled(90), true, p.getCharacterCnt()>1);
		
		// The swap-character background is drawn after the name and hp, so it sits above them; the
		// selection light comes last.
		if (MainActivity.m_CurrentInModeInfo.getModel() != 17
				&& !MainActivity.m_CurrentInModeInfo.is3v3()&&!Def.isSingleGame&&p.m_isChange
				&& p.m_isCanUse&& MainActivity.m_CurrentInModeInfo.nModel != 28)// 是否可换将，换将背景的层次低
		{		
				zym.drawImage( 220 + selChange, (hbw - zym.getWidth(220)) / 2+x, zym.getHeight(505)+y - zym.getHeight(220));
				zym.drawImage( 221 + selChange , (hbw - zym.getWidth(221)) / 2+x, zym.getHeight(505)+y - zym.getHeight(220)+zym.ToScaled(1));
		}
		if (p.m_isSel) {//选择标志
			this.drawSelLight(x, y);
		}
	}

	/**
	 * Alpha ramps from 80 up over frames 0 to 8 in steps of 21 (256/12), reaching 248. Over frames
	 * 9 to 16 it falls from 234 to 87. The counter wraps after 16, so one cycle is 17 frames.
	 */
	public void drawSelLight(int x,int y) {
		int minAph = 80;
		int step = 256 / 12;
		if(headSelAnimFrm >= 0 && headSelAnimFrm <= 8)
			minAph += (headSelAnimFrm) * step; 
		else if(headSelAnimFrm <= 16){
			minAph = 0xff - (headSelAnimFrm - 8) * step;
		}
		headSelAnimFrm++;
		if (headSelAnimFrm > 16)
			headSelAnimFrm = 0;
		zym.drawImage(653, minAph, zym.ToScaled(6)+x, y-zym.ToScaled(27));
	}



	public static void drawSmallHead(Player p, int x, int y) {
		int dx = x;
		int dy = y;

		// 小头像缩放
		zym.drawInRect(dx,dy,
				zym.ToScaled(zym.m_smallHeadW),
				zym.ToScaled(zym.m_smallHeadH),
				p.GetCharacterCard().getWarrHeadImg(), 2,
				11,70,66,0,-1);

		dx = x;
		dy = y;
		int nmBgImg = 1446;
		if (p.GetCharacterCountry() == 1) {
			nmBgImg = 1449;

		} else if (p.GetCharacterCountry() == 2) {
			nmBgImg = 1448;

		} else if (p.GetCharacterCountry() == 3) {
			nmBgImg = 1450;

		} else if (p.GetCharacterCountry() == 4) {
			nmBgImg = 1447;

		}

		zym.drawSpcImage(nmBgImg, dx, dy,
				zym.getWidth(nmBgImg),zym.ToScaled(zym.m_smallHeadH));

		int h = getFontHeightScrRatio(sWarrNmFont);
		String warrName = p.GetCharacterCard().getName();
		for(int u=0;u<warrName.length();u++){
			String d = warrName.substring(u, u+1);
			if(d.charAt(0) >= 128&&d.charAt(0) != '&'){
				drawStringScrRatio(sWarrNmFont,d, dx, dy, -1); dy += h;
			}
		}
	}

	/**
	 * The cancel button changes label and colour depending on whether a peach is being asked for.
	 * buttonIndex2 is reset to 0 so the button is shown again.
	 */
	void setCancel(boolean itaoing) {
		b_button[1].setBtnName(itaoing ? 129 : 130);
		b_button[1].setToNormalDirect();
		buttonIndex2 = 0;
		if(itaoing)
			b_button[1].setBtnCol(0xff83f75a);
		else b_button[1].setBtnCol(0xfff7f55a);
		zym.pt("setcancel"+itaoing);
	}
	// 显示选择按钮
	public void displayButton() {
		// While the single game is paused or a country is being chosen, no buttons are drawn.
		if ((Def.isSingleGame && SingleGame.isSinglePause)|| isSelectingCountry)
			return;

		// Values 1 to 5 and 447 draw special button sets that replace the normal play and cancel
		// pair. Layouts with three buttons are centred on a width of 490 scaled units with steps
		// of 170.
		switch (buttonGuoIndex) {
		case 1:
			for (byte i = 0; i < b_guoShowChar.length; i++)
				b_guoShowChar[i].drawIt();
			break;
		case 2:
			for (byte i = 0; i < b_guoShowCard.length; i++)
				b_guoShowCard[i].drawIt();
			break;
		case 3:
			buttonPox = (short) ((sWidth-zym.ToScaled(490)) / 2);
			buttonOff = (short) zym.ToScaled(170);
			b_gzwxkj[0].initPos(buttonPox, buttonPoy);
			b_gzwxkj[1].initPos(buttonPox + buttonOff, buttonPoy);
			for (byte i = 0; i < b_gzwxkj.length; i++)
				b_gzwxkj[i].drawIt();
			b_button[1].initPos(buttonPox + buttonOff * 2, buttonPoy);
			b_button[1].drawIt();
			break;
		case 4:
			buttonPox = (short) ((sWidth-zym.ToScaled(490)) / 2);
			buttonOff = (short) zym.ToScaled(170);
			b_gzzlbh[0].initPos(buttonPox, buttonPoy);
			b_gzzlbh[1].initPos(buttonPox + buttonOff, buttonPoy);
			b_gzzlbh[2].initPos(buttonPox + buttonOff*2, buttonPoy);
			for (byte i = 0; i < b_gzzlbh.length; i++)
				b_gzzlbh[i].drawIt();
			break;
		case 5: 
			buttonPox = (short) ((sWidth-zym.ToScaled(490)) / 2);
			buttonOff = (short) zym.ToScaled(170);
			b_gzSpellButton[0].initPos(buttonPox, buttonPoy);
			b_gzSpellButton[1].initPos(buttonPox + buttonOff, buttonPoy);
			
			for (byte i = 0; i < b_gzSpellButton.length; i++)
				b_gzSpellButton[i].drawIt();
			b_button[1].initPos(buttonPox + buttonOff*2, buttonPoy);
			b_button[1].drawIt();
			break;
		case 447:
			buttonPox 	= 		(short) ((sWidth-zym.ToScaled(490)) / 2);
			buttonOff 	= 		(short) zym.ToScaled(170);
			btnQiaoShuoTSAdd.initPos(buttonPox, buttonPoy);
			btnQiaoShuoTSReduce.initPos(buttonPox + buttonOff, buttonPoy);
			b_button[1].initPos(buttonPox + buttonOff*2, buttonPoy);
			btnQiaoShuoTSAdd.drawIt();
			btnQiaoShuoTSReduce.drawIt();
			b_button[1].drawIt();
			break;
		default:
			if (!buttonVis 
					|| m_me == null 
					|| m_me.m_isState == 2)
				break;

			// An index of 2 means that button is hidden. If only one is visible it is centred on
			// its own. If both are, they are spaced 220 apart, or 170 apart when a third button is
			// added.
			if(buttonIndex!=2||buttonIndex2!=2)
			{
				if(buttonIndex2==2||buttonIndex == 2)
				{
					buttonOff = 0;
					buttonPox = (short) ((sWidth - zym.getWidth(50)) / 2);
				}
				else//两个按钮
				{
					buttonPox = (short) ((sWidth - zym.ToScaled(380)) / 2);
					buttonOff = (short) zym.ToScaled(220);
					if(buttonCz||buttonJc){
						buttonPox = (short) ((sWidth-zym.ToScaled(490)) / 2);
						buttonOff = (short) zym.ToScaled(170);
					}
				}
				// The positions are set even when buttonDirect draws plain images. The extra
				// buttons below use buttonPox and buttonOff from this layout.
				b_button[0].initPos(buttonPox, buttonPoy);
				b_button[1].initPos(buttonPox +buttonOff , buttonPoy);

				if (buttonDirect) {
					zym.drawImage(10 + buttonIndex,
							buttonPox + zym.ToScaled(25), buttonPoy+zym.ToScaled(25));
					zym.drawImage(10 + buttonIndex2, (float) (buttonPox
							+ buttonOff + zym.ToScaled(25)), (float) buttonPoy+zym.ToScaled(25),
							64);
				} else 
					if(!buttonJc){
						if (buttonIndex != 2){
							if (buttonAble)
								b_button[0].drawIt();
							else 
								b_button[0].paintForbidState();
						}
						if(buttonIndex2 != 2)
							b_button[1].drawIt();
					}
			}
			// buttonIndex3 of 2 hides the third control. Otherwise buttonCz, then buttonJc, then
			// the default display control is drawn.
			if (buttonIndex3 != 2){	
				if(buttonCz==true){ b_button[2].initPos(buttonPox + zym.ToScaled(340), buttonPoy); b_button[2].drawIt(); }
				else if(buttonJc){
					b_jiangChi1.initPos(buttonPox, buttonPoy); b_jiangChi1.drawIt();
					b_jiangChi2.initPos(buttonPox +buttonOff , buttonPoy); b_jiangChi2.drawIt();
					b_button[1].initPos(buttonPox + buttonOff*2, buttonPoy);
					b_button[1].drawIt();
				}
				else  { b_wxkj.display(); }
			}
			break;
		}
	}

	boolean OnClickDownWeapon(int x,int y){
		
		return false;
	}
	
}
