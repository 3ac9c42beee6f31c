// Stand-in for the ccpay SDK's logger (the sign-in and billing SDK is not rebuilt here).
package com.garnorio.ccpay.utils;

import android.util.Log;

public class Logger {
	public static void log(String message) {
		Log.d("ccpay", message);
	}
}
