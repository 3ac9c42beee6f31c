/*
 * Base callback with empty methods; subclasses override only what they handle.
 */
package com.garnorio.ccpay.request;

public class ResultCallback<T>	{
	
	public void onStart() {
	}
	
	public void onSuccess(ResponseInfo info,T t) {
	}
	
	public void onFailure(int statusCode,String message) {
	}
	
	public void onFinish() {
	}
}
