/*
 * One Robolectric test of the personal screen. It covers space usage and display name fetched from
 * the test server, and the Wi-Fi-only switch stored through UserUtil and read back by a new
 * instance. It also checks that sign-out after the confirm dialog clears the cookie and opens
 * login, and that a later splash screen also goes to login.
 */
package com.ky.yunpanproject.module.personal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.login.view.LoginActivity;
import com.ky.yunpanproject.module.login.view.SplashActivity;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest extends ServerTest {

    @Test
    public void showsTheSpaceKeepsTheWifiSwitchAndSignsOutToLogin() throws Exception {
        signIn();
        // Adding a 3 MB file makes usage read "3.0x MB" of 10.00 GB. The regex leaves the second
        // decimal free, and the progress bar is expected to be 1, not 0, for this small share.
        server.addFile(server.idOf("zhangsan"), "安装包.bin", new byte[3 * 1024 * 1024]);
        final PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        final TextView space = personal.findViewById(R.id.space_text);
        final TextView name = personal.findViewById(R.id.personal_username);
        waitFor(() -> space.getText().length() > 0 && name.getText().length() > 0);
        assertTrue(space.getText().toString(), space.getText().toString().matches("已用 3\\.0\\dMB / 共 10\\.00GB"));
        assertEquals(1, ((ProgressBar) personal.findViewById(R.id.space_progress)).getProgress());
        assertEquals("张三", name.getText().toString());

        click(personal.findViewById(R.id.only_wifi));
        assertTrue(UserUtil.getOnlyWifi());
        // A second, freshly built screen must show the switch checked, so the state comes from
        // storage and not from the first instance.
        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.only_wifi)).isChecked());

        click(personal.findViewById(R.id.logout));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // After confirming, LoginActivity is the next started screen and CookieUtil holds no
        // cookie.
        assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        assertNull(CookieUtil.getCookies());

        UserUtil.setFirstLogin(false); // the guide was seen on the first run
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen's navigation runs only after the main looper advances three seconds;
        // with no cookie stored it leads to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
