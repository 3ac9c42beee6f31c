// Stand-in for the ccpay SDK's signed-in user (the sign-in and billing SDK is not rebuilt here).
package com.garnorio.ccsdk;

public class SdkUser {
	public String uid;
	public String token;

	public SdkUser(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}
}
