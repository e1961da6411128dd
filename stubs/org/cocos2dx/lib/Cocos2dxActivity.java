// Stand-in for the Cocos2d-x engine's activity: the engine (GL view, renderer, native loop) is not
// rebuilt; this keeps only the sound player that the game's activity sets up.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	public static Cocos2dxSound soundPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soundPlayer = new Cocos2dxSound();
	}
}
