/*
 * Robolectric tests of the transfer screen and the upload and download helpers. FileDatabaseUtil
 * records carry a type: "down_loading" or "down" for downloads, "up_loading" or "up" for uploads.
 * Each record's tag finds its OkDownload or OkUpload task, and the screen shows one list fragment
 * at a time in R.id.layout_transferfile. The tests cover a finished download that is shared then
 * deleted, a refused upload retried by a tap, the open tab surviving recreation, a tab switch
 * ending selection, a failed retry leaving its row alone, and a replaced download that fails.
 */
package com.ky.yunpanproject.module.transfer.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.module.fragmentutil.FileDatabaseUtil;
import com.ky.yunpanproject.module.fragmentutil.FileDownloadUtil;
import com.ky.yunpanproject.module.fragmentutil.FileUploadUtil;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.UserUtil;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TransferFileActivityTest extends ServerTest {

    @Test
    public void aDownloadFinishesOnDiskAndIsSentThenDeleted() throws Exception {
        signIn();
        String id = server.idOf("zhangsan/说明.txt");
        // A pending download record is built by hand and handed to downloadFile with the personal
        // download path. Once finished it turns into a "down" record and the local file holds the
        // server's bytes.
        UpOrDownFileInfo item = new UpOrDownFileInfo();
        item.setFileType("down_loading");
        item.setFileId(id);
        item.setFileSize("1KB");
        item.setUserId(UserUtil.getId());
        item.setFileName("说明.txt");
        FileDownloadUtil.downloadFile(Collections.singletonList(item), "/file/download");

        final TransferFileActivity activity = Robolectric.buildActivity(TransferFileActivity.class).setup().get();
        final File local = new File(ConstUtil.downloadFilePath, "说明.txt");
        waitFor(() -> FileDatabaseUtil.getFileList("down").size() == 1);
        assertArrayEquals(server.bytesOf(id), Files.readAllBytes(local.toPath()));

        DownloadFileListFragment list = (DownloadFileListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_transferfile);
        waitFor(() -> Rows.data(list.recyclerView).size() == 1);
        assertEquals("说明.txt", ((TextView) Rows.row(list.recyclerView, 0).findViewById(R.id.file_name)).getText().toString());

        // In selection mode, selecting the row and tapping send starts a chooser wrapping
        // ACTION_SEND. Its stream Uri must end with the expected escaped file name.
        click(activity.choose);
        click(Rows.row(list.recyclerView, 0));
        click(activity.send);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("%E8%AF%B4%E6%98%8E.txt"));

        // Delete removes the "down" record and the file on disk, and leaves selection mode.
        click(activity.findViewById(R.id.delete));
        assertTrue(FileDatabaseUtil.getFileList("down").isEmpty());
        assertFalse(local.exists());
        assertFalse(activity.isSelecting);
    }

    @Test
    public void anUploadTheServerRefusesStaysUnfinishedAndATapRetriesIt() throws Exception {
        // Starts with a session the server refuses. The user id is set directly because no sign-in
        // has taken place.
        setSession("expired");
        UserUtil.setId("1001");
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "周报.txt");
        Files.write(file.toPath(), "本周完成".getBytes("UTF-8"));
        String folder = server.idOf("zhangsan/文档");
        FileUploadUtil.uploadFile(file, "/file/upload", folder);

        // currentPos 1 opens the upload tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferFileActivity.class).putExtra("currentPos", 1);
        final TransferFileActivity activity = Robolectric.buildActivity(TransferFileActivity.class, intent).setup().get();
        UploadFileListFragment list = (UploadFileListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_transferfile);
        // The queued record is read from "up_loading"; its tag is the key for the matching
        // OkUpload task. After the task ends, the file is absent from the server folder and no
        // "up" record exists.
        UpOrDownFileInfo record = FileDatabaseUtil.getFileList("up_loading").get(0);
        waitFor(() -> com.lzy.okserver.OkUpload.getInstance().getTask(record.getTag()).progress.status == 4);
        assertFalse(server.fileNames(folder).contains("周报.txt"));
        assertTrue(FileDatabaseUtil.getFileList("up").isEmpty());

        // After a real sign-in, refreshing the list and tapping the unfinished row uploads it
        // again; this time it becomes an "up" record and appears in the folder.
        signIn();
        list.refresh();
        waitFor(() -> Rows.data(list.recyclerView).size() == 1);
        click(Rows.row(list.recyclerView, 0));
        waitFor(() -> FileDatabaseUtil.getFileList("up").size() == 1);
        assertTrue(server.fileNames(folder).contains("周报.txt"));
    }

    @Test
    public void theOpenTabStaysOpenWhenTheScreenIsRecreated() throws Exception {
        signIn();
        ActivityController<TransferFileActivity> screen = Robolectric.buildActivity(TransferFileActivity.class).setup();
        // lin_up switches to the upload tab. After recreate the hosted fragment must still be the
        // upload list.
        click(screen.get().findViewById(R.id.lin_up));
        TransferFileActivity recreated = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.layout_transferfile) instanceof UploadFileListFragment);
    }

    @Test
    public void switchingTabsLeavesSelectionMode() throws Exception {
        signIn();
        // One finished record of each type is saved directly, so both tabs have one row.
        for (String type : new String[]{"down", "up"}) {
            UpOrDownFileInfo item = new UpOrDownFileInfo();
            item.setFileType(type);
            item.setUserId(UserUtil.getId());
            item.setFileName(type + ".txt");
            FileDatabaseUtil.saveFileInfoToDB(item);
        }
        TransferFileActivity activity = Robolectric.buildActivity(TransferFileActivity.class).setup().get();
        // Selection mode is entered on the download tab. After switching to the upload tab, the
        // row's select widget must be INVISIBLE, showing selection ended.
        click(activity.choose);
        click(activity.findViewById(R.id.lin_up));
        UploadFileListFragment list = (UploadFileListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_transferfile);
        waitFor(() -> Rows.data(list.recyclerView).size() == 1);
        assertEquals(View.INVISIBLE, Rows.row(list.recyclerView, 0).findViewById(R.id.select).getVisibility());
    }

    @Test
    public void aDownloadTriedAgainInSelectionModeWritesNothingIntoItsRow() throws Exception {
        signIn();
        UpOrDownFileInfo item = new UpOrDownFileInfo();
        item.setFileType("down_loading");
        // An id with no file on the server, so the download task ends in ERROR.
        item.setFileId("404");
        item.setFileSize("1KB");
        item.setUserId(UserUtil.getId());
        item.setFileName("已删除.txt");
        FileDownloadUtil.downloadFile(Collections.singletonList(item), "/file/download");
        DownloadTask task = OkDownload.getInstance().getTask(item.getTag());
        waitFor(() -> task.progress.status == Progress.ERROR);

        TransferFileActivity activity = Robolectric.buildActivity(TransferFileActivity.class).setup().get();
        DownloadFileListFragment list = (DownloadFileListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_transferfile);
        waitFor(() -> Rows.data(list.recyclerView).size() == 1);
        // The row is bound once before selection mode and its view taken after. A restart that
        // fails again must leave the size text at the record's "1KB".
        Rows.row(list.recyclerView, 0);
        click(activity.choose);
        View row = Rows.row(list.recyclerView, 0);
        task.restart();
        waitFor(() -> task.progress.status == Progress.ERROR);
        assertEquals("1KB", ((TextView) row.findViewById(R.id.file_size)).getText().toString());
    }

    @Test
    public void aChangedFileThatCannotBeFetchedAgainIsNotListedAsDownloaded() throws Exception {
        signIn();
        // An older copy sits on disk with a "down" record whose tag is user id plus file id. The
        // new download uses the same tag, since the wait finds its task through before.getTag().
        String id = server.idOf("研发部/机密/薪资.xlsx");
        new File(ConstUtil.downloadFilePath).mkdirs();
        Files.write(new File(ConstUtil.downloadFilePath, "薪资.xlsx").toPath(), "旧版本".getBytes("UTF-8"));
        UpOrDownFileInfo before = new UpOrDownFileInfo();
        before.setFileType("down");
        before.setUserId(UserUtil.getId());
        before.setFileName("薪资.xlsx");
        before.setTag(UserUtil.getId() + id);
        FileDatabaseUtil.saveFileInfoToDB(before);

        UpOrDownFileInfo item = new UpOrDownFileInfo();
        item.setFileType("down_loading");
        item.setFileId(id);
        item.setUserId(UserUtil.getId());
        item.setFileName("薪资.xlsx");
        // Fetching from the team download path fails for this file. Afterwards no "down" record
        // remains for the stale copy.
        FileDownloadUtil.downloadFile(Collections.singletonList(item), "/company/download");
        waitFor(() -> OkDownload.getInstance().getTask(before.getTag()) != null
                && OkDownload.getInstance().getTask(before.getTag()).progress.status == Progress.ERROR);
        assertTrue(FileDatabaseUtil.getFileList("down").isEmpty());
    }
}
