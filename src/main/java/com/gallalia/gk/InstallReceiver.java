/*
 * When a package broadcast names com.gallalia.gk, marks the game center as running and starts the
 * game's activity again in a new task. The activity comes from the names that setGameInfo stored.
 */
package com.gallalia.gk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallalia.gk.battle.BattleClient;

/**
 * Once the game center is installed, starts the game's activity again, which then opens the
 * game center.
 */
public class InstallReceiver extends BroadcastReceiver {

	private static String mPackageName;
	private static String mActivityName;

	public static void setGameInfo(String packageName, String activityName) {

		mPackageName = packageName;
		mActivityName = activityName;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Does nothing until setGameInfo has stored an activity name, or when the broadcast is
		// about any other package.
		if (mActivityName == null
				|| !"com.gallalia.gk".equals(intent.getData().getSchemeSpecificPart())) {

			return;
		}

		BattleClient.isGameCenterRunning = true;

		Intent i = new Intent();
		i.setClassName(mPackageName, mActivityName);
		// A receiver's context is not an activity, so starting one needs a new task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
