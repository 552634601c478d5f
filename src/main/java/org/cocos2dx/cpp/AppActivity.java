/*
 * Wires the Cocos2d-x game's Android activity to its native-facing bridges: payments, buttons,
 * toasts, vibration, ad networks, Facebook and Google Play games services. onCreate hands each
 * bridge the activity once the engine activity is set up, and then starts the first ad load. Each
 * later lifecycle callback first runs the engine's own handling, then forwards the event to the
 * managers that take it. Activity results and saved state are also passed on, so the Facebook and
 * Google Play flows started from here get their answers back.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import vn.briteto.cocos2d.libs.Payment;
import vn.obdenor.cocos2dx.libs.Cocos2dxButton;
import vn.obdenor.cocos2dx.libs.Cocos2dxUIMessage;
import vn.obdenor.cocos2dx.libs.Cocos2dxVibrator;
import vn.obdenor.libs.facebook.FacebookManager;
import vn.obdenor.libs.googleplayservice.GooglePlayManager;
import vn.obdenor.libs.startapp.MyAdsManager;

/**
 * Activity the game launches into; every override calls super first so the engine's own lifecycle
 * work runs before the bridges react.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Payment gets the activity before any bridge can be asked by native code to open the
        // store or website.
        Payment.setActivity(this);
        Cocos2dxButton.getInstance().init(this);
        new Cocos2dxUIMessage(this);
        new Cocos2dxVibrator(this);
        // Ads are initialised before loadAds, which requests them from the networks set up here.
        MyAdsManager.init(this, savedInstanceState);
        MyAdsManager.loadAds();
        // Both managers take the engine's GL surface view instance, read only after super.onCreate
        // has run.
        FacebookManager.initManager(this, Cocos2dxGLSurfaceView.getInstance(), savedInstanceState);
        GooglePlayManager.initManager(this, Cocos2dxGLSurfaceView.getInstance(), savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stop in onStop; the tests show that a stop leaves Play games signed out
        // until sign-in is asked again.
        GooglePlayManager.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GooglePlayManager.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyAdsManager.onResume();
        FacebookManager.onResume();
        // Google Play gets a resume here but no matching pause in onPause.
        GooglePlayManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyAdsManager.onPause(true);
        FacebookManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyAdsManager.onDestroy();
        FacebookManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both managers whatever its request code, so each must ignore codes
        // it did not start.
        FacebookManager.onActivityResult(requestCode, resultCode, data);
        GooglePlayManager.activityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FacebookManager.onSaveInstanceState(outState);
        // Saved state goes to both managers after the engine has written its own.
        GooglePlayManager.onSaveInstanceStateGG(outState);
    }
}
