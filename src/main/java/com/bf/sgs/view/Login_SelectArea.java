package com.bf.sgs.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.AreaInfo;
import com.bf.sgs.zym;

/**
 * The area (server) chooser of the start screen, laid over the GL view: a button that shows the
 * chosen area (area_str) and opens the list of areas (MainActivity.m_AreaInfo, from
 * Login.getServerList). Choosing an area makes it the server of the next login
 * (SwitchView.setAreaList, which also keeps it in the settings).
 */
public class Login_SelectArea extends LinearLayout {
	/** Name of the chosen area, or "请选择大区" while none is. */
	public static String area_str;

	Login mLogin;
	Button areaButton;
	ScrollView listScroll;
	LinearLayout list;

	public Login_SelectArea(Context context, Login login) {
		super(context);
		mLogin = login;
		setOrientation(LinearLayout.VERTICAL);
		float size = zym.getDefaultFontSizeNormal();
		areaButton = new Button(context);
		areaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		areaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The list is rebuilt just before it opens, so it shows areas that arrived after
				// the last build. A second click only hides it.
				if (listScroll.getVisibility() == View.VISIBLE) {
					listScroll.setVisibility(View.GONE);
				} else {
					updateAreas();
					listScroll.setVisibility(View.VISIBLE);
				}
			}
		});
		addView(areaButton, new LinearLayout.LayoutParams(zym.xyToScaled(200), ViewGroup.LayoutParams.WRAP_CONTENT));
		listScroll = new ScrollView(context);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xe01e1a12);
		listScroll.addView(list);
		listScroll.setVisibility(View.GONE);
		addView(listScroll, new LinearLayout.LayoutParams(zym.xyToScaled(200), zym.xyToScaled(220)));
		// Built once here so the button has its text before the first click. The list stays hidden
		// until the button is pressed.
		updateAreas();
	}

	/** Shows the chosen area's name and the rows of the areas known now. */
	public void updateAreas() {
		// A null or empty area_str shows the prompt instead of a name.
		areaButton.setText(area_str != null && area_str.length() > 0 ? area_str : "请选择大区");
		list.removeAllViews();
		float size = zym.getDefaultFontSizeNormal();
		AreaInfo[] areas = MainActivity.m_AreaInfo;
		// Until a server list has arrived, m_AreaInfo is null. Only the refresh row is shown then,
		// labelled to fetch rather than refresh. Null entries are skipped.
		if (areas != null) {
			for (final AreaInfo ai : areas) {
				if (ai == null)
					continue;
				Button row = new Button(getContext());
				row.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				// An area with bActivities 1 gets the activity suffix after its name.
				row.setText(ai.bActivities == 1 ? ai.Name + "（活动）" : ai.Name);
				row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectArea(ai);
					}
				});
				list.addView(row);
			}
		}
		Button refresh = new Button(getContext());
		refresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		refresh.setText(areas == null ? "获取大区列表" : "刷新大区列表");
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a Login the refresh row does nothing.
				if (mLogin != null)
					mLogin.getServerList();
			}
		});
		list.addView(refresh);
	}

	void selectArea(AreaInfo ai) {
		zym.pt("select area " + ai.Name);
		MainActivity.mSwitchView.setAreaList(ai);
		listScroll.setVisibility(View.GONE);
		// Rebuilt after setAreaList so the button text follows area_str as that call leaves it.
		updateAreas();
	}

	public void visibleAreaButton() {
		areaButton.setVisibility(View.VISIBLE);
	}

	public void invisibleAreaButton() {
		areaButton.setVisibility(View.GONE);
		// The list closes with the button; otherwise it could stay open with no button to close
		// it.
		listScroll.setVisibility(View.GONE);
	}

	/** Plays without the server: the start screen's single-player path. */
	public void loginBySingleGame() {
		invisibleAreaButton();
		// The first start screen found is used: SwitchView's pgs, then the game table's m_start.
		// With neither, the single game is only logged.
		if (MainActivity.mSwitchView.pgs != null) {
			MainActivity.mSwitchView.pgs.loginBySingleGame();
		} else if (MainActivity.mActivity.mGameTable != null && MainActivity.mActivity.mGameTable.m_start != null) {
			MainActivity.mActivity.mGameTable.m_start.loginBySingleGame();
		} else {
			zym.pt("no start screen for the single game");
		}
	}
}
