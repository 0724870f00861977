/*
 * Shares one file from the personal files list in the documents tab and follows the link it
 * produces. The test waits for the twelve rows, checks the fourth, taps share and inspects the
 * list dialog that opens. Picking that dialog's third entry must put a link on the clipboard that
 * points at the test server. Fetching that link must return a page that names the checked file.
 */
package com.ky.yunpanproject.module.file.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.module.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest extends DocumentsTab {

    @Test
    public void theBoardOffersWeChatMomentsAndCopyAndCopyPutsTheServersLinkOnTheClipboard() throws Exception {
        MainActivity main = documentsTab(R.id.layout_per);
        RecyclerView list = find(main.getSupportFragmentManager(), PersonalFileListFragment.class).recyclerView;
        // Checking only after all twelve rows are in means row 3 exists when it is ticked, not
        // while the reply is still filling the list.
        waitFor(() -> Rows.data(list).size() == 12);
        check(list, 3);
        click(main.findViewById(R.id.share));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, board.getCount());
        assertEquals("微信", board.getItemAtPosition(0));
        assertEquals("微信朋友圈", board.getItemAtPosition(1));
        assertEquals("复制链接", board.getItemAtPosition(2));
        // Position and id are both 2, the third entry of the dialog list, the copy-link one.
        board.performItemClick(null, 2, 2);
        // Idling the main looper runs the work the item click posted, so the clipboard is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getText().toString();
        assertTrue(link.startsWith(server.baseUrl()));
        // A bare OkHttp client with no session cookie fetches the link, so the shared page must
        // open without signing in.
        String page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute().body().string();
        assertTrue(page.contains("录音.mp3"));
    }
}
