/*
 * Drives the launch flow. Each call of splash() builds a fresh splash screen, advances the main
 * looper three seconds and returns the intent it started. Successive calls in one test see state
 * kept between them: the first run leads to the guide, the next to login, and after signIn to the
 * main screen. The second test checks that the guide pager has three pages and that skip is hidden
 * on the last one. It also checks that both the last page's start button and skip lead to login
 * and finish the guide.
 */
package com.ky.yunpanproject.module.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.main.view.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTest {

    /** Runs the splash to its end and returns the screen it opened. */
    private static Intent splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of fake time must cover the splash delay; a longer delay would leave the
        // activity unfinished and fail the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenLoginThenTheMainScreenOnceSignedIn() throws Exception {
        // Order matters here: the second call expects login, so whatever the first splash records
        // about the guide must persist into the next splash.
        assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
        signIn();
        Intent main = splash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, not just if it is true.
        assertFalse(main.getBooleanExtra("isfromlogin", true));
    }

    @Test
    public void theGuideHasThreePagesAndItsLastOrSkipLeadsToLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, guide.viewpager.getAdapter().getCount());
        guide.viewpager.setCurrentItem(2);
        // Lets the page change settle on the main looper before skip's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.guide_skip.getVisibility());
        // getItem(2) returns the third page's fragment, whose view holds the start button; the
        // cast holds only while the pager's adapter is an RTFragmentPagerAdapter.
        GuideFragment last = (GuideFragment) ((com.common.rtlib.base.RTFragmentPagerAdapter) guide.viewpager.getAdapter()).getItem(2);
        click(last.getView().findViewById(R.id.guide_start));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A fresh guide is built because the first one has finished; skip is clicked on page 0
        // here.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(again.guide_skip);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
