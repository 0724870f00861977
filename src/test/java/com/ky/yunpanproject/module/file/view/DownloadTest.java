/*
 * One end-to-end download test over the personal space. It ticks two rows: one whose file is
 * absent from the download folder and one already written there with the server's bytes. It checks
 * that the absent file is fetched while the present one keeps its timestamp. It then opens the
 * transfer screen, selects the first of the two download records and checks that a chooser wraps
 * an ACTION_SEND whose stream ends with the kept file's encoded name.
 */
package com.ky.yunpanproject.module.file.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.module.fragmentutil.FileDatabaseUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.module.transfer.view.DownloadFileListFragment;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;
import com.ky.yunpanproject.util.ConstUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends DocumentsTab {

    @Test
    public void downloadsTheSelectedFetchingOnlyWhatIsNotOnDiskAndSendsOne() throws Exception {
        MainActivity main = documentsTab(R.id.layout_per);
        File dir = new File(ConstUtil.downloadFilePath);
        dir.mkdirs();
        File fetched = new File(dir, "录音.mp3");
        // Deleted first so the file can only come from the server, which makes the byte comparison
        // after the download prove a fetch.
        fetched.delete();
        File kept = new File(dir, "备份.zip");
        Files.write(kept.toPath(), server.bytesOf(server.idOf("zhangsan/备份.zip")));
        // A fixed timestamp set by hand: if the download rewrote the kept file, lastModified would
        // change and the later assertEquals on it would fail.
        kept.setLastModified(1000000000000L);

        RecyclerView list = find(main.getSupportFragmentManager(), PersonalFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(list).size() == 12);
        check(list, 3, 4);
        click(main.findViewById(R.id.download));
        // Waits on the local "down" records, two for the two ticked rows, rather than on files
        // appearing on disk.
        waitFor(() -> FileDatabaseUtil.getFileList("down").size() == 2);
        assertArrayEquals(server.bytesOf(server.idOf("zhangsan/录音.mp3")), Files.readAllBytes(fetched.toPath()));
        assertEquals(1000000000000L, kept.lastModified());

        TransferFileActivity transfer = Robolectric.buildActivity(TransferFileActivity.class).setup().get();
        DownloadFileListFragment downloads = (DownloadFileListFragment) transfer.getSupportFragmentManager()
                .findFragmentById(R.id.layout_transferfile);
        waitFor(() -> Rows.data(downloads.recyclerView).size() == 2);
        click(transfer.findViewById(R.id.choose));
        click(Rows.row(downloads.recyclerView, 0));
        click(transfer.findViewById(R.id.send));
        // The started activity is a chooser; the share intent itself travels in its EXTRA_INTENT.
        Intent send = shadowOf(transfer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Uri.encode is applied to the name because the stream URI carries it percent-encoded, so
        // a raw comparison would not match.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(Uri.encode("备份.zip")));
    }
}
