/*
 * Checks that the button, payment, Facebook and Google Play bridges open the right addresses and
 * share screens. Each call starts an activity, and the tests pop it from the activity shadow to
 * read its action, data or extras. Some cases change what the package manager reports, such as an
 * installed Facebook app or activity resolution checks, to reach the bridges' other branches.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import vn.briteto.cocos2d.libs.Payment;
import vn.obdenor.cocos2dx.libs.Cocos2dxButton;
import vn.obdenor.libs.facebook.FacebookManager;
import vn.obdenor.libs.googleplayservice.GooglePlayManager;

public class LinksTest extends AppHarness {

    private String nextAddress() {
        // Pops the next started intent and requires a view action before returning its data.
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void linksOpenTheirAddresses() {
        Cocos2dxButton.rateButton();
        assertEquals("market://details?id=com.endless.goldminer.crazy", nextAddress());
        Cocos2dxButton.downloadButton();
        assertEquals("market://search?q=pub:ExampleStudio", nextAddress());
        // A plain web link opens directly.
        Cocos2dxButton.promoteClick("http://promo.example/next");
        assertEquals("http://promo.example/next", nextAddress());
        Payment.showStore();
        assertEquals("market://search?q=pub:ExampleStudio", nextAddress());
        Payment.showWebsite();
        assertEquals("http://studio.example/game.html", nextAddress());
        // With activity checks on, an intent starts only if something resolves it; here only the
        // chooser is registered.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new ResolveInfo());
        Cocos2dxButton.promoteClick("promo://next");
        // The link with no handler is expected wrapped in a chooser, readable from its
        // EXTRA_INTENT.
        assertEquals("promo://next", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void facebookLinksOpenTheAppWhereInstalledElseTheWebPage() {
        Cocos2dxButton.facebookButton();
        assertEquals("https://www.facebook.com/examplefanpage", nextAddress());
        FacebookManager.showFanpage("goldminer");
        assertEquals("https://www.facebook.com/goldminer", nextAddress());
        // Installing the Facebook app switches both calls from the web page to the app's page
        // address.
        install("com.facebook.katana");
        Cocos2dxButton.facebookButton();
        assertEquals("fb://page/FACEBOOK_PAGE_ID", nextAddress());
        FacebookManager.showFanpage("goldminer");
        assertEquals("fb://page/goldminer", nextAddress());
    }

    @Test
    public void shareSendsTheTextThroughAChooserAndGooglePlus() {
        Cocos2dxButton.shareButton();
        // The share button sends its text through a chooser.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Play with me : https://play.google.com/store/apps/"));
        Cocos2dxButton.shareInPlus("I scored 900");
        // The Cocos2dxButton version starts its share intent directly.
        assertEquals("I scored 900", nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        GooglePlayManager.shareInPlus("Gold at level 3");
        ShadowActivity.IntentForResult plus = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Gold at level 3", plus.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://play.google.com/store/apps/details?id=com.endless.goldminer.crazy",
                plus.intent.getStringExtra("deepLinkId"));
        // The Play games version starts for a result with request code 0 and carries a deep link
        // to the store page.
        assertEquals(0, plus.requestCode);
    }
}
