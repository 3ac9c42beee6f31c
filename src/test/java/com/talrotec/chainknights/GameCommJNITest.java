/*
 * Calls the common methods of GameCommJNI as the game's native code would and checks what each
 * returns or does under Robolectric. Covered are manifest and version facts, the clock, memory,
 * storage, network, the browser, vibration, dialogs and UI states. The helpers choose the entry
 * point by return type, and common also idles the main looper, so any work the call posted has run
 * before the checks.
 */
package com.talrotec.chainknights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVibrator;

public class GameCommJNITest extends AppTestBase {

	private static String str(String name, String params) {
		return GameCommJNI.commMethodStrAndStr3("common", name, params);
	}

	private static int num(String name, String params) {
		return GameCommJNI.commMethodIntAndStr3("common", name, params);
	}

	private static void common(String name, String params) {
		GameCommJNI.commMethodVoidAndStr3("common", name, params);
		nativeCalls();
	}

	@Test
	public void appFacts() throws Exception {
		assertEquals("app-chainknights", str("getManifestInfo", "CCPAY_APP_ID"));
		// A meta-data tag that is absent gives an empty string.
		assertEquals("", str("getManifestInfo", "NO_SUCH_TAG"));
		assertEquals("1.2.0", str("getVersionName", ""));
		assertEquals(12, num("getVersionCode", ""));

		Calendar clock = Calendar.getInstance();
		clock.set(2030, Calendar.MARCH, 4, 7, 8, 9);
		SystemClock.setCurrentTimeMillis(clock.getTimeInMillis());
		// getTime formats the current clock as HH:mm:ss in the local time zone.
		assertEquals("07:08:09", str("getTime", ""));

		// getTotalMemory is MemTotal from the host's /proc/meminfo in kB divided by 1024, giving
		// MB; the test reads the same file, so it needs a host that has it.
		Matcher total = Pattern.compile("MemTotal:\\s*(\\d+) kB").matcher(new String(Files.readAllBytes(Paths.get("/proc/meminfo"))));
		assertTrue(total.find());
		assertEquals(Long.parseLong(total.group(1)) / 1024, num("getTotalMemory", ""));
	}

	@Test
	public void spareSpaceAndNetwork() {
		// With the shadow's block size of 4096 bytes, 768 available blocks make 3 MB and 2560 make
		// 10 MB. So true picks external storage and false the data directory, each counted from
		// available blocks; the 900 free blocks play no part.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 900, 768);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 900, 2560);
		assertEquals(3, num("getAvailableSpare", "true"));
		assertEquals(10, num("getAvailableSpare", "false"));

		assertTrue(GameCommJNI.commMethodBoolAndStr3("common", "isConnect", ""));
		// With no active network, isConnect turns false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(GameCommJNI.commMethodBoolAndStr3("common", "isConnect", ""));
	}

	@Test
	public void connectUrlOpensTheBrowser() {
		common("connectUrl", "https://example.org/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.org/news"), intent.getData());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	@Test
	public void vibrateAndCancel() {
		// The vibrator records 200 ms, taken from the first value of the params.
		common("Vibrate", "200,500");
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		assertEquals(200, vibrator.getMilliseconds());
		common("cancelVibrate", "");
		assertTrue(vibrator.isCancelled());
	}

	/**
	 * Answers the latest dialog with the given button and returns its message, which is read
	 * before the click.
	 */
	private static String answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(button).performClick();
		return message;
	}

	@Test
	public void exitAndUpdateDialogsAnswerTheGame() {
		// The exit dialog's positive button ends the game, and its negative button returns to it.
		common("toExitDialog", "");
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		common("toExitDialog", "");
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("nativeGameEnd(null_str)", "nativeBackGame(null_str)"), nativeCalls());

		nativeCalls().clear();
		// The update dialog shows the size it was given; yes starts the update, no ends the game.
		common("toUpdateRes", "12MB");
		assertTrue(answerDialog(DialogInterface.BUTTON_POSITIVE).contains("12MB"));
		common("toUpdateRes", "12MB");
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("nativeBeginUpdate(null_str)", "nativeGameEnd(null_str)"), nativeCalls());
	}

	@Test
	public void uiStatesFromNative() {
		// Only LOGIN and RESTARTLAND reach the game here, each as nativeLoginGame; UPDATE and
		// RESNO add no native call.
		GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_LOGIN);
		GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_UPDATE);
		GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_RESNO);
		assertEquals(Collections.singletonList("nativeLoginGame(null_str)"), nativeCalls());
		GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_RESTARTLAND);
		assertEquals(Arrays.asList("nativeLoginGame(null_str)", "nativeLoginGame(null_str)"), nativeCalls());
	}
}
