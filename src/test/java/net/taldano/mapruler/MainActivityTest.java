/*
 * Checks the start screen (title, loaded page and usage dialog), then the switch to the distance
 * screen.
 */
package net.taldano.mapruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsAreaScreenWithUsageDialogThenSwitchesToDistance() {
        start(false);
        assertEquals("测量面积", title());
        assertEquals(AppConfig.HOME_PAGE_URL, lastUrl());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("【使用方法】", shadowOf(dialog).getTitle());

        // The distance screen loads the same page; only when the page reports it has finished
        // loading does it open the polyline tool instead of the polygon one.
        showDistanceScreen();
        assertEquals("测量距离", title());
        assertEquals(AppConfig.HOME_PAGE_URL, lastUrl());
        pageLoaded();
        assertEquals("javascript:polylineToolOpen();", lastUrl());
    }
}
