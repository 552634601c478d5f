/*
 * Shows Smaato banner and interstitial ads over a Cocos2d-x game view, using static state shared
 * by all callers. init must run first: it stores the activity and builds the banner with the
 * parsed publisher and adspace ids. It also attaches a listener that records whether a banner
 * arrived, and builds the interstitial. createBannerAndInterstitials then lays a full-size
 * RelativeLayout over the game surface inside its FrameLayout parent and adds the banner there,
 * hidden. showBanner and hideBanner post their view changes to the UI thread, and
 * showInterstitials shows an ad only after loadInterstitials has reported one ready.
 */
package vn.obdenor.libs.startapp;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SmaatoAdsManager {

	/**
	 * Serves both as the top-position value for createBannerAndInterstitials and as the banner's
	 * view id.
	 */
	public static int SMAATO_BANNER_TOP = 123;
	public static int SMAATO_BANNER_BOTTOM = 124;
	private static Activity activity_;
	private static BannerView mBanner = null;
	private static Interstitial  interstitial = null;
	/**
	 * Set true only by the listener's onReadyToShow; set false whenever a load starts or fails.
	 */
	public static boolean isloadInterstitials = false;
	/**
	 * Set true when a banner arrives without ERROR status and false after an error, by the
	 * listener added in init.
	 */
	public static boolean isloadBanner = false;

	/**
	 * Needs init to have set activity_ and mBanner. The surface's parent must be a FrameLayout, or
	 * the cast throws ClassCastException.
	 */
	public static void createBannerAndInterstitials(Cocos2dxGLSurfaceView glSurfaceView, int property) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout relativeLayout = new RelativeLayout(activity_);
		relativeLayout.setLayoutParams(params);

		FrameLayout frameLayout = (FrameLayout) glSurfaceView.getParent();
		frameLayout.addView(relativeLayout);

		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Only SMAATO_BANNER_TOP (123) pins the banner to the top; any other value pins it to the
		// bottom.
		if (property == SMAATO_BANNER_TOP) {
			rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		relativeLayout.addView(mBanner, rllp);

		// The banner starts hidden, and showBanner makes it visible later.
		hideBanner();

	}

	/**
	 * Posting to the UI thread lets the game thread call this, but activity_ must already be set
	 * by init.
	 */
	public static void hideBanner() {
		activity_.runOnUiThread(new Runnable() {
			public void run() {
				if (mBanner != null) {
					mBanner.setVisibility(View.GONE);
				}

			}
		});
	}

	public static void init(Activity act, String pubid, String adspaceid) {
		activity_ = act;
		// The new banner and interstitial have loaded nothing yet.
		isloadBanner = false;
		isloadInterstitials = false;
		mBanner = new BannerView(activity_);
		mBanner.setId(SMAATO_BANNER_TOP);
		// Integer.parseInt throws NumberFormatException for a non-decimal id, and the interstitial
		// is then never built.
		mBanner.getAdSettings().setPublisherId(Integer.parseInt(pubid));
		mBanner.getAdSettings().setAdspaceId(Integer.parseInt(adspaceid));
		mBanner.addAdListener(new AdListenerInterface() {

			@Override
			public void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface receivedBanner) {
				if (receivedBanner.getStatus() == BannerStatus.ERROR) {
					isloadBanner = false;
					Log.e("", "smaato banner fail : " + receivedBanner.getErrorMessage());
				} else {
					isloadBanner = true;
					Log.e("", "smaato banner  succes ");
				}
			}
		});
		
		
		interstitial = new Interstitial(activity_);
		interstitial.getAdSettings().setAdspaceId(Integer.parseInt(adspaceid));
		interstitial.getAdSettings().setPublisherId(Integer.parseInt(pubid));

	}

	/**
	 * Replaces the listener on each call before starting an async load. Because onWillClose calls
	 * back here, closing an interstitial starts loading the next one.
	 */
	public static void loadInterstitials() {
		isloadInterstitials = false;
		interstitial.setInterstitialAdListener(new InterstitialAdListener() {
			
			@Override
			public void onWillShow() {
			}
			
			@Override
			public void onWillOpenLandingPage() {
			}
			
			@Override
			public void onWillClose() {
				SmaatoAdsManager.loadInterstitials();			
			}
			
			@Override
			public void onReadyToShow() {
				isloadInterstitials = true;
				Log.e("", "smart to full ads success");
			}
			
			@Override
			public void onFailedToLoadAd() {
				isloadInterstitials = false;
			}
		});
		interstitial.asyncLoadNewBanner();
	}


	public static void showBanner(int property) {
		activity_.runOnUiThread(new Runnable() {
			public void run() {
				if (mBanner != null) {
					DisplayMetrics d = activity_.getResources().getDisplayMetrics();
					// The banner is fixed at 320x50 dp converted to pixels; at a density of 2.0
					// this gives 640x100 px.
					int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, d);
					int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, d);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
					// A value that matches no case adds no alignment rules, so the RelativeLayout
					// places the banner at its top-left.
					switch (property) {
					case MyAdsManager.ADS_BOTTOM_LEFT:
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_BOTTOM_CENTER:
						layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_TOP_LEFT:
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_TOP_CENTER:
						layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_TOP_RIGHT:
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

						break;

					case MyAdsManager.ADS_BOTTOM_RIGHT:
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

						break;

					}
					mBanner.setLayoutParams(layoutParams);
				}
				

				if (mBanner != null) {
					mBanner.setVisibility(View.VISIBLE);
				}
				// Requests a new banner only while none has loaded; the listener sets isloadBanner
				// once one arrives.
				if (!isloadBanner) {
					mBanner.asyncLoadNewBanner();
				}

			}
		});	}

	/**
	 * Returns true only when an interstitial was ready and show was called. Either way it then
	 * starts a fresh load, which keeps the flag false until onReadyToShow fires again.
	 */
	public static boolean showInterstitials() {
		boolean ret = false;
		if(isloadInterstitials)
		{
			interstitial.show();
			ret = true;
		}
		
		SmaatoAdsManager.loadInterstitials();
		return ret;
	}

}
