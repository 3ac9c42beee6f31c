/*
 * Checks that starting the app hands the application and the activity to the SDK, and that each
 * later lifecycle step is forwarded as a hook. The CCPaySdk instance is shared, so its hook list
 * grows across all tests, and hooksSince looks only at the hooks from the last occurrence of a
 * name onward.
 */
package com.talrotec.chainknights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.garnorio.ccpay.sdk.CCPaySdk;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	/**
	 * Throws if first was never recorded, since lastIndexOf then gives -1.
	 */
	private static List<String> hooksSince(String first) {
		List<String> hooks = CCPaySdk.getInstance().hooks;
		return hooks.subList(hooks.lastIndexOf(first), hooks.size());
	}

	@Test
	public void startHandsApplicationAndActivityToTheSdk() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApplication);
		assertSame(activity, GameCommJNI.context);
		assertSame(activity, SDKInterface.context);
		assertTrue(SDKInterface.isInit);
		// Application attach and create come first, then the activity's create, start and resume.
		assertEquals(Arrays.asList("attachBaseContext", "onCreate", "onCreate", "onStart", "onResume"), hooksSince("attachBaseContext"));

		app.onConfigurationChanged(new Configuration());
		app.onTerminate();
		assertEquals(Arrays.asList("onConfigurationChanged", "onTerminate"), hooksSince("onConfigurationChanged"));
	}

	@Test
	public void lifecycleReachesTheSdkAndBackKeyIsIgnored() {
		// The back key does not finish the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		// The result reaches the SDK as onActivityResult, and each controller step after it
		// arrives as its own hook, with restart followed by start.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
		controller.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("onActivityResult", "onPause", "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
				hooksSince("onActivityResult"));
	}
}
