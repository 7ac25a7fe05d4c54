package com.bf.sgs.hdexp.duoku;

public final class BuildConfig {
	//true为调试模式
	public static final boolean DEBUG = true;
}
