package com.bf.sgs.info;

/**
 * One server area: its name, icon, address, ports and protocol version.
 */
public class AreaInfo
{
	public String Name;
	public int icon;
	public String IP;
	public int[] Port;
	public short GameVersion;		// protocol version, Def.GAMEVRESION
	public int AreaID;
	public int bActivities;		// 1 when the area runs activities
	
	public AreaInfo(String name, int icon, String ip, int[] ports, int gameVersion, int areaId, int activities)
	{
		this.Name = name;
		this.icon = icon;
		this.IP = ip;
		// The array passed in is kept as it is, not copied.
		this.Port = ports;
		// The cast to short keeps only the low 16 bits, so 32768 would become -32768.
		this.GameVersion = (short) gameVersion;
		this.AreaID = areaId;
		this.bActivities = activities;
	}
}
