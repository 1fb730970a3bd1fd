package com.gallalia.gk.battle.model;

/**
 * Player of a battle with the seat that the game center gave it.
 */
public class Participant extends Player {
	protected String seat_id;

	public String getSeat_id() {
		return seat_id;
	}

	public void setSeat_id(String seat_id) {
		this.seat_id = seat_id;
	}
}
