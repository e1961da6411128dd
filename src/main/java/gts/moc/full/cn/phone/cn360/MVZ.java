/*
 * Hosts the game activity and connects native game requests to SMS purchase, AdMob banners and
 * MobclickAgent analytics on the UI thread. Static entry points such as buy, CTEstorePay,
 * lianTongBuy, startConfirmPay and setAdVisible store their arguments in static fields. They then
 * post numbered messages to jnihandlerListener or seanhandler, whose handlers run the order, the
 * broadcast or the ad-visibility change. onCreate must finish before any static entry is called,
 * because it assigns s_MVZ, both handlers, purchase and admobView. Payment pacing depends on the
 * static iLastPayTime countdown and on the mIsPause flag kept in Cocos2dxMessages.
 */
package gts.moc.full.cn.phone.cn360;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import goodteamstudio.AddOn.GTActivity;
import goodteamstudio.AddOn.GTNetManager;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxMessages;

public class MVZ extends GTActivity {

	/**
	 * Reads the global airplane-mode setting and treats a missing value as 0, meaning off. Case
	 * 9000 in Cocos2dxMessages skips the type-1 purchase when this returns true.
	 */
	public boolean isAirplaneModeOn(){
		return Settings.System.getInt(getContentResolver(),
	               Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * Static bridge for native calls. s_MVZ stays null until the end of onCreate, so this must not
	 * run before then.
	 */
	public static void CTEstorePay(String appCode){
		s_MVZ.estorePay(appCode);
	}
	
	void estorePay(String appCode){
    	Message msg = new Message();
		msg.what = 9;
		Bundle bundle = new Bundle();
    	// appCode is a decimal index into cetPayCode: "2" selects cetPayCode[2], while "4" or "-1"
    	// is out of range and nothing is stored or sent. A non-numeric string makes
    	// Integer.valueOf throw NumberFormatException.
    	int pIndex = Integer.valueOf(appCode);
    	if(pIndex>=0&&pIndex<cetPayCode.length){
    		code = cetPayCode[pIndex];
    		bundle.putString("appCode", cetPayCode[pIndex]);
			msg.setData(bundle);
			jnihandlerListener.sendMessage(msg);
    	}
	}
	
	/**
	 * Runs MMPayTask once per second. Each call to startMMPayTimer creates a new Timer.
	 */
	public Timer MMPayTimer;
	// 两次下单之间的冷却时间(秒)
	public void startMMPayTimer(){
		// Arms a 15-second cooldown: after a 1 s delay the task decrements iLastPayTime every
		// second, so it reaches 0 after 15 ticks and the timer cancels itself. Handler case 11
		// refuses new orders while the value is above 0.
		iLastPayTime = 15;
		MMPayTimer = new Timer();
		MMPayTimer.schedule(new MMPayTask(), 1000, 1000);
	}
	/**
	 * Runs on the Timer's own thread while the handler reads iLastPayTime on the UI thread.
	 * Clamping the value to 0 keeps the handler's <=0 check true after the timer is cancelled.
	 */
	public class MMPayTask extends TimerTask{
		public void run(){
			iLastPayTime--;
			if (iLastPayTime <= 0){
				iLastPayTime = 0;
				MMPayTimer.cancel();
			}
		}
		
	}

	public void startGfanPay(){
	}
	  
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is handled. On RESULT_OK the UCONTENT extra, which defaults to 0,
		// is forwarded to native as message 5 when it is positive; for example, 30 sends (5, 30).
		if (requestCode == 100) {
			if (RESULT_OK == resultCode) {
				Log.i("test", "ok-------------"+data.getIntExtra("UCONTENT", 0));
				int uCrystals = data.getIntExtra("UCONTENT", 0);
				if(uCrystals > 0){
					Cocos2dxMessages.SendMessgesI(5, uCrystals);
				}
				
			} else {
				Log.i("test", "no-------------");
			}
		}
		if (data != null) {
			data.getExtras();
		}

	}

	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	/**
	 * Shared purchase instance obtained in onCreate. Handler case 11 places orders through it
	 * using the context and listener that onCreate also sets.
	 */
	public static SMSPurchase purchase;
	private Context context;
	private IAPListener mListener;
	protected static MyHandler seanhandler;

	// 游戏id
	private String appId = "YOUR_APP_ID";
	// 游戏渠道号
	private String cpId = "YOUR_CP_ID";
	// 游戏计费代码
	private String cpCode = "YOUR_CP_CODE";
	// 游戏商户名
	private String companyname = "示例工作室";
	// 游戏商户联系方式
	private String companytel = "400 555 0100";
	// 游戏名称
	private String gamename = "危机使命";
	// 用户id
	private String uid = "";

	/**
	 * Order code of the last accepted case-11 request, which is copied into mm_paycode before
	 * ordering.
	 */
	public static String s_Order = "";
	// 联通计费代码
	public static String unicom_paycode = "";
	public static String mm_paycode = "";
	public static String cetstore_code = "";
	/**
	 * Set from buy's argument before the range check, so it holds the value even when it is out of
	 * range.
	 */
	public static int mmIndex = -1;

	Format format = new SimpleDateFormat("yyyyMMddHHmmss");
	private String ordersn = null;

	static {
		// The native libraries load once, when the class is initialised and before onCreate runs.
		System.loadLibrary("cocosdenshion");
		System.loadLibrary("cocos2d");
		System.loadLibrary("gtsaddon");
		System.loadLibrary("game");
	}

	//运营商支付代码
    public static String[] mmPayCode = { "30000765920609", "30000765920602",
			"30000765920604", "30000765920606" ,"30000765920617", "30000765920620"};
	//电信支付代码
    public static String[] cetPayCode = { "F699D4BBEE0610C5E0430100007F45D7",
    	"F699D4BBEE0310C5E0430100007F45D7", "F699D4BBEE0410C5E0430100007F45D7",
    	"F699D4BBEE0510C5E0430100007F45D7"};
    //短代支付代码代码
    public static String[] businessCode = { "140410031890", "140410031887",
    	"140410031888", "140410031889"};
    
    /**
     * PropsCode, desc and price each have four entries; desc holds item labels and price holds
     * prices as strings.
     */
    public static String[] PropsCode = { "904293794920130527113345483600018", 
    	"904293794920130527113345483600015",
    	"904293794920130527113345483600016", 
    	"904293794920130527113345483600017"};
    
    public static String[] desc = { "新手礼包", 
    	"1小袋宝石",
    	"1大袋宝石", 
    	"1小箱宝石"};
    public static String[] price = { "12", 
    	"2",
    	"6", 
    	"15"};

	public static String code = null;
	/**
	 * Seconds left before another order is accepted; 0 means there is no cooldown. It is static so
	 * the timer task and the handler share it.
	 */
	public static int iLastPayTime = 0;
	/**
	 * Set by the ad listener. When MyHandler shows the banner and no ad has arrived, it requests a
	 * new one first.
	 */
	public static boolean bRecieveAd = false;
	public static String MY_AD_UNIT_ID = "YOUR_ADMOB_UNIT_ID";

	public static MVZ s_MVZ = null;
	private Toast toast = null;

	/**
	 * Looks up the subscriber id, which may be null, but the id never changes the result: every
	 * call returns 1.
	 */
	public int getMobileType(){
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	String imsi = telManager.getSubscriberId();
    	if(imsi != null && !imsi.startsWith("46000") && !imsi.startsWith("46002") && !imsi.startsWith("46007")
    			&& !imsi.startsWith("46001") && imsi.startsWith("46003")){
    	}
		// 固定按移动卡处理
		int mobleType = 1;
		
		Log.e("mobleType ", ""+mobleType);
		return mobleType;
	}
	
	
	/**
	 * Static bridge used by messages 8000 and 9000; iIndex is passed to unicomBuy without a range
	 * check.
	 */
	public static void lianTongBuy(int iIndex){
		s_MVZ.unicomBuy(iIndex);
        
	}
	
	public void unicomBuy(int iIndex){
		
		Message msg = new Message();
		msg.what = 10;
		Bundle bundle = new Bundle();
		bundle.putInt("Index", iIndex);
		msg.setData(bundle);
		jnihandlerListener.sendMessage(msg);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 移动支付
	 * @param pid 计费代码在mmPayCode中的下标
	 */
	public static void buy(String pid) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// mmIndex is parsed from pid before the range check. With six codes, "0" to "5" post
		// message 11 carrying the code, and any other number posts nothing.
		mmIndex = Integer.valueOf(pid);
		if(mmIndex>=0&&mmIndex<mmPayCode.length){
			bundle.putString("id", mmPayCode[mmIndex]);
			msg.setData(bundle);
			msg.what =11;
			jnihandlerListener.sendMessage(msg);
        }
	}
	
	/**
	 * Created at the end of onCreate on the UI thread, so messages posted from native threads are
	 * handled on the UI thread.
	 */
	static JniHandlerListener jnihandlerListener;
	public class JniHandlerListener extends Handler {

		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Log.e("trace", "msg.what = "+msg.what);
			switch(msg.what) {
				case 11:{

					// Orders only once the cooldown has expired. Otherwise it clears
					// Cocos2dxMessages.mIsPause so native can request again, and shows the
					// remaining seconds; for example, 7 tells the player to wait 7 seconds.
					if (iLastPayTime <=0){
						s_Order = msg.getData().getString("id");
						
						mm_paycode = s_Order;
						Log.e("mm_paycode", ""+mm_paycode);
						purchase.smsOrder(MVZ.this.context, s_Order, MVZ.this.mListener);
					}
					else {
						Cocos2dxMessages.mIsPause = false;
						Log.e("iLastPayTime", "iLastPayTime "+iLastPayTime);
	        			MVZ.this.toast =  Toast.makeText(MVZ.this,
	        					"上次订单还在处理中...请再等" + iLastPayTime + "秒",1000);
	        			MVZ.this.toast.show();
					}

				}
				break;
				// Message 12 comes from startConfirmPay, which stores the stock text in cStock
				// before posting.
				case 12:
					confirmPay();
					break;
				case 1:
					startGfanPay();
					break;

            }
		}
	}
	
	/**
	 * Records the requested state in m_bShowAd before posting. An ad that arrives later is then
	 * shown or hidden to match in onReceiveAd.
	 */
	public static void setAdVisible(boolean bShow){
        if (bShow){
        	m_bShowAd = true;
			
        	s_MVZ.seanhandler.sendEmptyMessage(1);
        }	
        else{
        	
        	m_bShowAd = false;
        	s_MVZ.seanhandler.sendEmptyMessage(0);
        }
	}
	
	
	public static void myPay(){
		
		jnihandlerListener.sendEmptyMessage(1);
		
	}
	public static int getMobileCardType(){
		
		return s_MVZ.getMobileType();
		
	}
	/**
	 * Stores stock in the shared static cStock. A second call before the handler runs replaces it,
	 * so the broadcast carries the latest value.
	 */
	public static void startConfirmPay(String stock){
		cStock = stock;
		
		jnihandlerListener.sendEmptyMessage(12);
	}
	static String cStock = "";

	public void confirmPay(){
		// Broadcasts op 1 with the saved stock to any receiver registered for this action; no
		// reply is awaited.
		Intent intentReciver = new Intent("gts8.shop.cn.ConfirmReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("op", 1);
		bundle.putString("stock", cStock);// 加上回执一开始传入的stock
		intentReciver.putExtras(bundle);
		sendBroadcast(intentReciver);
	}
	
	public static boolean m_bShowAd = false;
	public static AdView admobView;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
        mListener = new IAPListener(this);
        purchase = SMSPurchase.getInstance();

        // Errors from setAppInfo and smsInit are printed and ignored, so the activity still starts
        // when purchase setup fails.
        try {
            purchase.setAppInfo(APPID, APPKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

		try {
			purchase.smsInit(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Build.VERSION.SDK is a string parsed to an int; on API 14 and above the system bars are
		// dimmed.
		if ((Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		
		
		// Only slot 49 is set to 100; Java zero-fills the other 99 entries.
		float[] sfxLimits = new float[100];
		
		for(int i = 0;i<100;i++){
			if(i == 49){
				sfxLimits[i] = 100f;
			}
		}
		soundPlayer.setSfxLimited(sfxLimits);
		// 初始化网络,启动通知
		GTNetManager netManager = new GTNetManager();
		netManager.init();
		GTNetManager.checkNotification();
		// Created on the UI thread before the banner exists, so setAdVisible always has a handler
		// to post to.
		seanhandler = new MyHandler();
		m_bShowAd = false;
		/**************  Admob   ******************/
		admobView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		
		// The banner fills the width, sits at the bottom over the existing content and requests
		// its first ad at once.
		FrameLayout.LayoutParams  admobParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		
		addContentView(admobView, admobParams);  
		admobView.loadAd(new AdRequest());
		
		AdListener adl = new AdListener() {
       	     	        
			@Override  
            public void onDismissScreen(Ad ad) {  
				
            }  
      
            @Override  
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {  
            	bRecieveAd = false;
            }  
      
            @Override  
            public void onLeaveApplication(Ad ad) {  
            }

			@Override
			public void onPresentScreen(Ad ad) {
			}

			@Override
			public void onReceiveAd(Ad ad) {
				// Visibility follows the last setAdVisible call, so a banner that loads while
				// hidden stays gone.
				bRecieveAd = true;
	        	
	        	if(m_bShowAd){
					

					admobView.setVisibility(View.VISIBLE);
					
	        	}
	        	else{
	        		admobView.setVisibility(View.GONE);
	        	}
			}  
        };  
        admobView.setAdListener(adl);
		
		
		MobclickAgent.updateOnlineConfig(this);

		jnihandlerListener = new JniHandlerListener();

		// s_MVZ is assigned last, so static bridges that use it must wait until onCreate returns.
		s_MVZ = this;
	}
	@Override
	protected void onDestroy() {
		// Releases the banner before the activity is torn down.
		admobView.destroy();
		super.onDestroy();
	}
	public class MyHandler extends Handler {
		
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            
            switch(msg.what)
            {
            case 0:
            	admobView.setVisibility(View.GONE);
            	break;
            case 1:
            	// If no ad has arrived or the last load failed, a new request is made; the view is
            	// made visible in either case.
            	if(!bRecieveAd)
            		admobView.loadAd(new AdRequest());
            	admobView.setVisibility(View.VISIBLE);
            	
            	Log.i("test", "show");
            
                break;
            
            }
        }
    }

}
