/*
 * Drives MVZ through Cocos2dxMessages.GetMessageFromNativeHandle as the game would, checking the
 * activities it starts, what it sends back, and that exit ends the process.
 */
package gts.moc.full.cn.phone.cn360;

import static org.cocos2dx.lib.Cocos2dxMessages.GetMessageFromNativeHandle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class MVZTest extends GameTest {

	@Test
	public void startSendsTheDayStampToTheGame() {
		assertSame(activity, MVZ.s_MVZ);
		// The first "game" line is 2000 followed by today's date as yyyyMMdd; the test formats the
		// date itself and compares.
		assertEquals("2000 " + new SimpleDateFormat("yyyyMMdd").format(new Date()), ShadowLog.getLogsForTag("game").get(0).msg);
	}

	@Test
	public void pagesOpenTheirAddresses() {
		// Ids 1 and 666 open the message text as the address; 400, 600 and 6 ignore the text and
		// open fixed pages.
		assertOpens(1, "http://a.example/x", "http://a.example/x");
		assertOpens(400, "", "http://www.studio.example");
		assertOpens(600, "", "http://www.facebook.com/ExampleStudio");
		assertOpens(666, "http://b.example/y", "http://b.example/y");
		assertOpens(6, "", "https://market.android.com/details?id=gts.moc.full.cn.phone.cn360");
	}

	private void assertOpens(int msgId, String msg, String address) {
		Intent page = started(msgId, msg);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(address, page.getDataString());
	}

	private Intent started(int msgId, String msg) {
		GetMessageFromNativeHandle(msgId, msg);
		// Takes the next recorded start off the shadow's queue; it is null if nothing started, and
		// the caller's getAction then throws.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void shareSendsTheGameText() {
		Intent share = started(5, "");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("# 危机使命 #") && text.contains(Build.MODEL));
		text = started(200, "").getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("我正在玩 # 危机使命 # 官方中文版 ，") && !text.contains(Build.MODEL));
	}

	@Test
	public void versionAndCardTypeAnswerTheGame() {
		GetMessageFromNativeHandle(500, "");
		assertEquals("500 Version 1.0", lastLog("game"));
		// Message 10000 is answered through the return value, not through a game message.
		assertEquals(1, GetMessageFromNativeHandle(10000, ""));
	}

	@Test
	public void exitFinishesAndKillsTheProcess() {
		GetMessageFromNativeHandle(2, "");
		assertTrue(activity.isFinishing());
		// ShadowProcess records the kill of this pid instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
