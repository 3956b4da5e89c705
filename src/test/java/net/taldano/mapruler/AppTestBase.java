package net.taldano.mapruler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.huawei.agconnect.auth.AGConnectAuth;

import net.taldano.mapruler.billing.Billing;
import net.taldano.mapruler.model.Config;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts the app as it starts on a device; the stand-ins' state outlives a test, so it is reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void resetStandIns() {
        AGConnectAuth.getInstance().signOut();
        BaseApplication.config = null;
        Billing.setPaidForTest(false);
    }

    /** MainActivity started, with a signed-in user when signedIn. */
    MainActivity start(boolean signedIn) {
        if (signedIn) {
            AGConnectAuth.getInstance().signInAnonymously();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** MainActivity started with a signed-in VIP user: the config says vip (the server is down). */
    MainActivity startAsVip() {
        start(true);
        BaseApplication.config = new Config();
        BaseApplication.config.vip = true;
        return activity;
    }

    <T extends Fragment> T screen() {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment;
    }

    void showDistanceScreen() {
        click(R.id.distance_button);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    WebView webview() {
        return activity.findViewById(R.id.webview);
    }

    String lastUrl() {
        return shadowOf(webview()).getLastLoadedUrl();
    }

    /** The map page has loaded, as the WebView reports it on a device. */
    void pageLoaded() {
        shadowOf(webview()).getWebViewClient().onPageFinished(webview(), AppConfig.HOME_PAGE_URL);
    }

    /** Marks the WebView's last load, so that a test can tell that nothing was sent after it. */
    void mark() {
        webview().loadUrl(MARK);
    }

    static final String MARK = "about:blank";

    static AMapLocation fix(double lng, double lat) {
        AMapLocation location = new AMapLocation("gps");
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setCity("北京市");
        return location;
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.navigation_title)).getText().toString();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    Class<?> nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    /** Runs the main looper until the condition holds, 10 s at most, as the answer comes from another thread. */
    static void awaitOnMainLooper(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
