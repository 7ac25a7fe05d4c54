package com.bf.sgs.info;

import com.bf.sgs.hdexp.MainActivity;

import java.util.Vector;

/**
 * One game mode of Modes.xml (or 2Modes.xml for single play) with its sections. Mode class 5
 * is a match, linked to the match config by matchId.
 */
public class SgsModeInfo
{
	public int nModel;
	public int nModelClass;
	public String sModelName;
	public String modelBelongDesc;		// lines of the mode button, split by "||"
	public int matchId;
	public int taskid;					// newcomer task the mode is played for
	public Vector<SgsSectionInfo> SectionVec = new Vector<SgsSectionInfo>();
	
	/**
	 * Private, so it changes only through setSection. NewcomerScene puts the task step here.
	 */
	private int nSection;				// the section the player is in
	
	// names of sections 2..6
	private static final String[] SECTION_NAMES = { "", "", "新手", "初级", "中级", "高级", "精英" };
	
	public int getModel()
	{
		return nModel;
	}
	
	public int getModelClass()
	{
		return nModelClass;
	}
	
	public int getSection()
	{
		return nSection;
	}
	
	public void setSection(int section)
	{
		nSection = section;
	}
	
	public boolean is1v1()
	{
		// These mode numbers are treated as 1v1; another 1v1 mode must be listed here.
		return nModel == 9 || nModel == 11 || nModel == 30;
	}
	
	public boolean is3v3()
	{
		return nModel == 8 || nModel == 10 || nModel == 23;
	}
	
	/**
	 * The name of a mode number from the loaded modes, "" when it is not loaded.
	 */
	public static String getModelName(int model)
	{
		if (MainActivity.mSgsModeInfo != null)
		{
			for (SgsModeInfo info : MainActivity.mSgsModeInfo)
			{
				// The first match wins. Null entries and unnamed modes are skipped, so the result
				// is never null.
				if (info != null && info.nModel == model && info.sModelName != null)
					return info.sModelName;
			}
		}
		return "";
	}
	
	public static String getSectionName(int section)
	{
		// Sections 0 and 1 and any out-of-range number give "".
		if (section >= 0 && section < SECTION_NAMES.length)
			return SECTION_NAMES[section];
		return "";
	}
}
