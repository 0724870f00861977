/*
 * Covers the screen that receives shared files. It handles a single ACTION_SEND stream, a share
 * with no stream, and an ACTION_SEND_MULTIPLE list holding one uri. Signed out, it forwards the
 * uris to login in a "uriList" extra and finishes; signed in, it opens the upload screen. With no
 * file it toasts and finishes. The share-callback screen is also checked to finish as soon as it
 * is set up.
 */
package com.ky.yunpanproject.module.outlinkfile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.login.view.LoginActivity;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.wxapi.WXEntryActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutLinkFileActivityTest extends ServerTest {

    private static Intent send(Uri uri) {
        // The explicit class targets OutLinkFileActivity directly; passing null yields an intent
        // whose stream extra is null.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
                .setClass(RuntimeEnvironment.getApplication(), OutLinkFileActivity.class);
    }

    @Test
    public void aSharedFileGoesToLoginWhenSignedOutAndToTheUploadScreenWhenSignedIn() throws Exception {
        Uri uri = Uri.parse("file:///sdcard/a.txt");
        OutLinkFileActivity signedOut = Robolectric.buildActivity(OutLinkFileActivity.class, send(uri)).setup().get();
        Intent login = shadowOf(signedOut).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The single uri arrives wrapped in a serializable list, at index 0.
        assertEquals(uri, ((ArrayList<?>) login.getSerializableExtra("uriList")).get(0));
        assertTrue(signedOut.isFinishing());

        signIn();
        // The main screen is set up after signing in, before the signed-in share is sent.
        Robolectric.buildActivity(MainActivity.class).setup();
        OutLinkFileActivity signedIn = Robolectric.buildActivity(OutLinkFileActivity.class, send(uri)).setup().get();
        Intent upload = shadowOf(signedIn).getNextStartedActivity();
        assertEquals(OutLinkFileUploadActivity.class.getName(), upload.getComponent().getClassName());
    }

    @Test
    public void aShareWithoutAFileIsRefusedAndTheShareCallbackScreenCloses() throws Exception {
        OutLinkFileActivity empty = Robolectric.buildActivity(OutLinkFileActivity.class, send(null)).setup().get();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
        // The share-callback screen must finish during setup, with no intent given.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aListHoldingOneSharedFileIsTaken() throws Exception {
        ArrayList<Uri> one = new ArrayList<>();
        one.add(Uri.parse("file:///sdcard/a.txt"));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, one)
                .setClass(RuntimeEnvironment.getApplication(), OutLinkFileActivity.class);
        OutLinkFileActivity activity = Robolectric.buildActivity(OutLinkFileActivity.class, intent).setup().get();
        // List equality compares elements, so the extra must be a list holding just the one shared
        // uri.
        assertEquals(one, shadowOf(activity).getNextStartedActivity().getSerializableExtra("uriList"));
    }
}
