/*
 * Main game activity that connects the native game layer to the payment SDK. onCreate sets up the
 * JNI bridge and the SDK, then registers a logout listener that notifies native code and reopens
 * login; each lifecycle method and activity result is forwarded to the SDK. Public methods handle
 * login, purchase, logout, exit and player-data reports, sending results through
 * GameCommJNI.nativeCommInterface as an event name plus a string. Player data arrives as one
 * string split on "#:;" and is kept in playerInfo for later reports.
 */
package com.talrotec.chainknights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnorio.ccpay.bean.PlayUserInfo;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;

import org.cocos2dx.lib.Cocos2dxActivity;

public class nativerpg extends Cocos2dxActivity{

	static {
    	// Runs once when the class loads, so the native library is loaded before onCreate.
    	System.loadLibrary("app");
    }
  
    static final String 				TAG     		= "cocos2d-x debug info";
    static String                  		userId 			= "";
    /**
     * Set in onCreate; listeners and SDK calls use it instead of this.
     */
    static Activity						mainActivity 	= null;
    /**
     * Last player-data string from ccplaySubmitTxtraData; while it is empty, no reports are sent.
     */
    static String                  		playerInfo 		= "";
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	GameCommJNI.init(this);
      	SDKInterface.setContext(this);			//sdk初始化要在这个下面
      	mainActivity = this;
      	
      	//CCPAY---添加初始化。  
      	CCPaySdk.getInstance().init(this);
    	//CCPAY---在onCreate方法中调用。  
      	CCPaySdk.getInstance().onCreate(this);
      	
        //CCPAY---在初始化LionSdk之后调用。  
      	initCCPaySdkLoginOut();
    }
    //监听登出.
    public void initCCPaySdkLoginOut(){
    	CCPaySdk.getInstance().setOnLoginOutListener(new SdkLogoutListener() {
			@Override
			public void onLoginOut() {
				ToastUtils.showLongToast(mainActivity, "账号注销了~");
				GameCommJNI.nativeCommInterface("signoutSuccess", "null");
				// Reopens the login flow with first set to false after a logout.
				login(false);
			}
		});
    }
    
    //CCPAY---登陆
	public void login(boolean frist){
	   	CCPaySdk.getInstance().login(nativerpg.this, frist,new SdkLoginListener() {
			
			@Override
			public void onLoginSuccess(SdkUser sdkUser) {
				ToastUtils.showLongToast(mainActivity, "登录成功~");
				SDKInterface.sdkid = sdkUser.uid;
				SDKInterface.sessionid = sdkUser.token;
				// After login the floating helper is shown and a type-3 player report is sent,
				// which happens only once playerInfo holds at least 8 fields.
				CCPaySdk.getInstance().showFloating(nativerpg.mainActivity);
				ccplaySubmitTxtraDataByType(3);

            	// Native code receives uid and token joined by a colon, e.g. "123:abc".
            	GameCommJNI.nativeCommInterface("loginCCPlaySuccess", sdkUser.uid + ":" + sdkUser.token);
			}
			
			@Override
			public void onLoginFail(String message) {
				ToastUtils.showLongToast(mainActivity, "登录失败~");
            	GameCommJNI.nativeCommInterface("loginCCPlayFailed","login CCPlay error ("+message+")");
                //登录失败。   
			}
			
			@Override
			public void onLoginCancel() {
				ToastUtils.showLongToast(mainActivity, "登录取消~");
            	GameCommJNI.nativeCommInterface("loginCCPlayCancel","login CCPlay cancel");
                //取消登录。  
			}
		});
	}
	
	public PlayUserInfo getPlayUserInfo( int _dataType){
		
		PlayUserInfo playUserInfo = new PlayUserInfo();
		playUserInfo.setDataType( _dataType);
		playUserInfo.setServerID(1);
		playUserInfo.setServerName("正式服");
		// Type 1 sets only server fields; other types also copy role fields when playerInfo splits
		// into at least 8 parts.
		if(1 != _dataType){
			String[] array = playerInfo.split("#:;");
			if(array.length >= 8){
				long lvlup_time = System.currentTimeMillis();
				// Level-up time is the current time unless the type is 4 and field 7 is not "-1",
				// in which case field 7 is parsed as the time.
				if(!array[7].equals("-1") && 4 == _dataType){
					lvlup_time = Long.parseLong(array[7]);
				}
				// Field layout: 1 role id, 2 money, 3 level, 4 name, 5 vip, 6 creation time, 7
				// level-up time; field 0 is the report type read by ccplaySubmitTxtraData.
				playUserInfo.setMoneyNum(Integer.parseInt(array[2]));//用户余额.   
				playUserInfo.setRoleCreateTime(Long.parseLong(array[6]));//用户创建角色的时间   
				playUserInfo.setRoleGender(1);//用户性别    
				playUserInfo.setRoleID(array[1]);
				playUserInfo.setRoleLevel(Integer.parseInt(array[3]));//角色等级.        
				playUserInfo.setRoleLevelUpTime(lvlup_time);//用户升级时的时间  
				playUserInfo.setRoleName(array[4]);//用户角色名


				playUserInfo.setVip(array[5]);//用户vip等级     
			}
		}
		return playUserInfo;
	}
	
    @Override
    public void onStart() {
    	super.onStart();
    	CCPaySdk.getInstance().onStart(this);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	CCPaySdk.getInstance().onRestart(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	CCPaySdk.getInstance().onPause(this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	CCPaySdk.getInstance().onResume(this);
    }
        
    @Override
    public void onStop() {
        super.onStop();
        CCPaySdk.getInstance().onStop(this);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	CCPaySdk.getInstance().onDestroy(this);
    }
    

    @Override
    public void onBackPressed() {
        // back key is ignored
    }
    
    //CCPAY--在onActivtyResult方法中调用  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CCPaySdk.getInstance().onActivityResult(mainActivity, requestCode, resultCode, data);
    }
    
    
    //////////购买//////////////////
    public void purchase(String _data) {
    	//检查登录
    	if(!CCPaySdk.getInstance().isLogin()){
    		// Without a login, the purchase is dropped after login is opened, so purchase must be
    		// called again afterwards.
    		ToastUtils.showLongToast(mainActivity, "请登录后操作~");
    		login(false);
    		return;
    	}
    	
    	// _data is "eventId:productId:productName", e.g. "e1:p1:Gold" gives eventId e1; extra
    	// fields are ignored and fewer than 3 do nothing.
    	String[] array = _data.split(":");
        if (array.length >= 3) {

            String transactionNo = System.currentTimeMillis()+ "";//厂商交易订单号

        	String productId     = array[1];//产品描述ID.        
        	String productName   = array[2];//产品名称.  
        	String price         = "";//价格.         
        	String eventId       = array[0];//事件ID.
        	
        	// Type 4 makes getPlayUserInfo use the stored level-up time.
        	PlayUserInfo playUserInfo  = getPlayUserInfo( 4); 
        	
        	CCPaySdk.getInstance().pay4OLGame(mainActivity, transactionNo, productId, productName, price, eventId, playUserInfo,new SdkPayListener() {
				
				@Override
				public void onPayResult(int payCode, String tn, String price) {
					String str = "";
		            // Only code 200 notifies native code, passing the order number; other codes
		            // only show a toast, which is empty for an unlisted code.
		            switch (payCode) {
		            case 200:
		                str = str + "支付成功" + "\n";
		                GameCommJNI.nativeCommInterface("paysuccess", tn);
		                break;
		            case 201:
		                str = str + "支付失败" + "\n";
		                break;
		            case 202:
		                str = str + "支付结果未知" + "\n";
		                break;
		            case 203:
		                str = str + "支付取消" + "\n";
		                break;
                    }            
	                ToastUtils.showLongToast(mainActivity, str);
				}
			});
        }
    }
    
    public void ccplayLogin() {
    	// Passes first=true, while logins after a logout or a blocked purchase pass false.
    	login(true);
    }
    
    public void ccplayLoginOut() {
    	CCPaySdk.getInstance().logout(mainActivity);
    }

    public void ccplaySubmitTxtraData( String _data) {
    	// Stores the whole string first, then uses field 0 as the report type; e.g. "2#:;..."
    	// sends a type-2 report if there are 8 fields.
    	String[] array = _data.split( "#:;");
    	playerInfo     = _data;
    	ccplaySubmitTxtraDataByType( Integer.parseInt(array[0]));
    }
    public void ccplaySubmitTxtraDataByType( int _dataType) {
    	if(!playerInfo.equals("")){
    		String[] array = playerInfo.split( "#:;");
    		if(array.length >= 8){
    			CCPaySdk.getInstance().submitExtraData(getPlayUserInfo(_dataType));
    		}
    	}
    }
    
    public void appExit() {
    	CCPaySdk.getInstance().exitApp(mainActivity, true,new SdkExitAppListener() {
			
			@Override
			public void onExitApp() {
				// On exit a type-5 report is sent, then the app is killed and native code is
				// notified.
				ccplaySubmitTxtraDataByType(5);
				CCPaySdk.getInstance().killApp(mainActivity);
				GameCommJNI.nativeCommInterface("gameAppExit", "null");
			}
		});
    }
    
    public void setUserId(String _userid) {
    	userId = _userid;
    }
    
    public void paymentCheck(String _userid) {
     }
    public void OnTransactionDone(String _userid) { 	    	
    }
}
