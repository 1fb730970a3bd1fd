/*
 * Checks BattleClient, BattleCenter, DataReceiverService and InstallReceiver against a local HTTP
 * server and a GameCenter binder registered for the game center's intent. setUp clears
 * BattleClient's static fields and FileProvider's cache so each test starts fresh, and builds a
 * plain Activity to act as the game. init runs initBattleClient and waits for the threads it
 * starts. join then registers with the start flag and drains the main looper. Listener callbacks
 * are collected in heard, so tests compare what the game would hear and in what order.
 */
package com.gallalia.gk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.game.ExampleRun;
import com.gallalia.gk.battle.BattleCenter;
import com.gallalia.gk.battle.BattleClient;
import com.gallalia.gk.battle.BattleData;
import com.gallalia.gk.battle.listener.MessageReceivedListener;
import com.gallalia.gk.battle.model.Participant;
import com.gallalia.gk.battle.model.RealTimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ChannelSwitchServer;
import standin.GameCenter;

@RunWith(RobolectricTestRunner.class)
public class BattleClientTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Records callbacks in arrival order: a Boolean for onInitCompleted, and the RealTimeMessage
	 * itself for messages.
	 */
	private final List<Object> heard = new ArrayList<>();
	private final MessageReceivedListener listener = new MessageReceivedListener() {
		public void onInitCompleted(boolean success) {
			// Adds true only when success is set and the call runs on the main looper, so a
			// callback on a background thread shows up as false.
			heard.add(success && Looper.myLooper() == Looper.getMainLooper());
		}

		public void onRealTimeMessageReceived(RealTimeMessage message) {
			heard.add(message);
		}
	};
	private ChannelSwitchServer server;
	private GameCenter center;
	private Activity game;
	private BattleClient client;

	@Before
	public void setUp() throws Exception {
		// BattleClient keeps its state in statics, which outlive each test; FileProvider the files folder.
		for (String name : new String[] {"self", "mAct", "mBattleClient"}) {
			Field f = BattleClient.class.getDeclaredField(name);
			f.setAccessible(true);
			// Nulling these statics makes getInstance build a new client, so one test's activity
			// and binding do not reach the next.
			f.set(null, null);
		}
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// Reset because InstallReceiver sets this static to true and nothing else here clears it.
		BattleClient.isGameCenterRunning = false;
		client = BattleClient.getInstance();
		// Open only for channel demo; a closed answer carries the given tip.
		server = new ChannelSwitchServer("Opens at 20:00", "demo");
		// One participant, who is also the player u-1, in room room-7.
		center = new GameCenter("room-7", "u-1", new String[] {"http://a.example/1.png", "Ann", "u-1", "3"});
		// Registered before any test calls register, so the bind made by register reaches center.
		ExampleRun.bindGameCenter(center);
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void init(boolean disableFloatWindow) throws InterruptedException {
		// runAndJoin waits for the non-daemon threads that initBattleClient starts, so the server
		// answer and the archive copy are settled when init returns.
		ExampleRun.runAndJoin(() -> client.initBattleClient(game, Activity.class, disableFloatWindow));
	}

	private void join(boolean disableFloatWindow) throws InterruptedException {
		init(disableFloatWindow);
		// The start flag and battleversion 3 are the extras the game is started with for a battle.
		client.register(game, listener, new Intent().putExtra(BattleClient.FLAG_START_GAME, true)
				.putExtra("battleversion", 3));
		// Runs whatever register left queued on the main looper before the test inspects center.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences prefs() {
		// The client stores the server's isOpen answer in this preferences file.
		return app.getSharedPreferences("typ", Context.MODE_PRIVATE);
	}

	private File apk() {
		// The tests expect the client to copy the game center's archive to this path.
		return new File(app.getFilesDir(), "bibi.apk");
	}

	/**
	 * Marks com.gallalia.gk as installed with the given versionCode; the copied archive has
	 * versionCode 2, so an installed 1 still leads to the installer.
	 */
	private void installGameCenter(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.gallalia.gk";
		info.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private Intent started() {
		// Pops the next started activity, or null when none was started since the last call.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void initAsksTheServerAndCopiesTheGameCenter() throws Exception {
		// Expect one request with appid 1001, a stored true because channel demo is open, and an
		// archive whose versionCode is 2.
		init(false);
		assertEquals(Arrays.asList("1001"), server.askedAppIds);
		assertTrue(prefs().getBoolean("isOpen", false));
		assertEquals(2, app.getPackageManager().getPackageArchiveInfo(apk().getPath(), 0).versionCode);
	}

	@Test
	public void initStoredClosedAsksAgainAndCopiesNothing() throws Exception {
		// A stored false still leads to exactly one request, yet init copies no archive.
		prefs().edit().putBoolean("isOpen", false).commit();
		init(false);
		assertEquals(1, server.askedAppIds.size());
		assertFalse(apk().exists());
	}

	@Test
	public void initStoredOpenAsksNothing() throws Exception {
		// A stored true skips the server and still copies the archive.
		prefs().edit().putBoolean("isOpen", true).commit();
		init(false);
		assertTrue(server.askedAppIds.isEmpty());
		assertTrue(apk().exists());
	}

	@Test
	public void closedGameCenterShowsTheServersTip() throws Exception {
		server.stop();
		// The new server opens only channel other, so the client gets a closed answer whose tip
		// becomes the toast.
		server = new ChannelSwitchServer("Opens at 20:00", "other");
		init(false);
		assertFalse(prefs().getBoolean("isOpen", true));
		client.startGameCenterActivity();
		assertEquals("Opens at 20:00", ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void unreachableServerLeavesTheGameCenterClosed() throws Exception {
		server.stop();
		// With no server the request fails, isOpen stays unset, and a fixed network message is
		// shown instead of a tip.
		init(false);
		assertFalse(prefs().contains("isOpen"));
		client.startGameCenterActivity();
		assertEquals("网络不给力，请在更好的网络环境下尝试。谢谢您的支持！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startGameCenterActivityInstallsOrOpensTheGameCenter() throws Exception {
		// A game for Android 7 or later: no world-readable file, and the installer reads a content URI.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		init(false);
		client.startGameCenterActivity();
		// Nothing is installed yet, so the installer opens the copied archive through a content
		// URI, with read permission granted and a new task.
		Intent installer = started();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.parse("content://com.example.game.fileprovider/apk/bibi.apk"), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags());
		// available() equals the file length, so the URI serves the whole copied archive.
		assertEquals(apk().length(), app.getContentResolver().openInputStream(installer.getData()).available());

		// Installed version 1 is older than the archive's 2, so the installer opens again with the
		// same URI.
		installGameCenter(1);
		client.startGameCenterActivity();
		assertEquals(installer.getData(), started().getData());

		// Version 2 matches, so MainActivity starts and receives the game's package, its activity
		// class, appid 1001 and channel demo.
		installGameCenter(2);
		client.startGameCenterActivity();
		Intent main = started();
		assertEquals("com.gallalia.gk.app.MainActivity", main.getComponent().getClassName());
		assertArrayEquals(new String[] {app.getPackageName(), Activity.class.getName(), "1001", "demo"},
				main.getStringArrayExtra("gameInfos"));

		// Without an activity class nothing starts.
		client.mActivityClass = null;
		client.startGameCenterActivity();
		assertNull(started());
	}

	@Test
	public void installReceiverRestartsTheGameWhichOpensTheGameCenter() throws Exception {
		init(false);
		client.startGameCenterActivity();
		started();
		installGameCenter(2);
		// As Android delivers a broadcast to a receiver of the manifest: a new instance each time.
		new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
		// A broadcast for another package starts nothing.
		assertNull(started());

		// The receiver checks only the package and not the action, so a replace restarts the game
		// just as an add does.
		new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.gallalia.gk")));
		Intent restart = started();
		assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());

		// After the receiver has run, register without the start flag starts the game center's
		// MainActivity.
		client.register(game, listener, new Intent());
		assertEquals("com.gallalia.gk.app.MainActivity", started().getComponent().getClassName());
	}

	@Test
	public void registerBindsTheGameCenterAndShowsTheFloatWindow() throws Exception {
		// Version 3 comes from the extra that join passed; no callback fires before the room is
		// ready.
		join(false);
		assertEquals(3, client.getBattleVersion());
		assertTrue(center.floatWindowVisible);
		assertFalse(center.floatWindowDisabled);
		assertTrue(heard.isEmpty());
	}

	@Test
	public void registerWithoutTheFlagBindsNothing() throws Exception {
		init(false);
		// Without FLAG_START_GAME, register binds no service.
		client.register(game, listener, new Intent());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void disabledFloatWindowIsHiddenAndGetsNoScore() throws Exception {
		// With the float window disabled, score updates are not forwarded: center.score stays 0.
		join(true);
		assertFalse(center.floatWindowVisible);
		assertTrue(center.floatWindowDisabled);
		BattleCenter.updateLocalBattleScore(2, 50);
		assertEquals(0, center.score);
	}

	@Test
	public void roomReadyCallsOnInitCompletedOnTheMainThread() throws Exception {
		join(false);
		// An intent without data is the room-ready signal; DataReceiverService posts it to
		// BattleClient's handler, so the callback arrives only after the main looper idles.
		Robolectric.buildService(DataReceiverService.class, new Intent()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(true), heard);
	}

	@Test
	public void participantsComeFromTheGameCentersJson() throws Exception {
		join(false);
		// The client's getter and the shared room in BattleData both hold the parsed list.
		for (List<Participant> all : Arrays.asList(client.getParticipants(),
				BattleData.getInstance().getCurrentRoom().getParticipants())) {
			Participant p = all.get(0);
			assertEquals(1, all.size());
			assertEquals(Uri.parse("http://a.example/1.png"), p.getAvatar());
			assertEquals("Ann", p.getNickname());
			assertEquals("u-1", p.getRkUid());
			assertEquals("3", p.getSeat_id());
		}
		// When data is not an array, getParticipants returns null; it reads center again on each
		// call.
		center.participants = "{\"data\":\"none\"}";
		assertNull(client.getParticipants());
	}

	@Test
	public void playerAndRoomComeFromTheGameCenter() throws Exception {
		join(false);
		assertEquals("u-1", client.getPlayer().getRkUid());
		assertEquals("u-1", client.getRKUid());
		assertEquals("room-7", client.getRoomID());
		assertEquals("room-7", BattleData.getInstance().getCurrentRoom().getRoomId());
	}

	@Test
	public void readyFightSends628ToTheRoom() throws Exception {
		join(false);
		// Expect 32 bytes whose first big-endian int is 628, sent to the current room.
		client.readyFight();
		GameCenter.Sent sent = center.sent.get(0);
		assertEquals(32, sent.data.length);
		assertEquals(628, ByteBuffer.wrap(sent.data).getInt());
		assertEquals("room-7", sent.roomId);
	}

	@Test
	public void sendMessageSendsTheBytesForTheRoom() throws Exception {
		join(false);
		// Bytes and room pass through as given; the receiver list is not checked.
		client.sendMessage(new byte[] {1, 2}, "room-7", Arrays.asList("u-2"));
		assertArrayEquals(new byte[] {1, 2}, center.sent.get(0).data);
		assertEquals("room-7", center.sent.get(0).roomId);
	}

	@Test
	public void messageFromAnotherPlayerReachesTheListener() throws Exception {
		join(false);
		byte[] data = {7, 8};
		Robolectric.buildService(DataReceiverService.class,
				new Intent().putExtra("uid", "u-2").putExtra("data", data)).create().startCommand(0, 1);
		RealTimeMessage message = (RealTimeMessage) heard.get(0);
		// Writing 9 after delivery leaves the message at 7, 8, so RealTimeMessage must hold its
		// own copy.
		data[0] = 9;
		assertEquals("u-2", message.getRkUid());
		assertArrayEquals(new byte[] {7, 8}, message.getMessageData());
	}

	@Test
	public void updateLocalBattleScoreUpdatesTheFloatWindow() throws Exception {
		join(false);
		// Roulette count 2 and score 50 reach the float window unchanged.
		BattleCenter.updateLocalBattleScore(2, 50);
		assertEquals(2, center.rouletteCount);
		assertEquals(50, center.score);
	}

	@Test
	public void submitBattleScoreShowsTheDialogAndSubmits() throws Exception {
		join(false);
		// The dialog appears after the main looper idles; the float window is hidden and the JSON
		// passes through unchanged, and closeDialog dismisses the dialog.
		BattleCenter.submitBattleScore(game, "{\"score\":50}");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在提交结果，请稍候...",
				((TextView) dialog.findViewById(R.id.progress_tip)).getText().toString());
		assertFalse(center.floatWindowVisible);
		assertEquals("{\"score\":50}", center.submittedScore);
		client.closeDialog();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unBindServiceUnbindsAfter500ms() throws Exception {
		join(false);
		client.unBindService();
		// The unbind is delayed: nothing is unbound after 499 ms, and exactly one connection is
		// unbound after one more millisecond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}
}
