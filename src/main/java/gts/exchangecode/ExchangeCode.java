/*
 * Redeems a code for a channel at the exchange endpoint and passes the reply text to the game as
 * message 90000, and sends outlet messages to a second endpoint whose reply is discarded.
 */
package gts.exchangecode;

import android.util.Log;

import goodteamstudio.AddOn.GTNetManager;

import java.io.IOException;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxMessages;

public class ExchangeCode {
	private static final String URL = "http://www.studio.example/exchangecode/";

	// 兑换码换奖励,奖励发给游戏;被拒时发空串
	public void exchange(String code, String channelId) {
		String reward = "";
		try {
			// Both values are URL-encoded, so characters such as & or @ cannot split the query.
			reward = new String(GTNetManager.request(URL + "exchange.php?code=" + URLEncoder.encode(code, "UTF-8")
					+ "&channel=" + URLEncoder.encode(channelId, "UTF-8"), null), "UTF-8");
		} catch (IOException e) {
			Log.e("ExchangeCode", "exchange refused: " + code, e);
		}
		Cocos2dxMessages.SendMessgesS(90000, reward);
	}

	public void paymentOutlet(String msg) {
		try {
			GTNetManager.request(URL + "outlet.php?msg=" + URLEncoder.encode(msg, "UTF-8"), null);
		} catch (IOException e) {
			Log.e("ExchangeCode", "outlet report failed: " + msg, e);
		}
	}
}
