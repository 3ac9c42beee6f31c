/*
 * Bridges native game code and Android. Native code calls the four commMethod…Str3 entry points
 * with a method type, a name and a string parameter. Each entry point either forwards channel
 * calls to SDKInterface, or matches the name to a local helper that reads device, package or
 * network data, vibrates, opens a URL or ends the process. UI work runs the other way: toMessageUI
 * posts a state code to myHandler, which shows a confirm dialog or calls back into native code
 * through nativeCommInterface. init must run before any helper that uses context or mTime.
 */
package com.talrotec.chainknights;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class GameCommJNI{

	/**
	 * State codes sent as Message.what to myHandler. SDKInterface posts its codes 10 to 13 to its
	 * own handler, so they do not collide with these.
	 */
	public static final int UI_STATE_UPDATE 		= 1;
	public static final int UI_STATE_EXIT 			= 2;
	public static final int UI_STATE_SMS 			= 3;
	public static final int UI_STATE_UPDATERES 		= 4;
	public static final int UI_STATE_RESNO 			= 5;
	public static final int UI_STATE_LOGIN			= 6;
	public static final int UI_STATE_BACKGAME		= 7;
	public static final int UI_STATE_RESTARTLAND	= 8;
	public static final int UI_STATE_SDKEXIT		= 9;
	public static final int UI_STATE_EXITGAME		= 10;
	public static final int UI_STATE_BEGINUPDATE	= 11;

	/**
	 * Set by init and used by every helper that reaches a system service or the package manager;
	 * it is null until init runs.
	 */
	public static Context context = null;//平台接口
	/**
	 * Created by init and overwritten with the current time on each getTime call.
	 */
	private static Time mTime = null;//时间
	
	public static boolean isRun = false;

	public static long availableSpare = 0;

	public static String resPath = "";
	public static String packageName = "";
	public static String updateSize = "";
	public static String updateApkSize = "";
	public static boolean isUpdateApk = false;
	public static String moviePath = "";
	public static boolean canSkip = true;

	public static int finishHandel = 0;

	public static String splitStrBig = ";#;";
	public static String splitStrNormal = ";!;";
	
	/**
	 * Passed as the parameter to nativeCommInterface when a call carries no data.
	 */
	public static String NULL_STR = "null_str";

	//方法类型
	public static String TYPE_COMMON = "common";
	public static String TYPE_CHANNEL = "channel";

	/**
	 * Must be called before the dispatchers, since getTime dereferences mTime and most helpers
	 * dereference context.
	 */
	public static void init(Context _ctx){
		context = _ctx;

		mTime = new Time();
	}

	/**
	 * Implemented in native code; myHandler calls it with a native method name when a dialog
	 * button or UI state asks the game to act.
	 */
	public static native void nativeCommInterface(String methodName, String params);

	/*************JAVA回调C++方法***************/
	
	//获取String 类型的回调函数
	public static String commMethodStrAndStr3(String _methodType, String _methodName, String _methodParams){
		// Stays empty when the type is not channel and no name matches, so native code receives an
		// empty string for an unknown method.
		String tempStr = "";
		if(_methodType.equals(TYPE_CHANNEL)){
			tempStr = SDKInterface.channelMethodStrAndStr2(_methodName, _methodParams);
		}else if(_methodName.equals("getManifestInfo")){
			tempStr = getManifestInfo(_methodParams);
		}else if(_methodName.equals("getVersionName")){
			tempStr = getVersionName();
		}else if(_methodName.equals("getTime")){
			tempStr = getTime();
		}

		return tempStr;
	}
	
	//获取Int 类型的回调函数
	public static int commMethodIntAndStr3(String _methodType, String _methodName, String _methodParams){
		// Returned unchanged for a name that matches nothing.
		int temp = -1;
		if(_methodType.equals(TYPE_CHANNEL)){
			temp = SDKInterface.channelMethodIntAndStr2(_methodName, _methodParams);
		}else if(_methodName.equals("getTotalMemory")){
			temp = getTotalMemory();
		}else if(_methodName.equals("getVersionCode")){
			temp = getVersionCode();
		}else if(_methodName.equals("getAvailableSpare")){
			// Only the exact string "true" selects external storage; any other value, including
			// null, measures the data partition.
			boolean isSDcard = false;
			if("true".equals(_methodParams)){
				isSDcard = true;
			}
			temp = getAvailableSpare(isSDcard);
		}

		return temp;
	}
	
	//获取boolean 类型的回调函数
	public static boolean commMethodBoolAndStr3(String _methodType, String _methodName, String _methodParams){
		// False is the answer for any unmatched name.
		boolean temp = false;
		if(_methodType.equals(TYPE_CHANNEL)){
			temp = SDKInterface.channelMethodBoolAndStr2(_methodName, _methodParams);
		}else if(_methodName.equals("isConnect")){
			temp = isConnect();
		}

		return temp;
	}
	
	//获取void 类型的回调函数
	public static void commMethodVoidAndStr3(String _methodType, String _methodName, String _methodParams){
		if(_methodType.equals(TYPE_CHANNEL)){
			SDKInterface.channelMethodVoidAndStr2(_methodName, _methodParams);
		}else if(_methodName.equals("connectUrl")){
			connectUrl(_methodParams);
		}else if(_methodName.equals("updateResMessage")){
			toUpdateRes(_methodParams);
		}else if(_methodName.equals("Vibrate")){
			Vibrate(_methodParams);
		}else if(_methodName.equals("toUpdateRes")){
			toUpdateRes(_methodParams);
		}else if(_methodName.equals("exitMessage")){
			exitMessage();
		}else if(_methodName.equals("terminateProcess")){
			terminateProcess();
		}else if(_methodName.equals("toUpdateDialog")){
			toUpdateDialog();
		}else if(_methodName.equals("cancelVibrate")){
			cancelVibrate();
		}else if(_methodName.equals("toResNoDialog")){
			toResNoDialog();
		}else if(_methodName.equals("toExitDialog")){
			toExitDialog();
		}else if(_methodName.equals("totalExitGame")){
			totalExitGame();
		}
	}

	/************************************************/

	//获得总内存（MB）
	public static int getTotalMemory() {
		// Only the first line of this file is read; it holds the total, so the result is total
		// RAM, not free RAM.
		String memInfoPath = "/proc/meminfo";
		String memTotalLine = null;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		
		// 返回当前系统的可用内存
		long tempMem = info.availMem; 
		tempMem = tempMem/1024/1024;
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(memInfoPath), 8);
			String line = reader.readLine();
			if (line != null) {
				memTotalLine = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 第一行为 MemTotal，单位 kB，换算为 MB
		int begin = memTotalLine.indexOf(':');
		int end = memTotalLine.indexOf('k');
		memTotalLine = memTotalLine.substring(begin + 1, end).trim();
		return Integer.parseInt(memTotalLine) / 1024;
	}

	//获得最大可使用空间（MB）
	public static int getAvailableSpare(boolean isSDcard) {
		File path = isSDcard ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
		// Bytes free on the chosen volume, divided twice by 1024, so 5368709120 bytes gives 5120
		// MB; the value is also kept in availableSpare.
		availableSpare = new StatFs(path.getPath()).getAvailableBytes() / 1024 / 1024;
		return (int) availableSpare;
	}

	//获取当前游戏的版本名
	public static String getVersionName() {
		// Returned if the package lookup throws, since the exception is swallowed.
		String info = "1.0.0";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				info = pi.versionName;
			}
		} catch (Exception e) {
		}

		return info;
	}

	//获取当前游戏的版本号
	public static int getVersionCode() {
		// Returned if the package lookup throws, since the exception is swallowed.
		int info = 1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				Log.d("cocos2d-x debug info", pi.versionCode + "");
				info = pi.versionCode;
			}
		} catch (Exception e) {
		}

		return info;
	}

	//获取当前时间
	public static String getTime() {
		mTime.setToNow();
		int hour = mTime.hour;
		int minute = mTime.minute;
		int second = mTime.second;
		// Pads single digits with a leading zero, so 9:05:30 becomes "09:05:30"; hour runs from 0
		// to 23.
		String tempHour = (hour > 9) ? hour + "" : "0" + hour;
		String tempMinute = (minute > 9) ? minute + "" : "0" + minute;
		String tempSecond = (second > 9) ? second + "" : "0" + second;

		return tempHour + ":" + tempMinute + ":" + tempSecond;
	}
	
	/**
	 * Reads a string from the application's manifest meta-data by key. A missing key, absent
	 * meta-data or a lookup error each end in an empty string, and the value is trimmed.
	 */
	public static String getManifestInfo(String tag) {
		String ret = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				String tempRet = appInfo.metaData.getString(tag);
				if(tempRet != null){
					ret = tempRet;
				}
			}
		} catch (Exception e) {
		}

		ret = ret.trim();

		return ret;
	}
	
	//网络是否可用
	public static boolean isConnect()
	{
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
			if(cm != null){
				NetworkInfo ni = cm.getActiveNetworkInfo();
				// Counts as online only when there is an active network that reports isConnected
				// and also the CONNECTED state; any exception is logged and yields false.
				if(ni != null && ni.isConnected())
				{
					if(ni.getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.d("cocos2d-x debug info", "---Java---GameCommJNI----isConnect---Exception---" + e.toString());
		}
		return false;
	}
	
	public static void connectUrl(String url){
		Uri uri = Uri.parse(url);
		// Hands the URL to whatever activity handles ACTION_VIEW for browsable links.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		context.startActivity(intent);
	}

	/**
	 * Confirm ends the game through UI_STATE_EXITGAME, and cancel resumes play through
	 * UI_STATE_BACKGAME.
	 */
	public static void exitMessage(){
		showChoiceDialog("退出游戏", "确定要退出游戏吗？", UI_STATE_EXITGAME, UI_STATE_BACKGAME);
	}

	/**
	 * Runs on myHandler's thread after toUpdateRes has stored updateSize. OK starts the download
	 * through nativeBeginUpdate, and cancel ends the game.
	 */
	private static void updateResMessage(){
		showChoiceDialog("资源更新", "需要更新 " + updateSize + " 的资源，是否更新？", UI_STATE_BEGINUPDATE, UI_STATE_EXITGAME);
	}

	//确定、取消对话框，按下后发送对应的状态
	private static void showChoiceDialog(String title, String message, final int okState, final int cancelState){
		// Not cancelable, so the back key cannot close the dialog; the user must press one button,
		// which posts exactly one of the two states.
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					toMessageUI(okState);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					toMessageUI(cancelState);
				}
			})
			.show();
	}

	public static void terminateProcess(){
		// Kills this process by its own pid.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	public static void submitExtendData(String info){
		SDKInterface.submitExtendData(info);
	}
	
	public static boolean playMovieByFile(String _path, int _finishHandel, boolean _canSkip){
		return false;
	}
	
	public static void toUpdateRes(String size){
		// Stores the size before posting, so updateResMessage can show it in the dialog when the
		// handler runs.
		updateSize = size;
		toMessageUI(UI_STATE_UPDATERES);
	}
	
	public static void toUpdateDialog(){
		toMessageUI(UI_STATE_UPDATE);
	}
	
	public static void Vibrate(String vibratorTime){
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Only the first comma-separated field is used, as milliseconds: "300,100" vibrates for
		// 300 ms. A non-numeric field throws NumberFormatException.
		String[] times = vibratorTime.split(",");
		int tempTime = Integer.parseInt(times[0]);
		vib.vibrate(tempTime);
	}
	
	public static void cancelVibrate(){
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}
	
	public static void toResNoDialog(){
		toMessageUI(UI_STATE_RESNO);
	}
	
	public static void toExitDialog(){
		toMessageUI(UI_STATE_EXIT);
	}
	
	public static void totalExitGame(){
		terminateProcess();
	}

	//Handel消息处理
	public static void toMessageUI(int state){
		// Only the code travels in the message. Any data the next step needs must be stored in a
		// static field first, as toUpdateRes does with updateSize.
		myHandler.sendEmptyMessage(state);
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first loads this class, and handleMessage runs there. Dialogs and native calls requested
	 * from other threads are moved onto that thread.
	 */
	static Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_STATE_EXIT://退出
				exitMessage();
				break;
			case UI_STATE_UPDATERES://更新资源
				updateResMessage();
				break;
			case UI_STATE_LOGIN:
				nativeCommInterface("nativeLoginGame", NULL_STR);
				break;
			case UI_STATE_BACKGAME:
				nativeCommInterface("nativeBackGame", NULL_STR);
				break;
			// Restart takes the same path as login and calls nativeLoginGame.
			case UI_STATE_RESTARTLAND:
				nativeCommInterface("nativeLoginGame", NULL_STR);
				break;
			case UI_STATE_EXITGAME:
				nativeCommInterface("nativeGameEnd", NULL_STR);
				break;
			case UI_STATE_BEGINUPDATE:
				nativeCommInterface("nativeBeginUpdate", NULL_STR);
				break;
			default:
				break;
			}
		}


	};
}
