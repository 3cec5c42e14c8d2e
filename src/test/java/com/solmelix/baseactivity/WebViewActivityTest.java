/*
 * Checks WebViewActivity's WebViewClient and refresh behaviour. It loads a start page, loads a
 * followed page link in the same WebView and reloads on refresh. For a download link it shows an
 * UpdataDialog instead of loading it.
 */
package com.solmelix.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dalvitec.npc.www.Await;
import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.view.UpdataDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pagesLoadInPlaceRefreshReloadsTheShownPageAndAZipIsOfferedForDownload() throws Exception {
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        final WebView web = screen.findViewById(R.id.webView);
        assertEquals("http://site.example", shadowOf(web).getLastLoadedUrl());

        final String page = "http://app.example/web/about_compay.html";
        // Calls the client directly, as the WebView would when a link is tapped. The activity may
        // load the page later, hence the wait that follows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);
        Await.until(() -> page.equals(shadowOf(web).getLastLoadedUrl()));

        screen.onRefresh();
        // Refresh reloads instead of loading again, so the last loaded URL stays the page that was
        // shown.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        final String zip = "http://res.example/svga/love01.svga";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, zip);
        // Waits for whichever comes first, a dialog or a load, so the next two assertions can tell
        // which one it was.
        Await.until(() -> ShadowDialog.getLatestDialog() != null || zip.equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataDialog);
        // The download link was never loaded, and the WebView still holds the earlier page.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
