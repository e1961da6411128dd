/*
 * Covers MVZ's purchase path through SMSPurchase and IAPListener, plus its broadcast, banner,
 * analytics and activity-result messages.
 */
package gts.moc.full.cn.phone.cn360;

import static org.cocos2dx.lib.Cocos2dxMessages.GetMessageFromNativeHandle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends GameTest {

	@Before
	public void noCooldownAndUnpaid() {
		MVZ.iLastPayTime = 0;
		SMSPurchase.getInstance().setPaid(false);
	}

	private static void order(String msg) {
		GetMessageFromNativeHandle(9000, msg);
		// Runs what the handler posted to the main thread before the test checks logs or toasts.
		idle();
	}

	@Test
	public void mmPayOrdersTheItemAndTellsTheGameWhenPaid() {
		order("1@2");
		// SMSPurchase logs the pay code MVZ chose for "1@2"; unpaid, it answers ORDER_FAILED and
		// IAPListener shows the failure toast.
		assertEquals("order 30000765920602", lastLog("SMSPurchase"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订单失败"));
		order("1@2");
		// The failed order started the pay cooldown, so an immediate second order is turned away
		// with a toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上次订单还在处理中"));

		// Clearing iLastPayTime ends the cooldown.
		MVZ.iLastPayTime = 0;
		SMSPurchase.getInstance().setPaid(true);
		order("1@2");
		assertEquals("9000 1", lastLog("game"));
	}

	@Test
	public void mmPayOrdersNothingWithoutAnItemOrInAirplaneMode() {
		order("1");
		ShadowSettings.setAirplaneMode(true);
		order("1@2");
		// Null means smsOrder never ran for either message.
		assertNull(lastLog("SMSPurchase"));
	}

	@Test
	public void confirmBroadcastsTheStock() {
		GetMessageFromNativeHandle(18, "s1");
		idle();
		Intent confirm = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("gts8.shop.cn.ConfirmReceiver", confirm.getAction());
		assertEquals(1, confirm.getIntExtra("op", 0));
		assertEquals("s1", confirm.getStringExtra("stock"));
	}

	@Test
	public void bannerFollowsSetAdVisible() {
		MVZ.setAdVisible(false);
		idle();
		assertEquals(View.GONE, MVZ.admobView.getVisibility());
		MVZ.setAdVisible(true);
		idle();
		assertEquals(View.VISIBLE, MVZ.admobView.getVisibility());
	}

	@Test
	public void analyticsReachUmeng() {
		// Pausing puts the onPause line after setup's updateOnlineConfig and onResume and before
		// the events.
		controller.pause();
		GetMessageFromNativeHandle(17, "a");
		GetMessageFromNativeHandle(17, "a,b");
		// "a" sends a bare event, "a,b" adds a label, and key-value pairs after the id become a
		// map.
		GetMessageFromNativeHandle(17, "a,k1,v1,k2,v2");
		Map<String, String> map = new HashMap<String, String>();
		map.put("k1", "v1");
		map.put("k2", "v2");
		assertEquals(Arrays.asList("updateOnlineConfig", "onResume MVZ", "onPause MVZ", "onEvent a", "onEvent a b",
				"onEvent a " + map), ShadowLog.getLogsForTag("MobclickAgent").stream().map(line -> line.msg).toList());
	}

	@Test
	public void crystalsReachTheGame() {
		activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("UCONTENT", 50));
		assertEquals("5 50", lastLog("game"));
	}
}
