/*
 * Singleton that places an AdMob banner over the game's GL view and manages one interstitial ad,
 * with static jni methods as the entry points for native code. initAds must run first, because the
 * other methods rely on the activity and game view it stores; initBanner and initInterstitialAd
 * then create the ads. View work is pushed onto the UI thread with runOnUiThread, while ad events
 * meant for the game reach native callbacks through the game view's queueEvent. The interstitial
 * reloads itself after each close and after failed loads other than no-fill.
 */
package vn.obdenor.cocos2dx.libs;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Cocos2dxAdmob {

	public static enum AdBannerSize {
		BANNER, SMARTBANNER
	}

	/**
	 * Created lazily by getInstance. The private constructor keeps every caller on this one
	 * object.
	 */
	private static Cocos2dxAdmob instance = null;

	private Activity mActivity = null;
	private GLSurfaceView gameView = null;

	private AdView banner = null;
	private InterstitialAd interstitialAd = null;
	/**
	 * True while an interstitial request is outstanding. loadInterstitialAd skips new requests
	 * while it is set, and the interstitial listener clears it when a load succeeds or fails.
	 */
	private boolean loadinginterstitialAd = false;

	private String interstitialAdID;

	private String bannerAdsID;

	/**
	 * Reset at the start of each showInterstitialAd call and returned as its result.
	 */
	private static boolean isShow = false;

	private Cocos2dxAdmob() {
		mActivity = null;
		gameView = null;
		banner = null;
		interstitialAd = null;
		loadinginterstitialAd = false;

	}

	/**
	 * When no interstitial unit id was given, the banner's unit id from initBanner is used
	 * instead. The ad is only created here; loading happens separately.
	 */
	private void createInterstitialAd() {

		if (interstitialAdID == null) {
			interstitialAdID = bannerAdsID;
		}

		interstitialAd = new InterstitialAd(mActivity);
		interstitialAd.setAdUnitId(interstitialAdID);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// After a close, the game is notified first and then the next ad is requested, so
				// one can be ready for the following show.
				gameView.queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeOnDismissScreen();
						loadInterstitialAd();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				loadinginterstitialAd = false;
				// No-fill means no ad is available, so no immediate retry is made. Any other error
				// retries at once.
				if (errorCode != AdRequest.ERROR_CODE_NO_FILL) {
					loadInterstitialAd();
				}
			}

			@Override
			public void onAdLeftApplication() {
				gameView.queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeOnLeaveApplication();
					}
				});
			}

			@Override
			public void onAdLoaded() {
				loadinginterstitialAd = false;
			}

			@Override
			public void onAdOpened() {
				gameView.queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeOnPresentScreen();
					}
				});
			}
		});
	}

	public static Cocos2dxAdmob getInstance() {
		if (Cocos2dxAdmob.instance == null) {
			Cocos2dxAdmob.instance = new Cocos2dxAdmob();
		}

		return Cocos2dxAdmob.instance;
	}

	public static void jniHideAdMob() {
		Cocos2dxAdmob.getInstance().hideAd();
	}

	public static void jniShowAdMob(int position) {
		Cocos2dxAdmob.getInstance().showAd(position);
	}

	public static boolean jniShowInterstitialAd() {
		// The ad is checked and shown on the UI thread; the calling game thread waits for the answer.
		FutureTask<Boolean> show = new FutureTask<Boolean>(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Cocos2dxAdmob.getInstance().showInterstitialAd();
			}
		});
		Cocos2dxAdmob.getInstance().mActivity.runOnUiThread(show);
		// Blocks the caller until the UI thread has answered. An interruption or a failure inside
		// the check is rethrown as a RuntimeException.
		try {
			return show.get();
		} catch (InterruptedException | ExecutionException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The flag is set before the request is posted, so further calls are ignored until the load
	 * succeeds or fails.
	 */
	private void loadInterstitialAd() {
		if (!loadinginterstitialAd) {
			loadinginterstitialAd = true;
			if (interstitialAd != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitialAd.loadAd(adRequest);
					}
				});
			}
		}
	}

	public static native void nativeOnDismissScreen();

	public static native void nativeOnLeaveApplication();

	public static native void nativeOnPresentScreen();

	public static native void nativeOnShowInterstitialAd();

	/**
	 * Only hides the banner. It stays in the layout and keeps its loaded ad.
	 */
	public void hideAd() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner != null)
					banner.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Must be called before the other methods, which use the stored activity and view directly.
	 */
	public void initAds(Activity mActivity, GLSurfaceView gameView) {
		this.mActivity = mActivity;
		this.gameView = gameView;
	}

	/**
	 * Does nothing until initAds has supplied both the activity and the view. The banner sits in a
	 * full-size RelativeLayout added to the game view's parent, which must be a FrameLayout, so it
	 * is drawn over the game. It starts loading at once but stays hidden until showAd.
	 */
	public void initBanner(final AdBannerSize size, String bannerAdsID) {
		if (mActivity == null || gameView == null) {
			return;
		}

		this.bannerAdsID = bannerAdsID;

		RelativeLayout layout = new RelativeLayout(mActivity);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		banner = new AdView(mActivity);
		if (size == AdBannerSize.SMARTBANNER) {
			banner.setAdSize(AdSize.SMART_BANNER);
		}
		if (size == AdBannerSize.BANNER) {
			banner.setAdSize(AdSize.BANNER);
		}
		banner.setAdUnitId(this.bannerAdsID);
		banner.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// For errors other than no-fill, the load is retried right away on the UI thread,
				// where the AdView is used.
				if (errorCode != AdRequest.ERROR_CODE_NO_FILL) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AdRequest adRequest = new AdRequest.Builder()
									.build();
							banner.loadAd(adRequest);
						}
					});
				}
			}

			@Override
			public void onAdLeftApplication() {
				gameView.queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeOnLeaveApplication();
					}
				});
			}

			@Override
			public void onAdOpened() {
				gameView.queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeOnPresentScreen();
					}
				});
			}
		});
		AdRequest adRequest = new AdRequest.Builder()
		.build();

		banner.loadAd(adRequest);
		layout.addView(banner);

		FrameLayout parent = (FrameLayout) gameView.getParent();
		parent.addView(layout);

		banner.setVisibility(View.INVISIBLE);
	}

	public void initInterstitialAd(String interstitialAdID) {
		this.interstitialAdID = interstitialAdID;
		createInterstitialAd();
		loadInterstitialAd();
	}

	public void onDestroy() {
		if (banner != null) {
			banner.destroy();
		}
	}

	public void onPause() {
		if (banner != null) {
			banner.pause();
		}
	}

	public void onResume() {
		if (banner != null) {
			banner.resume();
		}
	}

	/**
	 * Each call replaces the banner's layout params, so position rules from earlier calls do not
	 * accumulate. Position 2, for example, centres the banner horizontally at the bottom. A value
	 * outside 1 to 6 adds no rules, which leaves the banner at the layout's top-left.
	 */
	public void showAd(final int position) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner != null) {
					banner.setVisibility(View.VISIBLE);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					// ALIGN_PARENT_BOTTOM
					// ALIGN_PARENT_LEFT
					// ALIGN_PARENT_RIGHT
					// ALIGN_PARENT_TOP
					// CENTER_HORIZONTAL
					// CENTER_IN_PARENT
					// CENTER_VERTICAL

					switch (position) {
					case 1: //左下
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
								RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
								RelativeLayout.TRUE);
						break;

					case 2: // 中央下部
						layoutParams.addRule(
								RelativeLayout.CENTER_HORIZONTAL,
								RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
								RelativeLayout.TRUE);
						break;

					case 3: // 左上
						layoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
										RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						break;

					case 4: // 中央上部
						layoutParams
								.addRule(
										RelativeLayout.CENTER_HORIZONTAL,
										RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						break;

					case 5: // 右上
						layoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
										RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						break;

					case 6: // 右下
						layoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
										RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
								RelativeLayout.TRUE);
						break;

					default:
						break;
					}

					banner.setLayoutParams(layoutParams);
				}
			}
		});
	}

	/**
	 * Returns true only when a loaded ad was shown. Otherwise it starts a load, or creates the ad
	 * if none exists, and returns false so the caller can try again later. For example, with no
	 * interstitial yet, the first call creates it and returns false, the second requests a load
	 * and returns false, and once that load finishes the next call shows the ad and returns true.
	 */
	public boolean showInterstitialAd() {

		isShow = false;

		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				isShow = true;
				// Tells the native side through the GL thread that the ad was shown, separately
				// from the listener's opened callback.
				gameView.queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeOnShowInterstitialAd();
					}
				});
			} else {
				loadInterstitialAd();
			}
		} else {
			createInterstitialAd();
		}

		return isShow;
	}

}
