/*
 * Hosts a WebView page above a drawn bottom bar with Back and Refresh buttons, and routes special
 * command URLs and the Back press to screens in MainActivity.mSwitchView. The constructor loads
 * the given URL at once and shows a progress dialog that the chrome client dismisses at 100
 * percent. init then loads the bar images and shrinks the WebView so the bar fits below it.
 * Touches are forwarded to both buttons, and on release nType, set through setnType, picks the
 * screen Back returns to. Downloads are handed to an ACTION_VIEW intent.
 */
package com.bf.sgs.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bf.sgs.Def;
import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

public class MyWebView extends BaseView {
	WebView	MoreGameWebView;
	Context	context;
	/**
	 * Defaults to 0, in which case Back only resets its state and sets currentView to -2, with no
	 * screen change.
	 */
	private int	nType;	// 来源 0：无返回。1:shop 2:lobby 3/4/7:返回登录入口
						// 5:退出游戏 6:返回充值商店界面

	public void setnType(int nType) {
		this.nType = nType;
	}

	public MyWebView(Context context, MainActivity ma, String url) {
		super(context);
		addToLayout(this);
		mActivity = ma;
		this.context = context;
		MoreGameWebView = new WebView(getContext());
		addToLayout(MoreGameWebView);
		MoreGameWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		MoreGameWebView.loadUrl(url);
		WebSettings s = MoreGameWebView.getSettings();
		s.setJavaScriptEnabled(true);
		MoreGameWebView.requestFocus();

		// Indeterminate and cancelable, so it stays up until progress reaches 100 or the user
		// cancels it.
		pb = ProgressDialog.show(context, "请稍等片刻~", "正在加载网页内容", true, true);
		MoreGameWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the value 100 dismisses; intermediate progress updates leave the dialog
				// showing.
				if (newProgress == 100) {
					if (pb != null) {
						pb.dismiss();
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		MoreGameWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Any download link is passed to the system as an ACTION_VIEW intent on its URL,
				// started from the activity held by mSwitchView, so the file is handled outside
				// this view.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				MainActivity.mSwitchView.mActivity.startActivity(intent);
			}
		});

		MoreGameWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				zym.pt("url=" + url);

				// contentEquals needs an exact match, so a command URL with a trailing slash or
				// query falls through to loadUrl. The goods and charge commands open the shop with
				// 0 or 1 as the first argument and lastView 0 or 1 as the second; any other
				// lastView does nothing.
				if (url.contentEquals("http://cmd.app.example/goods")) {
					if (MainActivity.mSwitchView.lastView == 0) {
						MainActivity.mSwitchView.doShowShop(0, 0);
					} else if (MainActivity.mSwitchView.lastView == 1) {
						MainActivity.mSwitchView.doShowShop(0, 1);
					}
				} else if (url.contentEquals("http://cmd.app.example/charge")) {
					if (MainActivity.mSwitchView.lastView == 0) {
						MainActivity.mSwitchView.doShowShop(1, 0);
					} else if (MainActivity.mSwitchView.lastView == 1) {
						MainActivity.mSwitchView.doShowShop(1, 1);
					}

				} else if (url.contentEquals("http://cmd.app.example/exit")) {
					// The exit command goes straight to the lobby, whatever nType is.
					MainActivity.mSwitchView.showLobbyScreen();
				} else {
					// Ordinary links load inside this same WebView instead of leaving the app.
					view.loadUrl(url);
				}

				// Returning true tells the WebView the URL was handled here, which is why the else
				// branch must call loadUrl itself.
				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});
	}

	/**
	 * Created in init, so they stay null until init runs; clean and paint check for that.
	 */
	ButtonFrame			Back;
	ButtonFrame			Refresh;

	Bitmap			ButtonBg;

	MainActivity	mActivity;
	ProgressDialog	pb;

	@Override
	public void clean() {
		if (Back != null) {
			Back.clean();
		}
		if (Refresh != null) {
			Refresh.clean();
		}

	}

	@Override
	public void init() {

		try{
			ButtonBg = createImage("/login/webview_bg.png");
			// The bar background is stretched to the full game width, and its height is passed
			// through zym.ToScaled.
			ButtonBg = Bitmap.createScaledBitmap(ButtonBg, MainActivity.nGameWidth, zym.ToScaled(ButtonBg.getHeight()), false);
	
			Back = new ButtonFrame(createImage("/common_button/common_button_back_big_1.png", MainActivity.isScaled), createImage("/common_button/common_button_back_big_2.png", MainActivity.isScaled), null);
			Refresh = new ButtonFrame(createImage("/common_button/webview_refresh1.png", MainActivity.isScaled), createImage("/common_button/webview_refresh2.png", MainActivity.isScaled), null);
			// Back sits 50 px from the right edge and Refresh 50 px from the left, each 5 px above
			// the bottom; e.g. with game height 480 and a 60 px button, each top is at 415.
			Back.setButtonPos(MainActivity.nGameWidth - 50 - Back.getWidth(), MainActivity.nGameHeight - Back.getHeight() - 5);
			Refresh.setButtonPos(50, MainActivity.nGameHeight - Refresh.getHeight() - 5);
			// The WebView takes the full width and the height left above the bar.
			modifyView(MoreGameWebView, 0, 0, MainActivity.nGameWidth, MainActivity.nGameHeight - ButtonBg.getHeight());


		}catch(Exception e){}
	}

	@Override
	protected void doActionDown(int x, int y) {

		super.doActionDown(x, y);
		Back.doActionDown(x, y);
		Refresh.doActionDown(x, y);
	}

	@Override
	protected void doActionMove(int x, int y) {
		super.doActionMove(x, y);
		Back.doActionMove(x, y);
		Refresh.doActionMove(x, y);
	}

	@Override
	protected void doActionUp(int x, int y) {

		super.doActionUp(x, y);
		if (Back.isInside(x, y)) {
			zym.pt("come in");
			Back.setState(0);
			// currentView is set to -2 before branching, so every nType, unknown ones included,
			// leaves it at -2, except type 5, which overwrites it with -1.
			MainActivity.mSwitchView.mDealLogicFrame.currentView = -2;
			if (nType == 1) {
				if (MainActivity.mSwitchView.lastView == 0) {
					MainActivity.mSwitchView.doShowShop(0, 0);
				} else if (MainActivity.mSwitchView.lastView == 1) {
					MainActivity.mSwitchView.doShowShop(0, 1);
				}
			} else if (nType == 2) {
				MainActivity.mSwitchView.showLobbyScreen();
			} else if (nType == 3 || nType == 4 || nType == 7) {
				if (MainActivity.mSwitchView.mRankDlg != null) {
					MainActivity.mSwitchView.mRankDlg.closeDialog();
				}
				MainActivity.mSwitchView.showLoginScreen(1);
				MainActivity.mSwitchView.showVisibleLoginEntry1();
			} else if (nType == 5) {
				zym.pt("currentView:" + MainActivity.mSwitchView.mDealLogicFrame.currentView);
				// Type 5 clears and hides the flipper and shows the game view, resets currentView,
				// shows login screen 0, sets Def.isAutoLogin only after that call, and reveals the
				// area selector when a login module exists.
				MainActivity.mViewFlipper.removeAllViews();
				MainActivity.mViewFlipper.setVisibility(View.GONE);
				mActivity.game.setVisibility(View.VISIBLE);
				MainActivity.mSwitchView.mDealLogicFrame.currentView = -1;
				// 处理是否自动登录
				MainActivity.mSwitchView.showLoginScreen(0);
				Def.isAutoLogin = true;
				if (MainActivity.mSwitchView.mLoginModule != null) {
					MainActivity.mSwitchView.mLoginModule.mSelectArea.visibleAreaButton();
					MainActivity.mSwitchView.mLoginModule.mSelectArea.setVisibility(View.VISIBLE);
				}

			} else if (nType == 6) {
				MainActivity.mSwitchView.doShowShop(1, 0);
			}
		}

		// Refresh is checked separately from Back and reloads the current page.
		if (Refresh.isInside(x, y)) {
			Refresh.setState(0);
			MoreGameWebView.reload();
		}

	}

	@Override
	public void paint(Canvas canvas) {
		// The bar is drawn flush with the bottom edge; null fields mean init has not run or did
		// not finish.
		if (ButtonBg != null) {
			drawImage(canvas, ButtonBg, 0, MainActivity.nGameHeight - ButtonBg.getHeight());
		}
		if (Back != null) {
			Back.onPaint(canvas);
		}
		if (Refresh != null) {
			Refresh.onPaint(canvas);
		}

	}

}
