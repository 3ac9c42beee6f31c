// Stand-in for the ccpay SDK's API settings (the sign-in and billing SDK is not rebuilt here): its own keys,
// and the pay API's address from the system property ccpay.api.url, read at each call.
package com.garnorio.ccpay.utils;

public class ApiConfig {
	public static final String SIGN_KEY = "local-sign-key";
	public static final String API_KEY = "local-api-key";
	public static final String EXTRA_KEY = "local-extra-key";

	public static String getUrlTemplate() {
		return System.getProperty("ccpay.api.url", "http://127.0.0.1:8080") + "/%s?token=%s";
	}
}
