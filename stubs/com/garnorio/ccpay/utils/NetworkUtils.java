// Stand-in for the ccpay SDK's network check (the sign-in and billing SDK is not rebuilt here): an error
// when there is no connected active network.
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static boolean isNetworkError(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}
}
