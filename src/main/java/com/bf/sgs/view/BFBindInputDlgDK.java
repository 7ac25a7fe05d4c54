/*
 * Shows a login dialog that keeps saved accounts in a local SQLite table, prefills the username
 * and password fields, and logs in through the login entry's actionLogin. RegisterView.init
 * chooses the database and table names, opens the database, moves rows from an older table into
 * the current one, loads the accounts into m_accountInfo and restores the position saved under the
 * "LoginPos" config key. The outer dialog and the inner view share db, m_accountInfo, UserName and
 * PassWord, and the inner view writes the outer table-name fields. openDataBase must run before
 * any query, and the input fields are created in init before account selection or recording can
 * fill them. Under the DK login type with no saved accounts, the view registers a generated
 * account over HTTP and then logs in with it.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.Def;
import com.bf.sgs.zym;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.common.ConfigAbout;
import com.bf.sgs.common.EditTextFrame;
import com.bf.sgs.dialog.PromptDialog;
import com.bf.sgs.dialog.ShowInfo;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.hdexp.duoku.R;
import com.bf.sgs.thirdpay.dk.DKUtils;
import com.bf.sgs.thirdpay.statistics.StatisticsData;
import com.unionpay.upomp.tbow.utils.MD5;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 多酷登录绑定输入框
 */
public class BFBindInputDlgDK extends Dialog {

	ShowInfo showinfo;
	// 输入视图
	RegisterView mRegisterView;
	// 用户名输入框
	EditTextFrame UserName;
	// 密码输入框
	EditTextFrame PassWord;
	// 帐号列表按钮
	ButtonFrame button_UserList;

	// 当前Dialog的高度
	int DLG_HEIGHT;
	// 主界面
	MainActivity mActivity;
	// 帐号列表对话框
	AlertDialog AccountList;
	// 帐号信息
	Vector<accountInfo> m_accountInfo;

	/**
	 * Vertical list holding one AccountView row per saved account. It is rebuilt each time the
	 * account list opens, and a row's delete button removes its own view from it.
	 */
	LinearLayout ll;
	ScrollView sv;

	/**
	 * Stays null until openDataBase succeeds. The query methods catch exceptions rather than
	 * checking for null.
	 */
	private SQLiteDatabase db;
	/**
	 * These are defaults only. RegisterView.init overwrites all three names before opening the
	 * database, so every later query uses the set chosen there.
	 */
	String DBName = "SgsAndroid.db";
	String TableName = "SgsUserTable";
	/**
	 * Current table, keyed by name (primary key). The table named by TableName is the older one
	 * that creatTable copies from and then drops.
	 */
	String TableNameAdv = "SgsUserTableAdv";

	// 账号信息
	public class accountInfo {
		public String Name = "";
		public String Pwd = "";
		/**
		 * 1 means the password is kept. For any other value, recordInfo stores an empty password.
		 */
		int RemPwd = 1;
	}

	/**
	 * The height is computed once here; showDialog uses it for both the window layout and the
	 * view. setCancelable(false) keeps outside touches and back from dismissing the dialog.
	 */
	public BFBindInputDlgDK(MainActivity context) {
		super(context);
		this.mActivity = context;

		this.DLG_HEIGHT = zym.xyToScaled(200);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}

	/**
	 * Builds a new RegisterView on every call while the dialog is hidden, so each showing starts
	 * with fresh input fields and bitmaps. The window is sized to the full game width.
	 */
	public void showDialog() {
		if (!isShowing()) {
			Window win = getWindow();
			win.setLayout(MainActivity.nGameWidth, this.DLG_HEIGHT);
			// 设置视图
			mRegisterView = new RegisterView(mActivity, 1, this.DLG_HEIGHT, win);
			setContentView(mRegisterView.getView());
			win.setBackgroundDrawable(new ColorDrawable(0));
			try {
				// If show() throws, closeDialog runs, which still calls mSwitchView.GC().
				if (!isShowing()) {
					show();
				}
			} catch (Exception ex) {
				// 关闭对框框
				closeDialog();
			}
		}
	}

	// 按键按下
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Dialog's own key handling for every key.
		return false;
	}

	// 触控事件
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	// 关闭对话框
	public void closeDialog() {
		try {
			// A failing dismiss is swallowed. mSwitchView.GC() runs whether or not the dialog was
			// showing.
			if (isShowing()) {
				dismiss();
			}
		} catch (Exception ex) {
		}
		MainActivity.mSwitchView.GC();
	}

	// 得到上一次登陆的用户名
	public String getLastLoginName() {
		// Clamps the stored position into range and writes it back before reading the name.
		// Example: a stored value of 5 with 3 accounts becomes 0, giving the first account's name.
		// If m_accountInfo is null, the size() call throws, the exception is caught, and "" is
		// returned.
		String Name = "";
		try {
			int pos = ReadLastLoginPos();
			zym.pt("last Login pos=" + pos);
			if (pos < 0 || pos >= m_accountInfo.size()) {
				pos = 0;
			}
			WriteLastLoginPos(pos);
			Name = m_accountInfo.elementAt(pos).Name;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return Name;
	}

	// 打开数据库
	public void openDataBase(String DBName) {
		// Uses MODE_PRIVATE. On failure db keeps its previous value, which is null the first time.
		try {
			db = getContext().openOrCreateDatabase(DBName, Context.MODE_PRIVATE,
					null);
		} catch (Exception e) {
		}
	}

	// 关闭数据库
	public void closeDataBase() {
		try {
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建一个表
	public void creatTable(String TableName) {
		// The old table's existence is probed with this.TableName. If that query throws, control
		// jumps to the outer catch, which only makes sure the new table exists.
		try {
			// 如果有表，并且里面有内容，则执行导入数据命令
			Cursor c = db.query(this.TableName, null, null, null, null, null,
					null);
			c.close();
			zym.pt("老的表存在");
			// 如果没有，则执行创建新表命令
			String sql = "create table " + TableNameAdv + " (name text primary key, pwd text, rempwd integer);";
			// A failed create is treated as "new table already present", so the old table is
			// dropped without copying.
			if (!execSQL(sql)) {
				// 删除旧表
				execSQL("DROP TABLE " + TableName);
				zym.pt("删除旧表");
			} else {
				zym.pt("创建新表完成,开始导新表数据");
				try {
					// 如果有表，执行导数据表，并删除旧表
					String columns[] = { "name", "pwd", "rempwd" };
					// Copies each old row into the new table through recordInfo, which encrypts
					// the password before storing it. The old table is dropped only when it had at
					// least one row.
					SQLiteCursor c1 = (SQLiteCursor) db.query(TableName,
							columns, null, null, null, null, null);
					int rowcount = c1.getCount();
					if (rowcount >= 1) {
						m_accountInfo = new Vector<accountInfo>();
						c1.moveToFirst();
						for (int i = 0; i < rowcount; i++) {
							String name = c1.getString(0);
							String pwd = c1.getString(1);
							int rem = c1.getInt(2);
							accountInfo ai = new accountInfo();
							ai.Name = name;
							zym.pt(i + ",name=" + name);
							ai.Pwd = pwd;
							ai.RemPwd = rem;

							c1.moveToNext();
							// 向新表写数据
							recordInfo(ai.Name, ai.Pwd, ai.RemPwd);
						}
						c1.close();
						zym.pt("导完数据了");
						// 删除旧表
						execSQL("DROP TABLE " + TableName);
						zym.pt("删除旧表");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Reached when the old table does not exist: the new table is probed and created only
			// if the probe throws.
			zym.pt("进这里了,看新表在不在");
			try {
				// 检查新表是否存在
				Cursor c2 = db.query(TableNameAdv, null, null, null, null,
						null, null);
				c2.close();
				zym.pt("新表存在");
			} catch (Exception ex) {
				// 没有新表,创建新表
				String sql = "create table " + TableNameAdv + " (name text primary key, pwd text, rempwd integer);";
				execSQL(sql);
				zym.pt("创建新表");
			}
		}

	}

	// 选中帐号
	public void doAccountSelect(int id) {
		// An id of -1 (the not-found value from getLoc) is ignored. Otherwise the fields are
		// filled and the index becomes the saved last-login position.
		if (id != -1) {
			zym.pt("add name=" + m_accountInfo.elementAt(id).Name);
			UserName.setText(m_accountInfo.elementAt(id).Name);
			WriteLastLoginPos(id);
			if (m_accountInfo.elementAt(id).Pwd.length() > 0) {
				PassWord.setText(m_accountInfo.elementAt(id).Pwd);
			} else {
				PassWord.setText("");
			}
			// 是否记住密码？ 1-记住 0-不记住
			int rempwd = m_accountInfo.elementAt(id).RemPwd;
		}
	}

	// 处理帐号信息
	public void dealAccount(String Name) {
		// Tourist logins are never stored. Otherwise the name is saved with
		// MainActivity.m_tempStr_2 as a remembered password, and the lookup that follows updates
		// LoginPos to that name's index; its return value is not used.
		if (!Login.bIsTouristLogin) {
			recordInfo(Name, MainActivity.m_tempStr_2, 1);
			isNameInAccountInfo(Name);
		}
	}

	// 是否帐号已存在
	public accountInfo isNameInAccountInfo(String name) {
		// Linear search by exact string content. Besides returning the first match, it records
		// that match's index as the last login position. It returns null when the list is null or
		// nothing matches.
		if (m_accountInfo != null) {
			int count = m_accountInfo.size();
			for (int i = 0; i < count; i++) {
				if (m_accountInfo.elementAt(i).Name.contentEquals(name)) {
					WriteLastLoginPos(i);
					return m_accountInfo.elementAt(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	// 记录帐号信息
	private void recordInfo(String name, String pwd, int rem) {
		// 更新记录
		ContentValues cv = new ContentValues();
		// 第一个参数String：列名 第二个参数String：待写入sqlite数据的值。
		// 判断是否需要记录原始密码
		if (rem != 1) {
			// 需要记录空的
			pwd = "";
		}
		// Keeps the plain value (empty when rem is not 1) for the password field, since pwd is
		// replaced by its encrypted form below.
		String p_pwd = pwd;
		// 加密存储
		pwd = mActivity.AesEncString(pwd);
		cv.put("pwd", pwd);
		// 是否记住密码？ 1-记住 0-不记住
		// 默认记住密码
		cv.put("rempwd", rem);
		try {
			// 执行更新命令 参数String：表名 第二个参数ContentValues对象
			// 第三个参数String:where字句，相当于sql语句where后面的语句，如:score>1非占位符条件
			// 第四个参数String[]:占位符，这里是： String[] {name} 用他来替换第三个参数中的占位符"?"
			// 返回：int 改变记录的数量
			int result = db.update(TableNameAdv, cv, "name=?",
					new String[] { name });
			// Zero changed rows means the name was not in the table yet. Only this path reloads
			// the list, so an update leaves the in-memory entries as they were.
			if (result == 0) {
				// 如果记录为空则执行插入命令
				ContentValues cv1 = new ContentValues();
				// 登陆过新帐号，写入数据库
				cv1.put("pwd", pwd);
				cv1.put("name", name);
				cv1.put("rempwd", rem);
				db.insert(TableNameAdv, "", cv1);
				// 记录上一次登陆的位置
				if (m_accountInfo != null) {
					// Saves the account count before the reload as the position. Example: with 3
					// accounts loaded, LoginPos becomes 3.
					WriteLastLoginPos(m_accountInfo.size());
				}
				// 如果没有此帐号,将光标移到最后一个
				getAccountInfo();
				UserName.setText(name);
				UserName.getFocus();
				PassWord.setText(p_pwd);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 写用户登录配置文件
	public boolean WriteLastLoginPos(int pos) {
		// Returns false only when ConfigAbout.WriteConfig throws.
		try {
			ConfigAbout.WriteConfig("LoginPos", String.valueOf(pos));
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	// 读用户登录配置文件
	public int ReadLastLoginPos() {
		// A missing or empty value yields 0. A non-numeric value throws inside valueOf and leaves
		// -1, which callers clamp to 0.
		int pos = -1;
		try {
			String posStr = ConfigAbout.Readconfig("LoginPos");
			if (posStr != null && posStr.length() > 0) {
				pos = Integer.valueOf(posStr);
			} else {
				pos = 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pos;
	}

	// 读取存储的新表数据
	public void getAccountInfo() {
		// Rows come in the query's order with no ORDER BY, and LoginPos indexes refer to that
		// order. When the table has no rows, m_accountInfo is left unchanged rather than cleared.
		try {
			String columns[] = { "name", "pwd", "rempwd" };
			SQLiteCursor c = (SQLiteCursor) db.query(TableNameAdv, columns,
					null, null, null, null, null);
			int rowcount = c.getCount();
			if (rowcount >= 1) {
				m_accountInfo = new Vector<accountInfo>();
				c.moveToFirst();
				for (int i = 0; i < rowcount; i++) {

					String name = c.getString(0);
					String pwd = c.getString(1);
					int rem = c.getInt(2);
					accountInfo ai = new accountInfo();
					ai.Name = name;
					zym.pt(i + ",name=" + name);
					// 解密密码
					ai.Pwd = mActivity.AesDecString(pwd);

					ai.RemPwd = rem;
					m_accountInfo.add(ai);
					c.moveToNext();
				}
				c.close();
			} else {
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 执行一条sql语句
	public boolean execSQL(String sentence) {
		// Reports failure as false instead of throwing. creatTable relies on this to tell whether
		// the create statement worked.
		try {
			db.execSQL(sentence);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	// 删除数据表
	public void deleteDataBase(String DBName) {
		// Removes the whole database file named DBName, not just a table.
		try {
			getContext().deleteDatabase(DBName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 帐号列表信息
	class AccountView extends View {
		ImageButton m_cancel;
		TextView m_Name;
		View view;

		public AccountView(Context context, String name) {
			super(context);
			view = inflate(getContext(), R.layout.loginlistrow, null);
			m_Name = (TextView) view.findViewById(R.id.LoginAccountText);
			m_Name.setText(name);
			// On finger lift, selects this row's account and closes the picker. Returning false
			// lets the touch keep propagating.
			m_Name.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						doAccountSelect(getLoc());
						AccountList.dismiss();
						UserName.getFocus();
					}

					return false;
				}
			});

			m_cancel = (ImageButton) view.findViewById(R.id.LoginCancel);
			m_cancel.setBackgroundResource(R.drawable.logincancel);
			m_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					zym.pt("del name=" + m_Name.getText());

					try {
						// The row is removed from the screen before the lookup, so it disappears
						// even when the name is no longer in the list. The database delete matches
						// rows by name.
						ll.removeView(view);
						int loc = getLoc();
						if (loc != -1) {
							m_accountInfo.remove(loc);
							// 删除数据库中的这个数据
							db.delete(
									TableNameAdv,
									"name=?",
									new String[] { m_Name.getText().toString() });
							// 如果刚好是输入框中的帐号，则将输入框清空
							if (UserName.getText().toString()
									.contentEquals(m_Name.getText())) {
								UserName.setText("");
								PassWord.setText("");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

			});
		}

		/**
		 * Index is looked up by name at event time because removals shift later entries. Example:
		 * after deleting index 0, the row that was at index 2 is found at 1.
		 */
		private int getLoc() {
			int i = 0;
			for (accountInfo ai : m_accountInfo) {
				if (ai != null && ai.Name.contentEquals(m_Name.getText())) {
					return i;
				}
				i++;
			}
			return -1;
		}

		public View getView() {
			return view;
		}

	}

	// 登录输入视图
	public class RegisterView extends BaseView {

		// 视图高度
		int HEIGHT;

		/**
		 * Reset to 0 in init, so the scaled starting value is only used before init runs.
		 */
		int pos_x = zym.xyToScaled(67);

		//网络
		PromptDialog pd = null;
		int retryCount = 0;

		int pos_y;
		Bitmap[] mBmTitles;
		Bitmap mBmTitleBanner, mBmButtonBanner;
		ButtonFrame mRegisterButton;
		ButtonFrame button_back, button_ok, validateCode;
		EditTextFrame sure_passWord;
		Bitmap login_userpsd_bg, RankBg;
		Bitmap LogoSGSImg;
		Bitmap LogoDKImg;
		int login__bg_pos_x;
		int left_x, top_y, right_x, bottom_y;
		int mRankTypeIndex; // 当前标题图片下标
		int mRankByIndex;
		int size;
		int size2;
		String requestId;
		MainActivity mActivity;
		Window parentWin;

		/**
		 * Indexes into mBmTitles. init sets mRankTypeIndex to 0, so paint only measures the first
		 * title.
		 */
		final static byte K_RANK_TYPE_ALL = 0; // 总排行
		final static byte K_RANK_TYPE_DAY = 1; // 日排行
		final static byte K_RANK_TYPE_WEEK = 2; // 周排行
		final static byte K_RANK_TYPE_NUM = 3;

		final int REGISTER_DK = 66;
		public String user_name = "";
		public String user_pwd = "";
		/**
		 * Concatenated into autoRegister's signature input. client_id and game_id are sent as is,
		 * while the secret travels only inside the signature.
		 */
		public String productkey = "YOUR_CLIENT_ID";
		public String appid = "YOUR_APP_ID";
		public String productsecret = "YOUR_CLIENT_SECRET";
		/**
		 * @param Activity 主界面
		 * @param type 显示类型
		 * @param height 视图高度
		 * @param win 所在窗口
		 */
		public RegisterView(MainActivity Activity, int type, int height,
				Window win) {
			// Adds itself to the layout before sizing. The text size scales with game width: width
			// 800 gives size 20 and size2 30.
			super(Activity);
			addToLayout(this);

			HEIGHT = height;
			// 保存当前activity
			mActivity = Activity;
			// 设置视图大小
			setLayout(MainActivity.nGameWidth, height);
			parentWin = win;
			// 大小
			size = (int) (MainActivity.nGameWidth / 320.0f * 8);
			size2 = (size * 3) / 2;
			mRankByIndex = type;
		}

		// ----------初始化------------------
		// inherit from BaseView
		public void init() {
			// Picks the DK-suffixed database and tables for the DK login type. Either way the
			// database is opened before creatTable and getAccountInfo use it.
			if (DKUtils.LOGIN_FLAGE == DKUtils.DK_LOGINTYPE) {
				DBName = "SgsAndroid_dk.db";
				TableName = "SgsUserTable_dk";
				TableNameAdv = "SgsUserTableAdv_dk";
				openDataBase(DBName);
				creatTable(TableName);
			} else {
				DBName = "SgsAndroid.db";
				TableName = "SgsUserTable";
				TableNameAdv = "SgsUserTableAdv";
				openDataBase(DBName);
				creatTable(TableName);
			}
			getAccountInfo();
			if (parentWin != null) {
				parentWin.setBackgroundDrawable(new ColorDrawable(0x00000000));
			}
			try {
				RankBg = drawBg(MainActivity.nGameWidth, HEIGHT);

				pos_x = 0;
				pos_y = 0;

				mRankTypeIndex = 0;
				mRankByIndex = 0;

				mBmTitles = new Bitmap[3];
				mBmTitles[K_RANK_TYPE_ALL] = createImage(
						"/login/register_title.png", MainActivity.isScaled);
				mBmTitles[K_RANK_TYPE_DAY] = createImage(
						"/rank/dayrank.png", MainActivity.isScaled);
				mBmTitles[K_RANK_TYPE_WEEK] = createImage(
						"/rank/weekrank.png", MainActivity.isScaled);
				
				login_userpsd_bg = createImage(
						"/login/login_userpsd_bg.png", MainActivity.isScaled);
				mBmTitleBanner = createImage("/rank/rank_top_bg_1.png",
						MainActivity.isScaled);
				mBmButtonBanner = createImage("/rank/rank_bottom_bg_1.png",
						MainActivity.isScaled);
				// Stretched to the full game width while keeping its height.
				mBmButtonBanner = Bitmap.createScaledBitmap(mBmButtonBanner,
						MainActivity.nGameWidth, mBmButtonBanner.getHeight(),
						false);

				mRegisterButton = new ButtonFrame(createImage(
						"/login/login_register.png", MainActivity.isScaled),
						createImage("/login/login_register.png",
								MainActivity.isScaled), null);

				// 输入框
				UserName = new EditTextFrame(getContext());
				addToLayout(UserName);
				PassWord = new EditTextFrame(getContext());
				// The password variation masks the typed characters.
				PassWord.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				addToLayout(PassWord);
				// Centres the input background. Example: width 800 with a 500-pixel background
				// gives 150.
				login__bg_pos_x = (MainActivity.nGameWidth - login_userpsd_bg
						.getWidth()) / 2;

				int reg_pos_x = login__bg_pos_x + zym.xyToScaled(85);
				// 注册用户名
				modifyView(UserName, reg_pos_x, zym.xyToScaled(85),
						zym.xyToScaled(180), -2);
				// 注册密码
				modifyView(PassWord, reg_pos_x, zym.xyToScaled(120),
						zym.xyToScaled(180), -2);

				button_back = new ButtonFrame(createImage(
						"/login/buttonbind_back_0.png", MainActivity.isScaled),
						createImage("/login/buttonbind_back_1.png",
								MainActivity.isScaled), null);

				button_ok = new ButtonFrame(createImage(
						"/common_button/common_button_certain_1.png",  
						MainActivity.isScaled), createImage(
						"/common_button/common_button_certain_2.png",
						MainActivity.isScaled), null);

				// 背景图
				login_top_bg = new ButtonFrame(createImage(
						"/login/login_top_bg.png", MainActivity.isScaled),
						createImage("/login/login_top_bg.png",
								MainActivity.isScaled), null);
				// 登陆关闭按钮
				button_Close = new ButtonFrame(createImage(
						"/login/login_top_close.png", MainActivity.isScaled),
						createImage("/login/login_top_close.png",
								MainActivity.isScaled), null);
				// 显示账号信息的按钮
				button_UserList = new ButtonFrame(createImage(
						"/login/button_userlist.png", MainActivity.isScaled),
						createImage("/login/button_userlist.png",
								MainActivity.isScaled), null);

				LogoSGSImg = createImage("/thirdlogin/sgs_icon.png",
						MainActivity.isScaled);
				LogoDKImg = createImage("/thirdlogin/dk_icon.png",
						MainActivity.isScaled);
				
				// With no saved account, the DK login type registers one automatically. In both
				// branches the list button is hidden.
				if (m_accountInfo == null || m_accountInfo.size() == 0
						|| m_accountInfo.elementAt(0) == null
						|| "".equals(m_accountInfo.elementAt(0))) {

					if (DKUtils.LOGIN_FLAGE == DKUtils.DK_LOGINTYPE) {
						// 自动注册
						autoRegister();
						button_UserList.setVisible(false);
					} else {
						button_UserList.setVisible(false);
						zym.pt("没有记住的账号和密码。");
					}
				}
				// 有本地账户信息方面登录
				if (m_accountInfo != null && m_accountInfo.size() > 0
						&& m_accountInfo.elementAt(0) != null
						&& !"".equals(m_accountInfo.elementAt(0))) {
					// 显示上次登录的账户信息
					int pos = ReadLastLoginPos();
					zym.pt("last Login pos=" + pos);
					if (pos < 0 || pos >= m_accountInfo.size()) {
						pos = 0;
					}
					WriteLastLoginPos(pos);
					UserName.setText(m_accountInfo.elementAt(pos).Name);
					PassWord.setText(m_accountInfo.elementAt(pos).Pwd);

					int namelength = m_accountInfo.elementAt(pos).Name
							.length();
					int psdlength = m_accountInfo.elementAt(pos).Pwd.length();
					zym.pt("name长度=" + namelength + "  password长度="
							+ psdlength);
					// Auto-login needs a non-empty name and password and Def.isAutoLogin already
					// true.
					if (namelength > 0 && psdlength > 0 && (Def.isAutoLogin)) {
						Def.isAutoLogin = true;
						autoLogin();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		
        /**
         * Resets the relogin counter and the tourist and single-game flags before logging in.
         * Nothing happens when no login entry exists.
         */
        public void autoLogin() {
			MainActivity.mSwitchView.mDealLogicFrame.nReloginCount = 0;
			Login.bIsTouristLogin = false;
			Def.isSingleGame = false;
			if (MainActivity.mSwitchView.mLoginModule.mLoginEntry != null) {
				MainActivity.mSwitchView.mLoginModule.mLoginEntry.actionLogin(
						UserName.getText().toString(), PassWord.getText()
								.toString());
			}
		}
		
		// 按当前时间生成随机用户名
		public String randomUserName(){
			// kk is the hour from 1 to 24, so the suffix has 12 digits. Example: 14:05:09 ends the
			// name with "140509". Two calls within the same second give the same name.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf =new SimpleDateFormat("yyMMddkkmmss");
			String randomName="userdk"+sdf.format(date);
			zym.pt("多酷随机生成的用户名："+randomName);
			return randomName;
		}
		
		public void autoRegister() {
			String Url = "http://sdk.m.duoku.com/openapi/client/register?";
			user_name = randomUserName();
			// Masking with Long.MAX_VALUE clears the sign bit, so the base-36 text has no minus
			// sign. The result is "a" followed by at most 13 characters.
			user_pwd = "a" + Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
			// The signature is the lowercase MD5 of the fields joined in a fixed order: key, app
			// id, area, name, password, secret. Changing the order changes the sign.
			StringBuffer ss = new StringBuffer(productkey);
			ss.append(appid);
			ss.append(String.valueOf(MainActivity.selectAreaID));
			ss.append(user_name);
			ss.append(user_pwd);
			ss.append(productsecret);

			String sign = MD5.getMD5Str(ss.toString()).toLowerCase();

			StringBuffer buffer5 = new StringBuffer(Url);
			buffer5.append("client_id=" + productkey);
			buffer5.append("&game_id=" + appid);
			buffer5.append("&aid=" + String.valueOf(MainActivity.selectAreaID));
			buffer5.append("&user_name=" + user_name);
			buffer5.append("&user_pwd=" + user_pwd);
			buffer5.append("&client_secret=" + sign);

			// The reply is handled by dealHttpGet under the same REGISTER_DK type code.
			startHttpFrame(MainActivity.mActivity, buffer5.toString(),
					REGISTER_DK, 1);
		}
		
		@Override
		protected void dealHttpGet(Object retStr, int nType) {
			// A reply missing uid, access_token or client_secret throws: the method returns early,
			// skipping super.dealHttpGet, and no login happens. uid and client_secret are read but
			// not used beyond the log.
			String s = (String) retStr;
			switch (nType) {
			case REGISTER_DK:
				try {
					JSONObject json = new JSONObject(s);
					String uid = json.getString("uid");
					zym.pt("多酷uid:" + uid);
					DKUtils.token = json.getString("access_token");
					String client_secret = json.getString("client_secret");
					StatisticsData.getInstance().gameRegister(user_name);
					
					// 自动登陆
					if (MainActivity.mSwitchView.mLoginModule.mLoginEntry != null) {
						// Logs in with the generated credentials kept in user_name and user_pwd.
						// The flags below are set after the login call has started.
						MainActivity.mSwitchView.mLoginModule.mLoginEntry
								.actionLogin(user_name, user_pwd);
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
			default:
				break;
			}
			// Runs for every other type and for a successful registration.
			super.dealHttpGet(retStr, nType);
		}
		
		// 释放
		public void clean() {
			// UserName and PassWord are outer-dialog fields, so the whole dialog loses its input
			// fields here, not only this view.
			UserName = null;
			PassWord = null;
			sure_passWord = null;
			if (LogoSGSImg != null) {
				LogoSGSImg.recycle();
				LogoSGSImg = null;
			}
			if (LogoDKImg != null) {
				LogoDKImg.recycle();
				LogoDKImg = null;
			}
			if (button_UserList != null) {
				button_UserList.clean();
			}

			if (button_back != null) {
				button_back.clean();
				button_back = null;
			}

			if (button_ok != null) {
				button_ok.clean();
				button_ok = null;
			}
			if (login_userpsd_bg != null) {
				login_userpsd_bg.recycle();
				login_userpsd_bg = null;
			}
			if (RankBg != null) {
				RankBg.recycle();
				RankBg = null;
			}

			if (login_top_bg != null) {
				login_top_bg.clean();
				login_top_bg = null;
			}

			if (button_Close != null) {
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

		public void paint(Canvas canvas) {

			try {
				// Vertical layout accumulates on a local copy: 11 scaled units, the title height,
				// and 11 more before the banner.
				zym.drawImage(canvas, RankBg, pos_x, pos_y);
				int pos_y = this.pos_y;

				int bgWid = RankBg.getWidth();
				// 间距 11 标题 11
				pos_y += zym.xyToScaled(11);
				pos_y += mBmTitles[mRankTypeIndex].getHeight();
				pos_y += zym.xyToScaled(11);

				canvas.drawBitmap(mBmTitleBanner, pos_x
						+ (bgWid - mBmTitleBanner.getWidth()) / 2, pos_y, null);
				pos_y += mBmTitleBanner.getHeight();
				int pos_x_Str = pos_x
						+ (bgWid - mBmTitleBanner.getWidth()) / 2
						+ zym.xyToScaled(140);
				// The tip text and logo are centred on the banner's vertical middle.
				int pos_y_Str = pos_y - mBmTitleBanner.getHeight() / 2;
				int pox_x_Str_Scacled = zym.xyToScaled(100);
				int pox_x_Str_Scacled_3 = zym.xyToScaled(240);
				left_x = pos_x_Str;
				top_y = pos_y_Str;
				right_x = pos_x_Str + pox_x_Str_Scacled_3;
				String str_1 =  Login_Entry.login_tips;
			
				
				int str_pos = zym.xyToScaled(80);
				// init sets mRankByIndex to 0, so this branch runs whenever painting happens after
				// init.
				if (mRankByIndex == 0) {

					// 计算字体宽度
					int str_1_width = zym.getStringWidth(str_1, size);
					int i = (MainActivity.nGameWidth - str_1_width) / 2
							- str_pos;
					drawString(canvas, str_1, 0xffd19f22, login__bg_pos_x
							+ zym.xyToScaled(50), pos_y_Str, size);
					
					// Offsets the logo up by half its height so it sits centred on the tip's line.
					int logoHg=LogoDKImg.getHeight()/2;
					if (DKUtils.LOGIN_FLAGE == DKUtils.DK_LOGINTYPE) {
						// logo
						drawImage(canvas, LogoDKImg, login__bg_pos_x - zym.xyToScaled(20),
								pos_y_Str-logoHg);
					} else {
						// logo
						drawImage(canvas, LogoSGSImg, login__bg_pos_x - zym.xyToScaled(20),
								pos_y_Str-logoHg);
					}
					// 输入框Bg,用户名
					drawImage(canvas, login_userpsd_bg,
							login__bg_pos_x, zym.xyToScaled(85));
					drawString(canvas, "账号", 0xff000000,
							login__bg_pos_x + zym.xyToScaled(5),
							zym.xyToScaled(95), size);

					// 输入框Bg，密码
					drawImage(canvas, login_userpsd_bg, login__bg_pos_x, zym.xyToScaled(120));
					drawString(canvas, "密码", 0xff000000,
							login__bg_pos_x + zym.xyToScaled(5),
							zym.xyToScaled(130), size);

					// 用户列表
					button_UserList.setButtonPos(login__bg_pos_x + login_userpsd_bg.getWidth()
							- zym.xyToScaled(25) , zym.xyToScaled(95));
					
					paintButtonFrame(button_UserList, canvas);

					UserName.setVisibility(View.VISIBLE);
					PassWord.setVisibility(View.VISIBLE);
				}

				// 按钮底图
				canvas.drawBitmap(mBmButtonBanner,
						(MainActivity.nGameWidth - mBmButtonBanner.getWidth()) / 2,
						button_ok.getPos_y() + button_ok.getHeight()
								- mBmButtonBanner.getHeight(), null);

				// 确定按钮
				int btnStartX = (MainActivity.nGameWidth - button_ok.getWidth()) / 2;
				// Buttons sit 12 scaled units above the background's bottom edge. OK is placed 60
				// units left of centre and back 60 units right.
				int btnY = this.pos_y + RankBg.getHeight()
						- zym.xyToScaled(12) - button_ok.getHeight();
				button_ok.setButtonPos(btnStartX - zym.xyToScaled(60), btnY);
				paintButtonFrame(button_ok, canvas);

				// 取消按钮
				button_back.setButtonPos(btnStartX
						+ zym.xyToScaled(60), btnY);
				paintButtonFrame(button_back, canvas);

				// ------------------//

				int i = pos_x + bgWid / 2 - zym.xyToScaled(180);
				int myPos_y = mRegisterButton.getPos_y()
						+ mRegisterButton.getHeight() - mBmButtonBanner.getHeight() / 2;
				bottom_y = myPos_y - zym.xyToScaled(20);

				int i_sx = MainActivity.nGameWidth - login_top_bg.getWidth();
				int off_y = zym.xyToScaled(10);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// 按下事件
		protected void doActionDown(int x, int y) {
			// Each button frame gets the press and decides whether it was hit.
			doActionDown(button_Close, x, y);
			doActionDown(login_top_bg, x, y);

			doActionDown(button_back, x, y);
			doActionDown(button_ok, x, y);
			doActionDown(button_UserList, x, y);

		}

		// 移动事件
		protected void doActionMove(int x, int y) {
			doActionMove(button_Close, x, y);
			doActionMove(login_top_bg, x, y);

			doActionMove(button_back, x, y);
			doActionMove(button_ok, x, y);
			doActionMove(button_UserList, x, y);
		}

		// 起来事件
		protected void doActionUp(int x, int y) {

			// 起上抬事件
			if (!isInside(login_top_bg, x, y) && !isInside(button_Close, x, y)) {

				if (isInside(button_back, x, y)) {
					button_back.setState(0);
					// Closes the dialog held in DKUtils.mBFBindInputDlgDK, which is not
					// necessarily this instance, then returns to login selection.
					if (DKUtils.mBFBindInputDlgDK != null) {
						DKUtils.mBFBindInputDlgDK.closeDialog();
					}
					if (MainActivity.mSwitchView.mLoginModule != null) {
						MainActivity.mSwitchView.mLoginModule.showSelectLogin();
					}
				}
				if (isInside(button_ok, x, y)) {
					button_ok.setState(0);

					doBindingAction();
				}
				// 帐号列表
				if (isInside(button_UserList, x, y)) {
					button_UserList.setState(0);
					try {
						// A new picker is built on each tap. Its cancel button refocuses the
						// username field and hides the list button once no accounts remain.
						AccountList = new AlertDialog.Builder(getContext())
								.setPositiveButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												UserName.requestFocus();
												// 当在列表关闭的时候，
												// 如果没有用户信息了，
												// 则隐藏List按钮
												if (m_accountInfo == null
														|| m_accountInfo.size() == 0) {
													button_UserList
															.setVisible(false);
												}
											}

										}).create();

						AccountList.setTitle("请选择帐号");
						// 图片
						AccountList.setIcon(R.drawable.icon);
						// 先清空
						if (ll != null) {
							ll.removeAllViews();
						}
						if (sv != null) {
							sv.removeAllViews();
						}

						sv = new ScrollView(getContext());
						sv.setLayoutParams(new ViewGroup.LayoutParams(zym
								.xyToScaled(300), zym.xyToScaled(300)));

						ll = new LinearLayout(getContext());
						ll.setOrientation(LinearLayout.VERTICAL);
						ll.setLayoutParams(new ViewGroup.LayoutParams(zym
								.xyToScaled(270), zym.xyToScaled(300)));

						sv.addView(ll);

						// 添加帐号行
						for (int i = 0; i < m_accountInfo.size(); i++) {
							AccountView av = new AccountView(getContext(),
									m_accountInfo.elementAt(i).Name);
							ll.addView(av.getView());
						}
						AccountList.setView(sv);
						AccountList.show();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

		}

		// 绑定操作
		private void doBindingAction() {
			// Checks the username before the password, so at most one tip is shown. This path logs
			// in without recording the account locally.
			String username = UserName.getText().toString();
			String psd = PassWord.getText().toString();

			if (username.length() <= 0) {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("边锋通行证不能为空", 0);
			}
			else if (psd.length() <= 0) {
				MainActivity.mSwitchView.mDealLogicFrame.ShowTip("密码不能为空", 0);
			}
			else {
				if (MainActivity.mSwitchView.mLoginModule.mLoginEntry != null) {
					MainActivity.mSwitchView.mLoginModule.mLoginEntry
							.actionLogin(username, psd);
				}
			}
		}

		/**
		 * Returns 0 until init has created the background bitmap.
		 */
		public int getMainWidth() {
			if (RankBg != null) {
				return RankBg.getWidth();
			}
			return 0;
		}

		public int getMainHeight() {
			if (RankBg != null) {
				return RankBg.getHeight();
			}
			return 0;
		}

	}
}
