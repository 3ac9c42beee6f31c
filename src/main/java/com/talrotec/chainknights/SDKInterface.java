/*
 * Handles the channel half of the native bridge. GameCommJNI forwards channel-type calls here,
 * where each name maps to a stored session value or to an action. Actions that reach the login or
 * payment SDK are posted as state codes to payHandler, whose handler casts the Activity in context
 * to nativerpg and calls the matching method. setContext must run first, with a nativerpg
 * instance, or those casts fail.
 */
package com.talrotec.chainknights;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class SDKInterface{
	//状态常量
	public static final int SDK_STATE_PAY 		= 10;
	public static final int SDK_STATE_LOGIN		= 11;
	public static final int SDK_STATE_EXIT 		= 12;
	public static final int SDK_STATE_LOGIN_OUT = 13;

	/**
	 * Set by setContext; every SDK action casts it to nativerpg.
	 */
	public static Activity context = null;

	/**
	 * sdkid and sessionid are set to the user's uid and token on a successful sign-in.
	 */
	public static String sdkid = "";//社区ID
	public static String sessionid = "";//SessionID
	public static String payInfo = "";//支付信息
	public static String playerInfo = "";//玩家信息
	/**
	 * Set to true by sdkInit, which runs from setContext or from the channelSdkInit call.
	 */
	public static boolean isInit = false;
	
	public static void setContext(Activity ctx){
		context = ctx;
		sdkInit();
	}
	
	//获取String 类型的回调函数
	public static String channelMethodStrAndStr2(String _methodName, String _methodParams){
		String tempStr = "";
		if(_methodName.equals("getSDKID")){
			tempStr = getSDKID();
		}else if(_methodName.equals("getSessionID")){
			tempStr = getSessionID();
		}

		return tempStr;
	}
	
	//获取Int 类型的回调函数
	public static int channelMethodIntAndStr2(String _methodName, String _methodParams){
		// Every name gets -1.
		int temp = -1;

		return temp;
	}
	
	//获取boolean 类型的回调函数
	public static boolean channelMethodBoolAndStr2(String _methodName, String _methodParams){
		boolean temp = false;
		// Posts the login state and returns false without waiting for the login to run.
		if(_methodName.equals("ccplayLogin")){
			toMessageUI(SDK_STATE_LOGIN);
		}

		return temp;
	}
	
	//获取void 类型的回调函数
	public static void channelMethodVoidAndStr2(String _methodName, String _methodParams){
		if(_methodName.equals("submitExtendData")){
			submitExtendData(_methodParams);
		}else if(_methodName.equals("paymentInfo")){
			paymentInfo(_methodParams);
		}else if(_methodName.equals("channelSdkInit")){
			sdkInit();
		}else if(_methodName.equals("toSdkExit")){
			toMessageUI(SDK_STATE_EXIT);
		}else if(_methodName.equals("setIAPUserId")){
			setIAPUserId(_methodParams);
		}else if(_methodName.equals("paymentCheck")){
			paymentCheck(_methodParams);
		}else if(_methodName.equals("OnTransactionDone")){
			OnTransactionDone(_methodParams);
		}else if(_methodName.equals("ccplaySignOut")){
			toMessageUI(SDK_STATE_LOGIN_OUT);
		}
	}

	public static void sdkInit(){
		isInit = true;
	}
	
	public static void sdkResume(){
	}

	public static void sdkPause(){
	}
	
	public static void sdkDestroy(){
	}
	
	public static void adkActivityResult(int requestCode, int resultCode, Intent data){
	}

	public static void sdkNewIntent(){
	}
	
	/**
	 * Reached only from payHandler; the activity performs the actual login.
	 */
	public static void sdkLogin(){
		((nativerpg) context).ccplayLogin();
	}

	public static void sdkLoginOut(){
		((nativerpg) context).ccplayLoginOut();
	}

	public static String getSDKID(){
		return sdkid;
	}

	public static String getSessionID(){
		return sessionid;
	}

	public static void paymentInfo(String info){
		// Stored before posting, since pay reads payInfo when the handler runs; a second call
		// before then overwrites it, and both posted payments send the newer info.
		payInfo = info;
		toMessageUI(SDK_STATE_PAY);
	}
	
	public static void pay(){
		((nativerpg) context).purchase(payInfo);
	}

	public static void sdkExit(){
		((nativerpg) context).appExit();
	}

	public static void submitExtendData(String data){
		((nativerpg) context).ccplaySubmitTxtraData(data);
	}
	
	public static void setIAPUserId(String userid){
		((nativerpg) context).setUserId(userid);
	}

	public static void paymentCheck(String userid){
	}

	public static void OnTransactionDone(String userid){
	}

	//Handel消息处理
	public static void toMessageUI(int state){
		payHandler.sendEmptyMessage(state);
	}

	/**
	 * Bound to the Looper of the thread that first loads this class; codes other than the four SDK
	 * states fall to the default and are ignored.
	 */
	static Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_STATE_PAY://支付
				pay();
				break;
			case SDK_STATE_LOGIN:
				sdkLogin();
				break;
			case SDK_STATE_EXIT:
				sdkExit();
				break;
			case SDK_STATE_LOGIN_OUT:
				sdkLoginOut();
				break;
			default:
				break;
			}
		}
	};
	
}
