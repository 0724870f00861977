/*
 * Tests LoginActivity against the test server. A valid sign-in finishes the screen and starts
 * MainActivity with a login flag and the incoming file uris. It stores the session cookie and
 * swaps a previously set user id for the new one, along with the user name and the per-user
 * download and note folders. Empty fields are refused in order, a wrong login keeps no cookie, and
 * an inactive account is sent to ActivateActivity with its user id.
 */
package com.ky.yunpanproject.module.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    @Test
    public void signsInKeepsTheSessionAndOpensTheMainScreenWithTheSharedFiles() throws Exception {
        // The uri list given to the login screen must come out unchanged in the MainActivity
        // intent.
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse("file:///sdcard/a.txt"));
        UserUtil.setId("1002"); // lisi used the app before, in the same process
        // Setting an id first also points the download folder at that id, which the sign-in must
        // then replace.
        assertTrue(ConstUtil.downloadFilePath.endsWith("/yunpan/download/1002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("uriList", uris);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.loginname.setText("zhangsan");
        login.password.setText("abc12345");
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isfromlogin", false));
        assertEquals(uris, main.getSerializableExtra("uriList"));
        // The stored cookie is the server's JSESSIONID session cookie.
        assertEquals("JSESSIONID", CookieUtil.getCookies().name());
        assertEquals("1001", UserUtil.getId());
        // Both folders end with the signed-in id 1001, replacing the 1002 set above.
        assertTrue(ConstUtil.downloadFilePath.endsWith("/yunpan/download/1001"));
        assertTrue(ConstUtil.noteFilePath.endsWith("/yunpan/file/note/1001"));
        assertEquals("张三", UserUtil.getUserName());
    }

    @Test
    public void refusesEmptyFieldsAndUnknownNamesAndSendsTheInactiveToActivation() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login));
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        login.loginname.setText("wangwu");
        click(login.findViewById(R.id.login));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        login.password.setText("abc12345");
        click(login.findViewById(R.id.login));
        // An unknown name passes the local checks, so the refusal comes from the server and no
        // cookie is kept.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CookieUtil.getCookies());

        login.loginname.setText("lisi");
        // The same password with the second account, not yet active, leads to activation instead
        // of the main screen.
        click(login.findViewById(R.id.login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent activate = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), activate.getComponent().getClassName());
        assertEquals("1002", activate.getStringExtra("userId"));
    }
}
