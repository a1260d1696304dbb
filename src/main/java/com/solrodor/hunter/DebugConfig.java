package com.solrodor.hunter;

/**
 * 调试的配置开关
 *
 */
public final class DebugConfig {

	/** 调试模式开关 */
	public static final boolean debugEnabled = false;
}
