package com.bf.sgs.module;

import android.os.Handler;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.bf.sgs.GameUtil;
import com.bf.sgs.common.DealLogicFrame;
import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.info.QuestInfo;
import com.bf.sgs.info.SgsModeInfo;
import com.bf.sgs.view.NewLobby;

import javax.microedition.khronos.opengles.GL10;

/**
 * The newcomer tasks of the GL lobby: the five training tasks (ids FIRST_TASK..) as cities on
 * a road, each done, open or locked (its previous task not done yet), the chosen one with its
 * description and an enter button that starts its training game (mode TRAINING_MODEL, the
 * task's step as section), the player's bar at the top and a back button (message
 * BackFromNewcomer to the lobby's handler). When a task is done, the experience won shows on a
 * panel for a while.
 */
public class NewcomerScene extends SceneModule {
	/**
	 * Steps 1..5 are task ids 111..115; step s is task FIRST_TASK + s - 1.
	 */
	public static final int FIRST_TASK = 111;
	public static final int TASK_COUNT = 5;
	/** the mode of the training games */
	public static final int TRAINING_MODEL = 29;
	/** the state of a task that is done */
	static final int QUEST_DONE = 97;
	/** how long the experience panel stays, ms */
	static final int EXP_SHOW_MS = 3000;

	/** where the cities stand, in design pixels (800 x 480) */
	static final int[][] CITY_POS = { { 90, 330 }, { 230, 240 }, { 380, 310 }, { 520, 220 }, { 660, 290 } };
	/**
	 * The dots between neighbouring cities: four roads of three dots make 12.
	 */
	static final int PATH_POINTS = 3;

	Handler handler;
	GL10 gl;
	TopUserInfo topUserInfo;

	TextureModule bg;
	TextureModule[] cities = new TextureModule[TASK_COUNT];
	TextureModule[] cityMarks = new TextureModule[TASK_COUNT];
	TextureModule[] cityTextBg = new TextureModule[TASK_COUNT];
	CharacterModule[] cityNames = new CharacterModule[TASK_COUNT];
	/**
	 * Indexed i * PATH_POINTS + k, where i is the road from city i and k the dot on it.
	 */
	TextureModule[] pathPoints = new TextureModule[(TASK_COUNT - 1) * PATH_POINTS];
	TextureModule enterBg;
	TextureModule enterCharacter;
	CharacterModule taskName;
	CharacterModule taskResume;
	ChangePicButton enterButton;
	TopButtonModule backButton;

	/** experience panel */
	TextureModule levelupBg, levelupLight, levelupPic, levelupText;
	CharacterModule expText;
	boolean showExp;
	long expShowStart;

	/** chosen task, 1..TASK_COUNT */
	int step = 1;

	public NewcomerScene(Handler handler) {
		this.handler = handler;
	}

	public TopUserInfo getTopUserInfo() {
		return topUserInfo;
	}

	public void loadRes(GL10 gl) {
		this.gl = gl;
		// Clears earlier children, so loading again does not stack a second set of parts.
		removeAll();
		bg = new TextureModule(886);
		// no handler: a tap on the figure opens nothing over the tasks
		topUserInfo = new TopUserInfo(gl, null);
		topUserInfo.loadRes();
		topUserInfo.refushInfo();

		for (int i = 0; i < pathPoints.length; i++) {
			pathPoints[i] = new TextureModule(880);
			pathPoints[i].setDrawType(TextureModule.DrawInCenter);
			addChild(pathPoints[i]);
		}
		for (int i = 0; i < TASK_COUNT; i++) {
			// The last city has its own picture.
			cities[i] = new TextureModule(i == TASK_COUNT - 1 ? 874 : 891);
			cityMarks[i] = new TextureModule(878);
			cityTextBg[i] = new TextureModule(881);
			cityNames[i] = new CharacterModule(taskTitle(i + 1), GameUtil.xyToScaled(11), 0xffffd5af, gl);
			addChild(cities[i]);
			addChild(cityMarks[i]);
			addChild(cityTextBg[i]);
			addChild(cityNames[i]);
		}
		enterBg = new TextureModule(882);
		enterCharacter = new TextureModule(885);
		taskName = new CharacterModule("", GameUtil.xyToScaled(13), 0xffffd5af, gl);
		taskResume = new CharacterModule("", GameUtil.xyToScaled(11), 0xffd7d5a4, gl);
		enterButton = new ChangePicButton(883) {
			@Override
			protected void onKeyUpEvent() {
				setState(0);
				// Uses the step chosen at the time of release, not when the button was made.
				enterTask(step);
			}
		};
		backButton = new TopButtonModule(732) {
			@Override
			protected void onKeyUpEvent() {
				setState(0);
				// With no handler the back button does nothing.
				if (NewcomerScene.this.handler != null) {
					NewcomerScene.this.handler.sendEmptyMessage(NewLobby.BackFromNewcomer);
				}
			}
		};
		backButton.setNoArrow();
		addChild(enterBg);
		addChild(enterCharacter);
		addChild(taskName);
		addChild(taskResume);
		addChild(enterButton);
		addChild(backButton);

		levelupBg = new TextureModule(887);
		levelupLight = new TextureModule(888);
		levelupLight.setDrawType(TextureModule.DrawInCenter);
		levelupPic = new TextureModule(889);
		levelupText = new TextureModule(890);
		// The experience panel is not added as children; drawIt draws it itself, on top and only
		// while showExp.
		expText = new CharacterModule("", GameUtil.xyToScaled(14), 0xffffff00, gl);

		setBounds(MainActivity.nGameWidth, MainActivity.nGameHeight);
		// Run last: layout uses every part without null checks and is guarded only by bg.
		updateStates();
		layout();
	}

	/** Reads the tasks again (after a game) and refreshes the player's bar. */
	public void updateQuest(GL10 gl) {
		this.gl = gl;
		if (topUserInfo != null) {
			topUserInfo.refushInfo();
		}
		for (int i = 0; i < TASK_COUNT; i++) {
			if (cityNames[i] != null) {
				cityNames[i].setStrValue(taskTitle(i + 1));
			}
		}
		updateStates();
		// Chosen again through setNewcomerStep, so a step that is now locked falls back to the
		// first open one.
		setNewcomerStep(step);
	}

	/** Chooses task step (1..5); a locked one gives the first task not done. */
	public void setNewcomerStep(int step) {
		// Out of range or locked: with task 1 done and task 2 not done, asking for step 4 gives
		// step 2.
		if (step < 1 || step > TASK_COUNT || isLocked(step)) {
			step = firstOpenStep();
		}
		this.step = step;
		QuestInfo qi = quest(step);
		// Before loadRes the texts do not exist yet, so only the step is stored.
		if (taskName != null) {
			taskName.setStrValue(taskTitle(step));
			taskResume.setStrValue(qi != null && qi.sResume != null ? qi.sResume : "");
		}
		updateStates();
		layout();
	}

	/** A task was done (its reward came): marks it and goes on to the next one. */
	public void updatequestIconList(QuestInfo qi) {
		// Only the five newcomer tasks, ids 111..115, move the scene on.
		if (qi == null || qi.taskId < FIRST_TASK || qi.taskId >= FIRST_TASK + TASK_COUNT) {
			return;
		}
		updateStates();
		// Goes to the first task not done, e.g. step 3 once tasks 1 and 2 are done.
		setNewcomerStep(firstOpenStep());
	}

	/** Back from the training game of taskid: its progress is read again. */
	public void updatequestIconListCount(int taskid) {
		// taskid 113 gives step 3; ids outside 111..115 make quest return null.
		QuestInfo qi = quest(taskid - FIRST_TASK + 1);
		// The description changes only when the task is the chosen one.
		if (qi != null && taskResume != null && taskid - FIRST_TASK + 1 == step) {
			taskResume.setStrValue(qi.sResume != null ? qi.sResume : "");
		}
		updateStates();
	}

	/** Shows the experience won and the level reached for a while. */
	public void showAddExp(int xp, int level) {
		if (expText == null) {
			return;
		}
		expText.setStrValue("经验 +" + xp + "    等级 " + level);
		showExp = true;
		// drawIt hides the panel EXP_SHOW_MS after this time, unless a tap closes it first.
		expShowStart = System.currentTimeMillis();
		// Reset so each showing spins the light one full turn, from 0 to 360, over EXP_SHOW_MS.
		levelupLight.setRotation(0);
		Timeline.createSequence()
				.push(Tween.to(levelupLight, ModuleAccessor.ROTATION, EXP_SHOW_MS).target(360))
				.start(DealLogicFrame.tweenManager);
		if (topUserInfo != null) {
			topUserInfo.refushInfo();
		}
	}

	/* ---------------- tasks ---------------- */

	QuestInfo quest(int step) {
		// Null before the logic frame exists, so every task then counts as not done.
		if (step < 1 || step > TASK_COUNT || MainActivity.mSwitchView == null
				|| MainActivity.mSwitchView.mDealLogicFrame == null) {
			return null;
		}
		// Step s is task FIRST_TASK + s - 1, e.g. step 1 is task 111.
		return MainActivity.mSwitchView.mDealLogicFrame.getTaskById(FIRST_TASK + step - 1);
	}

	String taskTitle(int step) {
		QuestInfo qi = quest(step);
		// A numbered title stands in while the task is not loaded, e.g. "新手任务3".
		return qi != null && qi.sName != null ? qi.sName : "新手任务" + step;
	}

	boolean isDone(int step) {
		QuestInfo qi = quest(step);
		// Only state QUEST_DONE counts; a task that is not loaded is not done.
		return qi != null && qi.state == QUEST_DONE;
	}

	boolean isLocked(int step) {
		// Step 1 is never locked. Step s waits only on step s - 1, not on every earlier step.
		return step > 1 && !isDone(step - 1);
	}

	int firstOpenStep() {
		for (int s = 1; s <= TASK_COUNT; s++) {
			if (!isDone(s)) {
				return s;
			}
		}
		// With all tasks done the last step is chosen, so the step always stays within 1..5.
		return TASK_COUNT;
	}

	/** The city pictures: done, locked (dimmed) or open, the chosen one lit. */
	void updateStates() {
		for (int i = 0; i < TASK_COUNT; i++) {
			if (cities[i] == null) {
				continue;
			}
			int s = i + 1;
			boolean last = i == TASK_COUNT - 1;
			// The chosen city gets the lit picture; the last city has its own pair of pictures.
			int pic = s == step ? (last ? 875 : 892) : (last ? 874 : 891);
			if (cities[i].texture_id != pic) {
				cities[i].setTextureID(pic);
			}
			// Done is checked first, so a done task shows the done mark even if its predecessor is
			// not done.
			if (isDone(s)) {
				cityMarks[i].setTextureID(878);
				cityMarks[i].setVisible(true);
			} else if (isLocked(s)) {
				cityMarks[i].setTextureID(879);
				cityMarks[i].setVisible(true);
			} else {
				cityMarks[i].setVisible(false);
			}
			// Locked cities are drawn dimmed at 160 of 255.
			cities[i].setOpacity(isLocked(s) ? 160 : 255);
		}
		if (enterButton != null) {
			// Forbidden while the chosen task is locked, so the button takes no touches.
			enterButton.setState(isLocked(step) ? ButtonModule.STATE_FORBID : ButtonModule.STATE_NORMAL);
		}
	}

	/**
	 * Starts the training game of a task: the training mode with the task, entered with the
	 * step as its section.
	 */
	void enterTask(int step) {
		// Checked again here, because the button handler calls this directly.
		if (isLocked(step)) {
			return;
		}
		DealLogicFrame.playOutsideGameSound("bigbutton");
		SgsModeInfo mode = null;
		for (SgsModeInfo m : MainActivity.mSgsModeInfo) {
			if (m != null && m.nModel == TRAINING_MODEL) {
				mode = m;
				break;
			}
		}
		// Without a loaded training mode a bare one is made, so the game can still be entered.
		if (mode == null) {
			mode = new SgsModeInfo();
			mode.nModel = TRAINING_MODEL;
			mode.sModelName = "新手训练";
		}
		// Task and section are written on the shared mode object, which then becomes the current
		// mode.
		mode.taskid = FIRST_TASK + step - 1;
		mode.setSection(step);
		MainActivity.m_CurrentInModeInfo = mode;
		// step is sent as the section.
		MainActivity.mSwitchView.mDealLogicFrame.send_EnterPage_Req(2, step, TRAINING_MODEL, NewLobby.show_type);
	}

	/* ---------------- layout and drawing ---------------- */

	void layout() {
		if (bg == null) {
			return;
		}
		int x = getX(), y = getY();
		topUserInfo.initPos(x + GameUtil.xyToScaled(2), y + GameUtil.xyToScaled(2));
		int[] cx = new int[TASK_COUNT], cy = new int[TASK_COUNT];
		for (int i = 0; i < TASK_COUNT; i++) {
			// Design positions are scaled and offset by the scene's position, so moving the scene
			// moves every part.
			cx[i] = x + GameUtil.xyToScaled(CITY_POS[i][0]);
			cy[i] = y + GameUtil.xyToScaled(CITY_POS[i][1]);
			cities[i].setPos(cx[i] - cities[i].getWidth() / 2, cy[i] - cities[i].getHeight() / 2);
			cityMarks[i].setCenterInModule(cities[i]);
			// The name plate hangs directly under the city picture.
			cityTextBg[i].setPos(cx[i] - cityTextBg[i].getWidth() / 2, cities[i].getY() + cities[i].getHeight());
			cityNames[i].setCenterInModule(cityTextBg[i]);
		}
		for (int i = 0; i < TASK_COUNT - 1; i++) {
			for (int k = 0; k < PATH_POINTS; k++) {
				// t is 1/4, 2/4 and 3/4: the three dots split each road into four equal parts.
				float t = (k + 1) / (float) (PATH_POINTS + 1);
				pathPoints[i * PATH_POINTS + k].setPos(Math.round(cx[i] + (cx[i + 1] - cx[i]) * t),
						Math.round(cy[i] + (cy[i + 1] - cy[i]) * t));
			}
		}
		// the panel of the chosen task at the top right, under the back button
		backButton.initPos(x + MainActivity.nGameWidth - backButton.getWidth() - GameUtil.xyToScaled(6),
				y + GameUtil.xyToScaled(50));
		enterBg.setPos(x + MainActivity.nGameWidth - enterBg.getWidth() - GameUtil.xyToScaled(10),
				backButton.getY() + backButton.getHeight() + GameUtil.xyToScaled(6));
		// Half of enterCharacter sticks out to the left of the panel.
		enterCharacter.setPos(enterBg.getX() - enterCharacter.getWidth() / 2, enterBg.getY());
		taskName.setPos(enterBg.getX() + GameUtil.xyToScaled(12), enterBg.getY() + GameUtil.xyToScaled(10));
		taskResume.setPos(taskName.getX(), taskName.getY() + taskName.getHeight() + GameUtil.xyToScaled(4));
		enterButton.initPos(enterBg.getX() + (enterBg.getWidth() - enterButton.getWidth()) / 2,
				enterBg.getY() + enterBg.getHeight() - enterButton.getHeight() - GameUtil.xyToScaled(8));

		int w = MainActivity.nGameWidth, h = MainActivity.nGameHeight;
		levelupBg.setPos(x + (w - levelupBg.getWidth()) / 2, y + (h - levelupBg.getHeight()) / 2);
		// Placed at the panel's centre point, because the light is drawn centred and rotates.
		levelupLight.setPos(levelupBg.getX() + levelupBg.getWidth() / 2, levelupBg.getY() + levelupBg.getHeight() / 2);
		levelupPic.setCenterInModule(levelupBg);
		levelupText.setPos(levelupBg.getX() + (levelupBg.getWidth() - levelupText.getWidth()) / 2,
				levelupBg.getY() + GameUtil.xyToScaled(10));
		expText.setPos(levelupBg.getX() + (levelupBg.getWidth() - expText.getWidth()) / 2,
				levelupBg.getY() + levelupBg.getHeight() - expText.getHeight() - GameUtil.xyToScaled(12));
	}

	@Override
	public void setPos(int x, int y) {
		super.setPos(x, y);
		// Every move lays the parts out again, since they hold absolute positions.
		layout();
	}

	/** Lays the scene out again where a tween has moved it. */
	@Override
	public void onAnimationRun() {
		layout();
	}

	@Override
	public void drawIt() {
		if (bg == null) {
			return;
		}
		bg.setPos(getX(), getY());
		// The background is stretched to the full game size, whatever its picture size.
		bg.drawItBySize(MainActivity.nGameWidth, MainActivity.nGameHeight);
		// Drawing order: background, children, the player's bar, then the experience panel on top.
		super.drawIt();
		topUserInfo.drawIt();
		if (showExp) {
			// The panel hides itself on the first frame past EXP_SHOW_MS.
			if (System.currentTimeMillis() - expShowStart > EXP_SHOW_MS) {
				showExp = false;
			} else {
				levelupLight.drawIt();
				levelupBg.drawIt();
				levelupPic.drawIt();
				levelupText.drawIt();
				// Centred again each frame, because expText's width follows its text and
				// showAddExp changes the text after layout.
				expText.setPos(levelupBg.getX() + (levelupBg.getWidth() - expText.getWidth()) / 2, expText.getY());
				expText.drawIt();
			}
		}
	}

	/** A tap on a city that is not locked chooses its task; a tap closes the experience panel. */
	@Override
	public void dealAllActionDown(int x, int y) {
		// The player's bar is not a child, so it gets touches separately.
		topUserInfo.doActionDown(x, y);
		super.dealAllActionDown(x, y);
	}

	@Override
	public void dealAllActionMove(int x, int y) {
		topUserInfo.doActionMove(x, y);
		super.dealAllActionMove(x, y);
	}

	@Override
	public void dealAllActionUp(int x, int y) {
		// While the panel shows, a release only closes it and goes nowhere else.
		if (showExp) {
			showExp = false;
			return;
		}
		topUserInfo.doActionUp(x, y);
		for (int i = 0; i < TASK_COUNT; i++) {
			// Locked cities ignore taps, and the first city hit wins.
			if (cities[i] != null && cities[i].isInside(x, y) && !isLocked(i + 1)) {
				setNewcomerStep(i + 1);
				break;
			}
		}
		super.dealAllActionUp(x, y);
	}
}
