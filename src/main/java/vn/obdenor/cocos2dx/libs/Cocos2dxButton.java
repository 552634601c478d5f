/*
 * Bridges game buttons to Android screens. The static methods fetch the one lazily created
 * instance and call its instance methods. Those methods post intents for rating, store search,
 * sharing, a fan page or a promo link onto the UI thread. Each needs init to have stored an
 * Activity first, and does nothing before that or after release clears it. The login flow shows a
 * dialog and sends its outcome back through nativeOnLogin on the GL thread.
 */
package vn.obdenor.cocos2dx.libs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import java.io.Serializable;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import vn.briteto.cocos2d.libs.ShowDialog;

public class Cocos2dxButton implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created on the first getInstance call and then reused by every static entry point.
	 */
	private static Cocos2dxButton instance = null;
	private final String FanPageID = "FACEBOOK_PAGE_ID";
	/**
	 * Replaced by the manifest "publisher" meta-data value in init, then used as the publisher in
	 * showMarket's store search.
	 */
	private String GooglePlayPublisher = "abc"; 
	private final String ShareSubject = "Doraemon and the Half-Blood Dragon";
	private final String ShareBody = "Play with me : https://play.google.com/store/apps/details?id=vn.obdenor.game.doraemon";
	/**
	 * Set by init and cleared by release. Every show method checks it for null and skips its work
	 * when it is null.
	 */
	private Activity mActivity = null;
	
	private Cocos2dxButton(){
	}
	
	/**
	 * Reads this app's own manifest meta-data. If the package lookup fails, the exception is
	 * swallowed, the Activity is still kept and the publisher stays unchanged.
	 */
	public void init(Activity activity) {
		mActivity = activity;
		ApplicationInfo ai;
		try {
			ai = mActivity.getPackageManager()
					.getApplicationInfo(
							mActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			// Without a meta-data bundle or a publisher entry the default publisher value is kept.
			if (ai.metaData != null) {
				GooglePlayPublisher = ai.metaData
						.getString("publisher", GooglePlayPublisher);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
	
	public void release() {
		mActivity = null;
	}
	
	/**
	 * Lazy creation with no locking, so the first call should come before callers on other threads
	 * rely on one shared instance.
	 */
	public static Cocos2dxButton getInstance(){
		if(instance == null){
			instance = new Cocos2dxButton();
		}
		return instance;
	}
	
	public static void rateButton() {	
		getInstance().showRate();
	}
	
	public static void facebookButton() {	
		getInstance().showFacebook();
	}
	
	public static void downloadButton() {	
		getInstance().showMarket();
	}
	
	public static void shareButton() {	
		getInstance().shareContent();
	}
	
	public static void shareInPlus(final String title) {
		
		getInstance().sharePlusGoogle(title);	
	}
	//dung cho button login
	public static void loginButton() {	
		getInstance().showLogin();
	}
	/**
	 * The dialog must be built on the UI thread. Each callback queues the native call on the GL
	 * surface's thread so the game side runs on its renderer thread, then posts a toast back on
	 * the UI thread.
	 */
	public void showLogin() {
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShowDialog.showLoginDialog(mActivity, new ShowDialog.LoginListener() {
						
						@Override
						public void onLoginSuccess(final String username, final String password) {
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									// Success is reported with code 1 plus the entered
									// credentials.
									nativeOnLogin(1, username, password);
								}
							});
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mActivity, "Login Successful", Toast.LENGTH_SHORT).show();
								}
							});
						}
						
						@Override
						public void onLoginFailure(final int errCode) {
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									// Failure passes the dialog's error code with null
									// credentials. For example, errCode 3 reaches native code as
									// (3, null, null).
									nativeOnLogin(errCode,null,null);
								}
							});
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(mActivity, "Login Failue", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}, true);
				}
			});
		}
	}
	public static void promoteClick(final String link) {
		getInstance().showPromoLink(link);
	}
	
	/**
	 * Implemented in the app's native library, which must be loaded before either login callback
	 * fires.
	 */
	public static native void nativeOnLogin(int errCode,String username, String password);
	
	/**
	 * Sends plain text with the fixed subject and body through a system chooser titled "Share", so
	 * the user picks the target app.
	 */
	public void shareContent(){
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, ShareSubject);
					intent.putExtra(Intent.EXTRA_TEXT, ShareBody);
					mActivity.startActivity(Intent.createChooser(intent, "Share"));
				}
			});
			
		}
	}
	
	/**
	 * The caller's title becomes the share text. The deep link id is built from this app's package
	 * name.
	 */
	public void sharePlusGoogle(final String title) {
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.e("", "aaaaaaa");
					// Launch the Google+ share dialog with attribution to your app.
					Intent shareIntent = new PlusShare.Builder(mActivity)
					    .setType("text/plain")
					    .setText(title)
					    .setContentUrl(Uri.parse("http://studio.example/game.html"))
					    .setContentDeepLinkId("http://play.google.com/store/apps/details?id="+mActivity.getPackageName())
					    .getIntent();
					Log.e("", "create intent suscess");
					mActivity.startActivity(shareIntent);
				}
			});
		}
	}
	
	public void showRate(){
		if (mActivity != null) {

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mActivity
								.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ mActivity.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						mActivity
								.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ mActivity.getPackageName())));
					}
				}
			});
		}

	}
	
	public void showFacebook(){
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						ApplicationInfo ai = mActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
						if(ai != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse("fb://page/" + FanPageID));
							mActivity.startActivity(intent);
						}
					} catch (PackageManager.NameNotFoundException e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("https://www.facebook.com/examplefanpage"));
						mActivity.startActivity(intent);
					}
				}
			});
		}
	}
	public void showMarket(){
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://search?q=pub:"
									+ GooglePlayPublisher));
					mActivity.startActivity(intent);
				}
			});
		}
	}
	/**
	 * The link is parsed as given, so it should be a full URI with a scheme the device can view.
	 */
	public void showPromoLink(final String link){
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mActivity.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse(link)));
					} catch (ActivityNotFoundException anfe) {
						// The system chooser opens even when no app takes the link, and says so.
						mActivity.startActivity(Intent.createChooser(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse(link)), null));
					}
				}
			});
		}
	}
	
}
