package com.gallalia.gk.battle.listener;

import com.gallalia.gk.battle.model.RealTimeMessage;

/**
 * The game's listener for the battle: BattleClient.register hands it to DataReceiverService.
 */
public interface MessageReceivedListener {

	/**
	 * The game center's room is ready; called on the main thread.
	 */
	void onInitCompleted(boolean success);

	/**
	 * Data that another player sent.
	 */
	void onRealTimeMessageReceived(RealTimeMessage message);
}
