package com.bf.sgs.dialog;

import com.bf.sgs.info.Achievement;

/**
 * The achievement that the first achievement list asked the server to hang on the player. The
 * reply to the set request (20904) takes it when it is set; the list that replaced it
 * (AchievDlgVer2 with AchievDetailDlg) leaves it null, so the reply takes the id the server sends.
 */
public class AchievementDialog {
	/**
	 * Static, so it outlives the dialogs. Null means the reply uses the server's id.
	 */
	public static Achievement current;
}
