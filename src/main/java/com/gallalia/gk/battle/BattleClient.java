/*
 * Connects a game to an external game-center app through a bound AIDL service, kept in one
 * process-wide instance. initBattleClient stores the activity, the handler and the float-window
 * choice, reads or fetches an open/closed flag, and copies a bundled APK into private storage.
 * startGameCenterActivity then either starts installing that APK, when it is newer than the
 * installed package, or launches the center's main activity with the game's identity. register
 * binds the service when the center started the game, and the other methods forward participants,
 * uid, room, scores and messages through the proxy mBattleClient, which onServiceConnected sets.
 * Static fields (self, mAct, mBattleClient, handler, dialog) carry this state across calls.
 */
package com.gallalia.gk.battle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gallalia.gk.DataReceiverService;
import com.gallalia.gk.IBattleClient;
import com.gallalia.gk.InstallReceiver;
import com.gallalia.gk.R;
import com.gallalia.gk.battle.listener.MessageReceivedListener;
import com.gallalia.gk.battle.model.Participant;
import com.gallalia.gk.battle.model.Player;
import com.gallalia.gk.battle.widgt.ProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Path: com.gallalia.gk.battle.BattleClient
 * </p>
 * 
 * <p>
 * Description: 该类是竞技客户的中心，提供获取竞技参与者信息,同步更新每个人的得分，游戏结束上传得分等方法.
 * </p>
 */
public class BattleClient {
	
	/**
	 * 获取是否开启游戏中心的链接
	 */
	private static final String mUrl = "http://vs.example/api/?method=channel_switch.channel_open";
	
	/**
	 * Activity used to bind and unbind the service and to show the submit dialog. It is set only
	 * in registerActivity, when no activity or proxy is stored yet.
	 */
	private static Activity mAct;
	// 确定游戏的版本号，然后传给游戏解析游戏数据
	private int mBattleVersion;
	/**
	 * When true, initBattleClient and register launch the game center at once and reset this to
	 * false.
	 */
	public static boolean isGameCenterRunning = false;
	
	/**
	 * Set false when a first bind starts and true after onServiceConnected finishes its setup
	 * calls.
	 */
	private boolean mRegisterSuccess;
	private boolean mNetError = false;
	/**
	 * Toast text shown by startGameCenterActivity while the center is closed. The server's
	 * open_time string replaces it from a background thread, hence volatile.
	 */
	private volatile String mTip = "网络不给力，请在更好的网络环境下尝试。谢谢您的支持！";
	/**
	 * Comes from initBattleClient. When true, the float window is hidden on connect and
	 * updateLocalBattleScore skips its remote call.
	 */
	private boolean mDisableFloatWindow;
	
	public Class<Activity> mActivityClass;
	/**
	 * Boolean extra on the launching intent. register binds the service only when it is true.
	 */
	public static final String FLAG_START_GAME = "rkgk_flag_start_game";
	
	private static BattleClient self;
	/**
	 * Remote proxy, null until onServiceConnected. It is static, so every caller of getInstance
	 * shares it.
	 */
	private static IBattleClient mBattleClient = null;
	
	/**
	 * Created in initBattleClient. Message 0 reports init completed to the listener, and message 1
	 * shows the submit progress dialog. submitBattleScore and unBindService depend on it existing.
	 */
	public static Handler handler;
	
	private Activity mContext;
	private Player player;
	
	/**
	 * Written by the background server check and read on the UI thread by startGameCenterActivity.
	 */
	public volatile boolean isOpenGameCenter;
	
	/**
	 * At most one progress dialog is kept. closeDialog dismisses it and clears the reference.
	 */
	private static ProgressDialog dialog;
	
	/**
	 * Installed as the default handler for every thread. Any uncaught exception prints its trace,
	 * then kills this process and exits, so the app does not keep running in a broken state.
	 */
	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread thread, Throwable ex) {
			
			System.out.println("/////捕获到未知异常，彻底退出程序/////");
			ex.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	};
	/**
	 * 
	 * 判断APK版本号
	 * 
	 * 
	 * 
	 * @param context
	 * 
	 * @return true 表示需要安装
	 * 
	 */
	private boolean checkApkVersionCode(Context context) {
		
		PackageInfo pi = null;
		
		PackageManager pm = context.getPackageManager();
		
		List<PackageInfo> apps = pm.getInstalledPackages(0);
		
		int oldVersionCode = 0;
		
		// 存放内部APK的路径
		final String fileName = context.getFilesDir().getAbsolutePath()
				+ "/bibi.apk";
		
		// Scans the installed packages for the game-center package and decides on the first match.
		for (int i = 0; i < apps.size(); i++) {
			
			pi = apps.get(i);
			
			if (pi.packageName.equals("com.gallalia.gk")) {
				
				// The bundled APK's version is read from the file. A missing or unparsable archive
				// counts as 0, which means no install is needed.
				PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(fileName,
						PackageManager.GET_ACTIVITIES);
				int newVersionCode = archive == null ? 0 : archive.versionCode;
				
				XLog.d("newVersionCode = " + newVersionCode);
				
				oldVersionCode = pi.versionCode;
				
				XLog.d("oldVersionCode = " + oldVersionCode);
				// Example: bundled 12 against installed 10 returns true (install). 10 against 10
				// returns false.
				if (newVersionCode <= oldVersionCode) {
					
					return false;
				} else {
					
					return true;
				}
			}
			
		}
		
		// The package is not installed, so an install is requested.
		return true;
	}
	
	/**
	 * 将资源中的文件流写入到文件功能中
	 * 
	 * @param file赋值的文件
	 * 
	 */
	@SuppressLint("WorldReadableFiles")
	private void copyApkFile(File file, final Context context) {
		
		try {
			// Copies the raw resource into the file in 1 KB chunks. Errors are printed and
			// swallowed.
			InputStream myInput = context.getResources().openRawResource(R.raw.typ);
			
			file.createNewFile();
			
			FileOutputStream myOutput = context.openFileOutput(file.getName(),
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE);
			
			byte[] buffer = new byte[1024];
			int length;
			
			while ((length = myInput.read(buffer)) > 0) {
				
				myOutput.write(buffer, 0, length);
			}
			
			myOutput.close();
			myInput.close();
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	public static BattleClient getInstance() {
		
		if (self == null) {
			
			self = new BattleClient();
		}
		
		return self;
	}
	
	/**
	 * 从服务端获取是否开启游戏中心
	 */
	private void getIsOpenGameCenterFromServer() {
		
		try {
			// Reads the TYP_APPID and TYP_CHANNEL metadata from the manifest. A missing channel
			// entry throws and lands in the catch below.
			int appId = mContext.getApplicationContext()
					.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getInt("TYP_APPID");
			String channel = mContext.getApplicationContext()
					.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA).metaData.get("TYP_CHANNEL").toString();
			String url = mUrl;
			// Example: appId 7 and channel abc append &appid=7&channel=abc to the base query.
			url = url.concat("&appid=").concat(appId + "");
			url = url.concat("&channel=").concat(channel);
			
			URL loadUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) loadUrl.openConnection();
			con.connect();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			
			String tmp = "";
			
			String json = "";
			
			// Lines are joined without separators into one JSON string.
			while ((tmp = reader.readLine()) != null) {
				
				json = json.concat(tmp);
			}
			reader.close();
			
			JSONObject jo = new JSONObject(json);
			
			SharedPreferences sp = mContext.getSharedPreferences("typ",
					Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = sp.edit();
			
			// Persisting the flag under isOpen in the typ preferences lets the next
			// initBattleClient decide without waiting for the network.
			editor.putBoolean("isOpen", jo.getBoolean("open_status"));
			editor.commit();
			
			isOpenGameCenter = jo.getBoolean("open_status");
			mTip = jo.getString("open_time");
			
		} catch (Exception e) {
			// Any network, JSON or metadata failure leaves the previous flag and tip unchanged.
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 安装，若有比较新的，则安装比较新的
	 * 
	 * 
	 * 
	 * @param context
	 * 
	 * @param activity指定启动的指定活动
	 * 
	 * @return true表示需要安装
	 * 
	 */
	private boolean installAPK(Context context, String activity)
			throws IOException {
		
		// Returns false when no install is needed, so the caller goes on to launch the center. It
		// returns true once the installer has been started.
		if (!checkApkVersionCode(context)) {
			
			return false;
		}
		
		// 存放内部APK的路径
		String fileName = context.getFilesDir().getAbsolutePath() + "/bibi.apk";
		
		File file = new File(fileName);
		
		// Hands the game's package and activity name to InstallReceiver before the installer runs.
		InstallReceiver.setGameInfo(context.getPackageName(), activity);
		
		Intent i = new Intent();
		
		// 为Intent设置Action属性
		i.setAction(Intent.ACTION_VIEW);
		
		// 设置Intent的data和Type属性。
		i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.parse("file://" + fileName),
				"application/vnd.android.package-archive");
		
		// NEW_TASK is required because context may not be an activity. The read grant lets the
		// installer open the content URI.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		context.startActivity(i);
		
		return true;
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
			// 当service异常终止时，此方法会被调用
			
			try {
				
				// With a dead binder this call raises RemoteException, which is caught here.
				mBattleClient.setFloatWindowVisiable(false);
				
			} catch (RemoteException e) {
				
				e.printStackTrace();
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			XLog.d("//////////BattleClient \u5bb8\u8336\u7e5b\u93ba\u30e6\u6e47\u9354\ufffd///////");
			
			// The setup calls run in order: register, set visibility, pass the disable flag. If
			// one throws, the rest are skipped, but mRegisterSuccess is still set.
			mBattleClient = IBattleClient.Stub.asInterface(service);
			
			try {
				
				mBattleClient.registerGameInfo(null);
				
				mBattleClient.setFloatWindowVisiable(!mDisableFloatWindow);
				
				mBattleClient.disableFloatWindow(mDisableFloatWindow);
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			mRegisterSuccess = true;
			
		}
	};
	
	private void registerActivity(final Activity context) {
		
		// First bind, or no proxy yet: store the activity and bind. The proxy arrives later in
		// onServiceConnected.
		if (mAct == null || mBattleClient == null) {
			
			mRegisterSuccess = false;
			mAct = context;
			
			context.bindService(new Intent("com.gallalia.gk.IBattleClient").setPackage("com.gallalia.gk"),
					serviceConnection, Context.BIND_AUTO_CREATE);
			
		} else {
			
			// Rebinds through the given activity, while the existing proxy applies the
			// float-window visibility right away.
			if (mBattleClient.asBinder().isBinderAlive()) {
				
				try {
					
					context.unbindService(serviceConnection);
					
					context.bindService(new Intent("com.gallalia.gk.IBattleClient").setPackage("com.gallalia.gk"),
							serviceConnection, Context.BIND_AUTO_CREATE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				context.bindService(new Intent("com.gallalia.gk.IBattleClient").setPackage("com.gallalia.gk"),
						serviceConnection, Context.BIND_AUTO_CREATE);
			} else {
				
				context.bindService(new Intent("com.gallalia.gk.IBattleClient").setPackage("com.gallalia.gk"),
						serviceConnection, Context.BIND_AUTO_CREATE);
			}
			
			try {
				
				mBattleClient.setFloatWindowVisiable(!mDisableFloatWindow);
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private void setBattleVersion(int battleVersion) {
		
		this.mBattleVersion = battleVersion;
	}
	
	public void closeDialog() {
		
		XLog.d("////////////关闭对话框///////////");
		
		if (dialog != null) {
			
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public int getBattleVersion() {
		
		return mBattleVersion;
	}
	
	/**
	 * 
	 * 1.游戏可以调用此方法，获取竞技参与者的信息列表，以便开始竞技;
	 * 2.注意：获取到了参与者信息后，才允许开始做游戏
	 * 
	 * 
	 * @return 参与者列表 <Participant>，其中Participant包含参与者的头像，昵称，rkuid与座位号；出错时为null
	 * 
	 */
	public ArrayList<Participant> getParticipants() {
		
		// Expects {"data":[{avatar,name,uid,seatid},...]}. Example: two entries give a list of two
		// in the same order, and an empty array gives an empty list. Any missing key or remote
		// error returns null instead of a partial list.
		ArrayList<Participant> participants = null;
		
		try {
			
			String jsonStr = mBattleClient.getParticipants();
			
			JSONObject jo = new JSONObject(jsonStr);
			
			JSONArray jos = (JSONArray) jo.get("data");
			
			participants = new ArrayList<Participant>();
			
			for (int i = 0; i < jos.length(); i++) {
				
				JSONObject o = jos.getJSONObject(i);
				
				Participant participant = new Participant();
				
				participant.setAvatar(Uri.parse(o.getString("avatar")));
				
				participant.setNickname(o.getString("name"));
				
				participant.setRkUid(o.getString("uid"));
				
				participant.setSeat_id(o.getString("seatid"));
				
				participants.add(participant);
			}
			
		} catch (final Exception e) {
			
			e.printStackTrace();
			participants = null;
		}
		
		return participants;
	}
	
	public Player getPlayer() {
		
		// One Player object is reused, and its uid is refreshed from the service on every call.
		if (player == null) {
			
			player = new Player();
		}
		
		player.setRkUid(getRKUid());
		
		return player;
	}
	
	/**
	 * 
	 * 1.获取当前玩家rkuid
	 * 2.注意：rkuid为唯一标示符
	 * 
	 * 
	 * @return rkuid的字符串
	 * 
	 */
	public String getRKUid() {
		
		XLog.d("/////////////获取UID////////////");
		
		// Stays empty when the remote call throws RemoteException.
		String uid = "";
		try {
			
			uid = mBattleClient.getPlayer();
			
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
		
		return uid;
	}
	
	/**
	 * 获取游戏中心当前房间号
	 * 
	 * @return
	 */
	public String getRoomID() {
		
		String roomID = null;
		try {
			roomID = mBattleClient.getRoomID();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return roomID;
	}
	
	/**
	 * 
	 * 初始化,用于游戏初始化的时候调用，进入游戏中心
	 * 
	 * 
	 * @param activity游戏中的一个活动，必须为系统活动
	 * @param activityClass游戏的系统类
	 * @param disableFloatWindow是否去掉悬浮窗
	 * 
	 */
	public void initBattleClient(Activity context, final Class activityClass, boolean disableFloatWindow) {
		
		mContext = context;
		
		mActivityClass = activityClass;
		
		mDisableFloatWindow = disableFloatWindow;
		
		// Process-wide handler, so it also applies to threads the game itself starts.
		Thread.setDefaultUncaughtExceptionHandler(restartHandler);

		// Handler() binds to the calling thread's Looper, so this method must run on a thread that
		// has one, such as the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					DataReceiverService.mMessageReceivedListener.onInitCompleted(true);
					break;
				case 1:
					// Skips the dialog while mAct is finishing. This relies on registerActivity
					// having set mAct.
					if (!mAct.isFinishing()) {
						closeDialog();
						dialog = new ProgressDialog(mAct);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setTips("正在提交结果，请稍候...");
						dialog.show();
					}
					break;
				}
			}
			
		};
		
		closeDialog();
		
		// A pending launch skips the open check and the APK copy.
		if (isGameCenterRunning) {
			
			startGameCenterActivity();
			
			isGameCenterRunning = false;
			
		} else {
			
			SharedPreferences sp = mContext.getSharedPreferences("typ",
					Context.MODE_PRIVATE);
			
			// A cached false triggers a background refresh and returns without copying the APK. A
			// cached true falls through. With no cache, the flag stays false until the background
			// fetch completes.
			if (sp.contains("isOpen")) {
				
				isOpenGameCenter = sp.getBoolean("isOpen", false);
				
				if (!isOpenGameCenter) {
					
					new Thread() {
						public void run() {
							
							getIsOpenGameCenterFromServer();
						}
					}.start();
					return;
				}
				
			} else {
				
				new Thread() {
					public void run() {
						
						getIsOpenGameCenterFromServer();
					}
				}.start();
			}
			
			final String fileName = context.getFilesDir().getAbsolutePath()
					+ "/bibi.apk";
			
			File f = new File(fileName);
			
			// After a successful delete the file no longer exists, so the APK is rewritten from
			// the raw resource on each such init.
			f.delete();
			
			if (!f.exists()) {
				
				copyApkFile(f, context);
			}
		}
		
	}
	
	/**
	 * 
	 * 准备好进行游戏
	 * 
	 */
	public void readyFight() {
		
		try {
			
			// 32 bytes: the first 4 hold 628 in big-endian order and the other 28 are zero. It is
			// sent to BattleData's current room with null receivers.
			ByteBuffer scoreBuffer = ByteBuffer.allocate(32);
			
			scoreBuffer.putInt(628);
			
			mBattleClient.sendMyScore(scoreBuffer.array(), BattleData.getInstance().getCurrentRoom().getRoomId(), null);
			
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 用于注册数据监听器，接收相关的数据，也可用于新的activity启动里面注册接收与游戏相关的数据
	 * 
	 * 
	 * 
	 * @param context
	 * 
	 * @param listener
	 * 
	 * @param data
	 * 
	 */
	public void register(Activity context, MessageReceivedListener listener, Intent data) {
		
		Intent i;
		
		// With no data, the activity's own intent is used. A caller can pass a newer intent
		// instead.
		if (data == null) {
			
			i = context.getIntent();
			
		} else {
			
			i = data;
		}
		
		System.out.println("//////////////////////register//////////////////////: "
				+ i.getBooleanExtra(FLAG_START_GAME, false));
		
		closeDialog();
		
		if (i.getBooleanExtra(FLAG_START_GAME, false)) {
			
			// The version defaults to 0 when the extra is absent. The listener is registered
			// before binding so callbacks after connect reach it.
			int battleVersion = i.getIntExtra("battleversion", 0);
			
			setBattleVersion(battleVersion);
			
			DataReceiverService.registerMessageReceivedListener(listener);
			
			registerActivity(context);
			
		} else {
			
			if (isGameCenterRunning) {
				
				startGameCenterActivity();
				
				isGameCenterRunning = false;
			}
		}
		
	}
	
	/**
	 * 
	 * 发送数据，包含所有数据的传递
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @param data消息数组
	 * 
	 * @param roomId
	 *            房间号
	 * 
	 * @param receiverUids别人的uid
	 * 
	 */
	public void sendMessage(byte[] data, String roomId, List<String> receiverUids) {
		
		try {
			
			mBattleClient.sendMyScore(data, roomId, receiverUids);
			
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 启动游戏中心主Activity
	 * 
	 */
	public void startGameCenterActivity() {
		
		System.out.println("//////////////////////startGameCenterActivity//////////////////////: "
				+ isOpenGameCenter);
		
		// When the center is closed, only a toast is shown and nothing launches.
		if(!isOpenGameCenter){
			
			if (mContext != null) {
				Toast.makeText(mContext, mTip, Toast.LENGTH_LONG).show();
			}
			return ;
		}
			
		try {
			if (mActivityClass == null) {
				return;
			}
			// When the installer starts, the launch is skipped. An IOException falls through to
			// the launch.
			if (this.installAPK(mContext, mActivityClass.getName())) {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent();
		ComponentName name = new ComponentName("com.gallalia.gk",
				"com.gallalia.gk.app.MainActivity");
		intent.setComponent(name);
		intent.setAction(Intent.ACTION_VIEW);
		// The order is package, activity class, appId, channel. appId stays 0 and channel empty if
		// the metadata lookup throws NameNotFoundException.
		String[] game_info = new String[4];
		game_info[0] = mContext.getPackageName();
		game_info[1] = mActivityClass.getName();
		int appId = 0;
		String channel = "";
		try {
			appId = mContext.getApplicationContext().getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getInt("TYP_APPID");
			channel = mContext.getApplicationContext().getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA).metaData.get("TYP_CHANNEL").toString();
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
		game_info[2] = String.valueOf(appId);
		game_info[3] = channel;
		intent.putExtra("gameInfos", game_info);
		mContext.startActivity(intent);
	}
	
	/**
	 * 
	 * 提交得分，在游戏结束的时候必须调用此方法
	 * 
	 * @param jsonObjectStr
	 *            json格式的字符串，表示当前玩家的得分
	 * 
	 *            <p>
	 *            提交过程实在后台进行
	 *            </p>
	 */
	protected void submitBattleScore(String jsonObjectStr) {
		
		try {
			
			// Message 1 makes the handler's thread show the progress dialog. This method does not
			// close it; initBattleClient and register do, through closeDialog.
			handler.sendEmptyMessage(1);
			
			mBattleClient.setFloatWindowVisiable(false);
			
			mBattleClient.submitBattleScore(jsonObjectStr);
			
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 注销消息监听服务
	 * 
	 */
	public void unBindService() {
		
		// Unbinds 500 ms later on the handler's thread. Exceptions, for example when the activity
		// is not bound, are caught and printed.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if (mAct != null) {
					
					try {
						
						mAct.unbindService(serviceConnection);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		},500);
	}
	
	/**
	 * 
	 * 更新悬浮窗的数据，在有玩家得分改变的时候需要调用此方法(分数)
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @param rouletteCount大转盘次数
	 * 
	 * @param myScore个人积分
	 * 
	 */
	protected void updateLocalBattleScore(int rouletteCount, int myScore) {
		
		try {
			
			// No remote call is made when the float window is disabled.
			if (!mDisableFloatWindow) {
				
				mBattleClient.updataFloatWindowScore(rouletteCount, myScore);
				
			}
			
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
	}
	
}
