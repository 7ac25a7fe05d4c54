/*
 * Shows a queue of short history lines that float upward and fade near the middle of the screen.
 * Each AddText overload builds a Text entry, which sets its per-character colours and horizontal
 * centring, and appends it to his. Each display call draws the oldest entry and every later entry
 * whose predecessor has finished its first rise. Drawing an entry advances its animation by one
 * frame: it rises one moveLen, waits, then rises a second moveLen while fading, and display then
 * removes it.
 */
package com.bf.sgs.ui;

import com.bf.sgs.GameTable;
import com.bf.sgs.PlayCard;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

import java.util.ArrayList;
import java.util.List;

public class HistroyUi
{
	Text[] HisUi = new Text[3];
	List<Text> his = new ArrayList<Text>();
	int actIndex ;
	/**
	 * Rise distance for each phase is the font height times the display scale times 1.2. For
	 * example, scale 1.5 and a 16 px font give 28, and at 2 px per frame each phase lasts 14
	 * frames.
	 */
	int moveLen = (int)(MainActivity.scaled*GameTable.getFontHeight()*1.2);
	
	/**
	 * actIndex picks how TextInit joins and colours the three strings.
	 */
	public void AddText(String str,String str2,String spellId,int actIndex)
	{
		Text t = new Text();
		t.TextInit(str, str2, spellId,actIndex);
		his.add(t);
	}
	/**
	 * color must be set before TextInit, because layout 0 copies it into the colours of the third
	 * segment.
	 */
	public void AddText(String str,String str2,String spellId,int actIndex,int colr)
	{
		Text t = new Text();
		t.color = colr;
		t.TextInit(str, str2, spellId,actIndex);
		his.add(t);
	}
	/**
	 * Shows the name, an opening bracket and the card name, then the card's suit and number
	 * images, a closing bracket and the second string.
	 */
	public void AddText(String str,String str2,PlayCard c)
	{
		Text t = new Text(str,str2,c);
		his.add(t);
	}
	public void AddText(String str,String str2,String spellId,PlayCard c)
	{
		Text t = new Text(str,str2,spellId,c);
		his.add(t);
	}
	public void AddText(String str)
	{
		Text t = new Text();
		t.TextInit(str, "","",2);
		his.add(t);
	}
	
	/**
	 * Call once per rendered frame. Only drawn entries advance, so an entry that is not drawn
	 * stays at its start position.
	 */
	public void display()
	{
		if(his.size()>0)
		{
			// an entry is only drawn once the one before it has finished rising
			for(int i =0;i<his.size();i++)
			{
				if (i == 0)
					his.get(i).draw();
				if (i > 0 && his.get(i - 1).moveState > 0)
				{
					// Once a newer entry starts showing, a predecessor that is only waiting (state
					// 1) moves to state 2. It then starts fading at once instead of waiting out
					// its 3 second timer.
					if (his.get(i - 1).moveState == 1)
						his.get(i - 1).moveState = 2;
					his.get(i).draw();
				}
			}
			// Removes entries that have finished fading. The next entry then becomes the head,
			// which is drawn unconditionally.
			for(int j =0;j<his.size();j++)
			{
				if (his.get(j).moveState == 3)
					his.remove(j);
			}
		}
	}
	/**
	 * One history line. drawMultiText draws str, with index giving each character's position and
	 * col its ARGB colour. Card entries add suit and number images, and the mid-picture form also
	 * draws str2 using index2 and col3.
	 */
	class Text
	{
		PlayCard m_card;
		String str = "";
		String str2 = "";
		int bgCol = 0xC0000000;
		int aph = 255;
		int PosX;
		int PosY;
		int LenY;
		long time;
		/**
		 * Animation state: 0 means rising through the first moveLen, 1 risen and waiting, 2 fading
		 * while rising the second moveLen, and 3 finished and ready for removal.
		 */
		int moveState;
		
		int color = 0xffffff00;
		int []index;
		int []col ;
		
		int[]index2;
		int[]col3;
		int[]col2 ;
		boolean isPic;
		boolean isMidPic = false;
		public Text(){}
		public Text(String n,String s,PlayCard c)
		{
			String temp = "【"+c.getName();
			str = n+temp;
			str2 =s;
			
			int d = n.length();
			int e = s.length();
			m_card = c;
			isMidPic = true;
			isPic =true;
			index = new int [str.length()];
			col = new int [str.length()];
			
			index2 = new int[str2.length()];
			col3 = new int[str2.length()];
			
			for(int i=0;i<d;i++)
			{
				col[i] = 0xffffffff;
				index[i] = i;
			}
			for(int i =d;i<temp.length()+d;i++)
			{
				col[i] = 0xffffff00;
				index[i] = i;
			}
			
			for(int j=0;j<e;j++)
			{
				col3[j] = 0xffffffff;
				index2[j] = j;
			}
			col2 = new int[1];
			col2[0] = 0xffffff00;
			init();
			
			// The centring subtracts three widths of image 235 to leave room for the images and
			// the bracket drawn after the text.
			if(GameTable.m_gameText != null)
				PosX = (GameTable.sWidth-GameTable.m_gameText.getTextWidth(str+str2)-zym.getWidth(235)*3)/2;
		}
		public Text(String n,String s,String a,PlayCard c)
		{
			str = n+s+a;
			index = new int [str.length()];
			col = new int [str.length()];
			
			int d = n.length()+s.length();
			isPic = true;
			m_card = c;
			
			for(int i=0;i<d;i++)
			{
				col[i] = 0xffffffff;
				index[i] = i;
			}
			for(int i =d;i<a.length()+d;i++)
			{
				col[i] = 0xffffff00;
				index[i] = i;
			}
			
			col2 = new int[1];
			col2[0] = 0xffffff00;
			init();
			
			if(GameTable.m_gameText != null)
			{
				PosX = (GameTable.sWidth-GameTable.m_gameText.getTextWidth(str)-zym.getWidth(235)*3)/2;
			}
		}
		
		public void TextInit(String n,String s,String a,int actIndex)
		{
			// A missing name is replaced by a fixed placeholder, so the length calculations below
			// never see null.
			if(n == null)
					n = "未知将";
			switch(actIndex)
			{
			// Layout 0 is n+s in white, then a in color. For example, a 2-character n, a
			// 3-character s and a 4-character a give white indices 0-4 and coloured indices 5-8.
			case 0:
				str = n+s+a;
				int d = n.length()+s.length();
				index = new int [str.length()];
				col = new int [str.length()];
				for(int i=0;i<d;i++)
				{
					col[i] = 0xffffffff;
					index[i] = i;
				}
				for(int i =d;i<str.length();i++)
				{
					col[i] = color;
					index[i] = i;
				}
				break;
			// Layout 1 puts a between the name and s, with only a in yellow.
			case 1:
				str = n+a+s;
				index = new int [str.length()];
				col = new int [str.length()];
				int b = n.length();
				for(int i=0;i<b;i++)
				{
					col[i] = 0xffffffff;
					index[i] = i;
				}
				for(int i =b;i<a.length()+b;i++)
				{
					col[i] = 0xffffff00;
					index[i] = i;
				}
				for(int i =b+a.length();i<str.length();i++)
				{
					col[i] = 0xffffffff;
					index[i] = i;
				}
				break;
			case 2:
				str = n;
				index = new int [str.length()];
				col = new int [str.length()];
				for(int i=0;i<str.length();i++)
				{
					col[i] = 0xffffffff;
					index[i] = i;
				}
			}
			isPic = false;
			init();
			
			if(GameTable.m_gameText != null)
			{
				PosX = (GameTable.sWidth-GameTable.m_gameText.getTextWidth(str))/2;
			}
		}
		/**
		 * Every entry starts at the same scaled y of 190. LenY records that start so nextFrame can
		 * measure the rise, and time starts the 3 second fade timer.
		 */
		public void init()
		{
			PosY = zym.ToScaled(190);
			LenY = PosY;
			time = System.currentTimeMillis();
			moveState = 0;
			aph = 255;
		}
		public void draw()
		{			
				if(isMidPic)
				{
					// The background colour is col[0] masked with 0xff282828, so it follows the
					// first character's fading alpha. White 0xffffffff gives 0xff282828, and after
					// the alpha drops to 0xf5 it becomes 0xf5282828.
					zym.fillRect(null, col[0]&0xff282828, PosX-zym.ToScaled(5), PosY,GameTable.m_gameText.getTextWidth(str+"aaaaa"), MainActivity.scaled*GameTable.getFontHeight());
					GameTable.m_gameText.drawMultiText(str, PosX, PosY, zym.ToScaled(800), index, col);
					
					// The suit image is 235 plus the card colour. The number image comes from the
					// strip at 956 for colours 0 and 1 and from the strip at 943 otherwise, offset
					// by the number minus one.
					zym.drawImage(235+m_card.GetColor(), aph,GameTable.m_gameText.getTextWidth(str)+PosX + 2, PosY+ zym.ToScaled(3));
					if(m_card.GetColor() == 0||m_card.GetColor() == 1)
					{
						zym.drawImage(956+m_card.GetNum()-1, aph,GameTable.m_gameText.getTextWidth(str)+PosX + zym.getWidth(235), PosY + zym.ToScaled(3));
					}
					else
					{
						zym.drawImage(943+m_card.GetNum()-1, aph,GameTable.m_gameText.getTextWidth(str)+PosX + zym.getWidth(235), PosY + zym.ToScaled(3));
					}
					GameTable.m_gameText.drawMultiText("】",GameTable.m_gameText.getTextWidth(str)+PosX + zym.getWidth(235)*2, PosY, 400,new int[1], col2);
					GameTable.m_gameText.drawMultiText(str2, GameTable.m_gameText.getTextWidth(str)+PosX + zym.getWidth(235)*3, PosY, 400,index2, col3);
				}
				else
				{
					if(isPic)
					{
						zym.fillRect(null, col[0]&0xff282828, PosX-zym.ToScaled(5), PosY,GameTable.m_gameText.getTextWidth(str+"aaaaa"), MainActivity.scaled*GameTable.getFontHeight());
					}
					else 
						zym.fillRect(null, col[0]&0xff282828, PosX-zym.ToScaled(5), PosY,GameTable.m_gameText.getTextWidth(str+"a"), MainActivity.scaled*GameTable.getFontHeight());
					
					GameTable.m_gameText.drawMultiText(str, PosX, PosY, zym.ToScaled(800), index, col);
					
					if(isPic)
					{
						zym.drawImage(235+m_card.GetColor(), aph,GameTable.m_gameText.getTextWidth(str)+PosX + 2, PosY + zym.ToScaled(3));
						if(m_card.GetColor() == 0||m_card.GetColor() == 1)
						{
							zym.drawImage(956+m_card.GetNum()-1, aph,GameTable.m_gameText.getTextWidth(str)+PosX + zym.getWidth(235), PosY + zym.ToScaled(3));
						}
						else
						{
							zym.drawImage(943+m_card.GetNum()-1, aph,GameTable.m_gameText.getTextWidth(str)+PosX + zym.getWidth(235), PosY + zym.ToScaled(3));
						}
						GameTable.m_gameText.drawMultiText("】",GameTable.m_gameText.getTextWidth(str)+PosX + zym.getWidth(235)*2, PosY, zym.ToScaled(400),new int[1], col2);
					}
				}
				
				nextFrame();
		}
		public void nextFrame()
		{
			if(PosY>LenY-moveLen)
				PosY-=2;
			else
			{
				if(moveState == 0)
					moveState = 1;
				// Fading starts either when display has moved the entry to state 2 or when 3
				// seconds have passed since init.
				if(moveState == 2 || System.currentTimeMillis()-time>3000)
				{
					// Fading ends when alpha reaches 15 or below, or when the second moveLen is
					// used up. With aph dropping 10 per frame from 255, that takes at most 24
					// frames.
					if(aph>15)
					{
						// keep rising while fading out all text colours
						if(PosY>LenY-moveLen*2)
						{
							PosY-=2;
							aph-=10;
							for(int i=0;i<col.length;i++)
							{
								// Replaces only the top byte with aph. For example, 0xffffff00
								// with aph 245 becomes 0xf5ffff00.
								col[i] = (col[i]&0xffffff)|(aph<<24 & 0xff000000);
							}
							if(isPic)
								col2[0] = (col2[0]&0xffffff)|(aph<<24 & 0xff000000);
							if(isMidPic)
							{
								for(int i=0;i<col3.length;i++)
								{
									col3[i] = (col3[i]&0xffffff)|(aph<<24 & 0xff000000);
								}
							}
							moveState = 2;
						}
						else
							moveState = 3;
					}
					else
						moveState = 3;
				}
			}
		}
	}
}
