// Stand-in for the ccpay SDK's channel lookup (the sign-in and billing SDK is not rebuilt here): the
// manifest's meta-data CCPAY_CHANNEL_ID.
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ChannelInfo {
	private final Context context;

	private ChannelInfo(Context context) {
		this.context = context;
	}

	public static ChannelInfo getInstance(Context context) {
		return new ChannelInfo(context);
	}

	public String getChannelId() {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CCPAY_CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
