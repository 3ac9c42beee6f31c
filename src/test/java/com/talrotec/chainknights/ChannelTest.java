/*
 * Drives the channel calls the game's native code makes (sign-in, sign-out, payment, role data and
 * exit) through GameCommJNI, then checks the toasts, the CCPaySdk fields and the native calls that
 * result. Each sign-in reads its account from the property ccpay.account, and each payment is
 * answered with sdk.payCode, so a test sets those before the call.
 */
package com.talrotec.chainknights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.garnorio.ccpay.bean.PlayUserInfo;
import com.garnorio.ccpay.floating.FloatingManager;
import com.garnorio.ccpay.sdk.CCPaySdk;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChannelTest extends AppTestBase {
	/**
	 * Role data as the game sends it. Fields are split by #:; in the order dataType, roleID,
	 * moneyNum, roleLevel, roleName, vip, roleCreateTime and roleLevelUpTime, where -1 takes the
	 * current time.
	 */
	private static final String ROLE = "2#:;r1#:;100#:;5#:;骑士#:;3#:;1700000000#:;-1";
	private final CCPaySdk sdk = CCPaySdk.getInstance();

	/** The fields of ROLE, in a PlayUserInfo of the given type. */
	private static void assertRole(PlayUserInfo info, int type) {
		assertEquals(type, info.dataType);
		assertEquals("r1", info.roleID);
		assertEquals(100, info.moneyNum);
		assertEquals(5, info.roleLevel);
		assertEquals("骑士", info.roleName);
		assertEquals("3", info.vip);
		assertEquals(1700000000L, info.roleCreateTime);
	}

	@Test
	public void signInSucceedsFailsOrIsCancelled() {
		channel("submitExtendData", ROLE);
		// With no account set, the sign-in is cancelled and the call returns false.
		assertFalse(GameCommJNI.commMethodBoolAndStr3("channel", "ccplayLogin", ""));
		assertEquals(Collections.singletonList("loginCCPlayCancel(login CCPlay cancel)"), nativeCalls());
		assertEquals("登录取消~", ShadowToast.getTextOfLatestToast());

		nativeCalls().clear();
		// u1 lacks the :token part, so the sign-in fails and the user stays signed out.
		signIn("u1");
		assertEquals("登录失败~", ShadowToast.getTextOfLatestToast());
		assertTrue(nativeCalls().get(0).startsWith("loginCCPlayFailed(login CCPlay error (ccpay.account is not uid:token"));
		assertFalse(sdk.isLogin());

		nativeCalls().clear();
		signIn("u1:t1");
		assertEquals("登录成功~", ShadowToast.getTextOfLatestToast());
		assertTrue(FloatingManager.getInstance().isShowing());
		// Signing in submits the stored role data again, now as dataType 3 where ROLE says 2.
		assertEquals(3, sdk.extraData.dataType);
		assertEquals(Collections.singletonList("loginCCPlaySuccess(u1:t1)"), nativeCalls());
		// getSDKID and getSessionID give the uid and the token of the account.
		assertEquals("u1", GameCommJNI.commMethodStrAndStr3("channel", "getSDKID", ""));
		assertEquals("t1", GameCommJNI.commMethodStrAndStr3("channel", "getSessionID", ""));
	}

	@Test
	public void signOutSignsOutAndOffersSignInAgain() {
		signIn("u1:t1");
		// Cleared so that the sign-in offered after the sign-out is cancelled, which produces the
		// second native call.
		System.clearProperty("ccpay.account");
		nativeCalls().clear();
		channel("ccplaySignOut", "");
		assertFalse(sdk.isLogin());
		assertFalse(FloatingManager.getInstance().isShowing());
		assertTrue(ShadowToast.showedToast("账号注销了~"));
		assertEquals(Arrays.asList("signoutSuccess(null)", "loginCCPlayCancel(login CCPlay cancel)"), nativeCalls());
	}

	@Test
	public void paymentNeedsSignInThenOrdersAndAnswersEachCode() {
		// Signed out, a payment is refused with a toast and a sign-in offer that is cancelled, and
		// no order reaches the SDK.
		channel("paymentInfo", "e1:p1:宝石");
		assertTrue(ShadowToast.showedToast("请登录后操作~"));
		assertEquals(Collections.singletonList("loginCCPlayCancel(login CCPlay cancel)"), nativeCalls());
		assertNull(sdk.order);

		signIn("u1:t1");
		channel("submitExtendData", ROLE);
		nativeCalls().clear();
		sdk.payCode = 200;
		channel("paymentInfo", "e1:p1:宝石");
		// The params e1:p1:宝石 are event id, product id and product name, and the price goes
		// through empty; order[0] is the order number the caller makes, and it is echoed to the
		// game on success.
		assertEquals(Arrays.asList("p1", "宝石", "", "e1"), Arrays.asList(sdk.order).subList(1, 5));
		assertEquals(Collections.singletonList("paysuccess(" + sdk.order[0] + ")"), nativeCalls());
		// The payment carries the stored role data as dataType 4.
		assertRole(sdk.orderUserInfo, 4);

		nativeCalls().clear();
		String[] toasts = { "支付失败\n", "支付结果未知\n", "支付取消\n" };
		// Codes 201 to 203 each show their own toast, indexed by code - 201, and tell the game
		// nothing.
		for (int code = 201; code <= 203; code++) {
			sdk.payCode = code;
			channel("paymentInfo", "e1:p1:宝石");
			assertEquals(toasts[code - 201], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(nativeCalls().isEmpty());

		sdk.order = null;
		// With only two fields, the payment is dropped before it reaches the SDK.
		channel("paymentInfo", "e1:p1");
		assertNull(sdk.order);
	}

	@Test
	public void roleDataReachesTheSdk() {
		// serverID 1 and serverName are not in the record; the code fills them in itself.
		channel("submitExtendData", "4#:;r1#:;100#:;5#:;骑士#:;3#:;1700000000#:;1700000500");
		PlayUserInfo info = sdk.extraData;
		assertRole(info, 4);
		assertEquals(1, info.serverID);
		assertEquals("正式服", info.serverName);
		assertEquals(1700000500L, info.roleLevelUpTime);

		// With the clock set, a last field of -1 gives the clock's time in milliseconds; a
		// dataType-3 record then still ends up with that value, although its own last field is
		// 1700000500.
		SystemClock.setCurrentTimeMillis(1900000000000L);
		channel("submitExtendData", "4#:;r1#:;100#:;5#:;骑士#:;3#:;1700000000#:;-1");
		assertEquals(1900000000000L, sdk.extraData.roleLevelUpTime);
		channel("submitExtendData", "3#:;r1#:;100#:;5#:;骑士#:;3#:;1700000000#:;1700000500");
		assertEquals(1900000000000L, sdk.extraData.roleLevelUpTime);

		sdk.extraData = null;
		// A record with too few fields submits nothing.
		channel("submitExtendData", "2#:;r1#:;100");
		assertNull(sdk.extraData);
	}

	@Test
	public void sdkExitSubmitsRoleDataAndEndsTheActivity() {
		channel("submitExtendData", ROLE);
		// Exit submits the role data as dataType 5, finishes the activity and tells the game
		// gameAppExit.
		channel("toSdkExit", "");
		assertEquals(5, sdk.extraData.dataType);
		assertTrue(activity.isFinishing());
		assertEquals(Collections.singletonList("gameAppExit(null)"), nativeCalls());
	}

	@Test
	public void channelOddsAndEnds() {
		channel("setIAPUserId", "iap7");
		assertEquals("iap7", nativerpg.userId);
		// Reset first, so the assertion shows that channelSdkInit itself sets the flag.
		SDKInterface.isInit = false;
		channel("channelSdkInit", "");
		assertTrue(SDKInterface.isInit);
		// Asked for as an int, getSDKID gives -1.
		assertEquals(-1, GameCommJNI.commMethodIntAndStr3("channel", "getSDKID", ""));
		// paymentCheck, OnTransactionDone and an unknown name leave no native call and no order.
		channel("paymentCheck", "u1");
		channel("OnTransactionDone", "u1");
		channel("noSuchCall", "");
		assertTrue(nativeCalls().isEmpty());
		assertNull(sdk.order);
	}
}
