/*
 * Lazily creates one shared BattleData whose single Room object lasts as long as the class, so
 * every caller sees the same room.
 */
package com.gallalia.gk.battle;

import com.gallalia.gk.battle.model.Room;

/**
 * Holds the data of the current battle.
 */
public class BattleData {

	private static BattleData self;

	private final Room mCurrentRoom = new Room();

	public static BattleData getInstance() {

		if (self == null) {

			self = new BattleData();
		}

		return self;
	}

	public Room getCurrentRoom() {

		return mCurrentRoom;
	}
}
