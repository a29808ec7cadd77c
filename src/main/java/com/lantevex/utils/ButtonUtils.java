/*
 * Debounces clicks using one static last-click time and button id shared by all callers. A repeat
 * of the same id within the window shows a toast and returns true.
 */
package com.lantevex.utils;

import android.content.Context;

public class ButtonUtils {
	
	private static long lastClickTime;
	private static int lastButtonId = -1;
	private static long DIFF = 1000;
	
	public static boolean isFastDoubleClick(Context context) {
		return isFastDoubleClick(context, -1, DIFF);
	}
	
	public static boolean isFastDoubleClick(Context context,int buttonId) {
		return isFastDoubleClick(context, buttonId, DIFF);
	}
	
	/**
	 * 同一按钮在 diff 毫秒内再次点击时提示并返回 true
	 */
	public static boolean isFastDoubleClick(Context context,int buttonId, long diff) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A rejected repeat leaves lastClickTime unchanged, so the window counts from the last
		// accepted click: accepted at 1000, rejected at 1500, accepted at 2100.
		if ( lastButtonId == buttonId && lastClickTime > 0 && timeD <  diff) {
			ToastUtil.showShortMessage(context, "主人，您的操作太频繁了");
			return true;
		}
		lastClickTime = time;
		lastButtonId = buttonId;
		return false;
	}
}
