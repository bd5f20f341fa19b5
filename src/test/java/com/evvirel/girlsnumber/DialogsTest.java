/*
 * Tests the two promotion dialogs against an ad service reached through the adservice.url system
 * property. It covers the start dialog's twelve-app grid, the store links opened on a tap, the
 * exit dialog's reuse of fetched apps, the close broadcast, and what a down or refusing service
 * leaves on screen. The fetched list is static and the URL is a system property, so each test
 * clears the list first and restores the URL afterwards.
 */
package com.evvirel.girlsnumber;

import static com.evvirel.girlsnumber.AppTest.launch;
import static com.evvirel.girlsnumber.AppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * This is captured before any test can change the property, so restoreAdService puts back the
     * same value.
     */
    private final String adService = System.getProperty("adservice.url");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetFetchedApps() {
        // Without this, apps fetched by an earlier test would fill the exit dialog, which reuses
        // the stored list.
        MainActivity.AdData.setArrAdDataStart(new ArrayList<MainActivity.AdData>());
    }

    @After
    public void restoreAdService() {
        System.setProperty("adservice.url", adService);
    }

    private static RecyclerView gridOf(Dialog dialog) {
        return (RecyclerView) dialog.findViewById(R.id.ad_recycle_view);
    }

    /** Waits until the dialog's grid shows that many apps, the last one with its icon. */
    private static RecyclerView settledGrid(Dialog dialog, int apps) throws Exception {
        RecyclerView grid = gridOf(dialog);
        // apps must be at least 1, since the last cell is read at index apps - 1. Waiting for that
        // cell's icon as well gives the image loads time to catch up.
        settle(() -> grid.getChildCount() == apps
                && ((AdViewHolderView) grid.getChildViewHolder(grid.getChildAt(apps - 1))).appicon.getDrawable() != null);
        return grid;
    }

    @Test
    public void crossPromotionShowsTwelveAppsAndOpensTheirStorePage() throws Exception {
        MainActivity activity = launch();
        RecyclerView grid = settledGrid(ShadowDialog.getLatestDialog(), 12);
        assertEquals(12, grid.getAdapter().getItemCount());
        // Twelve apps in four spans make three rows of four.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        AdViewHolderView second = (AdViewHolderView) grid.getChildViewHolder(grid.getChildAt(1));
        assertEquals("Orange Timer", second.appname.getText().toString());
        assertNotNull(second.appicon.getDrawable());

        second.itemView.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.orangetimer", store.getDataString());
        // Comparing against this single flag checks that NEW_TASK is the only flag set on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The start dialog's button closes only the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tapFallsBackToWebStoreWithoutStoreApp() throws Exception {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent. Only a
        // browser for http VIEW intents is registered, so the market: link fails and the tap falls
        // back to the web store address.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        launch();
        settledGrid(ShadowDialog.getLatestDialog(), 12).getChildAt(0).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.rednotes", store.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags());
    }

    @Test
    public void exitDialogReusesFetchedAppsAndFinishesActivity() throws Exception {
        MainActivity activity = launch();
        settledGrid(ShadowDialog.getLatestDialog(), 12);
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(activity.isFinishing());

        // This points the service at port 1, the same address as the down case below, so the exit
        // dialog's twelve apps must come from the list the start dialog stored.
        System.setProperty("adservice.url", "http://127.0.0.1:1/");
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof CustomDialogClassBackbutton);
        RecyclerView exitGrid = settledGrid(exit, 12);
        assertEquals(12, exitGrid.getChildCount());
        exitGrid.getChildAt(2).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.yellowtorch", store.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags());
        exit.findViewById(R.id.btn_noss).performClick();
        assertTrue(activity.isFinishing());

        // In a second launch within the same test, pressing back on the exit dialog itself also
        // finishes the activity.
        activity = launch();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeBroadcastFinishesActivityWhileDialogIsOpen() throws Exception {
        MainActivity activity = launch();
        app.sendBroadcast(new Intent(CustomDialogClass.ACTION_CLOSE));
        // settle idles the main looper until the activity reports that it is finishing.
        settle(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downOrRefusingAdServiceLeavesButtonAndNoGrid() throws Exception {
        String oneApp = "{\"app_name\":\"A\",\"package_name\":\"a\",\"app_icon\":\"" + adService + "icons/red.png\"}";
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.createContext("/", exchange -> {
            // Every request path gets an answer: paths under /two/ get a success with two copies
            // of the same app, and all others get success 0.
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/two/")
                    ? "{\"success\":1,\"data\":[" + oneApp + "," + oneApp + "]}" : "{\"success\":0}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        service.start();
        String base = "http://127.0.0.1:" + service.getAddress().getPort() + "/";
        // Each case pairs a service address with the number of cells expected. Port 1 (down) and
        // the refusing answer both leave an empty grid, and the /two/ base gives 2.
        Object[][] cases = {{"http://127.0.0.1:1/", 0}, {base + "refusing/", 0}, {base + "two/", 2}};
        try {
            for (Object[] c : cases) {
                forgetFetchedApps();
                System.setProperty("adservice.url", (String) c[0]);
                launch();
                Dialog dialog = ShadowDialog.getLatestDialog();
                long fetched = System.currentTimeMillis() + 2000;
                // This allows two seconds of real time for the fetch to finish or fail. The counts
                // are checked after that wait, not awaited.
                settle(() -> System.currentTimeMillis() > fetched);
                assertTrue(dialog.isShowing());
                // In all three cases, even with no grid, the dialog and its button stay visible.
                assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_no).getVisibility());
                assertEquals(c[1], gridOf(dialog).getChildCount());
            }
        } finally {
            // A delay of 0 stops the server at once, even when an assertion has failed.
            service.stop(0);
        }
    }
}
