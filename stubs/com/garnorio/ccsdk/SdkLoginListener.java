// Stand-in for the ccpay SDK's SdkLoginListener (the sign-in and billing SDK is not rebuilt here).
package com.garnorio.ccsdk;

public interface SdkLoginListener {
	void onLoginSuccess(SdkUser sdkUser);
	void onLoginFail(String message);
	void onLoginCancel();
}
