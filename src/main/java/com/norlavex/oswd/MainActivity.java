/*
 * Bridges a Unity game to the AGPManager platform SDK, to device state and to reflection calls.
 * Unity calls the public methods here for login, pay, event records, device info and reflection;
 * most SDK results come back through UnityPlayer.UnitySendMessage as fixed strings. Those strings
 * go to the game object and method stored by initCallBackGameObject, so that call has to come
 * first. Successful login fills the token and id fields that the getters read. Battery and Wi-Fi
 * receivers are registered in onCreate and unregistered in onDestroy; they cache strengths and
 * notify Unity. Activity lifecycle events are forwarded to AGPManager.
 */
package com.norlavex.oswd;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPExitProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.interfaces.AGPShareProcessListenter;
import com.norlavex.support.utils.AppUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {

	private static final String TAG = "MainActivity";
	private Context _Context;
	/**
	 * Set in onCreate, so GetMainActivity returns null until the activity has been created.
	 */
	private static MainActivity _mainAct;
	private String _callBackName="";
	private String _gameObjectName="";
	private String token="";
	private String userName="";
	private String openId="";
	/**
	 * Stays 100 until the first RSSI broadcast; rssiReceiver then overwrites it with a level from
	 * 0 to 4.
	 */
	private int wifiStrength=100;
	/**
	 * Stays 4 until a battery broadcast arrives; BatteryReceiver then stores the raw battery
	 * level.
	 */
	private int electricityStrength=4;
	private String sign="";
	private int tpUid=0;
	private String areaId="";
	/**
	 * Volatile so that the busy-wait in callStringMethod sees the write made on the UI thread.
	 */
	private volatile boolean canRun = false;
	/**
	 * Holds the result that the UI-thread runnable in callStringMethod hands back to the waiting
	 * caller.
	 */
	private String ret="";
	private int screenBrightness = 255;


	private String sdk_accountType = "";

	PluginCallback microphoneCallback;
	private BatteryReceiver mBatteryReceiver;


	private View mLayout;
	/**
	 * Request code matched in onRequestPermissionsResult to route the answer to
	 * microphoneCallback.
	 */
	private static final int REQUEST_MICROPHONE = 4;
	private static String[] PERMISSION_MICROPHONE = {
			android.Manifest.permission.RECORD_AUDIO
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String packName  = getApplication().getPackageName();
		Log.i(TAG, "onCreate applicationId = " + packName );
		super.onCreate(savedInstanceState);

		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
		// Static instance and context are set before SDKToInit runs, because the SDK callbacks and
		// GetMainActivity may use them.
		_mainAct = this;
		_Context = this;
		AndroidDevicesInfo.instance().Init(_Context);
    	HideNavigationBar();
        SDKToInit();
		// 注册接收广播
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mBatteryReceiver = new BatteryReceiver();
        this.registerReceiver(mBatteryReceiver, intentFilter);
        // rssiReceiver is a field initialised when the object is constructed, so it exists before
        // this registration runs.
        this.registerReceiver(rssiReceiver, new IntentFilter("android.net.wifi.RSSI_CHANGED"));

		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
	}
	
	public static MainActivity GetMainActivity()
	{
		return _mainAct;
	}

    // 接收电池信息更新的广播
	class BatteryReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores level without dividing by scale; for example level 57 with scale 100 stores
			// 57, and scale is only logged.
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
			{
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				MainActivity.this.electricityStrength =  level;
				Log.i("mytest", "level:"+level);
				Log.i("mytest", "scale:"+scale);
                // Tells Unity to re-read the value through GetElectricityStrength; until
                // initCallBackGameObject runs, the target names are empty strings.
                UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "electricityChangeStrength");
			}
		}
		
	}

	 void HideNavigationBar() {
		  try {
			  window = getWindow();
			    setHideVirtualKey(window);
			    // Re-applies the flags each time system UI visibility changes, so bars revealed by
			    // the user get hidden again.
			    window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			     @Override
			     public void onSystemUiVisibilityChange(int arg0) {
			      setHideVirtualKey(window);
			     }
			    });
		} catch (Exception e) {
			Log.i(TAG, "HideNavigationBar Error : " + e.getMessage());
		}
	 }
	 private Window window;

	 @SuppressLint("NewApi")
	public void setHideVirtualKey(Window window) {
		int uiOptions;
		// From API 19 on, IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
		// again; older versions fall back to LOW_PROFILE.
		if(Build.VERSION.SDK_INT >= 19) {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		 window.getDecorView().setSystemUiVisibility(uiOptions);
	}

	@Override
    protected void onResume() {
        super.onResume();
        AGPManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AGPManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers that onCreate registered, so the same two must stay paired if
        // either side changes.
        unregisterReceiver(mBatteryReceiver);
        unregisterReceiver(rssiReceiver);
        AGPManager.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AGPManager.onNewIntent(intent);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only microphone requests that have a stored callback are answered here; other request
		// codes go only to AGPManager.
		if (requestCode == REQUEST_MICROPHONE && microphoneCallback != null) {
			// An empty grantResults array, which an interrupted request produces, counts as a
			// cancel.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				microphoneCallback.onVoicePremissionSucc();
			} else {
				microphoneCallback.onVoicePremissionCancel();
			}
		}
		// Forwarded for every request code, so the SDK also sees the microphone result.
		AGPManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AGPManager.onActivityResult(requestCode, resultCode, data);
    }
	
    /**
     * 初始化GameObject 回调
     * @param gameObject
     * @param method
     */
    public void initCallBackGameObject(String gameObject,String method)
    {
        Log.i(TAG, "initCallBackGameObject");
        _gameObjectName = gameObject;
        _callBackName = method;
    }
	
    /**
     * 获得sdk Token
     */
    public String GetSDKToken()
    {
    	return this.token;
    }
    /**
     * 获得openId
     */
    public String GetOpenId()
    {
    	return this.openId;
    }
    /**
     * 获得sign(签名)
     */
    public String GetSdkSign()
    {
    	return this.sign;
    } 
    /**
     * 获得AreaId
     */
    public String GetAreaId()
    {
    	return this.areaId;
    } 
    /**
     * 获得TpUid
     */
    public int GetTpUid()
    {
    	return this.tpUid;
    } 
    /**
     * 获得wifi信号强度
     */
    public int GetWifiStrength()
    {
    	return this.wifiStrength;
    }
    /**
     * 获得wifi信号强度
     */
    private int obtainWifiInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A null BSSID means no access point is connected, and the method reports 0.
        if (wifiInfo.getBSSID() != null) {
            // 把信号强度分成5个等级
            return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
        }
        return 0;
    }
    /**
     * 获得电池电量
     */
    public int GetElectricityStrength()
    {
    	return this.electricityStrength;
    }
    
    /**
     * 获得用户Id
     */
    public String GetUserId()
    {
    	// Returns openId, which login fills with the SDK uid, the same value as userName.
    	return this.openId;
    }
    /**
     * 获得用户名
     */
    public String GetUserName()
    {
    	return this.userName;
    }
    
    /**
     * @Title: login
     * @Description: 调用SDK登录
     * @return void
     */
    public void login() {
        Log.i(TAG, "Call Login");
        this.SDKToLoginIn();
    }
    /**
     * SDKSwitchLogin
     */
    public void switchLogin()
    {
    	 SDKToSwitch();
         // Sent right after the switch call, without waiting for any result from the SDK.
         UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "onSwitchAccount");
    }
    /**
     * @Title: logout
     * @Description: 调用SDK登出
     * @return void
     */
    public void logout() {
    	// The exit listener in SDKToExit does nothing, so Unity gets no message on logout.
    	SDKToExit();
    }

	/**
	 * @Description: 进入游戏
	 */
    public void OnEnterGame(){
    	SDKToEnterGame();
    }

    /**
     * Expects {"className","methodName","data"}, where data is an int. Calls methodName(int) on a
     * new instance and returns the result's toString(). Every caught failure, and a null or void
     * result, returns the string "false".
     */
    public String GetViVO(final String jsonStr){

		Log.i("mytest", "GetViVO:" + jsonStr);
    	Class cls = null;
    	JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return "false";
		}
    	try {
			cls = Class.forName(jsonObject.getString("className"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return "false";
		} catch (JSONException e) {
			e.printStackTrace();
			return "false";
		}
    	// Only public methods that take a single int can match; other overloads are not found.
    	Class[] parType = new Class[1];  
		parType[0] = int.class;  
		Method method;
		try {
			method = cls.getMethod(jsonObject.getString("methodName"),parType);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return "false";
		} catch (JSONException e) {
			e.printStackTrace();
			return "false";
		}
		try {
			// newInstance needs a public no-argument constructor, and "data" must parse as an int
			// or the JSONException branch returns "false".
			Object object = method.invoke(cls.newInstance(), jsonObject.getInt("data"));
			Log.i("mytest", "GetViVO:" + jsonStr);
			return object == null ? "false" : object.toString();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return "false";
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return "false";
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return "false";
		} catch (InstantiationException e) {
			e.printStackTrace();
			return "false";
		} catch (JSONException e) {
			e.printStackTrace();
			return "false";
		}

	}
	
	public void requestMicrophonePermission(PluginCallback microphoneCallback) {
	        Log.i(TAG, "Show microphone button pressed. Checking permission.");
	        // Keeps the callback so that onRequestPermissionsResult can answer asynchronously when
	        // the system dialog closes.
	        this.microphoneCallback=microphoneCallback;
			// 检查麦克风权限
	        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
	                != PackageManager.PERMISSION_GRANTED) {
	            // 没有麦克风权限，申请权限。
	            Log.i(TAG, "Microphone permissions has not been granted. Requesting permissions.");
	            ActivityCompat.requestPermissions(this, PERMISSION_MICROPHONE, REQUEST_MICROPHONE);
	        } else {
	            // 已经拥有麦克风权限，直接显示麦克风预览。
	            Log.i(TAG, "Microphone permission has already been granted. Displaying microphone preview.");
	            // When permission is already granted, the success callback runs synchronously,
	            // before this method returns.
	            microphoneCallback.onVoicePremissionSucc();
	        }
    }

    public String callStringMethod(final String className, final String methodName, final String json){
		// Reset first so that a true left over from an earlier call cannot end the wait before
		// this call's runnable runs.
		canRun = false;
		// If the caller is already on the UI thread, runOnUiThread runs the runnable at once and
		// the loop below exits immediately.
		runOnUiThread(new Runnable(){
				public void run() {
					ret = doCallStringMethod(className, methodName, json);
					canRun = true;
					Log.i("mytest", "callStringMethod canRun:" + canRun);
				}
			
		});
		// 阻塞
		while(canRun == false){
			Log.i("mytest", "callStringMethod canRun2:" + canRun);
		}
		Log.i("mytest", "callStringMethod:" + ret);
		return ret;
	}
	
	/**
	 * 
	 * @param className	reflection className
	 * @param methodName reflection methodName
	 * @param param 方法参数，为空时调用无参方法
	 * @return 包含 exits 与 result 的 JSON 字符串
	 */
	public String doCallStringMethod(String className, String methodName, String param){
		Class cls = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// Defaults to "false" and is only switched to "true" after the invoke succeeds, so
			// every caught exception leaves "exits" false.
			jsonObject.put("exits", "false");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			cls = Class.forName(className);
			try {
				java.lang.reflect.Method method = null;
				Object object = null;
				// An empty param selects the no-argument overload; otherwise the method must take
				// a single String.
				if(param.equals("")){
					method = cls.getMethod(methodName);
					object = method.invoke(cls.newInstance());
				}else{
					method = cls.getMethod(methodName, String.class);
					object = method.invoke(cls.newInstance(), param);
				}
				

				
				String returnType = method.getReturnType().getCanonicalName();
				Log.i("mytest", "doCallStringMethod1:" + object);
				// Void methods report only "exits"; other methods also get "result", for example
				// {"exits":"true","result":"abc"}.
				if(returnType.equals("void")){
					try {
				        jsonObject.put("exits", "true");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else{
					try {
				        jsonObject.put("exits", "true");
				        // Putting a null value removes the key in org.json, so a null return value
				        // produces no "result" entry.
				        jsonObject.put("result", object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Log.i("mytest", "doCallStringMethod2:");
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} 
		Log.i("mytest", "doCallStringMethod3:" + jsonObject);
		return jsonObject.toString();
	}
    
    public String GetDevicesInfo(){
    	try {
			return AndroidDevicesInfo.instance().GetDevicesInfo();
		} catch (Exception e) {
			Log.d("Unity", e.toString());
		}
    	return "";
    }
    
    public String GetNetworkState(){
		return IntenetUtil.GetNetworkState(_Context);
    }
    
    public void setSceneBrightness(final int brightness) {
		// Window attributes are changed on the UI thread because this may be called from the Unity
		// thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				// A negative value hands control back to the system brightness; otherwise 0–255
				// maps to 0–1, so 128 gives about 0.502.
				if (brightness < 0) {
					layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				} else {
					layoutParams.screenBrightness = brightness * (1f / 255f);
				}
				getWindow().setAttributes(layoutParams);
				
			}
		});
		
	}
   
    private int getScreenBrightness() {
    	return this.screenBrightness;
	}
    
	public void SubmitExtraData(String data,int type) throws JSONException {
		
		// The type selects an event in SDKToRecordByIGAW; data must be a JSON object string, even
		// if it is only "{}".
		SDKToRecordByIGAW(type, data);
	}

	public void Pay(String data) throws JSONException {
		
		
		// Needs the string keys price, itemId, itemName, cpOrderId and flag; if any is missing,
		// getString throws to the caller before the SDK pay call.
		JSONObject jsonObject = new JSONObject(data);
		SDKToPay(jsonObject.getString("price"), jsonObject.getString("itemId"), 
				jsonObject.getString("itemName"), jsonObject.getString("cpOrderId") , jsonObject.getString("flag"));
	}
	
	public void SDKToInit() {
		// Registers the app's BuildConfig package name with the SDK before initSDK runs.
		AGPManager.addFlavorsBasePackage(BuildConfig.class.getPackage().getName());
		
		AGPManager.initSDK(this ,AppUtil.getVersionName(this), new AGPInitProcessListener() {

			@Override
			public void onInitProcess(int action, String msg) {
				Log.i(TAG, String.format("AGPManager.initSDK onInitProcess action = %d ; msg = %s", action, msg));
				// Action 0 means success; the splash event is then recorded as type 1, and a
				// failure there is only logged.
				if(action == 0){
					Log.i(TAG, "SDKToInit SUCESSFUL");
					try {
                        SubmitExtraData("{}", 1);
                    } catch (Exception e){
                        Log.i(TAG, "闪屏记录失败");
                    }
				}else{
					Log.i(TAG, "AGPManager.initSDK SDK初始化失败 action = " + action);
				}
				
			}
		});
		
		// The launch intent never reaches onNewIntent on its own, so it is forwarded here for the
		// SDK to inspect.
		onNewIntent(getIntent());
	}

	public void SDKToLoginIn(){
		
		AGPManager.eglsLogin(1, new AGPLoginProcessListener() {
			
			/**
			 * 没有正常登陆 而回调的
			 */
			@Override
			public void onLoginCancel() {
				Log.i(TAG, "SDK Login Process onLoginCancel ");
                UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "loginFail");
			}
			
			@Override
			public void onLoginProcess(int action, String sdkToken, String uid,
					String accountType, String nickName) {
				Log.i(TAG, String.format("SDK Login Process onLoginProcess : action=%d ,uid=%s ,accountType=%s ,nickName=%s ",
						action,uid,accountType,nickName));
				
				// Only action 0 updates the session fields and notifies Unity; any other action is
				// only logged.
				if(action == 0){
					
					// The uid fills both userName and openId, so GetUserName, GetUserId and
					// GetOpenId all return the same id.
					userName = uid;
					openId = uid;
					token = sdkToken;
					sdk_accountType = accountType;
					
					UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "loginSuccess");
				}
				
			}
			
			
			@Override
			public void onTokenFailure() {
				Log.i(TAG, "SDK Login Process onTokenFailure ");
                UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "loginFail");
			}

			@Override
			public void onAgreement(boolean isAgreementShow) {}
		});
	}

	public void SDKToSwitch() {
		AGPManager.eglsSwitch();
	}
	
	public void SDKToPay(String amount ,String productId , String productName , String cpOrderInfo , String flag){
		
		Log.i(TAG, String.format("SDKToPay amount=%s ; productId=%s ; productName=%s ; cpOrderInfo=%s ; flag=%s",
				amount,productId,productName,cpOrderInfo,flag));
		
		AGPManager.eglsPay(amount, productId, productName, cpOrderInfo, flag,new AGPClientPayProcessListener() {
			
			@Override
			public void onClientPayFinish(String message) {
				Log.i(TAG, "SDKToPay onClientPayFinish message = " + message);
				// Error and cancel both send "payFail", so Unity cannot tell them apart.
				UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "paySuccess");
			}

			@Override
			public void onClientPayError() {
				Log.i(TAG, "SDKToPay onClientPayError");
				UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "payFail");
			}

			@Override
			public void onClientPayCancel() {
				Log.i(TAG, "SDKToPay onClientPayCancel");
				UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "payFail");
			}
		});
	}
	
	public void SDKToExit() {
		AGPManager.eglsExit(new AGPExitProcessListener() {
			
			@Override
			public void onExitProcess(boolean result) {
			}
		});
	}
	
	/**
	 * @Description: 进入游戏数据统计
	 */
	public void SDKToEnterGame(){
		Log.i(TAG, "SDKToEnterGame");

		AGPManager.onEnterGame();
	}
	
	public void SDKToShareFunc(String sharetitle, String sharedec, String smallimageurl, String title) {
		// The share result is not reported, because the listener body is empty.
		AGPManager.eglsShare(this, 6, sharetitle, sharedec, smallimageurl, title, false, new AGPShareProcessListenter() {
			@Override
			public void onShareProcess(int platform, int result, String msg) {
			}
		});
	}

	/**
	 * @Description: IGAW 与 Facebook 事件数据统计
	 * @param recordId
	 */
	public void SDKToRecordByIGAW(int recordId , String data) throws JSONException {
		// data is parsed before the switch, so invalid JSON throws to the caller even for types
		// that ignore it.
		JSONObject jsonObject = new JSONObject(data);
		Log.i(TAG, String.format("SDKToRecordByIGAW recordType = %d , params = %s", recordId ,data));
		switch (recordId) {
		case 1:
			
		     AGPManager.getIgawHelper().eventIgawSplashImage();
			break;
			
		case 2:
		     AGPManager.getIgawHelper().eventIgawCharacterSelect();
			break;
			
		case 3:  
		     AGPManager.getIgawHelper().eventIgawCharacterName();
			break;
			
		case 4:  
		     AGPManager.getIgawHelper().eventIgawTutorialStart();
			break;
			
		case 5:  
			AGPManager.getIgawHelper().eventIgawtutorialComplete();
			break;
			
		case 6: 
			try {
				// For example {"roleLevel":"12"} records level 12; a missing key or a non-numeric
				// string is logged and not thrown.
				String roleLevel = jsonObject.getString("roleLevel");   
			    AGPManager.getIgawHelper().eventIgawRoleLevelUp(Integer.parseInt(roleLevel));
			}catch ( Exception e ){
				Log.i(TAG, "IGAW ERROR ROLE UPLV" + e.getMessage()); 
			}
		    break;
		    
		case 7: 
			try {
			    String vipLevel = jsonObject.getString("vipLevel");   
				AGPManager.getIgawHelper().eventIgawVIPLevelUp(Integer.parseInt(vipLevel));
			}catch ( Exception e ){
				Log.i(TAG, "IGAW ERROR ROLE UPLV" + e.getMessage());
			}
			
			break;
			
		case 8: 
			AGPManager.getIgawHelper().eventIgawVisitShop(); 
			break;
			
		case 9: 
			AGPManager.getIgawHelper().eventIgawFansite(); 
			break;

		case 901: {
			/**
			 * Facebook 消费事件记录
			 */
			String contentType = jsonObject.getString("contentType");// 购买事件内容类型
			// Missing keys in the 901–904 cases throw JSONException to the caller, unlike the
			// level cases above.
			Double totalValue = jsonObject.getDouble("totalValue");// 购买金额
			String contentIdEx = jsonObject.getString("contentIdEx");// 购买商品id
			FacebookAppEventsCtrl.GetInstance().OnSpentCredits(contentType, totalValue, contentIdEx);
			break;
		}
			
		case 902: {
			/**
			 * Facebook 等级达成事件记录
			 */
			String levelStr = jsonObject.getString("level");// 等级
			FacebookAppEventsCtrl.GetInstance().OnAchievedLevel(levelStr);
			break;
		}
		
		case 903: {
			/**
			 * Facebook 账号等级解锁数
			 */
			String description = jsonObject.getString("description");
			FacebookAppEventsCtrl.GetInstance().OnUnlockedAchievement(description);
			break;
		}
		
		case 904: {
			/**
			 * Facebook 教程完成
			 */
			String contentIdEx = jsonObject.getString("contentIdEx");
			int successInt = jsonObject.getInt("success");
			boolean success;
			// Only 1 counts as success; 0 and any other number report false.
			if(successInt == 1) {
				success = true;
			} else {
				success = false;
			}
			FacebookAppEventsCtrl.GetInstance().OnCompletedTutorial(contentIdEx,success);
			break;
		}
		
		/**
		 * 特殊
		 */
		case 999: {
			// Type 999 is accepted and does nothing, so it is not logged as an error by the
			// default branch.
			break;
		}		

		case 998: 
			// Type 998 only logs the raw data string.
			Log.i("Lua debug >>> ", data.toString());
			break;
			
		default:
			Log.i(TAG, "SDKToRecordByIGAW recordType is error ! recordType =" + recordId );
			break;
		}
	}
	
	public String GetPackageVersion(){
		// Fixed value, independent of the installed package's version.
		return "1";
	}
	
	public String GetSDKVersionCode(){
		return "";
	}
	
	public BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取当前RSSI的值（信号强弱）
			int strength = obtainWifiInfo();
			MainActivity.this.wifiStrength=strength;
			UnityPlayer.UnitySendMessage(_gameObjectName,_callBackName, "wifiChangeStrength");
		}
	};
}
