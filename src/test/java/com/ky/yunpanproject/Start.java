/*
 * Boots the app under Robolectric against a freshly started StubServer and prints every screen it
 * reaches. It resolves the launcher activity through the package manager and builds it with setup.
 * It then repeatedly advances the main looper by three seconds and follows the next activity the
 * current one started. After each step it prints the visible texts of that screen, and it stops
 * once no activity is started. The server address setting is pointed at the server before any
 * activity is built.
 */
package com.ky.yunpanproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.yunpanproject.util.UserUtil;

import cloudbox.stub.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here (its host is Robolectric): starts the stand-in server, points the
 * server-address setting at it, launches the launcher activity as Android does, lets the splash
 * run, and prints the screen that comes up with its visible texts. Not a test: surefire's patterns
 * leave it out; run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start();
        UserUtil.setIpaddress(server.baseUrl());
        System.out.println("cloudbox stand-in server: " + server.baseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first launcher match is used; get(0) throws if the package resolves none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Setting the explicit component gives the built activity an intent naming itself, as a
        // resolved launch would.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        print(activity);

        while (true) {
            // idleFor also runs delayed tasks due within three seconds, so a splash that posts its
            // move after a delay up to that length gets through; a longer delay finds no started
            // activity and ends the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Only the newest activity is kept and followed; earlier ones are not finished by this
            // loop.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(activity);
        }
        server.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // An empty field prints its hint in brackets, which sets it apart from real text.
            if (text.length() > 0) {
                System.out.println("   " + text);
            } else if (hint != null) {
                System.out.println("   [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
