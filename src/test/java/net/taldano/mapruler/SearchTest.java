/*
 * Follows the search flow end to end: the search button opens WebViewActivity with the last fix in
 * the URL, the page's location link returns a place, and that result recentres the map; bad
 * results change nothing.
 */
package net.taldano.mapruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SearchTest extends AppTestBase {

    @Test
    public void searchPageHandsAPlaceBackAndTheMapRecentres() {
        start(true);
        this.<HomeFragment>screen().onLocationChanged(fix(116.3, 39.8));
        // Signed in but not VIP, so the search click spends a free try and shows its toast.
        click(R.id.search_button);
        assertEquals("免费试用", lastToast());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent search = started.intent;
        assertEquals(WebViewActivity.class, shadowOf(search).getIntentClass());
        // The search URL carries the stored fix as lng and lat query parameters.
        assertEquals(AppConfig.SEARCH_PAGE_URL + "?lng=116.3&lat=39.8", search.getStringExtra("url"));
        assertEquals("搜索", search.getStringExtra("name"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, search).setup().get();
        assertEquals("搜索", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
        WebView pageView = page.findViewById(R.id.webview);
        assertEquals(search.getStringExtra("url"), shadowOf(pageView).getLastLoadedUrl());
        // An ordinary link is loaded in the same WebView rather than handed back.
        shadowOf(pageView).getWebViewClient().shouldOverrideUrlLoading(pageView, AppConfig.BASE_URL + "other.html");
        assertEquals(AppConfig.BASE_URL + "other.html", shadowOf(pageView).getLastLoadedUrl());
        // The location link ends the page; its query values come back as text, not numbers.
        shadowOf(pageView).getWebViewClient().shouldOverrideUrlLoading(pageView, "beido://location?lng=116.4&lat=39.9");
        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultCode());
        Intent place = shadowOf(page).getResultIntent();
        assertEquals("116.4", place.getStringExtra("lng"));
        assertEquals("39.9", place.getStringExtra("lat"));

        // Handing that result back centres the map at zoom 17 without moving the user marker.
        shadowOf(activity).receiveResult(search, 1, place);
        assertEquals("javascript:setMapCenterAndZoom(116.4,39.9,17);", lastUrl());
    }

    @Test
    public void missingOrBadCoordinatesLeaveTheMapOnBothScreens() {
        start(true);
        for (int screen = 0; screen < 2; screen++) {
            if (screen == 1) {
                showDistanceScreen();
            }
            click(R.id.search_button);
            Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
            mark();
            // A non-numeric lat and a missing lat both leave the WebView untouched, on either
            // screen.
            shadowOf(activity).receiveResult(search, 1, new Intent().putExtra("lng", "116.4").putExtra("lat", "abc"));
            shadowOf(activity).receiveResult(search, 1, new Intent().putExtra("lng", "116.4"));
            assertEquals(MARK, lastUrl());
        }
    }
}
