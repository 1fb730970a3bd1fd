package com.gallalia.gk;

/** The game center's service, bound by BattleClient through the action com.gallalia.gk.IBattleClient. */
interface IBattleClient {
	void registerGameInfo(String gameInfo);
	void setFloatWindowVisiable(boolean visible);
	void disableFloatWindow(boolean disable);
	String getParticipants();
	String getPlayer();
	String getRoomID();
	void sendMyScore(in byte[] data, String roomId, in List<String> receiverUids);
	void submitBattleScore(String score);
	void updataFloatWindowScore(int rouletteCount, int myScore);
}
