/*
 * Shows a full-screen dialog that cannot be cancelled. It lists goods from the static
 * goodsItemList in a scrolling two-column grid, and a tap on an item starts one of three purchase
 * paths. Each time showDialog runs while the dialog is hidden, it builds a new ChargeItemView.
 * That view paints the background, title and close bar, and holds a ScrollView with a single
 * GoodItem, which paints the item cells. The static item_size must be set before showing, because
 * GoodItem sizes its height and its button array from it. Every close goes through closeDialog,
 * which dismisses the dialog and then calls the switch view's GC.
 */
package com.bf.sgs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.StringExpand;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.GoodsInfo;
import com.bf.sgs.zym;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Vector;

public class ChargeItemDlg extends Dialog {
	MainActivity mActivity;
	int DLG_HEIGHT;
	public ChargeItemView mChargeView;
	/**
	 * Number of goods cells. GoodItem's constructor, init, paint and touch handlers all read it,
	 * so it must be set before showDialog. It is used as an index bound into goodsItemList.
	 */
	public static int item_size=0;
	int GoodItem_Height;
	int chargeInner_pos_x;
	int chargeInner_pos_y;
	int item_bg_height;
	/**
	 * Shared static list. Paint draws only backgrounds and icons while it is null, but doActionUp
	 * reads it whenever a cell is tapped.
	 */
	public static List<GoodsInfo> goodsItemList;//商品列表
	/**
	 * Replaced by the tapped list entry in GoodItem.doActionUp.
	 */
	GoodsInfo goodInfo;
	public ChargeItemDlg(MainActivity context) {
		super(context);
		mActivity = context;
		// Fixed at the game height. showDialog uses it for both the window layout and the view
		// height.
		DLG_HEIGHT = mActivity.nGameHeight;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = this.getWindow();
		win.setLayout(mActivity.nGameWidth, mActivity.nGameHeight);
		WindowManager.LayoutParams params = win.getAttributes();  
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
		// Because default back-key cancelling is off, onKeyDown closes the dialog explicitly.
		this.setCancelable(false);    	
		goodInfo = new GoodsInfo();
	}

	/**
	 * Builds a new ChargeItemView each time it is called while the dialog is hidden. If show
	 * throws, closeDialog still runs so GC happens.
	 */
	public void showDialog() {
		if (!this.isShowing()) {
				Window win = this.getWindow();
				win.setLayout(mActivity.nGameWidth, DLG_HEIGHT);
				win.setGravity(Gravity.TOP);
				mChargeView = new ChargeItemView(mActivity, 0, DLG_HEIGHT, win);
				this.setContentView(mChargeView.getView());
				// A transparent window background, so only the bitmaps the view paints are
				// visible.
				win.setBackgroundDrawable(new ColorDrawable(0x0));
				try {
					if (!isShowing()) {
						this.show();
					}
				} catch (Exception ex) {
					this.closeDialog();
				}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes on back but still returns false for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.closeDialog();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view in the window consumes closes the dialog before the default
		// handling runs.
		this.closeDialog();
		return super.onTouchEvent(event);
	}

	public void closeDialog() {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
		} catch (Exception ex) {
		}
		// Runs even if the dialog was not showing or dismiss threw.
		mActivity.mSwitchView.GC();
	}

	public class ChargeItemView extends BaseView {
		int HEIGHT;
		Bitmap chargeBg;
		Bitmap chargeInnerBg;
		static final byte K_RANK_TYPE_ALL = 0x00;// 全部
		static final byte K_RANK_TYPE_DAY = 0x01;// 今日
		static final byte K_RANK_TYPE_WEEK = 0x02;// 本周
		static final byte K_RANK_TYPE_NUM = 0x03;// 排行种类
		int mRankTypeIndex;
		int mRankByIndex;
		int size;
		int pos_x =zym.xyToScaled( 67);
		int pos_y;
		int[] pos_x_item;
		int[] pos_y_item;
		int innerWidth;
		int innerHeight;
		int displaywidth;
		Bitmap[] mBmTitles;// 标题
		Bitmap mBmTitleBanner;// 头像排行banner
		Bitmap mBmButtonBanner;// 道具banner
		Window parentWin;
		MainActivity mActivity;
		Vector<StringExpand> m_showcontent;
		GoodItem goodsItem;
		LinearLayout chargeLinLayout;//滚动页面的布局控制
		ScrollView chargeScroll;
		int left_x,top_y,right_x,bottom_y;
		int fontSize;
		public ChargeItemView(MainActivity Activity, int type, int height,Window win) {
			super(Activity);
			addToLayout(this);
			HEIGHT = height;
			mActivity=Activity;
			this.setLayout(mActivity.nGameWidth, height);
			parentWin = win;
			// 设备缩放比(320*480，按320来计算)
			final float SCALED_DPI_X = mActivity.nGameWidth / 320f;
			// Scales 8 by width over 320. For example, a 480-wide game gives 1.5 * 8 = 12.
			size = (int) (SCALED_DPI_X * 8);
			mRankByIndex = type;
			chargeScroll=new ScrollView(getContext());
			chargeLinLayout=new LinearLayout(getContext());	
			chargeScroll.setLayoutParams(new ViewGroup.LayoutParams(
					mActivity.nGameWidth, height-zym.xyToScaled(60)));//设置布局参数，控制list的宽高
			
			chargeLinLayout.setLayoutParams(new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			innerWidth=zym.xyToScaled(174);
			innerHeight=zym.xyToScaled(20);
			displaywidth=zym.xyToScaled(300);
			goodsItem= new GoodItem(getContext());
			chargeLinLayout.addView(goodsItem);
			chargeLinLayout.setOrientation(LinearLayout.VERTICAL);
			chargeScroll.addView(chargeLinLayout);
			addToLayout(chargeScroll);
			modifyViewPos(chargeScroll, zym.xyToScaled(0), zym.xyToScaled(40));
			// Width over 350 times 8. For example, a 700-wide game gives 16.
			fontSize= (int) (mActivity.nGameWidth / 350f * 8);
			
		}
		
		@Override
		public void init() {
			if (parentWin != null) {
				parentWin.setBackgroundDrawable(new ColorDrawable(0x0));
			}
			try {
				String buttonImageUrl = "";
				chargeBg=drawBg(mActivity.nGameWidth,HEIGHT);
				buttonImageUrl = "/rank/rankbg.png";
				chargeInnerBg = createImage(buttonImageUrl,MainActivity.isScaled);
				// Scaled to the full game size, so the centring offsets computed on the next two
				// lines always come out as 0.
				chargeInnerBg=Bitmap.createScaledBitmap(chargeInnerBg, mActivity.nGameWidth,
						mActivity.nGameHeight, false);
				chargeInner_pos_x=(mActivity.nGameWidth-chargeInnerBg.getWidth())/2;
				chargeInner_pos_y=(mActivity.nGameHeight-chargeInnerBg.getHeight())/2;
				// Overrides the scaled 67 the field was initialised with, so the frame is drawn
				// from the top-left corner.
				pos_x = 0;
				pos_y = 0;
				// Resetting to ALL makes paint draw mBmTitles[0], the pay title image.
				mRankTypeIndex = K_RANK_TYPE_ALL;
				mRankByIndex = K_RANK_TYPE_ALL;
				mBmTitles = new Bitmap[3];
				buttonImageUrl = "/shop/pay_title.png";
				mBmTitles[K_RANK_TYPE_ALL] = createImage(buttonImageUrl,MainActivity.isScaled);
				buttonImageUrl = "/rank/dayrank.png";
				mBmTitles[K_RANK_TYPE_DAY] = createImage(buttonImageUrl,MainActivity.isScaled);
				buttonImageUrl = "/rank/weekrank.png";
				mBmTitles[K_RANK_TYPE_WEEK] = createImage(buttonImageUrl,MainActivity.isScaled);
				buttonImageUrl = "/rank/rank_top_bg_1.png";
				mBmTitleBanner = createImage(buttonImageUrl,MainActivity.isScaled);			
				buttonImageUrl = "/rank/rank_bottom_bg_1.png";
				mBmButtonBanner = createImage(buttonImageUrl,MainActivity.isScaled);
				
				buttonImageUrl = "/login/login_top_bg.png";
				// The same image is loaded for both button states, so pressing it shows no visual
				// change.
				login_top_bg=new ButtonFrame(createImage(buttonImageUrl,MainActivity.isScaled),createImage(buttonImageUrl,MainActivity.isScaled),null);
				buttonImageUrl = "/login/login_top_close.png";
				button_Close	=new ButtonFrame(createImage(buttonImageUrl,MainActivity.isScaled),
						createImage(buttonImageUrl,MainActivity.isScaled),null);
				
			} catch (Exception e) {
				// A failed load leaves the later fields null. Paint's own try then catches the
				// resulting exception, so the frame is only partly drawn.
				e.printStackTrace();
			}
		}

		/**
		 * 字符串换行标识
		 * 
		 * @param se
		 * @param w
		 * @return
		 */
		short countStrPos(StringExpand se, int w) {
			// Returns the length of the longest prefix whose width does not exceed w. An exact
			// match returns i, and the first overshoot returns i-1. With prefix widths 0, 5, 10,
			// 15 and w=12, it returns 2 at i=3. If no tested prefix reaches w, the result stays 0.
			// The full string is never measured, because the loop stops before i equals the
			// length.
			short res = 0;
			paint.setTextSize(se.nFontSize);
			String str = se.string;
			for (short i = 0; i < str.length(); i++) {
				if (paint.measureText(str.substring(0, i)) == w) {
					res = i;
					break;
				} else if (paint.measureText(str.substring(0, i)) > w) {
					res = (short) (i - 1);
					break;
				}
			}
			return res;
		}

		/**
		 * 返回字符串的左边部分
		 * 
		 * @param str
		 * @param m
		 * @return
		 */
		String leftStr(String str, int m) {
			// Throws if m is negative or beyond the string length.
			return str.substring(0, m);
		}

		/**
		 * 返回字符串的右边部分
		 * 
		 * @param str
		 * @param m
		 * @return
		 */
		String rightStr(String str, int m) {
			return str.substring(m);
		}

		@Override
		public void clean() {
			// Each bitmap or frame is recycled and then nulled, so a second call skips everything
			// already released.
			if (chargeInnerBg != null) {
				chargeInnerBg.recycle();
				chargeInnerBg = null;
			}
			if(login_top_bg!=null){
				login_top_bg.clean();
				login_top_bg=null;
			}
			if(button_Close!=null){
				button_Close.clean();
				button_Close=null;
			}
			if (chargeBg != null) {
				chargeBg.recycle();
				chargeBg = null;
			}			
			if (mBmTitles != null) {
				for (Bitmap bitmap : mBmTitles) {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				mBmTitles = null;
			}
			if (mBmTitleBanner != null) {
				mBmTitleBanner.recycle();
				mBmTitleBanner = null;
			}
			if (mBmButtonBanner != null) {
				mBmButtonBanner.recycle();
				mBmButtonBanner = null;
			}			
		}

		@Override
		public void paint(Canvas canvas) {			
			try {
				zym.drawImage(canvas, chargeBg,
						pos_x, pos_y);
				//排行榜--
				int bgWid = chargeBg.getWidth();
				// The y coordinate stacks downward: a scaled 11 margin, the title, another scaled
				// 11, then the banner height. pos_y_Str is therefore the banner's vertical middle.
				int y = pos_y + zym.xyToScaled( 11);
				canvas.drawBitmap(mBmTitles[mRankTypeIndex],
						pos_x + (bgWid - mBmTitles[mRankTypeIndex].getWidth())
								/ 2, y, null);
				y += mBmTitles[mRankTypeIndex].getHeight() + zym.xyToScaled( 11);
				y += mBmTitleBanner.getHeight();
				final int pos_x_Str = pos_x
						+ (bgWid - mBmTitleBanner.getWidth()) / 2 + zym.xyToScaled( 140);
				int pos_y_Str = y - mBmTitleBanner.getHeight() / 2;
				final int strWidth = zym.xyToScaled( 100);
				final int displaywidth = zym.xyToScaled( 240);
				// Drawn after the title, so any opaque part of this bitmap covers it.
				drawImage(canvas, chargeInnerBg, ChargeItemDlg.this.chargeInner_pos_x, ChargeItemDlg.this.chargeInner_pos_y);
				// These bounds are stored for doActionDown's hit regions.
				left_x=pos_x_Str;
				top_y=pos_y_Str;
				right_x=pos_x_Str+displaywidth;
				
				// The bar is right-aligned, and the close button sits at the bar's horizontal
				// midpoint, a scaled 3 lower.
				int top_bg_pos_x=mActivity.nGameWidth-login_top_bg.getWidth();
				int top_bg_pos_y=zym.xyToScaled(10);				
				login_top_bg.setButtonPos(top_bg_pos_x, top_bg_pos_y);
				paintButtonFrame(login_top_bg,canvas);
				button_Close.setButtonPos(login_top_bg.getWidth()/2+top_bg_pos_x, top_bg_pos_y+zym.xyToScaled(3));
				paintButtonFrame(button_Close,canvas); 
				 				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		/**
		 * 
		 * @param nickname
		 *            用户名
		 * @return 显示名（超长时截断并加“..”）
		 */
		public String getShortName(String nickname) {
			String sUserShortName = nickname;
			try {
				// Length is measured in GB2312 bytes, where common Chinese characters take two
				// bytes. A name over 12 bytes is cut by truncateString and then gets "..".
				if (nickname.getBytes("gb2312").length> 12) {
					sUserShortName = truncateString(nickname, 12);
					sUserShortName = sUserShortName + "..";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return sUserShortName;
		}
		
		@Override
		protected void doActionDown(int x, int y) {
			if (x < left_x && y > top_y) {
			}
			
			if (x > right_x && y > top_y) {
			}
			// Presses go to both frames so each can track its own pressed state.
			button_Close.doActionDown(x, y);
			login_top_bg.doActionDown(x, y);
		}		

		@Override
		protected void doActionMove(int x, int y) {
			
			button_Close.doActionMove(x, y);
			login_top_bg.doActionMove(x, y);
		}

		@Override
		protected void doActionUp(int x, int y) {
			zym.pt("button_Close 点击的坐标(x,y)="+x+","+y);
			// A release inside either the close button or the whole bar closes the dialog. Both
			// button states are reset to 0 first.
			if(button_Close.isInside(x, y)||login_top_bg.isInside(x, y)){
				button_Close.setState(0);
				login_top_bg.setState(0);
				ChargeItemDlg.this.closeDialog();
			}
		}
		
		public int getMainWidth() {
			return chargeBg != null ? chargeBg.getWidth() : 0;
		}

		public int getMainHeight() {
			return chargeBg != null ? chargeBg.getHeight() : 0;
		}
	}

	/**
	 * 道具信息
	 * 
	 */
	
	public class GoodItem extends BaseView {
		Bitmap yb_pic;
		ButtonFrame[] item_bg;
		int[] pos_x_item;
		int[] pos_y_item;
		int fontSize;
		public GoodItem(Context context) {
			super(context);
			// One scaled 70 row per pair of items, plus one. Both 4 and 5 items give 3 rows, so an
			// even count adds an empty row.
			GoodItem_Height = zym.xyToScaled(70)*(item_size/2 + 1);
			zym.pt("新协议的充值：GoodItem_Height="+GoodItem_Height);
			this.setMinimumHeight(GoodItem_Height);
			this.setMinimumWidth(mActivity.nGameWidth);
			final float SCALED_DPI_X = mActivity.nGameWidth / 350f;
			fontSize =  (int)(SCALED_DPI_X * 8);
		}

		@Override
		public void init() {
			try { 
				yb_pic=createImage("/shop/0.png",MainActivity.isScaled); 
				// Each cell gets its own pair of images, so clean must release every one of them.
				item_bg=new ButtonFrame[item_size];
				for(int i=0;i<item_size;i++){
					item_bg[i]=new ButtonFrame(createImage("/shop/goods_item_1.png",MainActivity.isScaled),createImage("/shop/goods_item_2.png",MainActivity.isScaled),null);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
		
		@Override
		public void clean() {
			for(int i=0;i<item_size;i++){
				if(item_bg[i]!=null) {
					item_bg[i].clean();
					item_bg[i]=null;
				}
			}
			if(yb_pic!=null){
				yb_pic.recycle();
				yb_pic=null;
			}	
		}

		@Override
		public void paint(Canvas canvas) {
			try {
				if(item_bg!=null){
					// Positions are recomputed into new zero-filled arrays on every paint. Even
					// indices go in the left column, a scaled 120 left of centre. Odd indices go a
					// scaled 120 right and share the previous cell's y.
					pos_x_item=new int[item_size];
					pos_y_item=new int[item_size];
					int pos_item_x=zym.xyToScaled(120);
					int pos_item_y=zym.xyToScaled(60);
					int yb_pos = zym.xyToScaled(6);//元宝的图片坐标
					final int count = 3;
					// The cell height is split into three text slots. The name uses slot 0 and the
					// description slot 2, leaving the middle slot empty.
					final int heightToal=getStringHeight("元宝", fontSize)*count;
					for(int i=0;i<item_size;i++){
						// Every row uses item_bg[0]'s height, so all cells are assumed to be the
						// same size.
						int height=item_bg[0].getHeight();
						if(i%2==0){
							pos_x_item[i] = (mActivity.nGameWidth - item_bg[i]
									.getWidth()) / 2 - pos_item_x ;
							// Because the array starts at zero, += acts as assignment. Index 4 is
							// row 2, giving y = 2 * (height + scaled 10).
							pos_y_item[i] +=(zym.xyToScaled( 10)+height)*(i/2);
						} else {
							pos_x_item[i] = (mActivity.nGameWidth - item_bg[i].getWidth()) / 2	+ pos_item_x;
							pos_y_item[i] = pos_y_item[i-1];
						}

						//每项的背景
						item_bg[i].setButtonPos(pos_x_item[i], pos_y_item[i]);
						paintButtonFrame(item_bg[i], canvas);
						
						//元宝图片
						zym.drawImage(canvas, yb_pic, pos_x_item[i] + yb_pos, pos_y_item[i] + yb_pos);
						if(goodsItemList !=null){
							// 商品名称
							String name =	goodsItemList.get(i).GoodsName;
							int nameBaseX = pos_x_item[i];
							int nameX = zym.xyToScaled( 63) + nameBaseX;
							int nameBaseY = pos_y_item[i] + (height-heightToal)/ 2 + heightToal/ count * 0;
							zym.drawString(canvas, name, 0xff958f7f, nameX,  zym
									.xyToScaled( 0) + nameBaseY, fontSize);
							
							// 描述
							if( goodsItemList.get(i).des !=null&& !goodsItemList.get(i).des.equals("")) {
								String des =	goodsItemList.get(i).des;
								int desBaseX = pos_x_item[i];
								int desX = zym.xyToScaled(63) + desBaseX;
								int desBaseY = pos_y_item[i]+ (height-heightToal) / 2 + heightToal / count* 2;
								zym.drawString(canvas, des, 0xffffff00, desX, 	zym.xyToScaled(0) + desBaseY, fontSize);							
							}
						}
				}	
					
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
		}			
		
		@Override
		protected void doActionUp(int x, int y) {
			super.doActionUp(x,y);
			try{
				for(int i=0;i<item_size;i++){
					// Every cell is checked, so overlapping cells would each handle the same
					// release.
					if(item_bg[i].isInside(x, y)){
						item_bg[i].setState(0);
						goodInfo= goodsItemList.get(i);
						// The static ShopPay.source is set before branching, so the shop sees the
						// source of the last tapped item.
						ShopPay.source = goodInfo.pay_source;
						zym.pt("新协议充值的sourceID："+ShopPay.source);
						// pay_source 0 sends a source request with the item's target and 101.
						if(goodInfo.pay_source==0){
							zym.pt("新充值协议-调用的协议名target:"+goodInfo.target);
							if(mActivity.mSwitchView.shopview !=null)
							mActivity.mSwitchView.shopview.getSourceReq(goodInfo.target,101);
						}else if(goodInfo.pay_source==1){
							zym.pt("新充值协议-调用的网址target:"+goodInfo.target);
							ShopPay.OPEN_WEBVIEW_URL=goodInfo.target;
							ChargeItemDlg.this.closeDialog();
							mActivity.mSwitchView.showMoregameScreen(6);
						}else {
							if(mActivity.mSwitchView.shopview !=null)
							mActivity.mSwitchView.shopview.getChargeReq("T.O."+1,goodInfo.ID,31);
						}
						
					}
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		protected void doActionDown(int x, int y) {
			super.doActionDown(x,y);
			// Every cell receives the press so its pressed image can follow the touch.
			for(int i=0;i<item_size;i++){
				item_bg[i].doActionDown(x, y);
			}	
		}

		@Override
		protected void doActionMove(int x, int y) {	
			super.doActionMove(x,y);
			// Moves are forwarded to every cell so each can update its pressed state.
			for(int i=0;i<item_size;i++){
				item_bg[i].doActionMove(x, y);
			}	
		}
		
	}

}
