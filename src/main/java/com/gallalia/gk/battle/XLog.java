package com.gallalia.gk.battle;

import android.util.Log;

/**
 * Debug log of the SDK.
 */
public class XLog {

	private static final String TAG = "BattleClient";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
