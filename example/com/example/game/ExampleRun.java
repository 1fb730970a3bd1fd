package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gallalia.gk.DataReceiverService;
import com.gallalia.gk.R;
import com.gallalia.gk.battle.BattleClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Set;

import standin.ChannelSwitchServer;
import standin.GameCenter;

/**
 * Runs the example game under Robolectric, doing the host's part: Android, the game center and
 * its server. Run it with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	/** Binds the game-center stand-in to the action that BattleClient binds. */
	public static void bindGameCenter(GameCenter center) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.gallalia.gk.IBattleClient").setPackage("com.gallalia.gk"),
				new ComponentName("com.gallalia.gk", "com.gallalia.gk.BattleService"), center);
	}

	/** Runs the step, then waits for the threads that it started (the open check). */
	public static void runAndJoin(Runnable step) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		step.run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && !t.isDaemon()) {
				t.join();
			}
		}
	}

	@Test
	public void playBattle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChannelSwitchServer server = new ChannelSwitchServer("Opens at 20:00", "demo");
		GameCenter center = new GameCenter("room-7", "u-100",
				new String[] {"http://avatars.example/ann.png", "Ann", "u-100", "1"},
				new String[] {"http://avatars.example/bob.png", "Bob", "u-200", "2"});
		bindGameCenter(center);

		// A player starts the game, and presses its battle button once the open check is done.
		GameActivity[] game = new GameActivity[1];
		runAndJoin(() -> game[0] = Robolectric.buildActivity(GameActivity.class).setup().get());
		game[0].battleButton.performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		System.out.println("SDK started: " + started.getAction() + " " + started.getData() + " "
				+ started.getType());

		// The game center starts the game for a battle, says the room is ready, relays a message.
		Robolectric.buildActivity(GameActivity.class, new Intent(app, GameActivity.class)
				.putExtra(BattleClient.FLAG_START_GAME, true).putExtra("battleversion", 3)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildService(DataReceiverService.class, new Intent()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildService(DataReceiverService.class, new Intent().putExtra("uid", "u-200")
				.putExtra("data", "defend".getBytes())).create().startCommand(0, 2);

		for (GameCenter.Sent s : center.sent) {
			System.out.println("Game center got " + s.data.length + " bytes for " + s.roomId
					+ ", as int " + ByteBuffer.wrap(s.data).getInt() + ", as text \""
					+ new String(s.data).replaceAll("\\p{Cntrl}", "") + "\"");
		}
		System.out.println("Game center float window: roulette " + center.rouletteCount + ", score "
				+ center.score + ", visible " + center.floatWindowVisible);
		System.out.println("Game center submitted score: " + center.submittedScore);
		System.out.println("Dialog: " + ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.progress_tip)).getText());
		BattleClient.getInstance().unBindService();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("Unbound: " + shadowOf(app).getUnboundServiceConnections().size());
		server.stop();
	}
}
