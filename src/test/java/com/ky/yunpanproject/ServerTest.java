package com.ky.yunpanproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ky.yunpanproject.module.file.view.FileMainFragment;
import com.ky.yunpanproject.module.file.view.FileSelectFragment;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;

import cloudbox.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import okhttp3.Cookie;

/**
 * Base of the tests that talk to the stand-in server: a fresh server per test, with the app's
 * server-address setting pointed at it.
 */
public abstract class ServerTest {

    /**
     * The app's storage paths (ConstUtil) are fixed when first read (the per-user ones again at
     * each sign-in), so every test keeps one external storage folder, emptied before each test.
     */
    private static Path storage;

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        try (Stream<Path> all = Files.walk(storage)) {
            all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(storage)).map(Path::toFile).forEach(File::delete);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        resetMainScreen();
        server = new StubServer();
        server.start();
        UserUtil.setIpaddress(server.baseUrl());
    }

    @After
    public void stopServer() {
        // Lets a pending click finish, so ButterKnife takes clicks again in the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * The main screen's tab fragments are singletons that a new main screen takes over only once
     * the old one lets them go, and its space tab and folder depths are static: put them back as a
     * fresh start has them.
     */
    private static void resetMainScreen() {
        FragmentActivity old = FileMainFragment.getInstance().getActivity();
        if (old != null) {
            FragmentTransaction t = old.getSupportFragmentManager().beginTransaction();
            for (android.support.v4.app.Fragment f : old.getSupportFragmentManager().getFragments()) {
                t.remove(f);
            }
            t.commitNowAllowingStateLoss();
        }
        FileSelectFragment.currentPos = 0;
        while (FileUtil.getFragmentStackSize() > 0) {
            FileUtil.removeFragmentStack();
        }
        while (GeneralUtil.getFragmentStackSize() > 0) {
            GeneralUtil.removeFragmentStack();
        }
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
