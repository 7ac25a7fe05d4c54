/*
 * Extends Achievement with a state code and a raw byte payload; parseInfo turns that payload into
 * display text chosen by the state: a formatted time when finished, a progress count when
 * unfinished, otherwise a hex dump.
 */
package com.bf.sgs.info;

import com.bf.sgs.zym;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 成就信息类
 */
public class MyAchievement extends Achievement 
{
	public int markType;
	
	public byte[] achInfo;
	
	public static final byte TYPE_FINISH = 1;			//完成状态
	public static final byte TYPE_UN_FINISH = 2;		//未完成状态
	public static final byte TYPE_UNLOCK = 4;			//解锁状态
	public static final byte TYPE_DELETE = 8;			//隐藏不显示状态
	public static final byte TYPE_USING = 16;			//使用状态
	
	
	public String parseInfo()
	{
		String sInfo;
		
		switch(markType)
		{
			case TYPE_FINISH:
				if(achInfo == null || achInfo.length <= 0 )
				{
					sInfo = "INFO_NULL";
				}
				else
				{
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					//减去8小时(28800秒)
					long logDate = (long)zym.getIntFromPack(achInfo, 0) - 28800;
					// Seconds are multiplied by 1000 because Date takes milliseconds; the
					// formatter then uses the device's default time zone.
					Date localDate = new Date(logDate * 1000);
					sInfo = df.format(localDate);
				}
				break;
			case TYPE_UN_FINISH:
				if(achInfo == null || achInfo.length <= 0 )
				{
					sInfo = "INFO_NULL";
				}
				else
				{
					int itemp = 0;
					// Reads at most the first four bytes, lowest index as lowest byte: for bytes
					// {0x05, 0x01} the loop starts at index 1 and yields 0x0105 = 261.
					int currProcessNum = achInfo.length >= 4 ? 3:achInfo.length-1;
					for(int i = currProcessNum; i >= 0; i--)
					{
						itemp <<= 8;
						itemp |= achInfo[i] & 0xff;
					}
					sInfo = Integer.toString(itemp);
				}
				break;
			default:
				sInfo = "";
				// Unlike the other cases, an empty non-null array yields an empty string rather
				// than INFO_NULL.
				if(achInfo == null )	
					sInfo = "INFO_NULL";
				else
				{
					for(int i = 0; i < achInfo.length; i++)
					{
						// Each byte is masked to 0..255 so a negative byte prints as two hex
						// digits, for example -1 gives FF.
						sInfo += String.format("%02X", achInfo[i] & 0xff);
					}
				}
				break;	
		}
		
		return sInfo;
	}
}
