// Stand-in for the Cocos2d-x engine's sound player: it plays nothing and keeps the effect limits it is given.
package org.cocos2dx.lib;

public class Cocos2dxSound {
	private float[] sfxLimited;

	public void setSfxLimited(float[] limits) {
		sfxLimited = limits;
	}
}
