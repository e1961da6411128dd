// Stand-in for the MM SMS billing SDK's result codes.
package mm.sms.purchasesdk;

public class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_FAILED = 103;
}
