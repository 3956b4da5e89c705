/*
 * Tests the checks a map button passes through (sign-in, VIP, free tries), plus the pay screen and
 * the config request. Each test starts from AppTestBase's reset: nobody signed in, no config,
 * billing unpaid. Clicks, toasts, started screens and WebView loads are read back through
 * Robolectric shadows.
 */
package net.taldano.mapruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.sun.net.httpserver.HttpServer;

import net.taldano.mapruler.billing.Billing;
import net.taldano.mapruler.model.Config;
import net.taldano.mapruler.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The gates in front of every map button, and the app server's config behind VIP. */
public class GatesTest extends AppTestBase {

    @Test
    public void configFromServerReplacesTheOldOneAndAFailureKeepsIt() throws Exception {
        Config old = new Config();
        old.vip = true;
        BaseApplication.config = old;
        // StubServer listens on BASE_URL's port and answers vip false; starting MainActivity
        // signed in sends the request, and the loop waits until the config object is swapped.
        HttpServer server = StubServer.start();
        try {
            start(true);
            awaitOnMainLooper(() -> BaseApplication.config != old);
        } finally {
            // Stopping the server before the second request makes that request fail, which the
            // rest of the test relies on.
            server.stop(0);
        }
        assertFalse(BaseApplication.isVip());
        String uid = AGConnectAuth.getInstance().getCurrentUser().getUid();
        // The query carries the current uid and the build's version and channel names, in that
        // order.
        assertEquals("uid=" + uid + "&version=1.1&channel=default", StubServer.lastConfigQuery);

        Config kept = BaseApplication.config;
        // With the server down the request fails, the fragment logs an error under its tag, and
        // the config must stay the very same instance.
        this.<HomeFragment>screen().requestConfig();
        awaitOnMainLooper(() -> ShadowLog.getLogsForTag(HomeFragment.TAG).stream().anyMatch(l -> l.msg.equals("接口报错")));
        assertSame(kept, BaseApplication.config);
    }

    @Test
    public void notVipHasThreeFreeTriesThenThePayScreen() {
        start(true);
        // The first three clicks are free tries: each zooms and shows the same toast.
        for (int i = 0; i < 3; i++) {
            click(R.id.btnZoomIn);
            assertEquals("免费试用", lastToast());
            assertEquals("javascript:zoomIn()", lastUrl());
        }
        assertNull(nextStarted(activity));
        ShadowToast.reset();
        mark();
        // The fourth click opens the pay screen and sends nothing to the WebView, as the mark
        // stays the last load; the earlier toast reset lets assertNull prove no toast came.
        click(R.id.btnZoomIn);
        assertEquals(PayActivity.class, nextStarted(activity));
        assertEquals(MARK, lastUrl());
        assertNull(lastToast());
    }

    @Test
    public void vipZoomsWithNoToast() {
        startAsVip();
        click(R.id.btnZoomIn);
        assertEquals("javascript:zoomIn()", lastUrl());
        assertNull(lastToast());
    }

    @Test
    public void nobodySignedInIsAskedToLogInThenPassesTheGate() {
        // With nobody signed in, the button opens a login dialog and the WebView gets nothing.
        start(false);
        mark();
        click(R.id.btnMapType);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("登录提示", shadowOf(dialog).getTitle());
        assertEquals(MARK, lastUrl());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's click handler, which starts LoginActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class, shadowOf(login).getIntentClass());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginActivity.findViewById(R.id.login_button).performClick();
        assertTrue(loginActivity.isFinishing());
        assertNotNull(AGConnectAuth.getInstance().getCurrentUser());

        // Pausing and resuming makes the screen see the new user, after which the same click goes
        // straight to setMapType.
        controller.pause().resume();
        click(R.id.btnMapType);
        assertEquals("javascript:setMapType()", lastUrl());
    }

    @Test
    public void payScreenStaysWhileUnpaidAndClosesWhenPaid() {
        // Billing is unpaid after the reset, so the first buy only shows the unpaid toast and the
        // screen stays open.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.buy_button).performClick();
        assertEquals("支付未完成", lastToast());
        assertFalse(pay.isFinishing());

        Billing.setPaidForTest(true);
        pay.findViewById(R.id.buy_button).performClick();
        assertTrue(pay.isFinishing());
    }
}
