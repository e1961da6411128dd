/*
 * Checks MVZ's network messages end to end against the shared StudioServer: log reports, exchange
 * codes, cloud backup and restore, and the start-up notice.
 */
package gts.moc.full.cn.phone.cn360;

import static org.cocos2dx.lib.Cocos2dxMessages.GetMessageFromNativeHandle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxMessages;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class StudioNetTest extends GameTest {

	@Test
	public void reportsReachTheLogServer() {
		// The server outlives each test, so reports left by earlier tests are cleared first.
		server.reports.clear();
		// Clearing s_isLogintoServer lets the first 90003 report a login; the second adds none,
		// hence three reports.
		Cocos2dxMessages.s_isLogintoServer = false;
		GetMessageFromNativeHandle(90003, "");
		GetMessageFromNativeHandle(90003, "");
		GetMessageFromNativeHandle(90002, "x@12.5");
		GetMessageFromNativeHandle(90001, "o1");
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertEquals(3, server.reports.size());
		assertEquals("/moc_mm_log/server/login.php {id=" + id + "}", server.reports.get(0));
		// Parameters print in HashMap order, so the pay line is matched by pattern.
		assertTrue(server.reports.get(1), server.reports.get(1).matches("/moc_mm_log/server/pay.php \\{.*amount=12.5.*}"));
		assertEquals("/exchangecode/outlet.php {msg=o1}", server.reports.get(2));
	}

	@Test
	public void exchangeCodePaysOnce() {
		server.codes.put("CODE1", "gems 100");
		GetMessageFromNativeHandle(90000, "CODE1@ch");
		assertEquals("90000 gems 100", lastLog("game"));
		// The server removed the code on first use, so its 404 leaves the reward empty.
		GetMessageFromNativeHandle(90000, "CODE1@ch");
		assertEquals("90000 ", lastLog("game"));
	}

	@Test
	public void cloudSaveBacksUpAndRestores() throws Exception {
		File save = new File(activity.getFilesDir(), "UserDefault.xml");
		Files.writeString(save.toPath(), "<level>7</level>");
		GetMessageFromNativeHandle(10002, "u1");
		assertEquals("10002 1", lastLog("game"));
		Files.writeString(save.toPath(), "<level>1</level>");
		GetMessageFromNativeHandle(10001, "u1");
		assertEquals("10001 1", lastLog("game"));
		assertEquals("<level>7</level>", Files.readString(save.toPath()));

		// No save is kept for this id, so the 404 leaves the file untouched and the game gets 0.
		GetMessageFromNativeHandle(10001, "nobody");
		assertEquals("10001 0", lastLog("game"));
		assertEquals("<level>7</level>", Files.readString(save.toPath()));
	}

	@Test
	public void noticeShowsANotificationOnlyWhenThereIsOne() throws InterruptedException {
		ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
		// Waits for the notice thread from startGame's setup; with notice null the server answers
		// 404, so no notification appears.
		joinNotice();
		assertEquals(0, notifications.size());
		server.notice = "新版本上线";
		// A fresh MVZ start fetches the notice again, now with text.
		Robolectric.buildActivity(MVZ.class).setup();
		joinNotice();
		// Cleared before the check, so a failing assert cannot leak the notice into later tests.
		server.notice = null;
		assertEquals("新版本上线", shadowOf(notifications.getAllNotifications().get(0)).getContentText());
	}

	private static void joinNotice() throws InterruptedException {
		// Only live threads are listed, and join on one that has ended returns at once.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("notice")) {
				thread.join();
			}
		}
	}
}
