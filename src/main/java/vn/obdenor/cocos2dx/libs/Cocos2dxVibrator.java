/*
 * Wraps the system vibrator service, which is fetched once by the first constructor and kept
 * statically.
 */
package vn.obdenor.cocos2dx.libs;

import android.content.Context;
import android.os.Vibrator;

public class Cocos2dxVibrator {
	private static Vibrator vibrator = null;
	public static final long VIBRATE_TIME = 100;
	
	public Cocos2dxVibrator(Context cocos2dxActivity) {
		if(vibrator == null)
			vibrator = (Vibrator) cocos2dxActivity.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * Vibrates for VIBRATE_TIME (100 ms) when the service is set, and does nothing before any
	 * constructor has run.
	 */
	public static void vibrate(long pattern) {
		if(vibrator != null) {
			vibrator.vibrate(VIBRATE_TIME);
		}
	}
}
