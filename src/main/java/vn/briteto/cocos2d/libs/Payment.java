/*
 * Static bridge between native game code and the Android UI for purchases, login, signup and
 * external links. Each entry point does nothing until setActivity supplies an activity, then runs
 * its work on that activity's UI thread. Payment outcomes and login results going back to the game
 * are posted with queueEvent to the GL thread before the native callbacks run, so native code
 * receives them on its own rendering thread.
 */
package vn.briteto.cocos2d.libs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.example.store.PurchaseFlow;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import vn.obdenor.cocos2dx.libs.Cocos2dxUIMessage;

public class Payment {
	/**
	 * Shared by every method here. It is set through setActivity and read inside UI-thread
	 * runnables.
	 */
	private static Activity activity_ = null;

	public static void setActivity(Activity mActivity) {
		activity_ = mActivity;
		if (activity_ != null) {

		}
	}

	/**
	 * The purchase flow is started on the UI thread. Each of its three outcomes is relayed to the
	 * matching native callback: the coin count on success, and the flow's return code on failure.
	 */
	public static void showPayment(final String productId, final String content) {
		if (activity_ != null) {
			activity_.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					PurchaseFlow.purchase(activity_, productId, content, new PurchaseFlow.Listener() {

						@Override
						public void onPaid(int coin) {
							javaCallNativeOnPaymentSuccess(coin);
						}

						@Override
						public void onCancelled() {
							javaCallnativeOnPaymentCancel();
						}

						@Override
						public void onFailed(int returnCode) {
							javaCallNativeOnPaymentFailure(returnCode);
						}
					});
				}
			});
		}
	}

	/**
	 * queueEvent hands the call to the GL thread, so the native handler runs there rather than on
	 * the thread that delivered the result. The success and cancel helpers below follow the same
	 * pattern.
	 */
	private static void javaCallNativeOnPaymentFailure(final int returnCode) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnPaymentFailure(returnCode);
			}
		});
	}

	public static native void nativeOnPaymentFailure(int returnCode);

	private static void javaCallNativeOnPaymentSuccess(final int coin) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnPaymentSuccess(coin);
			}
		});
	}

	private static void javaCallnativeOnPaymentCancel() {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnPaymentCancel();
			}
		});
	}

	public static native void nativeOnPaymentCancel();

	public static native void nativeOnPaymentSuccess(int coin);
	
	/**
	 * Receives 1 with the entered credentials on success. On failure the credentials are null and
	 * errCode is whatever the login dialog reported, which from ShowDialog.login is always -1.
	 */
	public static native void nativeOnLogin(int errCode, String username, String password);

	/**
	 * Opens a market search through an ACTION_VIEW intent; the search query is fixed in the code.
	 */
	public static void showStore() {
		if (activity_ != null) {
			activity_.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
					activity_.startActivity(marketIntent);

				}
			});
		}
	}

	public static void showWebsite() {
		if (activity_ != null) {
			activity_.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://studio.example/game.html"));
					activity_.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Signup results only produce a toast. Unlike showLogin, nothing is passed back to native
	 * code.
	 */
	public static void showSignup() {
		if (activity_ != null) {
			activity_.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ShowDialog.showSignupDialog(activity_, new ShowDialog.SignupListner() {

						@Override
						public void onSignupFailure(int errCode) {
							Cocos2dxUIMessage.showToast("Register fail ");
						}

						@Override
						public void onSignupSuccess(String username, String password) {
							Cocos2dxUIMessage.showToast("Register success ");
						}
					}, true);
				}
			});
		}
	}

	/**
	 * autoHide is true, so the login dialog closes as soon as the request starts. The listener
	 * callbacks are invoked from ShowDialog's request thread, which is why each toast is posted
	 * back to the UI thread.
	 */
	public static void showLogin() {
		if (activity_ != null) {
			activity_.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ShowDialog.showLoginDialog(activity_, new ShowDialog.LoginListener() {

						@Override
						public void onLoginFailure(final int errCode) {
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeOnLogin(errCode, null, null);
								}
							});
							
							activity_.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(activity_, "Login fail ", Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public void onLoginSuccess(final String username, final String password) {
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeOnLogin(1, username, password);
								}
							});

							activity_.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(activity_, "Login success ", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}, true);
				}
			});
		}
	}

}
