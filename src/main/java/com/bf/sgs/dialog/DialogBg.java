/*
 * Draws a dialog background as a cached bitmap and paints it at a position, optionally centred in
 * a larger view. Every constructor goes through InitPar, which records the box size, makes the
 * parent window fullscreen and measures three decoration images into static fields that the static
 * getters read. init() then clears the window background and builds gameBg with drawBg, and
 * paint() blits that bitmap. drawInnerBg separately builds a tiled frame bitmap from two images
 * flipped and rotated into eight pieces. clean() recycles both cached bitmaps.
 */
package com.bf.sgs.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bf.sgs.GameUtil;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.view.BaseView;

public class DialogBg extends BaseView {
	Bitmap[] innerBg;
	Bitmap gameBg;
	Bitmap[] dialogBg;
	Bitmap gameInnerBg;

	int width;
	int height;
	boolean haveTitle;
	int offset;
	protected int pos_y;
	protected int pos_x;
	Window parentWindow;

	/**
	 * Centres the box in a view of the given size, e.g. a 600x400 box in an 800x480 view gives
	 * pos_x 100 and pos_y 40; integer division rounds down, and a box larger than the view gives
	 * negative positions.
	 */
	public void setforDialogBgLayout(int viewWidth, int viewHeight) {
		pos_x = (viewWidth - width) / 2;
		pos_y = (viewHeight - height) / 2;
		setLayout(viewWidth, viewHeight);
	}

	/**
	 * Uses no extra image layer and keeps the bottom ornament enabled.
	 */
	public DialogBg(Context dlg, int w, int h, boolean _haveTitle,
			Window parentWindow) {
		super(dlg);
		InitPar(dlg, w, h, _haveTitle, parentWindow, false, true);
	}

	boolean needAnotherBg;
	boolean needPaintBottom;

	public DialogBg(Context dlg, int w, int h, boolean _haveTitle,
			Window parentWindow, boolean needAnotherBg) {
		super(dlg);
		InitPar(dlg, w, h, _haveTitle, parentWindow, needAnotherBg, true);
	}
	
	public DialogBg(Context dlg, int w, int h, boolean _haveTitle,
			Window parentWindow, boolean needAnotherBg,boolean needPaintBottom) {
		super(dlg);
		InitPar(dlg, w, h, _haveTitle, parentWindow, needAnotherBg, needPaintBottom);
	}

	/**
	 * The view starts sized to the box at position 0,0 until setforDialogBgLayout recentres it;
	 * parentWindow is dereferenced directly here, so it must be non-null at construction.
	 */
	private void InitPar(Context dlg, int w, int h, boolean _haveTitle,
			Window parentWindow, boolean needAnotherBg,boolean needPaintBottom) {
		addToLayout(this);
		setLayout(w, h);
		width = w;
		height = h;
		pos_x = 0;
		pos_y = 0;
		this.haveTitle = _haveTitle;
		this.parentWindow = parentWindow;
		this.parentWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// These images are loaded only to read their sizes and are recycled at once; the sizes go
		// into static fields, so each new instance overwrites what the static getters return, and
		// after a failure the fields not yet reached keep their earlier values.
		try {
			Bitmap tempB = createImage("/common_dialog/dialog_title_bg.png",
					MainActivity.isScaled);
			Bitmap tempB2 = createImage(
					"/common_dialog/dialog_line_top_mid.png",
					MainActivity.isScaled);
			Bitmap tempB3 = createImage("/common_dialog/dialog_frame_BL.png",
					MainActivity.isScaled);
			titleW = tempB.getWidth();
			titleH = tempB.getHeight();
			borderW = tempB2.getHeight();
			borderH = tempB2.getHeight();
			innerBorderW = tempB3.getWidth();
			innerBorderH = tempB3.getHeight();
			tempB.recycle();
			tempB2.recycle();
			tempB3.recycle();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
		this.needAnotherBg = needAnotherBg;
		this.needPaintBottom = needPaintBottom;
	}

	/**
	 * Static and shared by every instance; written only in InitPar.
	 */
	static int borderW;
	static int borderH;
	static int innerBorderW;
	static int innerBorderH;

	/**
	 * Returns null when either size is zero or negative; otherwise paints, in order, a top band, a
	 * body gradient, an optional scaled image, a bottom band and centred ornaments into a new ARGB
	 * bitmap.
	 */
	public Bitmap drawBg(int _width, int _height,boolean needAnotherBg) {
		Bitmap table = null;
		if (_width > 0 && _height > 0) {
			table = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
			Canvas tblc = new Canvas(table);

			// Bands are 3 px tall, and the zero spacings make every band span the full width from
			// x 0.
			int left_right_blod_hei = 3;
			int left_right_blod_spaceh = 0;
			int left_right_blod_spacew = 0;
			int left_right_blod_clr_begin = 0x7f000000;

			int left_right_blod_clr_begin2 = 0x198f0d05;

			int left_right_blod_clr_mid = 0xc0000000;
			int left_right_blod_clr_mid2 = 0xff8f0d05;

			// Both gradients run left to right with the same colour at each end, so the shading is
			// symmetric about the centre; drawer paints the thin bands and drawer1 the body.
			GradientDrawable drawer = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
							left_right_blod_clr_begin2,
							left_right_blod_clr_mid2,
							left_right_blod_clr_begin2 });
			drawer.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			GradientDrawable drawer1 = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
							left_right_blod_clr_begin, left_right_blod_clr_mid,
							left_right_blod_clr_begin });
			drawer1.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			// At a height of 6 or less there is no room for two bands and a body, so one band
			// fills everything; at height 20 the top band covers rows 0-3, the body 3-17 and the
			// bottom band 17-20.
			if (_height <= left_right_blod_hei * 2) {
				drawer.setBounds(left_right_blod_spaceh, left_right_blod_spacew,
						_width, _height);
				drawer.draw(tblc);
			} else {
				drawer.setBounds(left_right_blod_spaceh, left_right_blod_spacew,
						_width, left_right_blod_hei);
				drawer.draw(tblc);

				drawer1.setBounds(left_right_blod_spaceh, left_right_blod_hei,
						_width, _height - left_right_blod_hei);
				drawer1.draw(tblc);

				// The scaled image goes over the body but before the bottom band so the band stays
				// visible, and is recycled once its pixels are drawn.
				if(needAnotherBg){
					Bitmap beijingBg=creatImageBySize(
								"/shop/shop_bg.png",
								_width,
								_height);
					tblc.drawBitmap(beijingBg, 0, 0, null);
					beijingBg.recycle();
				}
				drawer.setBounds(left_right_blod_spaceh, _height
						- left_right_blod_hei - left_right_blod_spacew, _width,
						_height - left_right_blod_spacew);
				drawer.draw(tblc);

				// `>>1` halves the leftover width to centre each ornament at y 5; if loading
				// throws, the trace is printed and the gradient-only bitmap is still returned.
				try{
					Bitmap chenghaoTopBg = createImage("rank/rank_bottom_bg_0.png",MainActivity.isScaled);
					Bitmap chenghaoBottomBg = createImage("rank/rank_top_bg_0.png",MainActivity.isScaled);
					tblc.drawBitmap(chenghaoTopBg, (_width-chenghaoTopBg.getWidth())>>1, 5, null);
					tblc.drawBitmap(chenghaoTopBg, (_width-chenghaoTopBg.getWidth())>>1, 5, null);
					tblc.drawBitmap(chenghaoBottomBg, (_width-chenghaoBottomBg.getWidth())>>1, 5, null);
					
					if(needPaintBottom){
						// The rotated copy is added only when the height exceeds twice the two
						// images' combined height, e.g. 20 px and 30 px images need a height above
						// 100; it sits 2 px above the bottom band.
						if(_height>(chenghaoTopBg.getHeight()+chenghaoBottomBg.getHeight())*2){
							Matrix matrixBottom = new Matrix(); 
							matrixBottom.setRotate(180);
							chenghaoTopBg = Bitmap.createBitmap(chenghaoTopBg,
									0, 0,
									chenghaoTopBg.getWidth(),
									chenghaoTopBg.getHeight(),
									matrixBottom, false);
							tblc.drawBitmap(chenghaoTopBg, (_width-chenghaoTopBg.getWidth())>>1, _height-left_right_blod_hei-left_right_blod_spacew-2-chenghaoTopBg.getHeight(), null);
						}
					}
					
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return table;
	}

	/**
	 * Defaults to no extra image layer.
	 */
	@Override
	public Bitmap drawBg(int _width, int _height) {
		return drawBg(_width, _height, false);
	}

	/**
	 * Rebuilds all eight pieces on each call: [0] and [1] are loaded, [2], [5] and [7] mirror [0]
	 * horizontally, vertically and both ways, [3] turns [1] by 90 degrees, [4] turns [3] by 180,
	 * and [6] turns [1] by 180.
	 */
	@Override
	public Bitmap drawInnerBg(int _width, int _height,boolean bFill) {
		try {
			Matrix matrix = new Matrix();
			innerBg = new Bitmap[8];
			innerBg[0] = createImage("/common_dialog/dialog_frame_BL.png",
					MainActivity.isScaled);
			innerBg[1] = createImage("/common_dialog/dialog_frame_BM.png",
					MainActivity.isScaled);

			matrix.setScale(-1, 1, 0, 0);
			innerBg[2] = Bitmap.createBitmap(innerBg[0], 0, 0, innerBg[0]
					.getWidth(), innerBg[0].getHeight(), matrix, true);
			// 第三个
			matrix.setRotate(90);
			innerBg[3] = Bitmap.createBitmap(innerBg[1], 0, 0, innerBg[1]
					.getWidth(), innerBg[1].getHeight(), matrix, true);
			// 第四

			matrix.setRotate(180);
			innerBg[4] = Bitmap.createBitmap(innerBg[3], 0, 0, innerBg[3]
					.getWidth(), innerBg[3].getHeight(), matrix, true);
			// 第5个
			matrix.setScale(1, -1, 0, 0);
			innerBg[5] = Bitmap.createBitmap(innerBg[0], 0, 0, innerBg[0]
					.getWidth(), innerBg[0].getHeight(), matrix, true);

			matrix.setRotate(180);
			innerBg[6] = Bitmap.createBitmap(innerBg[1], 0, 0, innerBg[1]
					.getWidth(), innerBg[1].getHeight(), matrix, true);
			// 第7个

			matrix.setScale(-1, -1, 0, 0);
			innerBg[7] = Bitmap.createBitmap(innerBg[0], 0, 0, innerBg[0]
					.getWidth(), innerBg[0].getHeight(), matrix, true);
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

		// Leftover pixels after whole edge tiles; with width 200, 20 px corners and 30 px tiles,
		// 160/30 gives 5 tiles and a 10 px remainder.
		int liness = (_width - innerBg[0].getWidth() - innerBg[2].getWidth())
				% innerBg[1].getWidth();
		int linesh = (_height - innerBg[0].getHeight() - innerBg[5]
				.getHeight())
				% innerBg[3].getHeight();

		gameInnerBg = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(gameInnerBg);

		// Top row: [5] at x 0, lineCount copies of [6], then [7]; bigy is the x where [7] starts
		// and is reused as the right column's x.
		int lineCount = (_width - innerBg[5].getWidth() - innerBg[7].getWidth())
				/ innerBg[6].getWidth();
		if (liness > 0) {
			Rect src = new Rect(0, 0, liness, innerBg[6].getHeight());
			Rect dst = new Rect(pos_x + innerBg[0].getWidth() + innerBg[6].getWidth() * lineCount,
					pos_y,
					pos_x + innerBg[0].getWidth() + innerBg[6].getWidth() * lineCount + liness,
					pos_y + innerBg[6].getHeight());
			c.drawBitmap(innerBg[6], src, dst, null);
			c.drawBitmap(innerBg[1], src, dst, null);
		}
		
		GameUtil.pt("count="+lineCount);

		drawImage(c, innerBg[5], 0, 0);
		for (int i = 0; i < lineCount; i++) {
			drawImage(c, innerBg[6], innerBg[5].getWidth()
					+ innerBg[6].getWidth() * i, 0);
		}
		drawImage(c, innerBg[7], innerBg[5].getWidth() + innerBg[6].getWidth()
				* lineCount, 0);

		int bigy = (innerBg[5].getWidth() + innerBg[6].getWidth() * lineCount);

		// Counts whole vertical tiles between the top and bottom corners.
		lineCount = (_height - innerBg[5].getHeight() - innerBg[0].getHeight())
				/ innerBg[3].getHeight();

		if (linesh > 0) {
			Rect src = new Rect(0, 0, innerBg[3].getWidth(), linesh);
			Rect dst = new Rect(pos_x,
					pos_y + innerBg[0].getHeight()
							+ innerBg[3].getHeight() * lineCount,
					pos_x + innerBg[3].getWidth(),
					pos_y + innerBg[0].getHeight()
							+ innerBg[3].getHeight() * lineCount + linesh);
			c.drawBitmap(innerBg[3], src, dst, null);
			c.drawBitmap(innerBg[4], src, dst, null);
		}

		// The left column runs at x 0 below [5], the right one at x bigy below [7].
		for (int i = 0; i < lineCount; i++) {
			drawImage(c, innerBg[3], 0, innerBg[5].getHeight()
					+ innerBg[3].getHeight() * i);
		}

		for (int i = 0; i < lineCount; i++) {
			drawImage(c, innerBg[4], bigy, innerBg[7].getHeight()
					+ innerBg[4].getHeight() * i);
		}
		
		// y of the bottom row, just past the last whole vertical tile.
		int bigx = innerBg[5].getHeight() + innerBg[3].getHeight() * lineCount;
		lineCount = (_width - innerBg[0].getWidth() - innerBg[2].getWidth())
				/ innerBg[1].getWidth();

		drawImage(c, innerBg[0], 0, bigx);
		for (int i = 0; i < lineCount; i++) {
			drawImage(c, innerBg[1], innerBg[0].getWidth()
					+ innerBg[1].getWidth() * i, bigx);
		}
		drawImage(c, innerBg[2], innerBg[0].getWidth() + innerBg[1].getWidth()
				* lineCount, bigx);
		// Fills the interior inset by one corner size on each side, e.g. a 200x100 bitmap with 20
		// px corners fills 160x60 from 20,20.
		if(bFill){
			GameUtil.fillRect(c, -15394798, innerBg[5].getWidth(),
					innerBg[5].getHeight(),
					_width - innerBg[5].getWidth() * 2,
					_height - innerBg[5].getHeight() * 2,
					191);
		}
		
		//回收
		if(innerBg!=null){
			// Frees the tiles and nulls their slots; gameInnerBg is a separate bitmap, so the
			// returned result stays valid.
			for(int i=0;i<innerBg.length;i++){
				if(innerBg[i]!=null){
					innerBg[i].recycle();
					innerBg[i] = null;
				}
			}
		}
		return gameInnerBg;
	}

	@Override
	public Bitmap drawInnerBg(int _width, int _height) {
		return drawInnerBg(_width, _height, true);
	}

	public View getInnerView() {
		return this.getView();
	}

	@Override
	public void init() {
		try {
			if (parentWindow != null) {
				parentWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			}
			gameBg = drawBg(width, height, needAnotherBg);

		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
		height = height;
	}

	int count = 0;

	/**
	 * Pre-increment then modulo 6 keeps count in 0-5, returning 1, 2, 3, 4, 5, 0 and repeating.
	 */
	@Override
	protected int doTimerTask() {

		if (count > 10000) {
			count = 0;
		}
		count = ++count % 6;
		return count;
	}

	/**
	 * Nulling after recycling makes repeated calls harmless and makes paint() skip drawing.
	 */
	@Override
	public void clean() {
		if (gameBg != null) {
			gameBg.recycle();
			gameBg = null;
		}
		if (gameInnerBg != null) {
			gameInnerBg.recycle();
			gameInnerBg = null;
		}
	}

	/**
	 * Fills the rectangle and then strokes a 2 px border on the same edges, so half the border
	 * lies outside; the caller's style, colour and stroke width are restored afterwards, and a
	 * null paint is replaced by a temporary one.
	 */
	public static void drawNonImgBox(Canvas canvas, int boxx, int boxy,
			int boxw, int boxh, int boxClr, int borderClr, Paint paint) {
		if (paint == null) {
			paint = new Paint();
		}
		Paint.Style oldStyle = paint.getStyle();
		int oldClr = paint.getColor();
		float oldStrokWid = paint.getStrokeWidth();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(boxClr);
		canvas.drawRect(boxx, boxy, boxx + boxw, boxy + boxh, paint);

		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(2);
		paint.setColor(borderClr);
		canvas.drawRect(boxx, boxy, boxx + boxw, boxy + boxh, paint);

		paint.setStyle(oldStyle);
		paint.setColor(oldClr);
		paint.setStrokeWidth(oldStrokWid);
	}

	@Override
	public void paint(Canvas g) {
		// With a title, the bitmap is drawn offset pixels higher.
		if (gameBg != null) {
			if (haveTitle) {
				drawImage(g, gameBg, pos_x, pos_y - offset);
			} else {
				drawImage(g, gameBg, pos_x, pos_y);
			}
		}
	}

	/**
	 * Changes only the stored size; gameBg is not rebuilt until init() runs again.
	 */
	public void setViewLayout(int w, int h) {
		this.width = w;
		this.height = h;
	}

	/**
	 * Returns the width from the most recent InitPar measurement, or 0 before any successful one.
	 */
	public static int getTitleW() {
		return titleW;
	}

	public static int getTitleH() {
		return titleH;
	}

	static int titleW;
	static int titleH;

	// 公共背景
	public static int getBorderW() {
		// Logs the value on every call.
		GameUtil.pt("borderW:"+borderW);
		return borderW;
	}

	public static int getBorderH() {
		GameUtil.pt("borderH:"+borderH);
		return borderH;
	}

	// 可变背景
	public static int getInnerBorderW() {
		return innerBorderW;
	}

	public static int getInnerBorderH() {
		return innerBorderH;
	}
	
	
}
