// Stand-in for the ccpay SDK's client event header (the sign-in and billing SDK is not rebuilt here): the
// package name, version code, channel id, device model and Android release as a JSON object.
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoProvider {
	private final Context context;

	private EventInfoProvider(Context context) {
		this.context = context;
	}

	public static EventInfoProvider getInstance(Context context) {
		return new EventInfoProvider(context);
	}

	public String getEventHeader() {
		JSONObject event = new JSONObject();
		try {
			event.put("packageName", context.getPackageName());
			event.put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			event.put("channelId", ChannelInfo.getInstance(context).getChannelId());
			event.put("model", Build.MODEL);
			event.put("osVersion", Build.VERSION.RELEASE);
		} catch (JSONException | PackageManager.NameNotFoundException e) {
			Logger.log("event header: " + e);
		}
		return event.toString();
	}
}
