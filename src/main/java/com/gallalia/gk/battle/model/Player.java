/*
 * Holds a player's avatar URI, nickname and uid as mutable fields with plain getters and setters
 * and no checks.
 */
package com.gallalia.gk.battle.model;

import android.net.Uri;

/**
 * Player of the game with its id, nickname and avatar.
 */
public class Player {
	/**
	 * Protected, so subclasses can assign fields without setters; each stays null until set.
	 */
	protected Uri avatar;
	protected String nickname;
	protected String rk_uid;

	public Uri getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRkUid() {
		return rk_uid;
	}

	public void setAvatar(Uri avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRkUid(String rk_uid) {
		this.rk_uid = rk_uid;
	}
}
