package com.gallalia.gk.battle.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message implementation to communicate between clients.
 */
public final class RealTimeMessage implements Parcelable {
	private byte[] messageData;
	private String rk_uid;

	public RealTimeMessage(String uid, byte[] data) {

		rk_uid = uid;
		// The payload is cloned so later changes to the caller's array do not alter this message;
		// null data throws NullPointerException.
		messageData = data.clone();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Get message payload data
	 * 
	 * @return Data contained in the message.
	 */
	public byte[] getMessageData() {
		return messageData;
	}

	/**
	 * Gets the ID of the sender of this message.
	 * 
	 * @return The id of the player who sent this message
	 */
	public String getRkUid() {
		return rk_uid;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

}
