/*
 * Shows the player's achievements in an on-canvas screen with eight category tabs, each backed by
 * its own GridView of achievement icons. The constructor builds a progress layout and all grids,
 * and init loads bitmaps, positions title, tabs and grids, and attaches a filtering adapter to
 * every grid. On first use init loads each achievement's icon on a Timer thread into the static
 * icon lists, then posts HANDLER_SHOW_GRIDS so mHandler hides the progress layout and shows the
 * grids. Tabs are drawn and answer touches only after loading; picking one shows its grid. Tapping
 * a grid item checks the prerequisite achievement or level before opening the detail dialog.
 */
package com.bf.sgs.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.Achievement;
import com.bf.sgs.info.MyAchievement;
import com.bf.sgs.view.BaseView;
import com.bf.sgs.zym;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

class AchievDlgViewVer2 extends BaseView {

	/**
	 * Message code the loader thread sends to mHandler once its pass over all achievements ends,
	 * whether or not any icon loaded.
	 */
	private final static byte HANDLER_SHOW_GRIDS = 0;

	private final static byte CATEGORY_TOTAL 	= 0;	//综合
	private final static byte CATEGORY_3V3	 	= 1;	//3v3
	private final static byte CATEGORY_1V1	 	= 2;	//1v1
	private final static byte CATEGORY_WEI	 	= 3;	//魏
	private final static byte CATEGORY_SHU	 	= 4;	//蜀
	private final static byte CATEGORY_WU	 	= 5;	//吴
	private final static byte CATEGORY_QUN	 	= 6;	//群
	private final static byte CATEGORY_ACTIVITIES = 7;	//活动


	/**
	 * Category indexes also index gridViews, mBtnsCategory, mCategoryArrs and categoryNames, and
	 * CATEGORY_NUM sizes those arrays, so a new category needs an entry in each.
	 */
	private final static byte CATEGORY_NUM	 	= 8;	

	LinearLayout loProgress;
	LinearLayout loGrids;
	LinearLayout loContent;

	/**
	 * One grid per category; invokeGridViewById keeps exactly one of them VISIBLE and sets the
	 * rest GONE.
	 */
	GridView gridViews[] = new GridView[CATEGORY_NUM];
	
	/**
	 * Each row lists the Achievement.category codes that the grid with the same index accepts;
	 * AchvGridAdapter keeps an achievement when its category equals any code in the row, so row 3
	 * accepts four different codes.
	 */
	int mCategoryArrs[][] = {
			{65537},					//综合
			{3},						//3v3
			{5},						//1v1
			{32776,136,8200,16392},		//魏
			{32784,144,8208,16400},		//蜀
			{32800,160,8224,16416},		//吴
			{32832, 192,8256,16448},	//群
			{4096,4097},				//活动
	};
	
	/**
	 * Each label's length times textSize becomes its button width, so the padded single characters
	 * get the same three-character width as "3v3", while "综合" gets two.
	 */
	private final String categoryNames[] = {	//综合、3v3、1v1、魏、蜀、吴、群、活动
			"综合",
			"3v3",
			"1v1",
			" 魏 ",
			" 蜀 ",
			" 吴 ",
			" 群 ",
			"活动"

	};
	
	int width;
	int height;

	Bitmap bg;
	Bitmap bmTitle;	
	Bitmap bmDefaultAchv;
	Bitmap bmAchvFrame;
	Bitmap bmAchvFrameCrt;
	Bitmap bmLabelJi;
	Bitmap bmLabelBai;
	Bitmap bmAchvLock;
	Bitmap bmAchvNmBg;
	Bitmap bmButtonsBg;
	Bitmap bmBtnArrow;
	Bitmap bmDiaoChanBg;
	
	ButtonFrame mBtnsCategory[] = new ButtonFrame[CATEGORY_NUM];
	ButtonFrame btnBack;
	
	Bitmap bannerRedHalo,bannerAmory; 
	
	AchievDlgVer2 mDlg;
	AchievDetailDlg infoDlg;

	int titleX;
	int titleY;
	
	int textSize;
	int transformedTextSize;
	
	int btnY;
	
	int gridX;
	int gridY;
	int gridW;
	int gridH;
	
	/**
	 * Static, so it is shared by every instance; the constructor resets it to false so each new
	 * view reloads its icons, and the loader thread sets it to true.
	 */
	static boolean bAchIconsLoaded;
	
	/**
	 * Pairs a loaded icon with its lookup key: the character id for character icons, the picture
	 * id otherwise.
	 */
	class BitmapWithId{
		Bitmap img;
		int id;
	}
	/**
	 * Filled by the loader thread and read by getView; both lists are replaced with empty ones
	 * whenever init starts a new load.
	 */
	static Vector<BitmapWithId> listChrAchv;
	static Vector<BitmapWithId> listRawAchv;
	

	
	/**
	 * Builds loProgress (spinner plus text) and loGrids holding all eight grids, both inside
	 * loContent; sizes, positions and adapters are set later in init.
	 */
	public AchievDlgViewVer2(Context context,int w,int h,AchievDlgVer2 dlg) {
		super(context);
		addToLayout(this);
		setLayout(w, h);
		width = w;
		height = h;
		mDlg = dlg;
		bAchIconsLoaded = false;
		
		//loading bar & info
		loProgress = new LinearLayout(context);
		loProgress.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progBar = new ProgressBar(context);
		TextView progInfo = new TextView(context);
		
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		pm.gravity = Gravity.CENTER;
		loProgress.addView(progBar,pm);
		loProgress.addView(progInfo,pm);
		progInfo.setText("努力加载中……");
		
		//grid layout
		loGrids = new LinearLayout(context);
		loGrids.setOrientation(LinearLayout.HORIZONTAL);
		//grid views
		for(int i=0;i<gridViews.length;++i){
			gridViews[i] = new GridView(context);
			gridViews[i].setNumColumns(5);
			gridViews[i].setGravity(Gravity.CENTER);
			gridViews[i].setVerticalScrollBarEnabled(true);
			// All grids share one listener, which reads the tapped item from the parent's adapter.
			gridViews[i].setOnItemClickListener(gridItemClickListner);
			loGrids.addView(gridViews[i]);
		}

		//total layout
		loContent = new LinearLayout(context);
		// Both children stay in loContent; only their visibility changes, set by init while
		// loading and flipped by mHandler afterwards.
		loContent.addView(loProgress,pm);
		loContent.addView(loGrids,pm);
		loContent.setGravity(Gravity.CENTER);
		addToLayout(loContent);
	}
	
	/**
	 * Recomputes bCurrent for every item in every grid against the player's cur_achid, then
	 * notifies each adapter so getView redraws frames; bObtained is not refreshed here. If
	 * cur_achid moves from achievement A to B, A loses the highlighted frame and B gains it.
	 */
	public void updateContent(){
		if(gridViews != null){
			for(int i=0;i<gridViews.length;++i){
				if(gridViews[i] != null){
					ListAdapter adapter = gridViews[i].getAdapter();
					if(adapter != null && adapter instanceof AchvGridAdapter){
						AchvGridAdapter ga = (AchvGridAdapter)adapter;
						if(ga.listAchItems != null){
							for(int j=0;j<ga.listAchItems.size();++j){
								AchvGridAdapter.cAchvInfo info = ga.listAchItems.get(j);
								if(info != null){
									info.bCurrent = info.achv.ID == MainActivity.MySelfData.cur_achid;
								}
							}
						}	
						ga.notifyDataSetChanged();
					}	
				}
			}
		}		
	}
	
	/**
	 * An out-of-range idx leaves every grid's visibility unchanged.
	 */
	private void invokeGridViewById(int idx){
		if(gridViews != null && idx >= 0 && idx < gridViews.length){
			for(int i=0;i<gridViews.length;++i){
				if(gridViews[i] != null){
					gridViews[i].setVisibility(i == idx?View.VISIBLE:View.GONE);
				}
			}
		}
	}
	

	
	/**
	 * Any exception here skips the remaining steps and is only printed, so adapters, button
	 * positions or layout may be left unset.
	 */
	@Override
	public void init() {
		try {
			//banner
			bannerRedHalo = createImage("rank/rank_bottom_bg_0.png", MainActivity.isScaled);
			bannerAmory = createImage("rank/rank_top_bg_0.png", MainActivity.isScaled);
			
			MainActivity.mSwitchView.mDealLogicFrame.send_UserAchinfo_Req(MainActivity.MySelfData.nickname);
			
			bmTitle = createImage("/common_dialog/achievement_title.png", MainActivity.isScaled);
			bmDefaultAchv = createImage("/achievement/0.png", MainActivity.isScaled);
			bmAchvFrame = createImage("/achievement/bg.png", MainActivity.isScaled);
			bmAchvFrameCrt = createImage("/achievement/current_bg.png", MainActivity.isScaled);
			bmLabelJi = createImage("/achievement/ji.png", MainActivity.isScaled);
			bmLabelBai = createImage("/achievement/bai.png", MainActivity.isScaled);
			bmAchvLock = createImage("/achievement/lock.png", MainActivity.isScaled);
			bmAchvNmBg = createImage("/achievement/nameBg.png", MainActivity.isScaled);
			bmButtonsBg = createImage("/rank/rank_top_bg_1.png", MainActivity.isScaled);	
			bmBtnArrow = createImage("/achievement/btn_arrow.png", MainActivity.isScaled);
			
			// Rotating by -90 degrees swaps the arrow's width and height; paint positions it using
			// the rotated size.
			Matrix matrix = new Matrix();
			matrix.setRotate(-90.f);
			Bitmap temp = Bitmap.createBitmap(bmBtnArrow, 0, 0, 
					bmBtnArrow.getWidth(), bmBtnArrow.getHeight(), matrix, true);

			bmBtnArrow = temp;
			
			btnBack = new ButtonFrame(
					createImage("/achievement/btn_back.png", MainActivity.isScaled),
					createImage("/achievement/btn_back.png", MainActivity.isScaled),
					null);
			
			// Places the back button flush with the right edge, its top half its own height below
			// the top.
			btnBack.setButtonPos(width-btnBack.getWidth(), btnBack.getHeight()/2);
			

			this.textSize = (int) getResources().getDimension(com.bf.sgs.hdexp.duoku.R.dimen.achv_text_size);
			//加载用户成就图标
			if(!bAchIconsLoaded){
				listRawAchv = new Vector<BitmapWithId>();
				listChrAchv = new Vector<BitmapWithId>();
				
				loProgress.setVisibility(View.VISIBLE);
				loGrids.setVisibility(View.GONE);
				
				// With delay 0 the task starts at once on the Timer's own thread, so decoding does
				// not block the caller; the UI change is handed back through mHandler instead of
				// being made from that thread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask(){
					@Override
					public void run() {
						if(MainActivity.mSgsAhievement != null){
							for(Achievement achv : MainActivity.mSgsAhievement){
								if(achv != null){
									Bitmap bm = null;
									String pic = "";
									try{
										pic = "/achievement/"+achv.picId+".png";
										// Character-linked achievements use the character head
										// image rather than the picId icon; a failed decode is
										// logged and that achievement gets no entry, so getView
										// falls back to bmDefaultAchv.
										if(achv.characterId > 0)
											pic = "/charactors1/head"+achv.characterId+".png";
										bm = createImage(pic, MainActivity.isScaled);
									}catch(Exception e){
										Log.d(getClass().getSimpleName(), "Error creating image: "+pic);
									}
										
									if(bm != null){
										BitmapWithId bmId = new BitmapWithId();
										bmId.img = bm;
										
										if(achv.characterId > 0){
											bmId.id = achv.characterId;
											listChrAchv.add(bmId);
										}else{
											bmId.id = achv.picId;
											listRawAchv.add(bmId);
										}
									}
								}
							}
						}
						// Set even when the achievement list is null or some icons failed, so the
						// tabs still appear.
						bAchIconsLoaded = true;
						mHandler.sendEmptyMessage(HANDLER_SHOW_GRIDS);
					}					
				}, 0);
			}
			
			// Subtraction binds tighter than the shift, so this is (width - titleWidth) / 2,
			// centering the title; with width 1280 and a 400-pixel title, titleX is 440.
			this.titleX = width-bmTitle.getWidth()>>1;
			this.titleY = bmTitle.getHeight()>>1;
			
			int totalBtnsW = 0;
			for(int i=0;i<mBtnsCategory.length;++i){
				mBtnsCategory[i] = new ButtonFrame(null, null, null);
				mBtnsCategory[i].setType(4);
				
				mBtnsCategory[i].setLabel(categoryNames[i], 0xffd19f22, 0xffd19f22, 0xffffd5af, textSize);				
				// Tab height is 1.3 * textSize; with textSize 20, "综合" is 40 wide and 26 high.
				mBtnsCategory[i].setStateSize(2, 1.3f*textSize);
				mBtnsCategory[i].setBound(categoryNames[i].length()*textSize, (int)(1.3f*textSize));
				mBtnsCategory[i].setOffsetPos(0, textSize);
				totalBtnsW += mBtnsCategory[i].getWidth();
			}
			
			// The bottom strip is three tab heights tall, and btnY puts the tabs' bottom edge on
			// its midline: height 720 and tab height 26 give bottomSpan 78 and btnY 720 - 39 - 26
			// = 655.
			int bottomSpan = 3*mBtnsCategory[0].getHeight();
			this.btnY = height-(bottomSpan)/2-mBtnsCategory[0].getHeight();
			
			this.gridX = textSize;
			// Because titleY is half the title height, gridY comes to twice the title height: 30 +
			// 90 = 120 for a 60-pixel title.
			this.gridY = titleY+(bmTitle.getHeight()*3)/2;
			
			this.gridW = width-(gridX<<1);
			this.gridH = height-bottomSpan-gridY;
			

			// The free width is split into length + 2 = 10 gaps; tab i starts after i + 1 gaps
			// plus the widths of earlier tabs, leaving two gaps to the right of the last. Width
			// 1280 and tab widths totalling 460 give btnSpan 82, so the first tab starts at x =
			// 82.
			int btnSpan = (width-totalBtnsW)/(mBtnsCategory.length+2);
			
			int btnsW = 0;
			for(int i=0;i<mBtnsCategory.length;++i){
				mBtnsCategory[i].setButtonPos(btnsW+(btnSpan*(i+1)), btnY);
				btnsW += mBtnsCategory[i].getWidth();
			}
			//设置grids属性
			for(int i=0;i<gridViews.length;++i){
				gridViews[i].setVerticalSpacing(textSize);		
				// Each adapter filters the achievement lists once, when built; later list changes
				// need a new adapter, since updateContent only refreshes bCurrent.
				gridViews[i].setAdapter(new AchvGridAdapter(mCategoryArrs[i]));
	
			}
			//设置layout
			modifyView(loContent, gridX, gridY, gridW, gridH);
			//设置默认页
			invokeGridViewById(CATEGORY_TOTAL);
			//设置默认按钮状态
			for(int i=0;i<mBtnsCategory.length;++i){
				// State 2 marks the selected tab; doActionUp ignores taps on a tab already in that
				// state.
				mBtnsCategory[i].setState(i==CATEGORY_TOTAL?2:0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Releases the screen bitmaps and buttons and detaches every adapter; the static icon lists
	 * are not cleared here.
	 */
	@Override
	public void clean() {
		cleanBitmap(bannerRedHalo);
		cleanBitmap(bannerAmory);
		
		cleanBitmap(bmAchvFrameCrt);
		cleanBitmap(bmAchvFrame);
		cleanBitmap(bmDefaultAchv);
		cleanBitmap(bmTitle);
		cleanBitmap(bmAchvNmBg);
		cleanBitmap(bmAchvLock);
		cleanBitmap(bmButtonsBg);
		cleanBitmap(bmBtnArrow);
		cleanBitmap(bmDiaoChanBg);

		for(int i=0;i<this.mBtnsCategory.length;++i){
			if(mBtnsCategory[i] != null){
				mBtnsCategory[i].clean();
				mBtnsCategory[i] = null;
			}
		}
		
		if(btnBack != null){
			btnBack.clean();
			btnBack = null;
		}
		
		for(int i=0;i<gridViews.length;++i){
			gridViews[i].setAdapter(null);
		}
	}
	
	/**
	 * Draws a black fill, banners, title, back button with the arrow to its left and vertically
	 * centered, the point total above the grid, and the tabs only once icons have loaded.
	 */
	@Override
	public void paint(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(0xff000000);
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
		
		drawBg(canvas, bannerRedHalo, bannerAmory, true);

		canvas.drawBitmap(bmTitle, titleX, titleY, this.paint);
		
		btnBack.onPaint(canvas);
		canvas.drawBitmap(bmBtnArrow, btnBack.getPos_x()-bmBtnArrow.getWidth(), 
				btnBack.getPos_y()+(btnBack.getHeight()-bmBtnArrow.getHeight())/2, this.paint);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);	
		paint.setColor(0xff00ff00);
		// The baseline sits one descent above gridY, so the text ends at the grid's top edge.
		canvas.drawText("战功点数："+String.valueOf(MainActivity.sumpoint), gridX, gridY-paint.descent(), paint);
		
		if(bAchIconsLoaded){
			canvas.drawBitmap(bmButtonsBg, (width-bmButtonsBg.getWidth())>>1, btnY+(mBtnsCategory[0].getHeight()-bmButtonsBg.getHeight())/2, null);
			
			for(int i=0;i<mBtnsCategory.length;++i){
				if(mBtnsCategory[i] != null)
					mBtnsCategory[i].onPaint(canvas);
			}
		}
	}

	
	/**
	 * Tabs get presses only after icons load; the back button gets them at all times.
	 */
	@Override
	protected void doActionDown(int x, int y) {
		super.doActionDown(x, y);
		
		if(bAchIconsLoaded){
			for(ButtonFrame btn : mBtnsCategory){
				if(btn != null){
					btn.doActionDown(x, y);
				}
			}
		}
		if(btnBack != null){
			btnBack.doActionDown(x, y);
		}
	}

	
	/**
	 * The first tab that is not selected and contains the point becomes selected, shows its grid
	 * and resets all other tabs, ending the search. The back button is then checked on its own and
	 * dismisses the owning dialog.
	 */
	@Override
	protected void doActionUp(int x, int y) {
		super.doActionUp(x, y);
		
		if(bAchIconsLoaded){
			//标签按钮的交互
			for(int i=0;i<mBtnsCategory.length;++i){
				ButtonFrame btn = mBtnsCategory[i];
				if(btn != null){
					if(btn.getState() != 2){	//不是已选择状态
						if(btn.isInside(x, y)){
							btn.setState(2);
							//更新grid
							invokeGridViewById(i);
							//重设其他按钮
							for(int j=0;j<mBtnsCategory.length;++j){
								if(j != i){
									if(mBtnsCategory[j] != null){
										mBtnsCategory[j].setState(0);
									}
								}
							}
							break;
						}
					}
				}
			}
		}
		//返回按钮的交互
		if(btnBack != null && btnBack.isInside(x, y)){
			btnBack.setState(2);
			mDlg.dismiss();
		}
	}

	@Override
	protected void doActionMove(int x, int y) {
		super.doActionMove(x, y);
	}
	
	


	
	/**
	 * Holds the achievements whose category is in one mCategoryArrs row, in the order of the
	 * global list, and builds each cell's composite icon.
	 */
	class AchvGridAdapter extends BaseAdapter{

		private int[] categories;
		
		/**
		 * bObtained is true when the player's list has this ID with markType 1; bCurrent when it
		 * equals the player's cur_achid.
		 */
		class cAchvInfo{
			Achievement achv;
			boolean bObtained = false;
			boolean bCurrent = false;
		}
		
		private Vector<cAchvInfo> listAchItems;
		/**
		 * getView compares tags by reference, and these strings are built at runtime for each
		 * adapter, so a recycled view is reused only when this same adapter tagged it.
		 */
		private final String TAG_LAYOUT = AchvGridAdapter.class.getName()+"layout";
		private final String TAG_IMG = AchvGridAdapter.class.getName()+"imageV";
		private final String TAG_TXT = AchvGridAdapter.class.getName()+"textV";
		
		/**
		 * Achievements in none of the given categories are skipped; a null or empty categories
		 * array yields an empty grid.
		 */
		AchvGridAdapter(int[] categories){
			this.categories = categories;
			listAchItems = new Vector<cAchvInfo>();
			zym.pt("achv 1adapter list.size="+listAchItems.size()+" total="+MainActivity.mSgsAhievement.size());
			if(MainActivity.mSgsAhievement != null && categories != null && categories.length > 0){
				for(Achievement ach : MainActivity.mSgsAhievement){
					if(ach != null){
						boolean bValidCategory = false;
						for(int cat:categories){
							if(cat == ach.category){
								bValidCategory = true;
								break;
							}
						}
						if(bValidCategory){
							cAchvInfo cAchv = new cAchvInfo();
							cAchv.achv = ach;
							cAchv.bCurrent = (MainActivity.MySelfData != null 
									&& MainActivity.MySelfData.cur_achid == ach.ID);
							
							if(MainActivity.myAhievement != null){
								for(MyAchievement myAch : MainActivity.myAhievement){
									if(myAch != null 
											&& myAch.ID == ach.ID
											&& myAch.markType == 1){
										cAchv.bObtained = true;
										break;
									}
								}
							}
							
							listAchItems.add(cAchv);
						}
					}					
				}
			}
		}
		
		@Override
		public int getCount() {
			return listAchItems.size();
		}

		@Override
		public Object getItem(int position) {
			if(position>=0 && position < listAchItems.size())
				return listAchItems.get(position);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout loGridItem;
			ImageView imgV;
			TextView txtV;
			//生成
			if(convertView != null && (convertView.getTag() == TAG_LAYOUT)){
				loGridItem = (LinearLayout) convertView;
				imgV = (ImageView)convertView.findViewWithTag(TAG_IMG);
				txtV = (TextView)convertView.findViewWithTag(TAG_TXT);
			}else{
				loGridItem = new LinearLayout(getContext());
				loGridItem.setOrientation(LinearLayout.VERTICAL);
				imgV = new ImageView(getContext());
				txtV = new TextView(getContext());
				
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				pm.gravity = Gravity.CENTER;
				loGridItem.addView(imgV,pm);
				loGridItem.addView(txtV,pm);
				
				loGridItem.setTag(TAG_LAYOUT);
				imgV.setTag(TAG_IMG);
				txtV.setTag(TAG_TXT);
				
				txtV.setBackgroundResource(com.bf.sgs.hdexp.duoku.R.drawable.achv_nm_bg);	
				txtV.setTextColor(Color.WHITE);
				
				// The name label is at least four characters of its text size wide, so short names
				// keep the background width.
				txtV.setMinWidth((int)(txtV.getTextSize()*4));
				txtV.setGravity(Gravity.CENTER);
			}
			
			//设置内容
			cAchvInfo itemInfo = (cAchvInfo)getItem(position);
			if(itemInfo == null){
				imgV.setImageBitmap(bmDefaultAchv);
				txtV.setText("No Achivment");
			}else{
				// Saturation 0 draws in grayscale; this paint is used for icon, frame and badge
				// when the achievement is not obtained, but the lock is drawn with no paint and
				// keeps its color.
				Paint grayPaint = new Paint();

				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
				grayPaint.setColorFilter(cf);
				
				Paint normalPaint = new Paint();
				
				Paint paint = itemInfo.bObtained?normalPaint:grayPaint;
				
				// Stays the default icon when the loader has no image for this id.
				Bitmap base = bmDefaultAchv;
				
				Bitmap frame = bmAchvFrame;
				if(itemInfo.bCurrent){
					frame = bmAchvFrameCrt;
				}
	
				imgV.setMinimumWidth(frame.getWidth());
				imgV.setMinimumHeight(frame.getHeight());
			
				zym.pt("achv anim name="+itemInfo.achv.Name);
				
				if(itemInfo.achv.characterId > 0){
					//图片从列表中取
					if(listChrAchv != null){
						for(BitmapWithId bitmap : listChrAchv){
							if(bitmap != null && bitmap.id == itemInfo.achv.characterId){
								base = bitmap.img;
								break;
							}
						}
					}
				}else{
					if(listRawAchv != null){
						for(BitmapWithId bitmap : listRawAchv){
							if(bitmap != null && bitmap.id == itemInfo.achv.picId){
								base = bitmap.img;
								break;
							}
						}
					}
				}
				
				// A new bitmap is built on every call, sized to the frame.
				Bitmap bm = Bitmap.createBitmap(frame==null?zym.ToScaled(75f):frame.getWidth(),
						frame==null?zym.ToScaled(75f):frame.getHeight(), Bitmap.Config.ARGB_8888);
				
				Canvas canvas = new Canvas(bm);
				
				// Centers the icon in the frame: a 100x100 frame with an 80x80 icon draws it at
				// (10, 10).
				if(base != null) canvas.drawBitmap(base, (bm.getWidth()-base.getWidth())/2, (bm.getHeight()-base.getHeight())/2, paint);
				canvas.drawBitmap(frame, 0, 0, paint);
				
				// Equality tests, not bit tests: only flags of exactly 0x400 or 0x800 draw a
				// badge, and a value with both bits draws neither.
				if(itemInfo.achv.flags==0x400){					
					canvas.drawBitmap(bmLabelJi, 0, 0, paint);
				}else if(itemInfo.achv.flags==0x800){
					canvas.drawBitmap(bmLabelBai, 0, 0, paint);
				}
								
				// A prerequisite achievement takes precedence; the level rule applies only when
				// there is none. It locks when unlockLevel is at least the player's level, so
				// unlockLevel 10 is still locked at level 10 and open at 11.
				boolean bObtained = false;
				if(itemInfo.achv.unlockAchievement > 0){
					if(MainActivity.myAhievement != null) for(MyAchievement ac : MainActivity.myAhievement){
						if(ac != null && ac.ID == itemInfo.achv.unlockAchievement && ac.markType == 1){	//战功已获取
							bObtained = true;
							break;
						}
					}			
					if(!bObtained) canvas.drawBitmap(bmAchvLock, canvas.getWidth()-bmAchvLock.getWidth(), canvas.getHeight()-bmAchvLock.getHeight(), null);
				}else if(itemInfo.achv.unlockLevel >= MainActivity.MySelfData.level){	//战功等级未达到
					canvas.drawBitmap(bmAchvLock, canvas.getWidth()-bmAchvLock.getWidth(), canvas.getHeight()-bmAchvLock.getHeight(), null);
				}
				
				imgV.setImageBitmap(bm);	
				
				txtV.setText(itemInfo.achv.Name);
			}
			
			return loGridItem;
		}
		
	}
	
	/**
	 * Creates the detail dialog on first tap and reuses it. Applies the same lock rules as
	 * getView, showing a tip and returning when locked; the prerequisite's name stays empty if its
	 * ID is absent from the global list.
	 */
	android.widget.AdapterView.OnItemClickListener gridItemClickListner
		= new android.widget.AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(infoDlg == null)
					infoDlg = new AchievDetailDlg(getContext());

				Object obj = parent.getItemAtPosition(position);
				if(obj != null && obj instanceof AchvGridAdapter.cAchvInfo){
					AchvGridAdapter.cAchvInfo item =  (AchvGridAdapter.cAchvInfo)obj;
					//前置成就？？
					if(item.achv.unlockAchievement > 0){
						boolean exist = false;
						if(MainActivity.myAhievement != null) for(MyAchievement ac : MainActivity.myAhievement){
							if(ac != null && ac.ID == item.achv.unlockAchievement && ac.markType == 1){
								exist = true;
								break;
							}
						}
						//若不存在，则弹出提示
						if(!exist){
							String unlockAchName = "";
							if(MainActivity.mSgsAhievement != null){
								for(Achievement ac : MainActivity.mSgsAhievement){
									if(ac.ID == item.achv.unlockAchievement){
										unlockAchName = ac.Name;
										break;
									}
								}
							}
							
							MainActivity. mSwitchView.mDealLogicFrame.ShowTip("需要完成战功："+unlockAchName, 1);
							return;
						}							
					}		
					//前置等级？？
					else if(item.achv.unlockLevel >= MainActivity.MySelfData.level){
						MainActivity. mSwitchView.mDealLogicFrame.ShowTip("需要等级："+item.achv.unlockLevel, 1);
						return;
					}						
					
					// Passes the flags as stored in the adapter; bCurrent may have been refreshed
					// by updateContent since construction.
					infoDlg.updateInfo(item.achv, item.bCurrent, item.bObtained);
					infoDlg.show();
				}
			}
		
		};
		
	/**
	 * Created with the view, so it runs on the constructing thread's looper; the loader thread's
	 * message is handled there.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case HANDLER_SHOW_GRIDS:
				if(loGrids != null) loGrids.setVisibility(View.VISIBLE);
				if(loProgress != null) loProgress.setVisibility(View.GONE);				
				break;
			default:
				break;
			}				
		}	
	};

}
