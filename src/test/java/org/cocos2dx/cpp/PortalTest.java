/*
 * Drives the login, sign-up and payment dialogs under Robolectric against a local GatewayServer,
 * checking toasts, the inherited calls list and the gateway's access log. Each test gets a fresh
 * gateway that the JVM's HTTP proxy settings point at, and afterwards the gateway is stopped and
 * the store answer is reset. The helpers act on whichever dialog is latest, so they must run right
 * after that dialog opens.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.example.portal.GatewayServer;
import com.example.store.PurchaseFlow;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.endless.goldminer.crazy.R;

import vn.briteto.cocos2d.libs.Payment;
import vn.obdenor.cocos2dx.libs.Cocos2dxButton;

public class PortalTest extends AppHarness {
    private GatewayServer gateway;

    @Before
    public void startGateway() throws Exception {
        // Port 0 lets the system pick a free port; getPort then reads the port actually bound.
        gateway = new GatewayServer(0);
        // Using the gateway as the HTTP proxy sends requests for the portal host to it, which is
        // also why its access log records absolute URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(gateway.getPort()));
    }

    @After
    public void stopGateway() {
        gateway.stop();
        // Restores PurchaseFlow's static default, onFailed with NOT_PAID, so a test that changed
        // the answer does not affect the next one.
        PurchaseFlow.answer = listener -> listener.onFailed(PurchaseFlow.NOT_PAID);
    }

    private static void fill(Dialog dialog, int nameId, String name, int passwordId, String password) {
        ((TextView) dialog.findViewById(nameId)).setText(name);
        ((TextView) dialog.findViewById(passwordId)).setText(password);
    }

    private static void signUp(String name, String password) {
        Dialog signup = ShadowDialog.getLatestDialog();
        fill(signup, R.id.giftcode_code_text, name, R.id.text_signup_password, password);
        signup.findViewById(R.id.giftcode_okbt).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedUpAccountFillsTheLoginDialogAndSignsIn() throws Exception {
        Cocos2dxButton.loginButton();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.login_button_signup).performClick();
        signUp("miner", "gold42");
        TextView name = login.findViewById(R.id.text_login_name);
        // The login fields are filled only once the register answer comes back, so the test waits
        // for the name before checking the password.
        await(() -> "miner".equals(name.getText().toString()));
        assertEquals("gold42", ((TextView) login.findViewById(R.id.text_login_password)).getText().toString());
        login.findViewById(R.id.login_button_signin).performClick();
        awaitToast("Login Successful");
        assertEquals(List.of("login 1 miner gold42"), calls);
        String gatewayAddress = "POST http://portal.example/api/gateway.php?api=SUser.";
        assertEquals(List.of(gatewayAddress + "register", gatewayAddress + "login"), gateway.accessLog);
    }

    @Test
    public void wrongPasswordAndTakenNameFail() throws Exception {
        Payment.showSignup();
        signUp("digger", "right");
        awaitToast("Register success ");
        Payment.showLogin();
        Dialog login = ShadowDialog.getLatestDialog();
        fill(login, R.id.text_login_name, "digger", R.id.text_login_password, "wrong");
        login.findViewById(R.id.login_button_signin).performClick();
        awaitToast("Login fail ");
        assertEquals(List.of("login -1 null null"), calls);
        login.findViewById(R.id.login_button_signup).performClick();
        // The gateway keeps the first password stored for digger (putIfAbsent), so registering
        // that name again is answered with status 0.
        signUp("digger", "other");
        awaitToast("Register fail ");
    }

    @Test
    public void paymentAnswersNativeCodeUnpaidUnlessTheStorePays() {
        // With the default answer the store calls onFailed(1), which gives "payment failed 1"; the
        // next two calls use the answers set just before them.
        Payment.showPayment("coins_100", "100 coins");
        PurchaseFlow.answer = listener -> listener.onPaid(100);
        Payment.showPayment("coins_100", "100 coins");
        PurchaseFlow.answer = PurchaseFlow.Listener::onCancelled;
        Payment.showPayment("coins_100", "100 coins");
        assertEquals(List.of("payment failed 1", "paid 100", "payment cancelled"), calls);
        assertTrue(logs("PurchaseFlow").get(0).contains("coins_100"));
    }
}
