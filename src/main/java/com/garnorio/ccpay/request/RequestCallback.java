/*
 * Passes HTTP results back to one BaseRequest: start and finish go straight to its listener, while
 * success and failure are dropped when the network check reports an error or the request is
 * cancelled. A reply body goes to handleResponse, and a JSON error becomes a -1 failure through
 * this class's own onFailure, so it passes the same checks.
 */
package com.garnorio.ccpay.request;

import com.garnorio.ccpay.utils.NetworkUtils;

import org.json.JSONException;

class RequestCallback extends ResultCallback<String> {
	final BaseRequest request;
	
	RequestCallback(BaseRequest request){
		this.request = request;
	}
	@Override
	public void onStart() {
		if(request.listener != null) {
			request.listener.onStart();
		}
	}

	@Override
	public void onFinish() {
		if(request.listener != null) {
			request.listener.onFinish();
		}
	}

	@Override
	public void onSuccess(ResponseInfo info, String response) {
		super.onSuccess(info, response);
		if(NetworkUtils.isNetworkError(request.mContext) || request.mCancel) {
			return;
		}
		try {
			request.handleResponse(response);
		} catch (JSONException e) {
			 e.printStackTrace();
			onFailure(-1, "网络请求错误");
		}
	}

	@Override
	public void onFailure(int statusCode, String message) {
		super.onFailure(statusCode, message);
		if(NetworkUtils.isNetworkError(request.mContext) || request.mCancel) {
			return;
		}
		if(request.listener != null) {
			 request.listener.onFailure(statusCode, message);
		}
	}
}
