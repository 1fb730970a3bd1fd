package com.gallalia.gk.battle.model;

import com.gallalia.gk.battle.BattleClient;

import java.util.ArrayList;

/**
 * Room class is to get details of the room in a battle game.
 * 
 */
public class Room {

	/**
	 * Both values are read from the shared BattleClient instance each call, not stored here.
	 */
	public ArrayList<Participant> getParticipants() {
		return BattleClient.getInstance().getParticipants();
	}

	public String getRoomId() {
		return BattleClient.getInstance().getRoomID();
	}
}
