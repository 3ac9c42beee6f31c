/*
 * Builds, signs and sends one API call and routes its reply to a listener. postRequest calls
 * buildParams, which merges the subclass's putParams fields with shared SDK and channel fields,
 * signs them into an MD5 token, and wraps them under the action name. The token goes into the URL,
 * the JSON goes in the "data" form field, and RequestManager posts it with a RequestCallback tied
 * to this request. The reply comes back through handleResponse, which checks for a forced logout
 * and then turns the subclass's parseResponse Pair into a success or failure call.
 */
package com.garnorio.ccpay.request;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.garnorio.ccpay.floating.FloatingManager;
import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccpay.utils.ApiConfig;
import com.garnorio.ccpay.utils.ChannelInfo;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.Md5Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends PrioritizedTask{
	protected static final String TAG = BaseRequest.class.getSimpleName();
	/**
	 * Read by RequestCallback; when true, replies and failures are dropped before reaching the
	 * listener.
	 */
	public boolean mCancel;

	public static final Pair<Integer, String> ERROR = new Pair<Integer, String>(-1,"Error");

	protected String action = "";
	protected String token = "";
	protected boolean tokenReady = false;
	protected Context mContext;
	protected RequestListener listener;	

	public BaseRequest(Context context, RequestListener l) {
		mContext = context;
		listener = l;
	}

	public JSONObject buildParams() {
		JSONObject response = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// The TreeMap keeps keys sorted, so the signature string has a fixed order whatever
			// order putParams used; shared keys put after putParams replace any same-named
			// subclass keys.
			TreeMap<String,Object> treemap = new TreeMap<String, Object>();
			putParams(treemap);
			treemap.put("apiKey", RequestManager.apiKey);
			treemap.put("developerKey", SDK.getInstance().getDeveloper_key());
			treemap.put("packageId", SDK.getInstance().getAppId());
			//需要添加，用户Id,SdkVersionPackage,SdkVersionCode
			treemap.put("user_id", SDK.getInstance().getUserId());
			treemap.put("sdk_packageName", SDK.getInstance().getSdkVersionPkg());
			treemap.put("sdk_versionCode", SDK.getInstance().getSdkVersionCode());
			treemap.put("channelId", ChannelInfo.getInstance(mContext).getChannelId());
			
			Iterator<Map.Entry<String, Object>> iter = treemap.entrySet().iterator();
			StringBuilder sb = new StringBuilder();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				Object val = entry.getValue();
				params.put(key, val);
				// Null, empty and literal "null" values still go into the JSON but are left out of
				// the signature, e.g. a subclass pair a=1 with b="" adds only "a=1&".
				if(val != null && !"".equals(val.toString()) && !"null".equals(val.toString())) {
					sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
				}
			}
			
			// The signed string ends with the action and the sign key, so the token depends on
			// both as well as on every non-empty field.
			sb.append(action).append("&").append(RequestManager.signKey);
			token = Md5Utils.md5(sb.toString());
			tokenReady = true;
			params.put("token", token);
			response.put(action, params);
		} catch (Exception e) {
		}
		return response;
	}

	public String getToken(JSONObject json) {
		// Logs but still returns the token, which stays empty until buildParams has run.
		if (!tokenReady) {
			Log.e(TAG, "Error : " + action + "'s token is not inited");
		}
		return token;
	}
	
	public abstract void putParams(TreeMap<String, Object> params); 

	public void postRequest() {
		Logger.log("postRequest");
		JSONObject params = buildParams();
		String requestToken = getToken(params);
		String url = String.format(ApiConfig.getUrlTemplate(), action, requestToken);
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", params.toString());
		RequestManager.getInstance().post(mContext, url, requestParams, isSynchronous(), needsClientHeaders(), new  RequestCallback(this));
	}

	protected void handleResponse(String response) throws JSONException 
	{
		JSONObject json = new JSONObject(response);
		JSONObject jsonObject = json.getJSONObject(action);
		// 判断其他设备修改密码
		if (jsonObject != null) {
			int result = jsonObject.optInt("code");
			// Code 1010 inside the action's object means the password was changed on another
			// device: floating windows close, the logout listener fires, and parseResponse is
			// skipped.
			if (result == 1010) {
				// 关闭浮动助手及相关窗口
				FloatingManager.getInstance().onActivityDestroy();
				RequestManager.getInstance().onLoginOut();
				// 提示退出
				if (listener != null) {
					listener.onFailure(result, "您的账号已被修改密码，请重新登录！");
				}
				return;
			}
		}

		Object obj = parseResponse(json);
		if(obj == null){
			if(listener != null) listener.onFailure(-1, "数据解析出错");
		}else{
			// parseResponse is expected to return a Pair whose first value is the status code; 200
			// means success, and for any other code second is passed to onFailure when it is a
			// String.
			Pair<Integer, Object> pair = (Pair<Integer, Object>) obj;
			if(pair != null && pair.first == 200){
				if (listener != null) {
					// Exceptions from the listener's onSuccess are caught and logged here, so they
					// do not propagate back through RequestCallback.
					try {
						listener.onSuccess(obj);	
					} catch (Exception e) {
						e.printStackTrace();
						Log.i(TAG, "Exception:" + e.getMessage());
					}
				}
			}
			else{
				
				if (listener != null) {
					if(pair.second != null && pair.second instanceof String){
						listener.onFailure(pair.first, (String) pair.second);
					}else {
						listener.onFailure(pair.first, "数据解析出错");
					}
				}
			}
		}	
	}
	

	public abstract Object parseResponse(JSONObject jsonObject);
	
	public int getPriority() {
		return 8;
	}
	
	public boolean isSynchronous() {
		return false;
	}
	
	public boolean needsClientHeaders() {
		return true;
	}

}
