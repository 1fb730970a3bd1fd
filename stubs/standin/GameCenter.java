// Stand-in for the game center app's service, which these machines lack. No game logic: it
// answers from the room, player and participants it was given and keeps what the SDK hands it.
package standin;

import com.gallalia.gk.IBattleClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameCenter extends IBattleClient.Stub {

	/** One message that the SDK sent. */
	public static class Sent {
		public byte[] data;
		public String roomId;
		public List<String> receiverUids;
	}

	private final String roomId;
	private final String uid;
	public String participants;

	public String gameInfo;
	public boolean floatWindowVisible;
	public boolean floatWindowDisabled;
	public int rouletteCount;
	public int score;
	public final List<Sent> sent = new ArrayList<>();
	public String submittedScore;

	/** Each participant as {avatar, name, uid, seatid}. */
	public GameCenter(String roomId, String uid, String[]... participants) throws JSONException {
		this.roomId = roomId;
		this.uid = uid;
		JSONArray data = new JSONArray();
		for (String[] p : participants) {
			data.put(new JSONObject().put("avatar", p[0]).put("name", p[1]).put("uid", p[2])
					.put("seatid", p[3]));
		}
		this.participants = new JSONObject().put("data", data).toString();
	}

	@Override
	public void registerGameInfo(String gameInfo) {
		this.gameInfo = gameInfo;
	}

	@Override
	public void setFloatWindowVisiable(boolean visible) {
		floatWindowVisible = visible;
	}

	@Override
	public void disableFloatWindow(boolean disable) {
		floatWindowDisabled = disable;
	}

	@Override
	public String getParticipants() {
		return participants;
	}

	@Override
	public String getPlayer() {
		return uid;
	}

	@Override
	public String getRoomID() {
		return roomId;
	}

	@Override
	public void sendMyScore(byte[] data, String roomId, List<String> receiverUids) {
		Sent s = new Sent();
		s.data = data;
		s.roomId = roomId;
		s.receiverUids = receiverUids;
		sent.add(s);
	}

	@Override
	public void submitBattleScore(String score) {
		submittedScore = score;
	}

	@Override
	public void updataFloatWindowScore(int rouletteCount, int myScore) {
		this.rouletteCount = rouletteCount;
		score = myScore;
	}
}
