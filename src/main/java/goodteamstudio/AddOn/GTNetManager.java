/*
 * Funnels the HTTP calls of the exchange-code, report and cloud-save classes through one blocking
 * request helper, and on a thread named "notice" fetches a text file and shows it as a
 * notification. init must run first, since showNotice reads the static context that init sets. A
 * failed fetch, such as a 404, is only logged; an empty reply shows nothing; any other text
 * becomes the body, and a tap relaunches this app.
 */
package goodteamstudio.AddOn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxMessages;

public class GTNetManager {
	private static final String NOTICE_URL = "http://cdn.studio.example/mvz_cn/notice.txt";
	private static Context context;

	public void init() {
		context = Cocos2dxMessages.mContext.getApplicationContext();
	}

	// 在自己的线程里取公告,有公告就发一条打开游戏的通知
	public static void checkNotification() {
		new Thread("notice") {
			public void run() {
				try {
					showNotice(new String(request(NOTICE_URL, null), "UTF-8"));
				} catch (IOException e) {
					Log.i("GTNetManager", "no notice: " + e);
				}
			}
		}.start();
	}

	private static void showNotice(String text) {
		if (text.length() == 0) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent game = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, game, PendingIntent.FLAG_IMMUTABLE));
		// Android 8 and later drop notifications that name no channel; creating "notice" again on
		// a later call does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("notice", "notice", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("notice");
		}
		manager.notify(1, builder.build());
	}

	// 发一个请求(body为null时是GET),返回应答的内容;出错时抛IOException
	public static byte[] request(String url, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Turning on output makes HttpURLConnection send a POST; with no body the request
			// stays a GET.
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// Throws an IOException for error statuses such as 404, which the callers treat as a
			// refusal or a missing save.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
