/*
 * Callbacks for one request; tests see onStart, at most one outcome, then onFinish.
 */
package com.garnorio.ccpay.request;

// 请求回调：开始、成功、失败、结束
public interface RequestListener {

	public void onStart();

	public void onSuccess(Object obj);

	public void onFailure(int code, String msg);

	public void onFinish();
}
