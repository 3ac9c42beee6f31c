// Stand-in for the ccpay SDK's settings and signed-in user (the sign-in and billing SDK is not rebuilt here).
package com.garnorio.ccpay.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDK {
	private static SDK instance;
	private String developerKey;
	private String appId;
	private String userId;

	public static synchronized SDK getInstance() {
		if (instance == null) {
			instance = new SDK();
		}
		return instance;
	}

	// Reads CCPAY_APP_ID and CCPAY_DEVELOPER_KEY from the manifest's meta-data.
	void init(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			appId = meta.getString("CCPAY_APP_ID");
			developerKey = meta.getString("CCPAY_DEVELOPER_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeveloper_key() {
		return developerKey;
	}

	public String getAppId() {
		return appId;
	}

	public String getUserId() {
		return userId;
	}

	public String getSdkVersionPkg() {
		return "com.garnorio.ccpay.stub";
	}

	public int getSdkVersionCode() {
		return 1;
	}
}
