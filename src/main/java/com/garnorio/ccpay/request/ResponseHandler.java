/*
 * Adapts the HTTP library's byte-level callbacks to a ResultCallback: start and finish pass
 * through, a 200 reply is decoded with the handler's charset and passed on as a string, and a
 * failure becomes the generic network-error message with its status code. Both outcomes are
 * dropped when the network check reports an error.
 */
package com.garnorio.ccpay.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.NetworkUtils;

import org.apache.http.Header;

class ResponseHandler extends AsyncHttpResponseHandler	{
					final RequestManager manager;
					final ResultCallback callback;
					final Context context;
					
					ResponseHandler(RequestManager manager, ResultCallback callback, Context context){
						this.manager = manager;
						this.callback = callback;
						this.context = context;
					}
					@Override
					public void onStart() {
						if(callback != null) {
							callback.onStart();
						}
					}
					
					@Override
					public void onFinish() {
						if(callback != null) {
							callback.onFinish();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						 Logger.log("onSuccess--------------------------");
						if(NetworkUtils.isNetworkError(context)){
							return;
						}
						// Success callbacks with any status other than 200 are not forwarded, so
						// for them the callback sees only onStart and onFinish.
						if(statusCode == 200) {
							try {
								 String response = new String(responseBody, getCharset());
								if(callback != null){
									callback.onSuccess(null, response);
								}
							}catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if(NetworkUtils.isNetworkError(context)){
							return;
						}
						if(callback!=null) {
							callback.onFailure(statusCode, "网络请求错误");
						}
					}
				}
