/*
 * Shows a dialog of warriors split into five stacked panels under a row of five tabs. Panel 0
 * lists every warrior, and panels 1 to 4 list warriors whose country is 1 to 4. addWarrior fills
 * the panels. setPanelId marks one tab selected, shows its panel and dismisses the rest, and
 * mPanelId remembers the choice so show can re-apply it. When isOnlyShowing is set, a touch
 * outside the dialog dismisses it.
 */
package com.bf.sgs.spellui;

import android.view.MotionEvent;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.GameTable;
import com.bf.sgs.ui.CardUi;
import com.bf.sgs.xml.XmlWarriorHandler;
import com.bf.sgs.zym;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class UI_HuaShenGl extends UI_Spell
{
	static final byte NUM_WARR_PER_ROW = 5;
	
	UI_HuaShen_Warriors mUiPanelAll;
	UI_HuaShen_Warriors mUiPanelWei;
	UI_HuaShen_Warriors mUiPanelShu;
	UI_HuaShen_Warriors mUiPanelWu;
	UI_HuaShen_Warriors mUiPanelQun;
	
	cBtnHuaShenTab mTabAll;
	cBtnHuaShenTab mTabWei;
	cBtnHuaShenTab mTabShu;
	cBtnHuaShenTab mTabWu;
	cBtnHuaShenTab mTabQun;

	private boolean isOnlyShowing; //only showing no interaction.

	/**
	 * The current tab index, 0 to 4.
	 */
	int mPanelId;
	
	public UI_HuaShenGl()
	{
		int warrPanelWidth, warrPanelHeight;

		// The panel fields are still null here, so each tab gets its real panel through
		// mUiWarriors below, once the panels exist.
		mTabAll = new cBtnHuaShenTab(mUiPanelAll);
		mTabWei = new cBtnHuaShenTab(mUiPanelWei);
		mTabShu = new cBtnHuaShenTab(mUiPanelShu);
		mTabWu = new cBtnHuaShenTab(mUiPanelWu);
		mTabQun = new cBtnHuaShenTab(mUiPanelQun);
		
		int sideBW = zym.ToScaled(74);
		int sideBH = zym.ToScaled(54);
		
		// Five columns, each a gap plus a scaled 74-wide cell, then one trailing gap.
		warrPanelWidth = (K_CARD_SPAN + sideBW)*5 + K_CARD_SPAN;
		// The panel and tab row together match the height of image 675. The dialog width adds that
		// image's width beside the panel.
		warrPanelHeight = zym.getHeight(675) - mTabAll.height();
		
		setPaddings(K_CARD_SPAN*2, K_CARD_SPAN*2, K_CARD_SPAN*2, K_CARD_SPAN*2, K_CARD_SPAN);
		width = K_CARD_SPAN + warrPanelWidth + zym.getWidth(675) +leftPadding + rightPadding;
		height = topPadding + warrPanelHeight + bottomPadding + mTabAll.height();
		x = (GameTable.sWidth-width)>>1;
		y = (GameTable.sHeight-height)>>1;
		
		mUiPanelAll = new UI_HuaShen_Warriors(this, warrPanelWidth, warrPanelHeight);
		mUiPanelWei = new UI_HuaShen_Warriors(this, warrPanelWidth, warrPanelHeight);
		mUiPanelShu = new UI_HuaShen_Warriors(this, warrPanelWidth, warrPanelHeight);
		mUiPanelWu = new UI_HuaShen_Warriors(this, warrPanelWidth, warrPanelHeight);
		mUiPanelQun = new UI_HuaShen_Warriors(this, warrPanelWidth, warrPanelHeight);
		// All five panels share the same origin and overlap; only the one shown by setPanelId is
		// meant to be visible.
		mUiPanelAll.setPos(x+leftPadding, y+topPadding);
		mUiPanelWei.setPos(x+leftPadding, y+topPadding);
		mUiPanelShu.setPos(x+leftPadding, y+topPadding);
		mUiPanelWu.setPos(x+leftPadding, y+topPadding);
		mUiPanelQun.setPos(x+leftPadding, y+topPadding);
		
		//////////////
		mTabAll.mUiWarriors = mUiPanelAll;
		mTabWei.mUiWarriors = mUiPanelWei;
		mTabShu.mUiWarriors = mUiPanelShu;
		mTabWu.mUiWarriors = mUiPanelWu;
		mTabQun.mUiWarriors = mUiPanelQun;
		// The tabs sit side by side under the panel, each one tab width apart, overlapping the
		// panel by 4 pixels.
		mTabAll.setPos(x+leftPadding, y + topPadding + warrPanelHeight - 4);
		mTabAll.setId(0);
		mTabWei.setPos(x+leftPadding + mTabAll.width(), y + topPadding + warrPanelHeight - 4);
		mTabWei.setId(1);
		mTabShu.setPos(x+leftPadding + mTabAll.width()*2, y + topPadding + warrPanelHeight - 4);
		mTabShu.setId(2);
		mTabWu.setPos(x+leftPadding + mTabAll.width()*3, y + topPadding + warrPanelHeight - 4);
		mTabWu.setId(3);
		mTabQun.setPos(x+leftPadding + mTabAll.width()*4, y + topPadding + warrPanelHeight - 4);
		mTabQun.setId(4);
		
		
		mUiPanelAll.show();
		mTabAll.setSelected(true);
	}
	
	/**
	 * Empties every panel and returns to tab 0.
	 */
	public void clearWarriors()
	{
		mUiPanelAll.clearWarriors();
		mUiPanelWei.clearWarriors();
		mUiPanelShu.clearWarriors();
		mUiPanelWu.clearWarriors();
		mUiPanelQun.clearWarriors();
		
		setPanelId(0);
	}
	
	/**
	 * A null list adds nothing. Each id goes through addWarrior, so non-positive ids are skipped.
	 */
	public void setWarriors(ArrayList<Integer> warrs)
	{
		if(null != warrs)
		for(Integer warrId : warrs)
		{
			addWarrior(warrId);
		}
	}
	
	public void addWarrior(int warrId)
	{
		// A positive id always goes into the all-warriors panel.
		if(warrId > 0)
		{
			CharacterCard warr = XmlWarriorHandler.getCharacter(warrId);
			
			mUiPanelAll.addWarrior(warrId);
			
			// Countries outside 1 to 4 appear only in the all-warriors panel.
			switch(warr.getCountry())
			{
			case 1:
				mUiPanelWei.addWarrior(warrId);
				break;
			case 2:
				mUiPanelShu.addWarrior(warrId);
				break;
			case 3:
				mUiPanelWu.addWarrior(warrId);
				break;
			case 4:
				mUiPanelQun.addWarrior(warrId);
				break;
			}
		}
	}
	
	@Override
	public void draw(GL10 gl)
	{
		if(!isShowing)
			return;
		
		CardUi.drawDialog(gl, x, y, width, height, true, 364);
	
		//draw warrior icons
		if(null != mUiPanelAll)
			mUiPanelAll.draw(gl);
		if(null != mUiPanelWei)
			mUiPanelWei.draw(gl);
		if(null != mUiPanelShu)
			mUiPanelShu.draw(gl);
		if(null != mUiPanelWu)
			mUiPanelWu.draw(gl);
		if(null != mUiPanelQun)
			mUiPanelQun.draw(gl);
		
		mTabAll.draw(gl);
		mTabWei.draw(gl);
		mTabShu.draw(gl);
		mTabWu.draw(gl);
		mTabQun.draw(gl);
	}
	
	@Override
	public void onTouch(MotionEvent event)
	{
		if(!isShowing)
			return;
		
		int touchX = (int)event.getX();
		int touchY = (int)event.getY();
		
		// Every panel receives the event, and then each tab is checked in turn. If more than one
		// tab reports a touch, the later tab's setPanelId wins.
		if(null != mUiPanelAll)
			mUiPanelAll.onTouch(event);
		if(null != mUiPanelWei)
			mUiPanelWei.onTouch(event);
		if(null != mUiPanelShu)
			mUiPanelShu.onTouch(event);
		if(null != mUiPanelWu)
			mUiPanelWu.onTouch(event);
		if(null != mUiPanelQun)
			mUiPanelQun.onTouch(event);
		
		if(mTabAll.onTouch(event))
		{
			setPanelId(0);
		}
		
		if(mTabWei.onTouch(event))
		{
			setPanelId(1);
		}
		
		if(mTabShu.onTouch(event))
		{
			setPanelId(2);
		}
		
		if(mTabWu.onTouch(event))
		{
			setPanelId(3);
		}
		
		if(mTabQun.onTouch(event))
		{
			setPanelId(4);
		}
		
		//clicked blank area: dismiss if showing only.
		if(isOnlyShowing && !insideRect(touchX,touchY, x, y, width, height))
			dismiss();
	}
	
	/**
	 * An id outside 0 to 4 is stored but changes no tab or panel. show would then re-apply it to
	 * no effect.
	 */
	void setPanelId(int id)
	{
		mPanelId = id;
		
		if(0 == id)
		{
			mTabAll.setSelected(true);
			mTabWei.setSelected(false);
			mTabShu.setSelected(false);
			mTabWu.setSelected(false);
			mTabQun.setSelected(false);
			
			mUiPanelAll.show();
			mUiPanelWei.dismiss();
			mUiPanelShu.dismiss();
			mUiPanelWu.dismiss();
			mUiPanelQun.dismiss();
		}
		else if(1 == id)
		{
			mTabAll.setSelected(false);
			mTabWei.setSelected(true);
			mTabShu.setSelected(false);
			mTabWu.setSelected(false);
			mTabQun.setSelected(false);
			
			mUiPanelAll.dismiss();
			mUiPanelWei.show();
			mUiPanelShu.dismiss();
			mUiPanelWu.dismiss();
			mUiPanelQun.dismiss();
		}
		else if(2 == id)
		{
			mTabAll.setSelected(false);
			mTabWei.setSelected(false);
			mTabShu.setSelected(true);
			mTabWu.setSelected(false);
			mTabQun.setSelected(false);
			
			mUiPanelAll.dismiss();
			mUiPanelWei.dismiss();
			mUiPanelShu.show();
			mUiPanelWu.dismiss();
			mUiPanelQun.dismiss();
		}
		else if(3 == id)
		{
			mTabAll.setSelected(false);
			mTabWei.setSelected(false);
			mTabShu.setSelected(false);
			mTabWu.setSelected(true);
			mTabQun.setSelected(false);
			
			mUiPanelAll.dismiss();
			mUiPanelWei.dismiss();
			mUiPanelShu.dismiss();
			mUiPanelWu.show();
			mUiPanelQun.dismiss();
		}
		else if(4 == id)
		{
			mTabAll.setSelected(false);
			mTabWei.setSelected(false);
			mTabShu.setSelected(false);
			mTabWu.setSelected(false);
			mTabQun.setSelected(true);
			
			mUiPanelAll.dismiss();
			mUiPanelWei.dismiss();
			mUiPanelShu.dismiss();
			mUiPanelWu.dismiss();
			mUiPanelQun.show();
		}
		
	}
	
	@Override
	public void show()
	{
		// Re-applies the stored tab before becoming visible, so the tabs and panels match
		// mPanelId.
		setPanelId(mPanelId);
		
		super.show();
	}
	
	public void setOnlyShowing(boolean isOnlyShowing)
	{
		this.isOnlyShowing = isOnlyShowing;
	}

	public boolean isOnlyShowing()
	{
		return isOnlyShowing;
	}
}
