package com.talrotec.chainknights;

import com.garnorio.ccpay.sdk.CCPaySdk;

import java.util.List;

import nativeapp.ShadowGameCommJNI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the host does (MyApplication from the manifest, nativerpg resumed), signed out, with no
 * role data, no order and the native stand-in's record cleared; calls go in as the game's native code makes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<nativerpg> controller;
	protected nativerpg activity;

	@Before
	public void startApp() {
		System.clearProperty("ccpay.account");
		CCPaySdk sdk = CCPaySdk.getInstance();
		sdk.payCode = 201;
		sdk.order = null;
		sdk.extraData = null;
		nativerpg.playerInfo = "";
		controller = Robolectric.buildActivity(nativerpg.class).setup();
		activity = controller.get();
		if (sdk.isLogin()) {
			sdk.logout(activity);
		}
		ShadowLooper.idleMainLooper();
		ShadowGameCommJNI.calls.clear();
	}

	/** Runs what the handlers posted, then gives the native calls made so far. */
	protected static List<String> nativeCalls() {
		ShadowLooper.idleMainLooper();
		return ShadowGameCommJNI.calls;
	}

	protected static void channel(String name, String params) {
		GameCommJNI.commMethodVoidAndStr3("channel", name, params);
		ShadowLooper.idleMainLooper();
	}

	protected static void signIn(String account) {
		System.setProperty("ccpay.account", account);
		GameCommJNI.commMethodBoolAndStr3("channel", "ccplayLogin", "");
		ShadowLooper.idleMainLooper();
	}
}
