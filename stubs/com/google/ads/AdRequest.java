// Stand-in for the AdMob SDK's ad request: no ad server is asked.
package com.google.ads;

public class AdRequest {
	/**
	 * Empty here, unlike AdMob's, which lists failure causes.
	 */
	public enum ErrorCode {
	}
}
