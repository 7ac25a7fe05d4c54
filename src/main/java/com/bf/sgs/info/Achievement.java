package com.bf.sgs.info;

/**
 * One achievement as Achievement.xml describes it.
 */
public class Achievement
{
	public int ID;
	public String Name;
	public String Desc;
	public int category;			// the tab(s) of the achievement dialog
	public int point;
	public int picId;				// icon /achievement/<picId>.png
	public int characterId;			// > 0: the icon is that warrior's head
	public int flags;				// 0x400 and 0x800 select the corner label
	public int unlockAchievement;	// needed achievement, 0 for none
	public int unlockLevel;			// needed level when no achievement is needed
	
	/**
	 * Copies the achievement's description from another one; null clears it.
	 */
	public void setValue(Achievement a)
	{
		// null resets every field to 0 or null, so an emptied achievement has ID 0.
		if (a == null)
		{
			ID = 0;
			Name = null;
			Desc = null;
			category = 0;
			point = 0;
			picId = 0;
			characterId = 0;
			flags = 0;
			unlockAchievement = 0;
			unlockLevel = 0;
			return;
		}
		// A field added to the class must be copied here and also reset above.
		ID = a.ID;
		Name = a.Name;
		Desc = a.Desc;
		category = a.category;
		point = a.point;
		picId = a.picId;
		characterId = a.characterId;
		flags = a.flags;
		unlockAchievement = a.unlockAchievement;
		unlockLevel = a.unlockLevel;
	}
}
