/*
 * Tests the forgotten-password screen: a code is requested for a phone number, the form is checked
 * field by field, and a matching code with two equal valid passwords makes the server record a
 * password and the screen finish. One test follows the full reset and one taps send twice before
 * the reply. The last shows the order in which empty or bad fields are reported, with no request
 * sent.
 */
package com.ky.yunpanproject.module.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ky.yunpanproject.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest extends ServerTest {

    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        final ForgetPswActivity activity = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        activity.mobile.setText("13800000001");
        click(activity.getcode);
        waitFor(() -> server.codeFor("13800000001") != null);
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // canSendCode turns false once a code has been sent, which blocks another send.
        assertFalse(activity.canSendCode);

        click(activity.findViewById(com.ky.yunpanproject.R.id.confirm));
        // The empty-code check runs before any request, so the toast is read at once without
        // waiting.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        activity.code.setText(server.codeFor("13800000001"));
        activity.password.setText("abc12345");
        activity.repassword.setText("abc12346");
        click(activity.findViewById(com.ky.yunpanproject.R.id.confirm));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords stop the form locally, and the server still has no password
        // recorded for the account.
        assertNull(server.passwordOf("zhangsan"));

        activity.repassword.setText("abc12345");
        click(activity.findViewById(com.ky.yunpanproject.R.id.confirm));
        waitFor(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A non-null password on the server shows the reset was stored.
        assertNotNull(server.passwordOf("zhangsan"));
    }

    @Test
    public void aSecondTapBeforeTheReplySendsOneCode() throws Exception {
        ForgetPswActivity activity = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        activity.mobile.setText("13800000001");
        click(activity.getcode);
        click(activity.getcode);
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(500); // time for a second reply
        shadowOf(Looper.getMainLooper()).idle();
        // One toast after the pause shows the second tap before the reply sent no second code.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void checksTheFormInOrder() {
        ForgetPswActivity activity = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        click(activity.findViewById(com.ky.yunpanproject.R.id.confirm));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        activity.mobile.setText("13800000001");
        // With phone and code filled in, the next missing field reported is the password.
        activity.code.setText("123456");
        click(activity.findViewById(com.ky.yunpanproject.R.id.confirm));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        activity.password.setText("12345678");
        click(activity.findViewById(com.ky.yunpanproject.R.id.confirm));
        // Eight digits alone fail the rule of 8 to 16 characters mixing digits and letters.
        assertEquals("密码必须为8-16位数字与字母组合", ShadowToast.getTextOfLatestToast());
        // No code was requested in this test, so sending stays allowed, and no failed check
        // finishes the activity.
        assertTrue(activity.canSendCode);
        assertFalse(activity.isFinishing());
    }
}
