/*
 * Receives numbered requests from the native game through GetMessageFromNativeHandle and turns
 * them into Android intents, analytics events, cloud-save and exchange-code calls, or purchase
 * requests forwarded to MVZ. The constructor must run first, because it sets the shared mContext,
 * sends the current day to native as message 2000 and creates the static helpers the cases use.
 * The purchase cases share the mIsPause flag, so only one payment starts until the payment flow
 * clears it. SendMessgesS and SendMessgesI send replies back through the native methods.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.mobclick.android.MobclickAgent;

import gts.exchangecode.ExchangeCode;
import gts.exchangecode.LtvNetManager;
import gts.gtscloud.CloudSave;
import gts.moc.full.cn.phone.cn360.MVZ;
import gts.moc.full.cn.phone.cn360.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Cocos2dxMessages {
	/**
	 * True while a purchase is in progress; cases 7000, 8000 and 9000 start no new purchase while
	 * it is set.
	 */
	public static boolean mIsPause = false;
	/**
	 * Returns 0 for every request except 10000, which returns the card type from MVZ.
	 */
	public static int GetMessageFromNativeHandle(int msgId,String msg){
		int retValue = 0;
		switch (msgId) {
		//打开网页
		case 1:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(msg));
			mContext.startActivity(browserIntent);
			break;
		//结束程序
		case 2:
			((Cocos2dxActivity)mContext).finish();
			// The process is killed right after finish, so the app ends fully rather than leaving
			// the process alive.
			android.os.Process.killProcess(android.os.Process.myPid());
			retValue = 0;
			break;
			//其他场景界面
		case 3:
			if (msg.equals("mainScene"))
			{

			}
			break;
		case 5:{ //分享
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);  
			 shareIntent.setType("text/plain");  
			 shareIntent.putExtra(//设置分享的内容
					 android.content.Intent.EXTRA_TEXT, "我正在玩 # " + mContext.getString(R.string.app_name) + 
					" # 官方中文版， " + "在我的手机" + Build.MODEL + "上 ，大家一起来PK吧，" +  
					 "欢迎下载 http://cdn.studio.example/mvz_cn/upload/apk/mvz.apk"); 
			mContext.startActivity(shareIntent);
		}
			break;
			//打开google play
		case 6:
			final String SCHEME_MARKET_DETAIL = "https://market.android.com/details?id=";
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse(SCHEME_MARKET_DETAIL + mContext.getPackageName()));
			mContext.startActivity(marketIntent);
			break;
		case 17:{
			doUMeng(msg);
		}
			break;
		case 18:
			Log.i("test", "content = "+msg);
            // Forwards the receipt text as the stock for the confirm broadcast.
            MVZ.startConfirmPay(msg);
			break;
		case 110:
			Log.i("test", "tapjoy = "+msg);
			break;
		case 111:
			Log.i("test", "content = "+msg);
			 MVZ.myPay();
			break;
		case 200:
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);  
			 sendIntent.setType("text/plain");  
			 
		 sendIntent.putExtra(//设置分享的内容
				 android.content.Intent.EXTRA_TEXT, "我正在玩 # 危机使命 # 官方中文版 ，大家一起来PK吧，" +  
				 "欢迎下载! http://cdn.studio.example/mvz_cn/upload/apk/mvz.apk");  
			 
			 mContext.startActivity(sendIntent);
			break;
		case 400:
			Intent siteIntent = new Intent(Intent.ACTION_VIEW);
			siteIntent.setData(Uri.parse("http://www.studio.example"));
			mContext.startActivity(siteIntent);
			break;
		case 500:
			String versionName = "";
			try {  
	            PackageManager pm = mContext.getPackageManager();  
	            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
	            versionName = pi.versionName;
	        } catch (Exception e) {  
	            Log.e("VersionInfo", "Exception", e);  
	        }  
			// If the package lookup fails, the reply is "Version " followed by an empty name.
			SendMessgesS(500,"Version " + versionName);
			break;
		case 600:
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
			facebookIntent.setData(Uri.parse("http://www.facebook.com/ExampleStudio"));
			mContext.startActivity(facebookIntent);
			break;
		case 666:
			Intent linkIntent = new Intent(Intent.ACTION_VIEW);
			linkIntent.setData(Uri.parse(msg));
			mContext.startActivity(linkIntent);
			break;
		case 7000:
			if (mIsPause) {
				retValue = 0;
				break;
			} else {
				// Setting the flag before the call blocks a second purchase request until the
				// payment flow clears it.
				mIsPause = true;
				MVZ.CTEstorePay(msg);
			}
			break;
		case 8000:
			if (mIsPause) {
				retValue = 0;
				break;
			} else {
				mIsPause = true;
				
				MVZ.lianTongBuy(Integer.valueOf(msg));
			}
			break;
			
		//按卡类型支付：1移动 2联通 3电信
		case 9000:
				// msg has the form "index@amount". For "2@6", the amount "6" goes to s_payMoney
				// and "2" selects the product; with fewer than two parts the case returns 0 and
				// orders nothing.
				String[] payArgs = msg.split("@");
				if(payArgs.length < 2){
					retValue = 0;
					break;
				}
				s_payMoney = payArgs[1];
				// getMobileCardType is called again for each branch test. Because MVZ returns 1,
				// only the first branch runs.
				if (MVZ.getMobileCardType() == 1) {
					if (mIsPause) {
						retValue = 0;
						break;
					} else {
						// In airplane mode nothing is ordered and mIsPause stays false, so a later
						// request can try again.
						if (MVZ.s_MVZ.isAirplaneModeOn()) {
							break;
						} else {
							mIsPause = true;
							
							MVZ.buy(payArgs[0]);
						}
					}
				} else if (MVZ.getMobileCardType() == 2) {
					if (mIsPause) {
						retValue = 0;
						break;
					} else {
						mIsPause = true;
						
						MVZ.lianTongBuy(Integer.valueOf(payArgs[0]));
					}
					
					
				} else if (MVZ.getMobileCardType() == 3) {
					
					if (mIsPause) {
						retValue = 0;
						break;
					} else {
						mIsPause = true;
						MVZ.CTEstorePay(payArgs[0]);
					}
					
				}
		
			break;
		case 10000:
			
			return MVZ.getMobileCardType();
		case 10001:
			// The id is stored on CloudSave before the restore starts; case 10002 does the same
			// before uploading.
			CloudSave.myId = msg;
			sCSave.doRestore();			
			System.out.println("--------10000://\u00bb\u00b9\u00d4\u00ad-----------"+msg);
			break;

		case 10002:
			CloudSave.myId = msg;
			sCSave.postFile();
			System.out.println("--------10000://\u00b1\u00b8\u00b7\u00dd-----------"+msg);
			break;	
		case 90000: {
			// msg has the form "code@channel", and the two parts are passed to exchange.
			String[] tempStr = msg.split("@");
			String exchangeCode = tempStr[0];
			String channelId = tempStr[1];
			s_ExchangeCode.exchange(exchangeCode, channelId);
		}
			break;
		case 90001:
			Log.e("GetMessageFromNativeHandle", msg);
			s_ExchangeCode.paymentOutlet(msg);
			break;
		case 90002: {
			String[] tempStr = msg.split("@");
			// Only the part after '@' is used, parsed as a float amount.
			float amount = Float.valueOf(tempStr[1]);
			s_LtvNetManager.payInfo("http://203.0.113.10/moc_mm_log/server/pay.php", amount);
		}
			break;
			//移动登录服务器的
		case 90003:
			// The flag makes the login report go out at most once per process.
			if(!s_isLogintoServer)
			{
				s_isLogintoServer = true;
				s_LtvNetManager.loginInfo("http://203.0.113.10/moc_mm_log/server/login.php");
			}
			break;
		default:
			break;
		}
		return retValue;
	}
	
	private static void doUMeng(String msg){
		// One field logs the event id and two add a label; more fields are read as key/value pairs
		// after the id. For example, "buy,item,gem,count,3" gives {item=gem, count=3}, while
		// "a,b,c,d" keeps only b=c because (4-1)/2 is 1.
		String[] eventArgs = msg.split(",");
		if (eventArgs.length == 1){
			MobclickAgent.onEvent(mContext, eventArgs[0]);
		}else 
			if (eventArgs.length == 2){
				MobclickAgent.onEvent(mContext, eventArgs[0], eventArgs[1]);
			} else {
				Map<String, String> map = new HashMap<String, String>();
		        for (int i = 0; i < (eventArgs.length - 1)/2; ++i) {
		            map.put(eventArgs[i*2 + 1], eventArgs[i*2 + 2]);
		        }
		        MobclickAgent.onEvent(mContext, eventArgs[0], map);
			}
	}
	
	public static void SendMessgesS(int msgId,String msg){
		SendMessageToNativeS(msgId,msg);
	}
	public static void SendMessgesI(int msgId,int msg){
		System.out.println("--------time:"+msg);
		SendMessageToNativeI(msgId,msg);
	}

	public static Context mContext;
	private static native void SendMessageToNativeS( int msgId, String msg);
	private static native void SendMessageToNativeI( int msgId, int msg);
	public Cocos2dxMessages(Context c)
	{
		// The shared context is set first; every case that starts an activity or logs an event
		// uses it.
		mContext = c;
		SendMessgesI(2000, getDay());//时间戳
		sCSave = new CloudSave();
		s_ExchangeCode = new ExchangeCode();
		s_LtvNetManager = new LtvNetManager();
		s_LtvNetManager.init(c);
	}
	//格式20121212,比如2012年12月12日 (日期大小)
	public int getDay()
	{
		// Builds the date as yyyyMMdd digits. Month 3 and day 5 become "03" and "05", so the
		// result equals year*10000 + 305.
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		int mYear = mCalendar.get(Calendar.YEAR);
		int mMonth = mCalendar.get(Calendar.MONTH)+1;
		String Smonth = "";
		if( mMonth < 10)
		{
			Smonth = "0"+mMonth;
		}
		else 
			Smonth = mMonth +"";
		int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		String Sday = "";
		if(mDay < 10)
		{
			Sday = "0"+mDay;
		}else Sday = ""+mDay;
		return Integer.parseInt(mYear + Smonth + Sday);
	}
	public static ExchangeCode s_ExchangeCode = null;
	public static LtvNetManager s_LtvNetManager = null;
	public static CloudSave sCSave = null;
	/**
	 * Amount from the last case-9000 request, kept as the raw string.
	 */
	public static String s_payMoney = "";
	public static boolean s_isLogintoServer = false;

}
