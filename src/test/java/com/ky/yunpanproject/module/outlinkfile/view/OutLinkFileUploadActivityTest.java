/*
 * Robolectric tests of the screen that receives outside files as a list of Uris in the "uriList"
 * extra and uploads them to a cloud folder. The first test drives the whole flow. It picks a
 * destination through ChooseUploadFolderActivity and makes a new folder there. It feeds the
 * picker's result back by hand, then uploads. The second test checks that a Uri pointing at no
 * file is refused before anything is queued. Outcomes are read from the test server's file listing
 * and from the local transfer records kept by FileDatabaseUtil.
 */
package com.ky.yunpanproject.module.outlinkfile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity.PersonalFileInfo;
import com.ky.yunpanproject.module.fragmentutil.FileDatabaseUtil;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutLinkFileUploadActivityTest extends ServerTest {

    private static Uri localFile(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    /**
     * Returns the index of the first folder-list row whose file name equals name. The loop has no
     * upper bound, so a name that is not listed ends with get(i) failing past the end rather than
     * with a sentinel value.
     */
    private static int rowOf(FolderListFragment folders, String name) {
        for (int i = 0; ; i++) {
            if (name.equals(((PersonalFileInfo) Rows.data(folders.recyclerView).get(i)).getFileName())) {
                return i;
            }
        }
    }

    @Test
    public void uploadsTwoFilesIntoAChosenNewFolderOneOfThemInstantly() throws Exception {
        signIn();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(localFile("计划.txt", "下周计划".getBytes("UTF-8")));
        // The second file's bytes are copied from a file already on the server, so its content is
        // known there. The test expects it to land in the folder without leaving an "up" record,
        // which is why only 计划.txt is counted at the end.
        uris.add(localFile("副本.txt", server.bytesOf(server.idOf("zhangsan/说明.txt"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutLinkFileUploadActivity.class).putExtra("uriList", uris);
        final OutLinkFileUploadActivity upload = Robolectric.buildActivity(OutLinkFileUploadActivity.class, intent).setup().get();
        // With more than one Uri, the name field shows the first file name followed by "...等"
        // rather than every name.
        assertEquals("计划.txt...等", upload.file_name.getText().toString());

        click(upload.findViewById(R.id.folder_layout));
        // The picker is launched for a result; building ChooseUploadFolderActivity from that same
        // intent plays the part of the system starting it.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        final ChooseUploadFolderActivity chooser = Robolectric.buildActivity(ChooseUploadFolderActivity.class, pick).setup().get();
        final FolderListFragment folders = chooser.folderListFragment;
        // The account root holds three rows. Opening 文档 must retitle the screen and show an empty
        // list, and back must restore the root with an empty folder name.
        waitFor(() -> Rows.data(folders.recyclerView).size() == 3);
        click(Rows.row(folders.recyclerView, rowOf(folders, "文档")));
        waitFor(() -> "文档".equals(chooser.title_foldname.getText().toString()) && Rows.data(folders.recyclerView).size() == 0);
        click(chooser.back);
        waitFor(() -> Rows.data(folders.recyclerView).size() == 3);
        assertEquals("", folders.getFoldName());

        // The new-folder dialog takes its name from the custom view's edittext; after confirming,
        // the root list grows from 3 to 4 rows.
        click(chooser.findViewById(R.id.createfolder));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edittext)).setText("收到的文件");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        waitFor(() -> Rows.data(folders.recyclerView).size() == 4);
        String created = server.idOf("zhangsan/收到的文件");
        click(Rows.row(folders.recyclerView, rowOf(folders, "收到的文件")));
        // Tapping the new row must set the picker's chosen folder id to exactly the id the server
        // gave the folder.
        waitFor(() -> created.equals(folders.getFoldId()));
        click(chooser.findViewById(R.id.confirmfolder));
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is delivered to the upload screen by hand with request code 100.
        shadowOf(upload).receiveResult(pick, 100, shadowOf(chooser).getResultIntent());
        assertEquals("收到的文件", upload.upload_foldername.getText().toString());

        // Uploading closes this screen and opens TransferFileActivity on position 1, the tab later
        // tests use for uploads.
        click(upload.findViewById(R.id.upload));
        waitFor(upload::isFinishing);
        Intent next = shadowOf(upload).getNextStartedActivity();
        assertEquals(TransferFileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("currentPos", 0));
        // Both files must reach the new folder on the server, but only the first, uploaded the
        // ordinary way, is recorded as a finished "up" transfer.
        waitFor(() -> server.fileNames(created).size() == 2);
        assertTrue(server.fileNames(created).contains("副本.txt"));
        waitFor(() -> FileDatabaseUtil.getFileList("up").size() == 1);
        assertEquals("计划.txt", FileDatabaseUtil.getFileList("up").get(0).getFileName());
    }

    @Test
    public void aFileThatIsGoneIsNotUploaded() throws Exception {
        signIn();
        ArrayList<Uri> uris = new ArrayList<>();
        // The Uri names a file in the cache directory that is never written.
        uris.add(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "不存在.txt")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutLinkFileUploadActivity.class).putExtra("uriList", uris);
        OutLinkFileUploadActivity upload = Robolectric.buildActivity(OutLinkFileUploadActivity.class, intent).setup().get();
        click(upload.findViewById(R.id.upload));
        // The missing file is reported by a toast, the screen stays open and no "up_loading"
        // record is created.
        assertEquals("当前文件不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertTrue(FileDatabaseUtil.getFileList("up_loading").isEmpty());
    }
}
