// Stand-in for the ccpay SDK's SdkPayListener (the sign-in and billing SDK is not rebuilt here).
package com.garnorio.ccsdk;

public interface SdkPayListener {
	void onPayResult(int payCode, String tn, String price);
}
