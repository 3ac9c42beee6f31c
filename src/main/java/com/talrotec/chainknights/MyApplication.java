/*
 * Forwards the application's lifecycle callbacks to the payment SDK singleton, so the SDK sees
 * creation, base-context attachment, configuration changes and termination.
 */
package com.talrotec.chainknights;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.garnorio.ccpay.sdk.CCPaySdk;

public class MyApplication extends Application{

	@Override  
	public void onCreate() { 
		super.onCreate(); 

		//在应用程序的Application中添加配置 
		CCPaySdk.getInstance().onCreate(this); 

	}  

	@Override  
	public void attachBaseContext(Context base) { 
		super.attachBaseContext(base); 

		// The SDK receives both this application and the base context that super has just
		// attached.
		CCPaySdk.getInstance().attachBaseContext(this, base); 

	}  

	@Override  
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 

		CCPaySdk.getInstance().onConfigurationChanged(this, newConfig); 
	}  

	@Override  
	public void onTerminate() { 
		//客户端的销毁接口 
		CCPaySdk.getInstance().onTerminate(); 

	}  

}
