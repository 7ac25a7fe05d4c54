/*
 * Shows a borderless, non-cancelable account-binding dialog whose content is a RegisterView canvas
 * with user name and password fields, OK and back buttons and a drop-down of saved accounts. Saved
 * accounts live in a local SQLite table: name as primary key, AES-encrypted password and a
 * remember flag. init picks the database and table names from DKUtils.LOGIN_FLAGE, opens the
 * database, migrates or creates the table through creatTable, then loads the rows into
 * m_accountInfo through getAccountInfo. The index of the last used account is kept apart in the
 * config entry "LoginPos" and is clamped to the list before use. With saved accounts the fields
 * are prefilled and a login may start at once; with none under the DK login type, a generated
 * account is registered over HTTP and logged in from the response.
 */
package com.bf.sgs.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.Def;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.EditTextFrame;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.ShowInfo;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.hdexp.duoku.R;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.bf.sgs.zym;
import com.unionpay.upomp.tbow.utils.MD5;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class BFBindInputDlg extends Dialog{
	
	/**
	 * Shared by every storage method; it stays null if openDataBase fails, so later queries throw
	 * inside their own try blocks instead of reporting the failure.
	 */
	private SQLiteDatabase db;
	AlertDialog AccountList;
	/**
	 * Stays null until getAccountInfo reads at least one row; the stored LoginPos is an index into
	 * this vector, so it must keep the row order of the query.
	 */
	Vector<accountInfo> m_accountInfo;
	
	/**
	 * Defaults only; RegisterView.init overwrites all three names before opening the database.
	 */
	String DBName = "SgsAndroid.db";
	String TableName = "SgsUserTable";
	String TableNameAdv = "SgsUserTableAdv";
	
	MainActivity mActivity;
	EditTextFrame UserName; 
	EditTextFrame PassWord;
	ButtonFrame button_UserList;
	RegisterView mRegisterView;
	ShowInfo showinfo;
	int DLG_HEIGHT;
	
	/**
	 * Pwd holds the decrypted password, or "" when it was not remembered; RemPwd 1 means the
	 * password is stored.
	 */
	public class accountInfo
	{
		public String Name="";
		public String Pwd="";
		int RemPwd=1;
	}
	
	public BFBindInputDlg(MainActivity context) {
		super(context);
		mActivity = context;
		
		DLG_HEIGHT = zym.xyToScaled( 200);
		
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Together with onKeyDown returning false, the back key cannot close the dialog; only
		// closeDialog dismisses it.
		setCancelable ( false ); 
	}
	
	/**
	 * Builds a new RegisterView on each call while the dialog is hidden; the window size is set
	 * before the content so the view is laid out at game width by DLG_HEIGHT. If show throws, the
	 * dialog is torn down through closeDialog.
	 */
	public void showDialog(){
		if (!isShowing ()){
			Window win = getWindow() ;
			win.setLayout(MainActivity.nGameWidth, DLG_HEIGHT);	
			mRegisterView = new RegisterView(mActivity,1 ,DLG_HEIGHT,win );
			this.setContentView(mRegisterView.getView());
			// A transparent window background leaves only the bitmaps painted by RegisterView
			// visible.
			win.setBackgroundDrawable(new ColorDrawable(0)); 
			try{
				if(!isShowing())
				{
					show();
				}
			}
			catch(Exception e){
				closeDialog();
			}
		}
	}
	/**
	 * Returns false without calling the Dialog implementation, so the dialog takes no action of
	 * its own on any key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return super.onTouchEvent(event); 
	}
	/**
	 * Dismiss errors are swallowed so the GC call on mSwitchView always runs.
	 */
	public void closeDialog(){
		try {
			if(isShowing ())
				dismiss();
		} catch (Exception e) {
		}
		MainActivity.mSwitchView.GC();
	}
	
	/**
	 * Uses the same clamp as init: with 3 accounts a stored position of 5 or -1 becomes 0 and is
	 * written back. If m_accountInfo is null, size() throws, the exception is caught and "" is
	 * returned.
	 */
	public String getLastLoginName(){
		String l_LoginName = "";
		try {
			int accountpos = ReadLastLoginPos();
			zym.pt("last Login pos=" + accountpos);
			if(accountpos < 0 || accountpos >= m_accountInfo.size())
			{
				accountpos = 0;
			}
			WriteLastLoginPos(accountpos);
			
			l_LoginName = m_accountInfo.elementAt(accountpos).Name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l_LoginName;
	}
	
	/**
	 * A View subclass that is never shown itself; it only holds the inflated list row returned by
	 * getView. Field initializers run before the constructor body, so m_Name already exists there.
	 */
	class AccountView extends View
	{
		View view = this.inflate(getContext(), R.layout.loginlistrow, null) ;
		TextView m_Name = (TextView)view.findViewById(R.id.LoginAccountText);
		ImageButton m_cancel;
		
		public AccountView(Context context,String name) {
			super(context);
			
			m_Name.setText(name);
			// On finger-up the account is found by its name, loaded into the fields and the list
			// dialog closed; returning false lets the touch go on to other handlers.
			m_Name.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View arg0, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP){
						doAccountSelect(getLoc());
						AccountList.dismiss();
						
						UserName.getFocus();
					}
					return false;
				}
			});
			
			m_cancel = (ImageButton) view.findViewById(R.id.LoginCancel);
			m_cancel.setBackgroundResource(R.drawable.logincancel);
			// Deletion removes the row from the list layout, from m_accountInfo and from the table
			// by name; the input fields are cleared only when they show the deleted name.
			m_cancel.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					zym.pt("del name="+m_Name.getText());
			        try
			        {
			        	ll.removeView(view);
			        	int loc = getLoc();
			        	if(loc!=-1)
			        	{
			        		m_accountInfo.remove(loc);
			        		db.delete(TableNameAdv, "name=?",new String[]{m_Name.getText().toString()});
			        		
			        		if(UserName.getText().toString().contentEquals(m_Name.getText()))
			        		{
			        			UserName.setText("");
			        			PassWord.setText("");
			        		}
			        	}
			        } catch (Exception e) {
						e.printStackTrace();
					}
				}});
		}
		/**
		 * Linear search by name; the counter also advances past null entries so the result matches
		 * the Vector index, and -1 means no match.
		 */
		private int getLoc()
		{
			int i=0;
			for(accountInfo info:m_accountInfo)
			{
				if(info!=null)
				{
					if(info.Name.contentEquals(m_Name.getText()))
					{
						return i;
					}
				}
				i++;
			}
			return -1;
		}
		public View getView()
		{
			return view;
		}
	}; 
	
	/**
	 * Mode 0 opens a private database; any exception leaves db as it was.
	 */
	public void openDataBase(String DBname){
		try {
			db = getContext().openOrCreateDatabase(DBname, 0, null);
		} catch (Exception e) {
			
		}
		
	}
	public void closeDataBase(){
		try {
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Migrates between tables. If the old table named by the TableName field can be queried, it
     * tries to create the new table: when that fails the new table is taken to exist and the table
     * named by the parameter is dropped; when it succeeds each old row is written through
     * recordInfo and the old table is then dropped, unless it had no rows. If the old table cannot
     * be queried, the new table is created only when querying it also fails.
     */
    public void creatTable(String tableName){
    	try{
    		Cursor cursor = db.query(TableName, null, null, null, null, null, null);
    		cursor.close();
    		zym.pt("老的表存在");
    		String miData = "name text primary key, " +
            		"pwd text, " +
            		"rempwd integer";
            String sql = "create table " + TableNameAdv + " (" + miData + ");";
            
    		if (!execSQL(sql))
    		{
    			execSQL("DROP TABLE " + tableName);
    			zym.pt("删除旧表");
    		}
    		else{
    			zym.pt("创建新表完成,开始导新表数据");
    			try{
    				String columns[] = { "name", "pwd", "rempwd"};
    				// Columns are read by index, so the order name, pwd, rempwd here must match
    				// getString(0), getString(1) and getInt(2) below.
    				SQLiteCursor c = (SQLiteCursor) db.query(tableName, columns, null, null, null, null, null);
    				int rowcount = c.getCount();
    				if(rowcount<1)
    				{
    					
    				}
    				else{
    					m_accountInfo = new Vector<accountInfo>();
    					c.moveToFirst();
    					for(int i=0;i<rowcount;i++){
    						String name = c.getString(0);
    						String pwd = (String)c.getString(1);
    						int rem = c.getInt(2);
    						
    						accountInfo ai = new accountInfo();
    						ai.Name = name;
    						zym.pt(i+",name="+name);
    						ai.Pwd = pwd;
    						ai.RemPwd = rem;
    						
    						c.moveToNext();
    						recordInfo(ai.Name, ai.Pwd, ai.RemPwd);
    					}
    					c.close();
    					zym.pt("导完数据了");
    					
    					// The old table is dropped only after every row has been copied.
    					execSQL("DROP TABLE " + tableName);
    	    			zym.pt("删除旧表");
    				}
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	catch (Exception e){
    		zym.pt("进这里了,看新表在不在");
    		try{
    			Cursor cursor = db.query(TableNameAdv, null, null, null, null, null, null);
        		cursor.close();
        		zym.pt("新表存在");
    		}
    		catch (Exception e1){
    			String miData = "name text primary key, " +
                		"pwd text, " +
                		"rempwd integer";
                String sql = "create table " + TableNameAdv + " (" + miData+ ");";
               
    			execSQL(sql);
    			zym.pt("创建新表");
    		}
    	}
    	
    }
    
	LinearLayout ll;
	ScrollView sv;
	/**
	 * Loads entry id into both fields and stores id as the last login position; -1 from getLoc is
	 * ignored.
	 */
	public void doAccountSelect(int id)
	{
		if(id!=-1)
		{			
			zym.pt("add name="+m_accountInfo.elementAt(id).Name);			
        	UserName.setText(m_accountInfo.elementAt(id).Name);
        	WriteLastLoginPos(id);
        	if(m_accountInfo.elementAt(id).Pwd.length()>0)
        	{
        		PassWord.setText(m_accountInfo.elementAt(id).Pwd);
        	}
        	else{
        		PassWord.setText("");
        	}
			int rem = m_accountInfo.elementAt(id).RemPwd;
		}
	}
	
	/**
	 * Tourist logins are never saved. Otherwise the name is saved with MainActivity.m_tempStr_2 as
	 * its password and the remember flag set, and isNameInAccountInfo then points LoginPos at that
	 * entry.
	 */
	public void dealAccount(String Name){
		if(Login.bIsTouristLogin == false)
		{
			recordInfo(Name, MainActivity.m_tempStr_2, 1); 
			isNameInAccountInfo(Name);
		}
	}
	  
	/**
	 * Update-or-insert keyed by name. When rem is not 1 the password is blanked before encryption,
	 * so nothing is remembered. The update path changes only the table; the insert path also
	 * reloads the list and fills the fields with the plain password.
	 */
	private void recordInfo(String name,String pwd,int rem){
		ContentValues cv = new ContentValues();
    	if(rem==1)
		{
			
		}
		else 
		{
			pwd = "";   
		}
		String p_pwd = pwd;
		pwd = mActivity.AesEncString(pwd);
		
    	cv.put("pwd", pwd);
    	cv.put("rempwd", rem);
    	try{
    		// update returns the number of rows changed; 0 means the name is new and must be
    		// inserted.
    		int i = db.update(TableNameAdv, cv, "name=?", new String[]{name});
    		if(i==0)
    		{
    			cv = new ContentValues();
    			cv.put("pwd", pwd);
    			cv.put("name", name);
    	    	cv.put("rempwd", rem);
    	    	db.insert(TableNameAdv, "", cv);
    	    	if(m_accountInfo!=null)
    	    	{
    	    		// The size before the reload is the new entry's index: with 3 saved accounts a
    	    		// new name gets LoginPos 3.
    	    		int loc = m_accountInfo.size();
    	    		WriteLastLoginPos(loc);
    	    	}
    	    	getAccountInfo();
    	    	
            	UserName.setText(name);
            	UserName.getFocus();
            	PassWord.setText(p_pwd);
    		}
    	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first entry whose name matches exactly and, as a side effect, stores its index
	 * as LoginPos; null when the list is null or holds no match.
	 */
	public accountInfo isNameInAccountInfo(String name)
	{
		if(m_accountInfo!=null)
		{
			int count = m_accountInfo.size();
			for(int i=0;i<count;i++)
			{
				if(m_accountInfo.elementAt(i).Name.contentEquals(name))
				{
					WriteLastLoginPos(i);
					return m_accountInfo.elementAt(i);
				}
			}
			return null;
		}
		return null;
	}
	
    /**
     * Stores the position as a decimal string; returns false if the config write throws.
     */
    public boolean WriteLastLoginPos(int pos)
   	{
   		boolean bRet = false;
   		try {
   			ConfigAbout.WriteConfig("LoginPos", pos + "");
   			bRet = true;
   		} catch (Exception e) {
   			e.printStackTrace();
   			bRet = false;
   		}
   		
   		return bRet;
   	}
   	
	/**
	 * A missing or empty entry gives 0; a non-numeric entry throws, is caught and leaves -1, which
	 * callers clamp to 0.
	 */
	public int ReadLastLoginPos()
	{
		String LoginPos;
		int Pos = -1;
		try {
			LoginPos = ConfigAbout.Readconfig("LoginPos");
			if(LoginPos != null && LoginPos.length() > 0)
			{
				Pos = Integer.valueOf(LoginPos).intValue();
			}
			else
			{
				Pos = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Pos;
	}
     
    /**
     * Replaces m_accountInfo with a new vector built from every row, decrypting each password
     * through AesDecString. With zero rows the previous list is left untouched, not cleared.
     */
    public void getAccountInfo(){
		try{
			
			String columns[] = { "name", "pwd", "rempwd" };
			Cursor c = (SQLiteCursor) db.query(TableNameAdv, columns, null, null, null, null, null);
			int rowcount = c.getCount();
			if(rowcount<1)
			{
				c.close();
			}
			else{
				m_accountInfo = new Vector<accountInfo>();
				c.moveToFirst();
				for(int i=0;i<rowcount;i++){
					String name = c.getString(0);
					String pwd = (String)c.getString(1);
					int rem = c.getInt(2);
					
					accountInfo ai = new accountInfo();
					ai.Name = name;
					
					zym.pt(i+",name="+name);
					
					pwd = mActivity.AesDecString(pwd);
					
					ai.Pwd = pwd;
					ai.RemPwd = rem;
					
					m_accountInfo.add(ai);
					
					c.moveToNext();
				}
				c.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    /**
     * Turns any SQL exception into false; creatTable relies on this to learn whether the new table
     * already existed.
     */
    public boolean execSQL(String sentence){
    	boolean success = true;
    	try {
    		db.execSQL(sentence);
		} catch (Exception e) {
			success = false;
		}
    	return success;
    }
    
    public void deleteDataBase(String DBname){
    	try {
    		getContext().deleteDatabase(DBname);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The K_RANK_TYPE constants index mBmTitles; paint uses mRankTypeIndex, which init sets to 0,
     * so only the first title's height affects the layout.
     */
    public class RegisterView extends BaseView {

		static final byte K_RANK_TYPE_ALL = 0;
		static final byte K_RANK_TYPE_DAY = K_RANK_TYPE_ALL + 1;
		static final byte K_RANK_TYPE_WEEK = K_RANK_TYPE_DAY + 1;
		static final byte K_RANK_TYPE_NUM = K_RANK_TYPE_WEEK + 1;
		
		
		
		Bitmap RankBg;

		Bitmap mBmTitles[];
		Bitmap mBmTitleBanner;
		Bitmap mBmButtonBanner;
		MainActivity mActivity;

		ButtonFrame mRegisterButton;
		ButtonFrame validateCode;
		
		EditTextFrame sure_passWord;

		/**
		 * The starting value is replaced by 0 in init, before any painting.
		 */
		int pos_x=zym.xyToScaled(67), pos_y;
		
		int mRankTypeIndex;
		int mRankByIndex;
		Window parentWin;
		
		PromptDialog pd = null;
		int retryCount = 0;
		String requestId;
		int size, size2;
		
		ButtonFrame button_back,button_ok;
		Bitmap login_userpsd_bg;
		Bitmap LogoSGSImg,LogoDKImg;
		public RegisterView(MainActivity Activity,int type,int height , Window win) {
			super(Activity);
			addToLayout(this);
			HEIGHT = height;
			mActivity = Activity;

			setLayout(MainActivity.nGameWidth, height);
			parentWin = win;
			// Font size scales with width, 8 at a width of 320: at 800 wide size is 20 and size2
			// is 30.
			size = (int) ((float) MainActivity.nGameWidth / 320f * 8f);
			size2 = size*3/2;

			// init later resets this to 0, the only value for which paint draws the login form.
			mRankByIndex = type;			
		}
		
		int HEIGHT;
		/**
		 * Request tag passed to startHttpFrame and matched in dealHttpGet.
		 */
		final int REGISTER_DK = 66;
		public String user_name = "", user_pwd = "";//标记注册用户名和密码
		/**
		 * Sent as client_id and also hashed into the request signature.
		 */
		public String productkey = "YOUR_PRODUCT_KEY";//多酷给的key
		public String appid = "YOUR_APP_ID";
		public String productsecret = "YOUR_PRODUCT_SECRET";//多酷给的productsecret
		
		/**
		 * Order matters: the database must be open and the table ready before getAccountInfo, and
		 * the edit fields must exist before they are prefilled. Any exception after the database
		 * step stops the rest of the setup silently.
		 */
		@Override
		public void init() {
			if(DKUtils.LOGIN_FLAGE==DKUtils.DK_LOGINTYPE)
			{
				DBName = "SgsAndroid_dk.db";
				TableName = "SgsUserTable_dk";
				TableNameAdv = "SgsUserTableAdv_dk";
				openDataBase(DBName);
				creatTable(TableName);
			}
			else
			{
				DBName = "SgsAndroid.db";
				TableName = "SgsUserTable";
				TableNameAdv = "SgsUserTableAdv";
				openDataBase(DBName);
				creatTable(TableName);
			}
			getAccountInfo();	
			if (parentWin != null) {
				parentWin.setBackgroundDrawable(new ColorDrawable(0));
			}
			try {
				RankBg = drawBg(MainActivity.nGameWidth, HEIGHT);
				pos_x = 0;
				pos_y = 0;
				mRankTypeIndex = 0;
				mRankByIndex = 0;
				mBmTitles = new Bitmap[K_RANK_TYPE_NUM];
				mBmTitles[K_RANK_TYPE_ALL] = createImage("/login/register_title.png", MainActivity.isScaled);
				mBmTitles[K_RANK_TYPE_DAY] = createImage("/rank/dayrank.png", MainActivity.isScaled);
				mBmTitles[K_RANK_TYPE_WEEK] = createImage("/rank/weekrank.png", MainActivity.isScaled);
				login_userpsd_bg = createImage("/login/login_userpsd_bg.png", MainActivity.isScaled);
				mBmTitleBanner = createImage("/rank/rank_top_bg_1.png", MainActivity.isScaled);
				mBmButtonBanner = createImage("/rank/rank_bottom_bg_1.png", MainActivity.isScaled);
				mBmButtonBanner = Bitmap.createScaledBitmap(mBmButtonBanner,
						MainActivity.nGameWidth, mBmButtonBanner.getHeight(), false);
				
				mRegisterButton = new ButtonFrame(createImage("/login/login_register.png",
						MainActivity.isScaled), createImage("/login/login_register.png",
						MainActivity.isScaled), null);
				
				UserName = new EditTextFrame(getContext());
				addToLayout(UserName);
				PassWord = new EditTextFrame(getContext());
				PassWord.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
				addToLayout(PassWord);
				 
				 
				// Centers the field background; the edit fields sit 85 scaled units to its right,
				// at the same y values (85 and 120) where paint draws the backgrounds.
				login__bg_pos_x = (MainActivity.nGameWidth - login_userpsd_bg.getWidth())/2;
				int reg_pos_x= login__bg_pos_x + zym.xyToScaled(85);
				modifyView(UserName,reg_pos_x , zym.xyToScaled(85), zym.xyToScaled(180), FrameLayout.LayoutParams.WRAP_CONTENT);
				modifyView(PassWord,reg_pos_x , zym.xyToScaled(120), zym.xyToScaled(180), FrameLayout.LayoutParams.WRAP_CONTENT);
				
				button_back = new ButtonFrame(createImage("/login/buttonbind_back_0.png",
						MainActivity.isScaled), createImage("/login/buttonbind_back_1.png",
						MainActivity.isScaled), null);

				button_ok = new ButtonFrame(createImage(
						"/common_button/common_button_certain_1.png", MainActivity.isScaled),
						createImage("/common_button/common_button_certain_2.png",
								MainActivity.isScaled), null);
				
				login_top_bg= new ButtonFrame( createImage("/login/login_top_bg.png", MainActivity.isScaled),  createImage("/login/login_top_bg.png", MainActivity.isScaled), null); 
				button_Close= new ButtonFrame( createImage("/login/login_top_close.png", MainActivity.isScaled),  createImage("/login/login_top_close.png", MainActivity.isScaled), null);  
				
				
				button_UserList = new ButtonFrame(
						createImage("/login/button_userlist.png", MainActivity.isScaled), createImage(
								"/login/button_userlist.png", MainActivity.isScaled), null);
				
				LogoSGSImg = createImage("/thirdlogin/sgs_icon.png",MainActivity.isScaled);
				LogoDKImg = createImage("/thirdlogin/dk_icon.png",MainActivity.isScaled);
				
				// With no saved account the list button is hidden; only under the DK login type is
				// an account registered automatically.
				if(m_accountInfo==null || m_accountInfo.size() == 0 || m_accountInfo.elementAt(0) == null || "".equals(m_accountInfo.elementAt(0))){
					if(DKUtils.LOGIN_FLAGE == DKUtils.DK_LOGINTYPE){
						autoRegister();						
						button_UserList.setVisible(false);						
					}else{					
						button_UserList.setVisible(false);
						zym.pt("没有记住的账号和密码。");
					}
				}
				if(m_accountInfo!=null && m_accountInfo.size() > 0 && m_accountInfo.elementAt(0) != null && !"".equals(m_accountInfo.elementAt(0)) ){
					// Clamp example: a stored position of 4 with 2 accounts becomes 0 and is saved
					// back.
					int accountpos = ReadLastLoginPos();
					zym.pt("last Login pos=" + accountpos);
					if(accountpos < 0 || accountpos >= m_accountInfo.size()){
						accountpos = 0;
					}
					WriteLastLoginPos(accountpos);
					
					UserName.setText(m_accountInfo.elementAt(accountpos).Name);
					PassWord.setText(m_accountInfo.elementAt(accountpos).Pwd);
					
					int l_Namelength = m_accountInfo.elementAt(accountpos).Name.length();
					int l_Pswlength = m_accountInfo.elementAt(accountpos).Pwd.length();
					zym.pt("name长度="+l_Namelength + "  password长度="+l_Pswlength );
					// Auto login needs a non-empty name and password and Def.isAutoLogin already
					// true; the assignment below just keeps it true.
					if(l_Namelength>0 && l_Pswlength>0 && Def.isAutoLogin){	
						Def.isAutoLogin = true;
						autoLogin();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Resets the relogin counter and the tourist and single-game flags before logging in with
		 * the current field text; with no login entry only the flags change.
		 */
		public void autoLogin(){
			MainActivity.mSwitchView.mDealLogicFrame.nReloginCount = 0;
			Login.bIsTouristLogin = false;
			Def.isSingleGame = false;
			if(MainActivity.mSwitchView.mLoginModule.mLoginEntry!=null){
				MainActivity.mSwitchView.mLoginModule.mLoginEntry.actionLogin(UserName.getText().toString(), PassWord.getText().toString());
			}
		}
		
		//用来随机生成用户名
		public String randomUserName(){
			// Pattern kk gives hours 1 to 24, so the name is "userdk" followed by 12 digits,
			// unique only to the second.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddkkmmss");	
			String randomName = "userdk"+ sdf.format(date);
			zym.pt("多酷随机生成的用户名：" + randomName);		
			return randomName;
		}
		
		//注册
		public void autoRegister() {
			String Url = "http://sdk.m.duoku.com/openapi/client/register?";			
			user_name = randomUserName();			
			// Masking the sign bit keeps the random value non-negative, so the base-36 text has no
			// minus sign; the password is "a" plus up to 13 base-36 characters.
			user_pwd = "a" + Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
			// The signature is the lowercase MD5 of key, app id, area id, name, password and
			// secret joined in this order; it is sent as client_secret.
			StringBuffer ss = new StringBuffer(productkey);
			ss.append(appid);
			ss.append(String.valueOf(MainActivity.selectAreaID));
			ss.append(user_name);
			ss.append(user_pwd);
			ss.append(productsecret);
			String sign = MD5.getMD5Str(ss.toString()).toLowerCase();
			StringBuffer buffer5 = new StringBuffer(Url);	
			buffer5.append("client_id="+productkey);
			buffer5.append("&game_id="+appid);
			buffer5.append("&aid="+ MainActivity.selectAreaID);
			buffer5.append("&user_name="+user_name);
			buffer5.append("&user_pwd="+user_pwd);
			buffer5.append("&client_secret="+sign);		
			// The reply comes back through dealHttpGet with type REGISTER_DK.
			startHttpFrame(MainActivity.mActivity, buffer5.toString(), REGISTER_DK, 1);
		}
		
		@Override
		protected void dealHttpGet(Object retStr,int nType) {
			String s = (String)retStr;
			switch (nType) {
			case REGISTER_DK: // 多酷账号注册
				try {
					
					JSONObject json = new JSONObject(s);
					String uid = json.getString("uid");
					zym.pt("多酷uid:" + uid);
					
					DKUtils.token = json.getString("access_token");
					
					String client_secret = json.getString("client_secret");
					StatisticsData.getInstance().gameRegister(user_name);
				if(MainActivity.mSwitchView.mLoginModule.mLoginEntry!=null){
					MainActivity.mSwitchView.mLoginModule.mLoginEntry.actionLogin(user_name, user_pwd);
				}
				Def.isAutoLogin = true;
				MainActivity.mSwitchView.mDealLogicFrame.nReloginCount = 0;
				Login.bIsTouristLogin = false;
				Def.isSingleGame = false;
				
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				break;
			}
			super.dealHttpGet(retStr,nType);
		}
		
		@Override
		public void clean() {
			UserName = null;
			PassWord =null;
			sure_passWord=null;
			if(LogoSGSImg!=null){
				LogoSGSImg.recycle();
				LogoSGSImg = null;
			}
			if(LogoDKImg!=null){
				LogoDKImg.recycle();
				LogoDKImg = null;
			}
			if (button_UserList!=null)
				button_UserList.clean();
			
			if (button_back!=null){
				button_back.clean();
				button_back = null;
			}
			if (button_ok!=null){
				button_ok.clean();
				button_ok =null;
			}
			if (login_userpsd_bg!=null){
				login_userpsd_bg.recycle();
				login_userpsd_bg =null;
			}
			if (RankBg != null) {
				RankBg.recycle();
				RankBg = null;
			}
			if (login_top_bg!=null){
				login_top_bg.clean();
				login_top_bg = null;
			}
			if (button_Close!=null){
				button_Close.clean();
				button_Close = null;
			}
			if (mBmTitles != null) {
				for (Bitmap m : mBmTitles) {
					if (m != null) {
						m.recycle();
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
			if (mRegisterButton != null) {
				mRegisterButton.clean();
			}
			StartTimerTask(false, 0, 0);
		}
		 
		int login__bg_pos_x;
		@Override
		public void paint(Canvas canvas) {
			try {
				zym.drawImage(canvas, RankBg, pos_x, pos_y);						
				int bgWid = RankBg.getWidth();
				int y = pos_y;			
				y +=zym.xyToScaled(11);
				y += mBmTitles[mRankTypeIndex].getHeight() + zym.xyToScaled(11);
								
				canvas.drawBitmap(mBmTitleBanner, pos_x + (bgWid - mBmTitleBanner.getWidth())/2, y, null);
				y += mBmTitleBanner.getHeight();
				
				int pos_x_Str = pos_x + (bgWid - mBmTitleBanner.getWidth())/2+ zym.xyToScaled(140);
				int pos_y_Str = y - mBmTitleBanner.getHeight() / 2;
				zym.xyToScaled(100);
				int pox_x_Str_Scacled_3 = zym.xyToScaled(240);
				left_x =pos_x_Str;
				top_y=pos_y_Str;
				right_x = pos_x_Str+pox_x_Str_Scacled_3;
				
				String str_1=Login_Entry.login_tips;				
				int str_pos = zym.xyToScaled(80);
				if(mRankByIndex==0){
					int str_1_width = zym.getStringWidth(str_1, size);
					int str_pos_Str = (MainActivity.nGameWidth - str_1_width) / 2 -	str_pos;
					drawString(canvas, str_1, -3039454,login__bg_pos_x + zym.xyToScaled(50),
							pos_y_Str, size); 
					 
					// Half the logo height centers the logo vertically on the tip text line.
					int logoHg = LogoDKImg.getHeight()/2;
					if(DKUtils.LOGIN_FLAGE==DKUtils.DK_LOGINTYPE){
						drawImage(canvas, LogoDKImg,login__bg_pos_x-zym.xyToScaled(20),pos_y_Str-logoHg);
					}else{
						drawImage(canvas, LogoSGSImg,login__bg_pos_x-zym.xyToScaled(20),pos_y_Str-logoHg);
					}
					
					drawImage(canvas, login_userpsd_bg,login__bg_pos_x,zym.xyToScaled(85));
					drawString(canvas,"账号", 0xff000000, login__bg_pos_x+zym.xyToScaled(5),zym.xyToScaled(95), size);					
					drawImage(canvas, login_userpsd_bg,login__bg_pos_x,zym.xyToScaled(120));	
					drawString(canvas,"密码", 0xff000000, login__bg_pos_x+zym.xyToScaled(5),zym.xyToScaled(130), size);				
					button_UserList.setButtonPos(login__bg_pos_x+login_userpsd_bg.getWidth()-zym.xyToScaled(25),zym.xyToScaled(95));
					paintButtonFrame(button_UserList, canvas); 

					// The edit fields are made visible on each paint of the form.
					UserName.setVisibility(View.VISIBLE);
					PassWord.setVisibility(View.VISIBLE);
					
				}
				canvas.drawBitmap(mBmButtonBanner,
						(MainActivity.nGameWidth - mBmButtonBanner.getWidth()) / 2,
						button_ok.getPos_y() + button_ok.getHeight() - mBmButtonBanner.getHeight(),
						null);
				
				 // OK and back sit 60 scaled units left and right of a centered button, with their
				 // bottom 12 scaled units above the background's bottom.
				 int btnStartX = (MainActivity.nGameWidth-button_ok.getWidth())/2;
				 int btnY = pos_y+RankBg.getHeight()-zym.xyToScaled(12)-button_ok.getHeight();
				 button_ok.setButtonPos(btnStartX-zym.xyToScaled(60),btnY);
				 paintButtonFrame(button_ok, canvas);
				 
				 button_back.setButtonPos(btnStartX+zym.xyToScaled(60),btnY);
				 paintButtonFrame(button_back, canvas);
				 
				 pos_x_Str = pos_x + bgWid/2-zym.xyToScaled(180);
				 
				 int myPos_y = mRegisterButton.getPos_y() + mRegisterButton.getHeight()-mBmButtonBanner.getHeight()/2;
				 bottom_y = myPos_y-zym.xyToScaled(20);
				 
				 int button_close_x = MainActivity.nGameWidth - login_top_bg.getWidth();
				 int button_close_y = zym.xyToScaled(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int left_x,top_y,right_x,bottom_y;
		@Override
		protected void doActionDown(int x, int y) {
			doActionDown(button_Close, x, y) ;
			doActionDown(login_top_bg, x, y) ;
			doActionDown(button_back, x, y) ;
			doActionDown(button_ok, x, y) ;
			doActionDown(button_UserList, x, y);
		}

		@Override
		protected void doActionMove(int x, int y) {
			doActionMove(button_Close, x, y) ;
			doActionMove(login_top_bg, x, y) ;
			doActionMove(button_back, x, y);
			doActionMove(button_ok, x, y) ;
			doActionMove(button_UserList, x, y);
		}
		
		/**
		 * An empty name or password shows a tip and stops; otherwise both go to the login entry,
		 * if one exists.
		 */
		private void  doBindingAction(){
			String username = UserName.getText().toString();
			String psd = PassWord.getText().toString();
			if(username.length()<=0){
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("边锋通行证不能为空",0) ;
			}else if(psd.length()<=0){
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("密码不能为空",0);
			}else{
				if(MainActivity.mSwitchView.mLoginModule.mLoginEntry!=null)
					MainActivity.mSwitchView.mLoginModule.mLoginEntry.actionLogin(username, psd);
			}
		}

		@Override
		protected void doActionUp(int x, int y) {
			if(isInside(login_top_bg, x, y) || isInside(button_Close, x, y)){
				return;
			}
			if(isInside(button_back, x, y)){
				button_back.setState(0);
				// Closes the dialog through the instance held in DKUtils, then returns to the
				// login selection screen.
				if(DKUtils.mBFBindInputDlg!=null){	
					DKUtils.mBFBindInputDlg.closeDialog();
				}
				if(MainActivity.mSwitchView.mLoginModule!=null)						
					MainActivity.mSwitchView.mLoginModule.showSelectLogin();
			}
			
			if(isInside(button_ok, x, y)){
				button_ok.setState(0);
				doBindingAction();
			}

			if(isInside(button_UserList, x, y)){
				button_UserList.setState(0);
				
				try {
						// A new list dialog is built on each tap. Its only button refocuses the
						// name field and hides the list button once no account is left.
						AccountList = new AlertDialog.Builder(getContext())
				        .setPositiveButton("取消",
				        new DialogInterface.OnClickListener()
				        {
				        	public void onClick(DialogInterface dialog, int whichButton)
				        	{
				        		 UserName.requestFocus();
				        		 if(m_accountInfo==null || m_accountInfo.size()==0){
										button_UserList.setVisible(false);									
									}
				        	}
				        })
				        
				        .create();
				        
						AccountList.setTitle("请选择帐号");
						AccountList.setIcon(R.drawable.icon);
						
						// The old layouts are emptied before new ones are made so their row views
						// can be added to the new parents.
						if(ll!=null)
						{
							ll.removeAllViews();
						}
						if(sv!=null)
						{
							sv.removeAllViews();
						}
						sv = new ScrollView(getContext());
						sv.setLayoutParams(new ViewGroup.LayoutParams(
								zym.xyToScaled(300), zym.xyToScaled(300)));
						
						ll = new LinearLayout(getContext());
						ll.setOrientation(LinearLayout.VERTICAL);
						ll.setLayoutParams(new ViewGroup.LayoutParams(
								zym.xyToScaled(270), zym.xyToScaled(300)));
						
						sv.addView(ll);
						// One row per saved account; if m_accountInfo is null the loop throws, the
						// exception is caught and the dialog is not shown.
						for(int i=0;i<m_accountInfo.size();i++)
						{
							AccountView av = new AccountView(getContext(),m_accountInfo.elementAt(i).Name);
							ll.addView(av.getView());
						}
						
						
						AccountList.setView(sv);
						
					AccountList.show();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 0 until init has drawn the background bitmap.
		 */
		public int getMainWidth() {
			return RankBg != null ? RankBg.getWidth() : 0;
		}

		public int getMainHeight() {
			return RankBg != null ? RankBg.getHeight() : 0;
		}
	}
}
