// Stand-in for the MM SMS billing SDK's listener: what the billing answers to init and to an order.
package mm.sms.purchasesdk;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code);
}
