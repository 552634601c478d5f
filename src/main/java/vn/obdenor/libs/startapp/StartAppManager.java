/*
 * Wraps the StartApp SDK for a Cocos2d-x game. init stores the activity and initializes the SDK.
 * createBannerAndInterstitials then creates the interstitial object, starts its first load, and
 * adds a hidden banner inside a full-size RelativeLayout over the game surface. No field holds the
 * banner, so hideBanner and showBanner find it again by the view id BANNER_TOP on the UI thread.
 * Interstitial readiness and a retry counter are kept in static fields, and onPause and onResume
 * pass lifecycle calls to the ad object.
 */
package vn.obdenor.libs.startapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class StartAppManager {

	public static boolean isloadInterstitials = false;

	public static int STARTAPP_BANNER = 1;
	/**
	 * Used both as the top-position value and as the banner's view id, so findViewById(BANNER_TOP)
	 * returns the banner.
	 */
	public static int BANNER_TOP = 1;
	public static int BANNER_BOTTOM = 2;

	private static StartAppAd startAppAd = null;
	private static Activity activity_ = null;
	/**
	 * Incremented on each failed load. The listener retries while the count is at most 5, so the
	 * sixth failure stops retrying.
	 */
	public static int numberRetryLoadInterstitials = 0;

	/**
	 * Needs init to have run first. startAppAd is created here, so onPause, onResume and the
	 * interstitial methods all depend on this call. The surface's parent must be a FrameLayout.
	 */
	public static void createBannerAndInterstitials(Cocos2dxGLSurfaceView cocos2dxGLSurfaceView, int property) {
		startAppAd = new StartAppAd(activity_);
		loadInterstitials();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout relativeLayout = new RelativeLayout(activity_);
		relativeLayout.setLayoutParams(params);

		FrameLayout frameLayout = (FrameLayout) cocos2dxGLSurfaceView.getParent();
		frameLayout.addView(relativeLayout);

		Banner banner = new Banner(activity_);
		banner.setId(BANNER_TOP);

		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		if (property == BANNER_TOP) {
			rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		relativeLayout.addView(banner, rllp);
		hideBanner();
	}

	public static void hideBanner() {
		activity_.runOnUiThread(new Runnable() {
			public void run() {
				// Returns null if createBannerAndInterstitials has not added the banner yet, and
				// then nothing is hidden.
				Banner banner = activity_.findViewById(BANNER_TOP);
				if (banner != null) {
					banner.hideBanner();
				}

			}
		});
	}

	/**
	 * Must run before createBannerAndInterstitials, which builds the views and the ad object with
	 * this activity.
	 */
	public static void init(Activity act, Bundle savedInstanceState,String startAppDevId, String startAppAppId) {
		activity_ = act;

		StartAppSDK.init(activity_, startAppDevId, startAppAppId, false);
	}

	public static void loadInterstitials() {
		isloadInterstitials = false;
		// Each call sets the flag to false and passes a new listener. A failure schedules a reload
		// from inside the callback, up to the counter's limit.
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onFailedToReceiveAd(Ad ad) {
				Log.e("", "onFailedToReceiveAd startapp");
				numberRetryLoadInterstitials++;
				if(numberRetryLoadInterstitials <=5)
				{
					loadInterstitials();
				}

			}

			@Override
			public void onReceiveAd(Ad ad) {

				Log.e("", "seccess full start app full ads");
				isloadInterstitials = true;

			}
		});
	}
	
	public static void onPause() {
		startAppAd.onPause();
	}

	public static void onResume() {
		startAppAd.onResume();
	}
	public static void showBanner(int property) {
		activity_.runOnUiThread(new Runnable() {
			public void run() {
				Banner banner = activity_.findViewById(BANNER_TOP);
				if (banner != null) {

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Each case sets one horizontal and one vertical rule. An unmatched value
					// leaves the banner at the RelativeLayout's top-left.
					switch (property) {
					case MyAdsManager.ADS_BOTTOM_LEFT:
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
								RelativeLayout.TRUE);
						layoutParams.addRule(
								RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_BOTTOM_CENTER:
						layoutParams.addRule(
								RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						layoutParams.addRule(
								RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_TOP_LEFT:
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
								RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_TOP_CENTER:
						layoutParams.addRule(
								RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						layoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_TOP_RIGHT:
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
								RelativeLayout.TRUE);
						layoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_BOTTOM_RIGHT:
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
								RelativeLayout.TRUE);
						layoutParams.addRule(
								RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

						break;

					}
					banner.setLayoutParams(layoutParams);
				}
				// showBanner is called even when the switch matched no case; only a missing banner
				// skips it.
				if (banner != null) {
					banner.showBanner();
				}

			}
		});
	}

	/**
	 * When an ad is ready, it shows it with a listener that starts another load on click or hide.
	 * It then starts a load anyway, which sets the flag to false, and returns whether showAd was
	 * called.
	 */
	public static boolean showInterstitials() {
		boolean ret = false;
		if(isloadInterstitials)
		{
			ret = true;
			startAppAd.showAd(new AdDisplayListener() {
	
				@Override
				public void adClicked(Ad ad) {
					StartAppManager.loadInterstitials();
				}
	
				@Override
				public void adDisplayed(Ad ad) {
				}
	
				@Override
				public void adHidden(Ad ad) {
					StartAppManager.loadInterstitials();
				}
			});
		}
		
		StartAppManager.loadInterstitials();
		return ret;
	}

	/**
	 * Accepts the saved state but has an empty body.
	 */
	public static void showSplashAd(Bundle savedInstanceState) {

	}
	
	
	public static void showSlider()
	{
		// Passes the activity stored by init to the static SDK call.
		StartAppAd.showSlider(activity_);
	}
}
