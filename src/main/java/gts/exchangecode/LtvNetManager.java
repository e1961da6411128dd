/*
 * Fires GET reports carrying this device's ANDROID_ID, plus the amount for payments, to addresses
 * the caller supplies; failures are only logged.
 */
package gts.exchangecode;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import goodteamstudio.AddOn.GTNetManager;

import java.io.IOException;

public class LtvNetManager {
	private String deviceId;

	public void init(Context context) {
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void loginInfo(String url) {
		// The address must have no query yet, since ? is appended; before init the id prints as
		// null.
		report(url + "?id=" + deviceId);
	}

	public void payInfo(String url, float amount) {
		report(url + "?id=" + deviceId + "&amount=" + amount);
	}

	private void report(String url) {
		try {
			GTNetManager.request(url, null);
		} catch (IOException e) {
			Log.e("LtvNetManager", "report failed: " + url, e);
		}
	}
}
