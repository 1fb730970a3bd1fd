package com.gallalia.gk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallalia.gk.battle.BattleClient;
import com.gallalia.gk.battle.listener.MessageReceivedListener;
import com.gallalia.gk.battle.model.RealTimeMessage;

/**
 * Started by the game center: without "data" the room is ready, with "data" and "uid" a player
 * sent a message.
 */
public class DataReceiverService extends Service {

	public static MessageReceivedListener mMessageReceivedListener;

	public static void registerMessageReceivedListener(MessageReceivedListener listener) {

		mMessageReceivedListener = listener;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		byte[] data = intent.getByteArrayExtra("data");

		if (data == null) {

			BattleClient.handler.sendEmptyMessage(0);

		} else {

			mMessageReceivedListener.onRealTimeMessageReceived(new RealTimeMessage(
					intent.getStringExtra("uid"), data));
		}

		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
}
