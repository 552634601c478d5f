/*
 * Shows short toasts from any thread by posting them to the UI thread of the Activity kept in a
 * static field.
 */
package vn.obdenor.cocos2dx.libs;

import android.app.Activity;
import android.widget.Toast;

public class Cocos2dxUIMessage {
    static Activity mActivity;
    
    public Cocos2dxUIMessage(Activity activity){
        mActivity = activity;
    }
    
    /**
     * A Cocos2dxUIMessage must have been constructed first, because mActivity is only set there.
     */
    public static void showToast(final String mes){
    	mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(mActivity, mes, Toast.LENGTH_SHORT).show();
			}
		});
    }
}
