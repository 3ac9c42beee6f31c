// Stand-in for the ccpay SDK's SdkLogoutListener (the sign-in and billing SDK is not rebuilt here).
package com.garnorio.ccsdk;

public interface SdkLogoutListener {
	void onLoginOut();
}
