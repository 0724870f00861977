/*
 * Covers ActivateActivity, opened with a user id: it loads the account's company and phone number,
 * sends an SMS code and activates the account when the code matches. The first test walks through
 * an empty code, a wrong code and the right one, checking the server's active flag after each
 * attempt. The second taps send twice before the reply and expects a single toast.
 */
package com.ky.yunpanproject.module.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest extends ServerTest {

    @Test
    public void activatesTheAccountOfTheGivenUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateActivity.class).putExtra("userId", "1002");
        final ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class, intent).setup().get();
        // mobile is filled by the account lookup reply, so the labels are only checked once it has
        // arrived.
        waitFor(() -> "13800000002".equals(activity.mobile));
        assertEquals("云盘科技有限公司", activity.companyname.getText().toString());
        assertEquals("手机号：13800000002", activity.phonenum.getText().toString());

        click(activity.findViewById(R.id.activate));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        click(activity.getcode);
        waitFor(() -> server.codeFor("13800000002") != null);
        activity.password.setText("abc12345");
        // The wrong code is chosen to differ from the sent one: 111111 if the server sent 000000,
        // otherwise 000000.
        activity.code.setText("000000".equals(server.codeFor("13800000002")) ? "111111" : "000000");
        click(activity.findViewById(R.id.activate));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.isActive("lisi"));

        activity.code.setText(server.codeFor("13800000002"));
        click(activity.findViewById(R.id.activate));
        // Success finishes the activity; the toast is read only after that, so it is the last one
        // shown.
        waitFor(activity::isFinishing);
        assertEquals("您的账号激活成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.isActive("lisi"));
    }

    @Test
    public void aSecondTapBeforeTheReplySendsOneCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateActivity.class).putExtra("userId", "1002");
        final ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class, intent).setup().get();
        waitFor(() -> activity.mobile != null);
        click(activity.getcode);
        click(activity.getcode);
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The pause and looper idle give a second send, if one went out, time to reply; a single
        // toast means only one success reply came.
        Thread.sleep(500); // time for a second reply
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
