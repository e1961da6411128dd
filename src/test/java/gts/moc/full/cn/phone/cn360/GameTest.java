/*
 * Base for the Robolectric tests: each test gets a freshly set-up MVZ, all tests share one
 * StudioServer, and the helpers read a tag's last log line or run queued main-thread work.
 */
package gts.moc.full.cn.phone.cn360;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.StudioServer;

/** Starts the stand-in studio server once, then MVZ as the system starts it, before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	static StudioServer server;
	ActivityController<MVZ> controller;
	MVZ activity;

	@Before
	public void startGame() throws IOException {
		if (server == null) {
			// Integer.getInteger gives null when http.proxyPort is unset, and unboxing that for
			// start throws NullPointerException.
			server = StudioServer.start(Integer.getInteger("http.proxyPort"));
		}
		controller = Robolectric.buildActivity(MVZ.class).setup();
		activity = controller.get();
	}

	/** The last line logged under the tag ("game": what the stand-in game received). */
	static String lastLog(String tag) {
		List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag(tag);
		// Null when nothing was logged under the tag.
		return lines.isEmpty() ? null : lines.get(lines.size() - 1).msg;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
