/*
 * Drives the request layer end to end against a local HTTP server that records the path, body and
 * two client headers of each call and answers with the status and text a test sets first.
 * RoleRequest is a request subclass whose listener writes each callback into events, so a test
 * posts it and compares that list. Synchronous requests have finished by the time postRequest
 * returns, while the asynchronous one is awaited on the main looper. The server's address goes in
 * through the system property ccpay.api.url, set before each test and cleared after.
 */
package com.garnorio.ccpay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garnorio.ccpay.floating.FloatingManager;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.utils.Md5Utils;
import com.sun.net.httpserver.HttpServer;
import com.talrotec.chainknights.AppTestBase;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class RequestLayerTest extends AppTestBase {
	private HttpServer server;
	/**
	 * The status and body the server answers with; set them before posting, since the handler
	 * reads them on each call.
	 */
	private int status;
	private String answer;
	/**
	 * The last request's URI, body and header values, overwritten by each call the server handles;
	 * a header that was not sent is recorded as null.
	 */
	private String path;
	private String body;
	private String userHeader;
	private String eventHeader;
	/**
	 * Callback names in the order RoleRequest's listener records them; post clears this list and
	 * returns the list itself, not a copy.
	 */
	private final List<String> events = new ArrayList<String>();

	/** A request as the SDK's code writes one. */
	private class RoleRequest extends BaseRequest {
		/**
		 * Switches a test flips to post asynchronously, leave out the client headers, or change
		 * the queue order.
		 */
		boolean sync = true;
		boolean clientHeaders = true;
		int priority = 8;

		RoleRequest() {
			super(activity, new EmptyListener() {
				public void onStart() { events.add("start"); }
				public void onSuccess(Object obj) {
					Pair<Integer, Object> pair = (Pair<Integer, Object>) obj;
					events.add("success " + pair.first + " " + pair.second);
				}
				public void onFailure(int code, String msg) { events.add("failure " + code + " " + msg); }
				public void onFinish() { events.add("finish"); }
			});
			// action names the URL path, the JSON key the parameters are sent under, the key
			// parseResponse reads, and the word before the sign key in the signature.
			action = "role_info";
		}

		public void putParams(TreeMap<String, Object> params) {
			params.put("roleId", "r1");
			// An empty value: the expected signature leaves note out, yet the posted JSON still
			// carries it as an empty string.
			params.put("note", "");
		}

		/**
		 * Gives a Pair of code and msg when the answer under role_info has a code, else null; a
		 * null result is reported as failure -1 with the parse-error text, as answersAreDispatched
		 * shows.
		 */
		public Object parseResponse(JSONObject json) {
			JSONObject result = json.optJSONObject(action);
			return result.has("code") ? new Pair<Integer, Object>(result.optInt("code"), result.opt("msg")) : null;
		}

		public boolean isSynchronous() { return sync; }
		public boolean needsClientHeaders() { return clientHeaders; }
		public int getPriority() { return priority; }
	}

	@Before
	public void startPayApi() throws Exception {
		// Port 0 lets the system pick a free port, which the URL property below reads back, so no
		// fixed port is needed.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			path = exchange.getRequestURI().toString();
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			userHeader = exchange.getRequestHeaders().getFirst("X-Client-User");
			eventHeader = exchange.getRequestHeaders().getFirst("X-Client-Event");
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// The URL template reads this property at each call, so setting it here covers every
		// request the test makes.
		System.setProperty("ccpay.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopPayApi() {
		server.stop(0);
		System.clearProperty("ccpay.api.url");
	}

	/**
	 * Sets the answer, clears events, posts one synchronous RoleRequest and returns events; the
	 * assertions after it rely on the request having finished inside postRequest.
	 */
	private List<String> post(int code, String response) {
		status = code;
		answer = response;
		events.clear();
		new RoleRequest().postRequest();
		return events;
	}

	@Test
	public void postsSignedParametersWithClientHeaders() throws Exception {
		signIn("u1:t1");
		post(200, "{\"role_info\":{\"code\":200,\"msg\":\"ok\"}}");
		// The sorted parameters with non-empty values as key=value joined by &, then &, the
		// action, & and the sign key; its MD5 is the token expected in both the query and the
		// parameters.
		String sign = "apiKey=local-api-key&channelId=guopan&developerKey=dev-key-local&packageId=app-chainknights&roleId=r1"
				+ "&sdk_packageName=com.garnorio.ccpay.stub&sdk_versionCode=1&user_id=u1&role_info&local-sign-key";
		String token = Md5Utils.md5(sign);
		assertEquals("/role_info?token=" + token, path);
		assertTrue(body.startsWith("data="));
		// The body is data= followed by the URL-encoded JSON, with the parameters under the
		// action's key; substring(5) skips data=.
		JSONObject params = new JSONObject(URLDecoder.decode(body.substring(5), "UTF-8")).getJSONObject("role_info");
		assertEquals("r1", params.getString("roleId"));
		assertEquals("", params.getString("note"));
		assertEquals("u1", params.getString("user_id"));
		assertEquals(token, params.getString("token"));
		// The user header carries the token from the sign-in u1:t1; the event header carries the
		// package name and the channel from the manifest.
		assertEquals("t1", new JSONObject(userHeader).getString("authorization_token"));
		JSONObject event = new JSONObject(eventHeader);
		assertEquals(activity.getPackageName(), event.getString("packageName"));
		assertEquals("guopan", event.getString("channelId"));

		// A second post without client headers overwrites both recorded headers, and getFirst
		// gives null for a header that was not sent.
		RoleRequest bare = new RoleRequest();
		bare.clientHeaders = false;
		bare.postRequest();
		assertNull(userHeader);
		assertNull(eventHeader);
	}

	@Test
	public void answersAreDispatched() {
		assertEquals(Arrays.asList("start", "success 200 ok", "finish"), post(200, "{\"role_info\":{\"code\":200,\"msg\":\"ok\"}}"));
		// Code 300 fails with msg. A msg that is not a string gives the parse-error text with the
		// same code, and no code gives -1 with that text. A body that is not JSON gives -1 with
		// the network-error text, and HTTP 500 gives 500 with it.
		assertEquals("failure 300 余额不足", post(200, "{\"role_info\":{\"code\":300,\"msg\":\"余额不足\"}}").get(1));
		assertEquals("failure 300 数据解析出错", post(200, "{\"role_info\":{\"code\":300,\"msg\":5}}").get(1));
		assertEquals("failure -1 数据解析出错", post(200, "{\"role_info\":{\"msg\":\"ok\"}}").get(1));
		assertEquals("failure -1 网络请求错误", post(200, "not json").get(1));
		assertEquals("failure 500 网络请求错误", post(500, "{}").get(1));

		signIn("u1:t1");
		// With no account set, a sign-in offered after the sign-out is cancelled rather than
		// signing u1 in again.
		System.clearProperty("ccpay.account");
		nativeCalls().clear();
		assertTrue(FloatingManager.getInstance().isShowing());
		// Code 1010 fails with the password-changed message and also signs out: the floating view
		// hides, isLogin turns false and the game is told signoutSuccess.
		assertEquals("failure 1010 您的账号已被修改密码，请重新登录！", post(200, "{\"role_info\":{\"code\":1010}}").get(1));
		assertFalse(FloatingManager.getInstance().isShowing());
		assertFalse(CCPaySdk.getInstance().isLogin());
		assertEquals("signoutSuccess(null)", nativeCalls().get(0));

		events.clear();
		RoleRequest cancelled = new RoleRequest();
		// A cancelled request still reports start and finish, but neither outcome.
		cancelled.mCancel = true;
		cancelled.postRequest();
		assertEquals(Arrays.asList("start", "finish"), events);

		// With no active network the request reports only start and finish.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList("start", "finish"), post(200, "{\"role_info\":{\"code\":200,\"msg\":\"ok\"}}"));
	}

	@Test
	public void asynchronousRequestAnswersOnTheMainLooper() throws Exception {
		status = 200;
		answer = "{\"role_info\":{\"code\":200,\"msg\":\"ok\"}}";
		RoleRequest request = new RoleRequest();
		request.sync = false;
		request.postRequest();
		// postRequest returns before finish arrives, so the callbacks come later on the main
		// looper.
		assertFalse(events.contains("finish"));
		// Waits at most 250 rounds of 20 ms, about 5 s, idling the main looper each round so that
		// callbacks the worker posted run on this thread.
		for (int i = 0; i < 250 && !events.contains("finish"); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Arrays.asList("start", "success 200 ok", "finish"), events);
	}

	@Test
	public void higherPriorityComesFirst() {
		RoleRequest normal = new RoleRequest();
		RoleRequest urgent = new RoleRequest();
		urgent.priority = 9;
		// PriorityQueue polls its least element first, so a request of priority 9 must compare
		// below one of priority 8.
		PriorityQueue<PrioritizedTask> queue = new PriorityQueue<PrioritizedTask>();
		queue.add(normal);
		queue.add(urgent);
		assertSame(urgent, queue.poll());
		assertSame(normal, queue.poll());
	}
}
