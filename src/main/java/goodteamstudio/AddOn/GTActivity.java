/*
 * Runs the base Cocos2d-x start-up first, then hands this activity to a new Cocos2dxMessages.
 */
package goodteamstudio.AddOn;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxMessages;

public class GTActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 游戏与Java之间的消息桥
		new Cocos2dxMessages(this);
	}
}
