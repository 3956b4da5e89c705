/*
 * Drives both map screens through MainActivity, looping over the area and distance screens where
 * they behave alike. Results are read from Robolectric shadows: the WebView's last loaded URL,
 * toasts, started intents, requested permissions and window-manager views. Most tests start as VIP
 * so the free-try gate stays out of the way; the helpers at the end reach the fragments' location
 * clients, build failed fixes, answer the geolocation prompt and count tips banners.
 */
package net.taldano.mapruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;

/** The map buttons, location fixes and links of both screens, through MainActivity. */
public class MapScreensTest extends AppTestBase {

    @Test
    public void zoomInAndOutOnBothScreens() {
        startAsVip();
        // Screen 0 is the area screen shown at start, screen 1 the distance screen; each button
        // sends a javascript: URL to the WebView.
        for (int screen = 0; screen < 2; screen++) {
            if (screen == 1) {
                showDistanceScreen();
            }
            click(R.id.btnZoomIn);
            assertEquals("javascript:zoomIn()", lastUrl());
            click(R.id.btnZoomOut);
            assertEquals("javascript:zoomOut()", lastUrl());
        }
    }

    @Test
    public void mapTypeShowsEachTypeOnceAndLinksGoToTheDialerOrTheSameView() {
        startAsVip();
        String[][] types = {{"TMAP_NORMAL_MAP", "普通街道视图"}, {"TMAP_SATELLITE_MAP", "卫星视图"},
                {"TMAP_HYBRID_MAP", "卫星和路网的混合视图"}, {"TMAP_TERRAIN_MAP", "地形视图"},
                {"TMAP_TERRAIN_HYBRID_MAP", "地形和路网的混合视图"}};
        for (int screen = 0; screen < 2; screen++) {
            if (screen == 1) {
                showDistanceScreen();
            }
            click(R.id.btnMapType);
            assertEquals("javascript:setMapType()", lastUrl());
            // The WebViewClient is called directly, as the page would call it when following a
            // link.
            WebViewClient client = shadowOf(webview()).getWebViewClient();
            for (String[] type : types) {
                ShadowToast.reset();
                mark();
                assertTrue(client.shouldOverrideUrlLoading(webview(), "beido://mapType=" + type[0]));
                assertEquals(1, ShadowToast.shownToastCount());
                assertEquals(type[1], lastToast());
                assertEquals(MARK, lastUrl());
            }
            // A tel: link opens the dialer with the same URI and reloads the page once, counted
            // against the reloads before it.
            int reloads = shadowOf(webview()).getReloadInvocations();
            client.shouldOverrideUrlLoading(webview(), "tel:10086");
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:10086", dial.getDataString());
            assertEquals(reloads + 1, shadowOf(webview()).getReloadInvocations());
            // A page under BASE_URL is loaded in the same WebView.
            client.shouldOverrideUrlLoading(webview(), AppConfig.BASE_URL + "help.html");
            assertEquals(AppConfig.BASE_URL + "help.html", lastUrl());
            // Only the map page's own origin gets the device location.
            assertTrue(geolocationAllowed(AppConfig.BASE_URL));
            assertFalse(geolocationAllowed("https://other.example/"));
        }
    }

    @Test
    public void locateAsksForPermissionOnceADayAndCentresOnTheLastFix() {
        startAsVip();
        HomeFragment home = screen();
        // A fix stored before the click gives the locate button a position to centre on.
        home.onLocationChanged(fix(116.3, 39.8));
        // Without granted permission the click asks for coarse and fine location, in that order,
        // and shows one tips banner.
        click(R.id.btnLocation);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(1, tipsBanners());
        // Centring uses zoom 17 and also moves the user marker to the same point.
        assertEquals("javascript:setMapCenterAndZoom(116.3,39.8,17);updateUserMarker(116.3,39.8);", lastUrl());
        // The banner goes after 5 s of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, tipsBanners());

        mark();
        // A second click the same day shows no banner, yet still centres on the last fix.
        click(R.id.btnLocation);
        assertEquals(0, tipsBanners());
        assertEquals("javascript:setMapCenterAndZoom(116.3,39.8,17);updateUserMarker(116.3,39.8);", lastUrl());

        // Leaving within the 5 s takes the banner away with the screen.
        home.showAlert();
        // showAlert brings the banner back directly; destroying the activity then removes it
        // before its 5 s are up.
        assertEquals(1, tipsBanners());
        controller.pause().stop().destroy();
        assertEquals(0, tipsBanners());
        // Running out the 5 s after destroy executes the delayed removal with the screen gone; an
        // exception here would fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void locateWithPermissionBuildsAndStartsTheClientOnBothScreens() throws InterruptedException {
        startAsVip();
        // Granting both permissions up front makes the locate button build the client instead of
        // asking.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        for (int screen = 0; screen < 2; screen++) {
            if (screen == 1) {
                showDistanceScreen(); // the day's check is done: straight to the client
            }
            AMapLocationListener fragment = screen();
            fragment.onLocationChanged(fix(116.3, 39.8));
            // The client built at start is destroyed and cleared, so the click has to build a new
            // one.
            dropLocationClient((Fragment) fragment);
            click(R.id.btnLocation);
            AMapLocationClient client = locationClient((Fragment) fragment);
            assertNotNull(client);
            // Polls isStarted, idling the main looper between checks, for up to 10 s.
            awaitOnMainLooper(client::isStarted);
            assertEquals("javascript:setMapCenterAndZoom(116.3,39.8,17);updateUserMarker(116.3,39.8);", lastUrl());
        }
        // No permission request on either screen, and no banner left.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, tipsBanners());
    }

    @Test
    public void fixesAreStoredBeforeThePageLoadsThenCentreOnceAndMoveTheMarker() {
        // Not signed in and not VIP, yet location fixes reach the map, as they are not button
        // clicks.
        start(false);
        HomeFragment home = screen();
        // Once the page has loaded, the area screen opens the polygon tool.
        pageLoaded();
        assertEquals("javascript:polygonToolOpen();", lastUrl());
        home.onLocationChanged(fix(116.3, 39.8));
        // The first fix after loading centres and marks; later fixes only move the marker.
        assertEquals("javascript:setMapCenterAndZoom(116.3,39.8,17);updateUserMarker(116.3,39.8);", lastUrl());
        home.onLocationChanged(fix(116.31, 39.81));
        assertEquals("javascript:updateUserMarker(116.31,39.81);", lastUrl());
        mark();
        // A fix carrying an error code sends nothing.
        home.onLocationChanged(failedFix());
        assertEquals(MARK, lastUrl());

        showDistanceScreen();
        SendFragment send = screen();
        mark();
        // On the new distance screen the page has not loaded, so fixes are only stored, and the
        // failed one does not overwrite the good one.
        send.onLocationChanged(fix(116.5, 39.5));
        send.onLocationChanged(failedFix());
        assertEquals(MARK, lastUrl());
        // When loading finishes, the stored fix is used for the centring and marker script.
        pageLoaded();
        assertEquals("javascript:setMapCenterAndZoom(116.5,39.5,17);updateUserMarker(116.5,39.5);", lastUrl());
    }

    @Test
    public void restartReopensThePolygonToolOrReloadsTheDistancePage() {
        startAsVip();
        click(R.id.restart_button);
        // On the area screen restart closes the tool, clears overlays and reopens it in one
        // script; on the distance screen it reloads the page instead.
        assertEquals("javascript:polygonToolClose();clearOverLays();polygonToolOpen();", lastUrl());
        showDistanceScreen();
        click(R.id.restart_button);
        assertEquals(1, shadowOf(webview()).getReloadInvocations());
    }

    @Test
    public void startMeasuringReopensThePolygonToolUntilTheFreeStartsAreUsed() {
        // Signed in but not VIP, so the start dialog's measure button spends free starts.
        start(true);
        HomeFragment home = screen();
        for (int used = 0; used < 3; used++) {
            if (used > 0) {
                home.showStartAlert();
            }
            startMeasuring();
            // The toast counts down the free starts left: 3, 2, 1 for used 0, 1, 2.
            assertEquals("免费试用剩余" + (3 - used) + "次", lastToast());
            assertEquals("javascript:polygonToolClose();polygonToolOpen();", lastUrl());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        home.showStartAlert();
        mark();
        // The fourth start, with none left, shows the out-of-tries toast, sends nothing and opens
        // the pay screen.
        startMeasuring();
        assertEquals("免费试用次数已经用完,请购买VIP继续使用。", lastToast());
        assertEquals(MARK, lastUrl());
        assertEquals(PayActivity.class, nextStarted(activity));
    }

    @Test
    public void pauseDestroysTheLocationClientAndResumeBuildsANewOne() {
        start(true);
        HomeFragment home = screen();
        // The client exists after start; pause destroys it and clears the field, and resume builds
        // a different instance.
        AMapLocationClient first = home.mlocationClient;
        assertNotNull(first);
        controller.pause();
        assertNull(home.mlocationClient);
        controller.resume();
        assertNotNull(home.mlocationClient);
        assertNotSame(first, home.mlocationClient);
    }

    private static AMapLocationClient locationClient(Fragment screen) {
        // Both fragments have a package-visible mlocationClient field; any other fragment type
        // would fail the cast.
        return screen instanceof HomeFragment ? ((HomeFragment) screen).mlocationClient : ((SendFragment) screen).mlocationClient;
    }

    private static void dropLocationClient(Fragment screen) {
        // Destroys the client and nulls the field so the next locate click has to build one.
        locationClient(screen).onDestroy();
        if (screen instanceof HomeFragment) {
            ((HomeFragment) screen).mlocationClient = null;
        } else {
            ((SendFragment) screen).mlocationClient = null;
        }
    }

    private static AMapLocation failedFix() {
        AMapLocation location = new AMapLocation("gps");
        // A fix with a permission error code, which the screens ignore.
        location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        return location;
    }

    private boolean geolocationAllowed(String origin) {
        // A one-element array lets the lambda record the allow flag passed to the callback; it
        // stays false if the callback never runs.
        boolean[] allowed = new boolean[1];
        shadowOf(webview()).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt(origin, (asked, allow, retain) -> allowed[0] = allow);
        return allowed[0];
    }

    private void startMeasuring() {
        // Presses the positive button of the latest dialog, then idles so its click handler runs.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The location tips banners showing in the window manager. */
    private int tipsBanners() {
        // Counts window-manager views that are TextViews showing the tips text; contentEquals
        // compares content, since getText may not return a String.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        String tips = activity.getString(R.string.location_tips);
        int count = 0;
        for (View view : windows.getViews()) {
            if (view instanceof TextView && tips.contentEquals(((TextView) view).getText())) {
                count++;
            }
        }
        return count;
    }
}
