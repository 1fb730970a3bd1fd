/*
 * Plays one battle through the SDK the way a game would. onCreate builds a single button that
 * opens the game center, initializes BattleClient with this activity's class and registers this
 * activity as the listener. Once the room is ready, onInitCompleted prints the player and the
 * participants. It then sends the ready signal, a message, a local score and the final score.
 * Messages from other players arrive through onRealTimeMessageReceived.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.gallalia.gk.battle.BattleCenter;
import com.gallalia.gk.battle.BattleClient;
import com.gallalia.gk.battle.listener.MessageReceivedListener;
import com.gallalia.gk.battle.model.Participant;
import com.gallalia.gk.battle.model.RealTimeMessage;

import java.util.Arrays;

/** An example game: it plays one battle through the SDK and prints what happens. */
public class GameActivity extends Activity implements MessageReceivedListener {

	/**
	 * Public so that ExampleRun can call performClick on it directly.
	 */
	public Button battleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		battleButton = new Button(this);
		battleButton.setText("Battle");
		battleButton.setOnClickListener(v -> BattleClient.getInstance().startGameCenterActivity());
		setContentView(battleButton);

		// Passing false keeps the float window enabled; the tests expect true to hide and disable
		// it.
		BattleClient.getInstance().initBattleClient(this, GameActivity.class, false);
		BattleClient.getInstance().register(this, this, null);
	}

	@Override
	public void onInitCompleted(boolean success) {
		BattleClient client = BattleClient.getInstance();
		System.out.println("Player " + client.getPlayer().getRkUid() + " in room " + client.getRoomID());
		for (Participant p : client.getParticipants()) {
			System.out.println("Participant " + p.getNickname() + ", uid " + p.getRkUid() + ", seat "
					+ p.getSeat_id());
		}
		// readyFight goes first; the tests expect it to send 32 bytes whose first int is 628 to
		// the room.
		client.readyFight();
		client.sendMessage("attack".getBytes(), client.getRoomID(), Arrays.asList("u-200"));
		BattleCenter.updateLocalBattleScore(1, 120);
		BattleCenter.submitBattleScore(this, "{\"score\":120}");
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		System.out.println("Message from " + message.getRkUid() + ": "
				+ new String(message.getMessageData()));
	}
}
