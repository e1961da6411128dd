/*
 * Answers the SMS billing SDK for one MVZ activity; init results are only logged.
 */
package gts.moc.full.cn.phone.cn360;

import android.util.Log;
import android.widget.Toast;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.PurchaseCode;

import org.cocos2dx.lib.Cocos2dxMessages;

public class IAPListener implements OnSMSPurchaseListener {
	private MVZ activity;

	public IAPListener(MVZ activity) {
		this.activity = activity;
	}

	public void onInitFinish(int code) {
		Log.i("IAPListener", "init finish, code = " + code);
	}

	// 订单结束:解开支付锁,开始两次下单之间的冷却;成功时告诉游戏买的是哪一项
	public void onBillingFinish(int code) {
		Cocos2dxMessages.mIsPause = false;
		activity.startMMPayTimer();
		if (code == PurchaseCode.ORDER_OK) {
			// MVZ.mmIndex is read when the answer arrives, so it must still name the ordered item;
			// an order of "1@2" gives "9000 1".
			Cocos2dxMessages.SendMessgesI(9000, MVZ.mmIndex);
		} else {
			Toast.makeText(activity, "订单失败,错误码:" + code, Toast.LENGTH_SHORT).show();
		}
	}
}
