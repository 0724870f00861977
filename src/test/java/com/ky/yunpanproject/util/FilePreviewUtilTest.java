/*
 * Checks that FilePreviewUtil.openFile opens nothing in two cases. A pdf with rights "111010" gets
 * the no-permission toast, and an mp3 with rights "111110" gets the unsupported-format toast. No
 * activity is started for either.
 */
package com.ky.yunpanproject.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilePreviewUtilTest {

    @Test
    public void opensNothingWithoutTheViewRightOrForATypeItCannotShow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The two calls differ in file type, name, id and rights string; the other arguments are
        // the same for both.
        FilePreviewUtil.openFile(host, "pdf", "产品手册.pdf", "100", "7", "111010", null);
        assertEquals("您没有浏览该文件的权限", ShadowToast.getTextOfLatestToast());
        FilePreviewUtil.openFile(host, "mp3", "录音.mp3", "100", "8", "111110", null);
        assertEquals("该格式不支持在线预览", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
