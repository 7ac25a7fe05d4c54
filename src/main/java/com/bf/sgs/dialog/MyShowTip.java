/*
 * Shows a small untitled tooltip window at a given screen point, drawing a yellow title row and
 * word-wrapped white description rows over a stretched nine-patch background. setDialogValue wraps
 * the text, sizes the dialog and records the position; showDialog then applies that size and shows
 * the window, so the two must be called in that order. The rows, the background bounds, the
 * measuring paint and the row buffer are static, so all instances share them and the latest
 * setDialogValue decides what any instance paints.
 */
package com.bf.sgs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.hdexp.duoku.R;
import com.bf.sgs.view.BaseView;
import com.bf.sgs.GameUtil;

public class MyShowTip extends Dialog{
	Window win = getWindow();
	
	public MyShowTip(Context context) {
		super(context);
		setCancelable(false);
			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		nFontSize = (int) (MainActivity.nGameWidth / 320f * 8);
		tempPaint = new Paint();
		tempSB = new StringBuffer();
		// Needs tempPaint, which is created just above; the height of this sample string becomes
		// the fixed row pitch.
		nFontHeight = getStringHeight("测试",nFontSize);
		mView = new innerShowView(context);
	}
	
	int dialog_width, dialog_height;
	int dialog_x, dialog_y;
	
	public static String[] showZhanGong = null;
	int nFontSize;
	int nFontHeight;
	
	/**
	 * Rows are built as "name:;" plus wrapped description chunks, each ended by ';', and then
	 * split on ';', so a ';' inside name or des also starts a row; for name "A" and a short des
	 * the rows are {"A:", des}. Width is the description width capped at scaled 158, widened to
	 * fit the title row, plus scaled 10; height is rows times nFontHeight plus scaled 20.
	 */
	public void setDialogValue(String name,String des,int x,int y){
		tempSB = new StringBuffer();
		tempSB.append(name);
		tempSB.append(":");
		tempSB.append(";");
		int width = getStringWidth(des, nFontSize);
		//显示宽度不超过最大宽度
		if(width > GameUtil.xyToScaled(158))
			width = GameUtil.xyToScaled(158);
		
		displayStr(des, width);
		int nameWidth = getStringWidth(name + ":", nFontSize);
		if(width < nameWidth)
			width = nameWidth;
		
		showZhanGong = tempSB.toString().split(";");
		
		int rowCount = showZhanGong.length;
		
		dialog_width = width + GameUtil.xyToScaled(10);
		dialog_height = rowCount * nFontHeight + GameUtil.xyToScaled(20);
		npZhanGongBound = new RectF(0, 0, dialog_width, dialog_height);
		
		win.setGravity(Gravity.LEFT|Gravity.TOP);
		WindowManager.LayoutParams wmLayoutParams = win.getAttributes();
		wmLayoutParams.x = x;
		wmLayoutParams.y = y;
	}
	public  Rect getStringRect(String startStr, int size){
		tempPaint.setTextSize(size);
		Rect r = new Rect();
		tempPaint.getTextBounds(startStr, 0, startStr.length(), r);
		return r;
	}
	public  int getStringWidth(String startStr, int size){
		Rect r = getStringRect(startStr, size);
		return r.width();
	}
	
	public  int getStringHeight(String startStr, int size){
		Rect r = getStringRect(startStr, size);
		return r.height();
	}
	public static StringBuffer tempSB;
	public static Paint tempPaint;
	/**
	 * Appends the prefix that fits in w plus ';', then recurses on the rest until countStrPos
	 * reports that the remainder fits.
	 */
	void displayStr(String s,int w) {
		tempPaint.setTextSize(nFontSize);
		short m = countStrPos(s, w);
		if (m == 0)
			tempSB.append(s + ";");
		else {
			tempSB.append(leftStr(s, m) + ";");
			displayStr(rightStr(s, m), w);
		}
	}

	/**
	 * 计算宽度w内可容纳的字符数，整串都放得下时返回0
	 */
	short countStrPos(String str, int w) {
		short res = 0;
		// With w = 20 and prefix widths 0, 8, 16, 24, i = 3 overshoots, so 2 characters are kept;
		// a width of exactly 20 would keep 3. The whole string is never measured, so the result is
		// 0 when no shorter prefix reaches w.
		for (short i = 0; i < str.length(); i++) {
			if (tempPaint.measureText(str.substring(0, i)) >= w) {
				if (tempPaint.measureText(str.substring(0, i)) > w)
					res = (short) (i - 1);
				else
					res = (short) i;
				break;
			}
		}
		return res;
	}

	String leftStr(String str, int m) {
		return str.substring(0, m);
	}

	String rightStr(String str, int m) {
		return str.substring(m);
	}
	
	public static Bitmap otherPlayerZhanGongFrame;
	public static NinePatch npZhanGong;
	public static RectF npZhanGongBound;
	
	innerShowView mView ;
	
	/**
	 * Uses the size stored by setDialogValue for both the window and the view; any exception is
	 * swallowed.
	 */
	public void showDialog() {
		try{
			Window win = getWindow();
			win.setLayout(dialog_width, dialog_height);
			mView.setLayout(dialog_width, dialog_height);
			win.setBackgroundDrawable(new ColorDrawable(0));
			setContentView(mView.getView());
			if(!isShowing())
				show();
		}
		catch(Exception e){
			
		}
	}

	public void closeDialog() {
		try{
			if(isShowing())
				dismiss();
		}
		catch(Exception e)
		{
			
		}
	}
	
	class innerShowView extends BaseView{

		public innerShowView(Context context) {
			super(context);
			addToLayout(this);
		}

		@Override
		public void init() {
			try {
				win.setGravity(Gravity.LEFT|Gravity.TOP);
				WindowManager.LayoutParams wmLayoutParams = win.getAttributes();
				wmLayoutParams.dimAmount = 0f;
				// Not focusable and not touchable, so touches go to the window underneath; dim 0
				// leaves that screen undimmed.
				wmLayoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE      
		                |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE      
		                |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON   
		                |WindowManager.LayoutParams.FLAG_FULLSCREEN;
            	
				win.setAttributes(wmLayoutParams); 
				
				MyShowTip.this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				
				otherPlayerZhanGongFrame = BitmapFactory.decodeStream(getResources().openRawResource((R.drawable.toastbg)));
				npZhanGong = new NinePatch(otherPlayerZhanGongFrame, otherPlayerZhanGongFrame.getNinePatchChunk(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void clean() {
			if (otherPlayerZhanGongFrame != null) {
				otherPlayerZhanGongFrame.recycle();
				otherPlayerZhanGongFrame = null;
			}
		}

		@Override
		public void paint(Canvas canvas) {
			if (npZhanGong != null
					&& npZhanGongBound != null) {
				npZhanGong.draw(canvas, npZhanGongBound);
			}
			if (showZhanGong != null) {
				int num = showZhanGong.length;
				for (int i = 0; i < num; i++) {
					int color = Color.WHITE;
					if(i==0)
						color = Color.YELLOW;
					// Each row is centred within dialog_width; rows start scaled 17 below the top
					// and step down by nFontHeight.
					drawString(canvas, showZhanGong[i], color, (dialog_width -getStringWidth(showZhanGong[i], nFontSize) )/2, (int)npZhanGongBound.top + GameUtil.xyToScaled(17) + nFontHeight*i, nFontSize);
				}
			}
		}
	}
}
