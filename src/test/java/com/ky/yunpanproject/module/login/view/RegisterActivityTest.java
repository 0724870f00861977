/*
 * Checks that the registration screen loads the test server's page into its web view with file
 * access off, and that a progress dialog stays open until the page reports finished. It also
 * checks that the activity registers itself as the page's "appClickListener" bridge. Calling
 * goLogin(true) on that bridge directly stands in for the page's own script call, which the test
 * confirms by reading the served page. That call must toast and finish the activity.
 */
package com.ky.yunpanproject.module.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ky.yunpanproject.ServerTest;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerTest {

    @Test
    public void showsTheServersPageAndTheBridgeClosesIt() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        String url = web.getLastLoadedUrl();
        // The expected address is the test server's base URL plus the page path, so the activity
        // must build its URL from that same base.
        assertEquals(server.baseUrl() + "cloudbox/view/common.html", url);
        assertFalse(activity.webView.getSettings().getAllowFileAccess());
        try (InputStream in = new URL(url).openStream()) {
            // With "\\A" as the delimiter, the Scanner returns the whole stream as one token, so
            // contains() searches the full page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("appClickListener.goLogin(true)"));
        }
        // Robolectric's web view loads nothing by itself, so the dialog opened during setup stays
        // up until onPageFinished is delivered by hand on the next line.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        web.getWebViewClient().onPageFinished(activity.webView, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RegisterActivity bridge = (RegisterActivity) web.getJavascriptInterface("appClickListener");
        assertSame(activity, bridge);
        bridge.goLogin(true);
        // Runs any work that goLogin posted to the main thread, so the toast and finish have
        // happened before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注册成功，请等待管理员审核。", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
