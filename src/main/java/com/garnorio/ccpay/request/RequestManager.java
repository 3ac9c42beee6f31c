/*
 * Singleton that sends the requests' POSTs: it picks a blocking or background client, sets a
 * 10-second timeout, optionally adds user and event headers, and hands the reply to a
 * ResponseHandler wrapping the caller's callback. It also holds the auth token set from outside
 * and the logout listener that BaseRequest triggers through onLoginOut.
 */
package com.garnorio.ccpay.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.garnorio.ccpay.utils.ApiConfig;
import com.garnorio.ccpay.utils.EventInfoProvider;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccsdk.SdkLogoutListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager	{
	
	private static RequestManager instance;
	public static final String signKey = ApiConfig.SIGN_KEY;
	public static final String apiKey = ApiConfig.API_KEY;
	public static final String extraKey = ApiConfig.EXTRA_KEY;

	private String authToken;
    private SdkLogoutListener mSdkLogoutListener;
	
	public static RequestManager getInstance() {
		// Locking on the class keeps two threads from creating separate instances on first use.
		synchronized (RequestManager.class) {
			if(instance == null){
				instance = new RequestManager();
			}
		}
		return instance;
	}

	public void setAuthToken(String token) {
		this.authToken = token;
	}

	public void setSdkLogoutListener(SdkLogoutListener listener) {
		this.mSdkLogoutListener = listener;
	}
	public void post(final Context context, String url, RequestParams params, boolean sync, boolean needsClientHeaders, ResultCallback<String> callback) {
		JSONObject user = new JSONObject();
		try {
			// If authToken is null, JSONObject.put removes the key, so the header becomes an empty
			// object.
			user.put("authorization_token", authToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client;
		if(sync) {//是否使用同步请求
			// SyncHttpClient runs the request on the calling thread, so a synchronous request
			// blocks its caller until the reply is handled.
			client = new SyncHttpClient();
		} else {
			client = new AsyncHttpClient();
		}
		
		client.setTimeout(10000);
		Logger.log("isUseSynchronousMode:" + sync);
		Logger.log("client:" + client);
		
		if(needsClientHeaders) {
			client.addHeader("X-Client-User", user.toString());
			client.addHeader("X-Client-Event", EventInfoProvider.getInstance(context).getEventHeader());
		}
        client.post(context, url, params, new ResponseHandler(this,callback, context));
	}
	
    protected void onLoginOut() {
        if (mSdkLogoutListener != null) {
            mSdkLogoutListener.onLoginOut();
        }
    }
}
