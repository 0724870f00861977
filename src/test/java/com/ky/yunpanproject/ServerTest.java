package com.ky.yunpanproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;

import cloudbox.stub.StubServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import okhttp3.Cookie;

/**
 * Base of the tests that talk to the stand-in server: a fresh server per test, with the app's
 * server-address setting pointed at it.
 */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start();
        UserUtil.setIpaddress(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs zhangsan in as the app keeps it: the session cookie in CookieUtil, the user id in UserUtil. */
    protected void signIn() {
        setSession(server.signIn("zhangsan"));
        UserUtil.setId("1001");
    }

    protected static void setSession(String id) {
        CookieUtil.setCookies(new Cookie.Builder().name("JSESSIONID").value(id).domain("127.0.0.1").build());
    }

    /** Runs the main looper until the condition holds (the replies are posted from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
