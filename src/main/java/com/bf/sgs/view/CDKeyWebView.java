/*
 * Shows a web page with JavaScript on, filling the game area above a bottom strip, with a
 * cancelable progress dialog up until the first load reaches 100 percent. Every link the page
 * follows is caught: one fixed address goes back to the shop, and any other loads in this same
 * WebView. init must run before the strip and buttons exist, because it loads them and then
 * shrinks the WebView to leave room for the strip. Touches go to both buttons, and a release
 * inside one of them acts.
 */
package com.bf.sgs.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

/**
 * Full-screen page where the player redeems a CD key (SwitchView.showCDkeyWebView), with a bar of
 * Back and Refresh buttons at the bottom. Back returns to the shop the page was opened from.
 */
public class CDKeyWebView extends BaseView {
	WebView cdkeyWebView;
	Context context;
	MainActivity mActivity;
	ProgressDialog pb;
	ButtonFrame Back;
	ButtonFrame Refresh;
	Bitmap ButtonBg;

	public CDKeyWebView(Context context, MainActivity ma, String url) {
		super(context);
		addToLayout(this);
		mActivity = ma;
		this.context = context;
		cdkeyWebView = new WebView(getContext());
		addToLayout(cdkeyWebView);
		cdkeyWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings s = cdkeyWebView.getSettings();
		s.setJavaScriptEnabled(true);
		cdkeyWebView.requestFocus();
		// The dialog is created only here, so a later Refresh does not bring it back; it is
		// dismissed at 100 percent, in backToShop and in clean.
		pb = ProgressDialog.show(context, "请稍等片刻~", "正在加载网页内容", true, true);
		cdkeyWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100 && pb != null)
					pb.dismiss();
				super.onProgressChanged(view, newProgress);
			}
		});
		cdkeyWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String u) {
				zym.pt("cdkey url=" + u);
				// the page's own "back to the shop" link
				if (u.contentEquals("http://cmd.app.example/goods")) {
					backToShop();
				} else {
					view.loadUrl(u);
				}
				// Returning true tells the WebView that the app handled the address, so no link
				// ever opens outside this view.
				return true;
			}
		});
		zym.pt("cdkey page: " + url);
		cdkeyWebView.loadUrl(url);
	}

	void backToShop() {
		if (pb != null)
			pb.dismiss();
		// A lastView of 1 is passed on as 1 and any other value as 0.
		int last = MainActivity.mSwitchView.lastView == 1 ? 1 : 0;
		MainActivity.mSwitchView.doShowShop(0, last);
	}

	@Override
	public void init() {
		try {
			ButtonBg = createImage("/login/webview_bg.png");
			ButtonBg = Bitmap.createScaledBitmap(ButtonBg, MainActivity.nGameWidth, zym.ToScaled(ButtonBg.getHeight()), false);
			Back = new ButtonFrame(createImage("/common_button/common_button_back_big_1.png", MainActivity.isScaled),
					createImage("/common_button/common_button_back_big_2.png", MainActivity.isScaled), null);
			Refresh = new ButtonFrame(createImage("/common_button/webview_refresh1.png", MainActivity.isScaled),
					createImage("/common_button/webview_refresh2.png", MainActivity.isScaled), null);
			// Back sits 50 px in from the right edge and Refresh 50 px in from the left, both 5 px
			// above the bottom.
			Back.setButtonPos(MainActivity.nGameWidth - 50 - Back.getWidth(), MainActivity.nGameHeight - Back.getHeight() - 5);
			Refresh.setButtonPos(50, MainActivity.nGameHeight - Refresh.getHeight() - 5);
			// This needs ButtonBg already loaded; if any image fails, the catch skips this line
			// and the WebView keeps its old size.
			modifyView(cdkeyWebView, 0, 0, MainActivity.nGameWidth, MainActivity.nGameHeight - ButtonBg.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clean() {
		if (Back != null)
			Back.clean();
		if (Refresh != null)
			Refresh.clean();
		if (pb != null)
			pb.dismiss();
	}

	@Override
	protected void doActionDown(int x, int y) {
		super.doActionDown(x, y);
		if (Back != null)
			Back.doActionDown(x, y);
		if (Refresh != null)
			Refresh.doActionDown(x, y);
	}

	@Override
	protected void doActionMove(int x, int y) {
		super.doActionMove(x, y);
		if (Back != null)
			Back.doActionMove(x, y);
		if (Refresh != null)
			Refresh.doActionMove(x, y);
	}

	@Override
	protected void doActionUp(int x, int y) {
		super.doActionUp(x, y);
		// A button acts on any release inside it, wherever the press began; setState(0) clears its
		// pressed look.
		if (Back != null && Back.isInside(x, y)) {
			Back.setState(0);
			backToShop();
		}
		if (Refresh != null && Refresh.isInside(x, y)) {
			Refresh.setState(0);
			cdkeyWebView.reload();
		}
	}

	@Override
	public void paint(Canvas canvas) {
		// Only the strip and buttons are painted here; the WebView is a child view and draws
		// itself.
		if (ButtonBg != null)
			drawImage(canvas, ButtonBg, 0, MainActivity.nGameHeight - ButtonBg.getHeight());
		if (Back != null)
			Back.onPaint(canvas);
		if (Refresh != null)
			Refresh.onPaint(canvas);
	}
}
