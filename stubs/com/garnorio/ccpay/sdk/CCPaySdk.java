// Stand-in for the ccpay SDK's entry point, a sign-in and billing service that is not rebuilt here. It
// records the application and activity hooks it gets, signs in the account given by the system property
// ccpay.account ("uid:token"), keeps the orders and role data it gets and answers every payment with
// payCode, 201 (unpaid) unless a test sets another.
package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.garnorio.ccpay.bean.PlayUserInfo;
import com.garnorio.ccpay.floating.FloatingManager;
import com.garnorio.ccpay.request.RequestManager;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;

import java.util.ArrayList;
import java.util.List;

public class CCPaySdk {
	private static CCPaySdk instance;
	public final List<String> hooks = new ArrayList<String>();
	/** The last order: order number, product id, product name, price, event id. */
	public String[] order;
	public PlayUserInfo orderUserInfo;
	public PlayUserInfo extraData;
	public int payCode = 201;
	private SdkLogoutListener logoutListener;

	public static synchronized CCPaySdk getInstance() {
		if (instance == null) {
			instance = new CCPaySdk();
		}
		return instance;
	}

	public void attachBaseContext(Context application, Context base) { hooks.add("attachBaseContext"); }
	public void onCreate(Context context) { hooks.add("onCreate"); }
	public void onConfigurationChanged(Context application, Configuration newConfig) { hooks.add("onConfigurationChanged"); }
	public void onTerminate() { hooks.add("onTerminate"); }
	public void onStart(Activity activity) { hooks.add("onStart"); }
	public void onRestart(Activity activity) { hooks.add("onRestart"); }
	public void onPause(Activity activity) { hooks.add("onPause"); }
	public void onResume(Activity activity) { hooks.add("onResume"); }
	public void onStop(Activity activity) { hooks.add("onStop"); }
	public void onDestroy(Activity activity) { hooks.add("onDestroy"); }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { hooks.add("onActivityResult"); }

	public void init(Activity activity) {
		SDK.getInstance().init(activity);
	}

	// A logout that the request layer reports (code 1010) signs the user out too.
	public void setOnLoginOutListener(SdkLogoutListener listener) {
		logoutListener = listener;
		RequestManager.getInstance().setSdkLogoutListener(new SdkLogoutListener() {
			@Override
			public void onLoginOut() {
				logout(null);
			}
		});
	}

	public void login(Activity activity, boolean first, SdkLoginListener listener) {
		String account = System.getProperty("ccpay.account");
		if (account == null) {
			listener.onLoginCancel();
			return;
		}
		String[] parts = account.split(":");
		if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
			listener.onLoginFail("ccpay.account is not uid:token: " + account);
			return;
		}
		SDK.getInstance().setUserId(parts[0]);
		RequestManager.getInstance().setAuthToken(parts[1]);
		listener.onLoginSuccess(new SdkUser(parts[0], parts[1]));
	}

	public boolean isLogin() {
		return SDK.getInstance().getUserId() != null;
	}

	public void showFloating(Activity activity) {
		FloatingManager.getInstance().show();
	}

	public void logout(Activity activity) {
		SDK.getInstance().setUserId(null);
		RequestManager.getInstance().setAuthToken(null);
		FloatingManager.getInstance().onActivityDestroy();
		if (logoutListener != null) {
			logoutListener.onLoginOut();
		}
	}

	public void pay4OLGame(Activity activity, String transactionNo, String productId, String productName, String price,
			String eventId, PlayUserInfo playUserInfo, SdkPayListener listener) {
		order = new String[] { transactionNo, productId, productName, price, eventId };
		orderUserInfo = playUserInfo;
		listener.onPayResult(payCode, transactionNo, price);
	}

	public void submitExtraData(PlayUserInfo playUserInfo) {
		extraData = playUserInfo;
	}

	public void exitApp(Activity activity, boolean confirm, SdkExitAppListener listener) {
		listener.onExitApp();
	}

	public void killApp(Activity activity) {
		activity.finish();
	}
}
