// Stand-in for the ccpay SDK's SdkExitAppListener (the sign-in and billing SDK is not rebuilt here).
package com.garnorio.ccsdk;

public interface SdkExitAppListener {
	void onExitApp();
}
