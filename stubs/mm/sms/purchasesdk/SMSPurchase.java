// Stand-in for China Mobile's MM SMS billing SDK: no SMS is sent and nothing is charged. Init succeeds;
// every order is answered unpaid, unless a test's own call to setPaid(true) says otherwise.
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

public class SMSPurchase {
	private static final SMSPurchase INSTANCE = new SMSPurchase();
	private boolean paid;

	public static SMSPurchase getInstance() {
		return INSTANCE;
	}

	// For tests only.
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(PurchaseCode.INIT_OK);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		Log.i("SMSPurchase", "order " + payCode);
		// Answers at once on the caller's thread, unlike MM's SDK, which answers later.
		listener.onBillingFinish(paid ? PurchaseCode.ORDER_OK : PurchaseCode.ORDER_FAILED);
	}
}
