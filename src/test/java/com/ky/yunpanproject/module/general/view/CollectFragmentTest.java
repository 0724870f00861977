/*
 * Exercises the favourites page of the home tab against the test server. One test opens a
 * collected file, which starts FilePreviewActivity with the file id, and a collected folder, which
 * pushes a folder page, then uncollects the file. A second fires taps whose replies land after the
 * user has moved to the recent page or cancelled, and expects the requests to finish without
 * starting an activity. A third collects a zipped note, opens it through the download screen into
 * the note editor, saves an edit and checks the same server file changed. Each test builds
 * MainActivity into controller, which destroyMain tears down.
 */
package com.ky.yunpanproject.module.general.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.choose.view.ChooseNewNoteActivity;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.file.view.FileDownloadActivity;
import com.ky.yunpanproject.module.file.view.FilePreviewActivity;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.module.note.view.NewNoteActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest extends ServerTest {

    /**
     * Assigned by every test right after signing in; destroyMain reads it after each test.
     */
    private ActivityController<MainActivity> controller;

    /** The home and file tabs are kept singletons: they move on to the next test's MainActivity. */
    @After
    public void destroyMain() {
        controller.destroy();
    }

    /**
     * Reads a row's file name from the list's adapter data, whose items on this page are
     * FileInfoEntity.FileInfo.
     */
    private static String name(CollectFragment list, int row) {
        return ((FileInfoEntity.FileInfo) Rows.data(list.recyclerView).get(row)).getFileName();
    }

    @Test
    public void favouritesOpenAFileAndAFolderAndAreUncollected() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Tapping tv_text2 brings up CollectFragment, whose two favourites come from the server.
        click(main.findViewById(R.id.tv_text2));
        CollectFragment list = find(main.getSupportFragmentManager(), CollectFragment.class);
        waitFor(() -> Rows.data(list.recyclerView).size() == 2);
        // The file is expected in row 0 and the folder in row 1; the taps below rely on that
        // order.
        assertEquals("年度报告.docx", name(list, 0));

        click(Rows.row(list.recyclerView, 0));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.idOf("zhangsan/年度报告.docx"), open.getStringExtra("fileid"));
        // Opening the file leaves no upload folder set, so building the new-note screen shows the
        // choose-a-folder toast.
        Robolectric.buildActivity(ChooseNewNoteActivity.class).setup(); // ＋ is not aimed at the opened file
        assertEquals("请选择具体目录上传", ShadowToast.getTextOfLatestToast());

        click(Rows.row(list.recyclerView, 1));
        waitFor(() -> find(main.getSupportFragmentManager(), CollectNewFolderFragment.class) != null);
        // The folder page nests its PersonalFileListFragment in its own child fragment manager,
        // hence the two lookups.
        PersonalFileListFragment folder = find(find(main.getSupportFragmentManager(), CollectNewFolderFragment.class)
                .getChildFragmentManager(), PersonalFileListFragment.class);
        waitFor(() -> Rows.data(folder.recyclerView).size() == 2);
        click(main.findViewById(R.id.back));

        CollectFragment back = find(main.getSupportFragmentManager(), CollectFragment.class);
        waitFor(() -> Rows.data(back.recyclerView).size() == 2);
        // Tapping the row's file_check box starts selection instead of opening the file.
        click(Rows.row(back.recyclerView, 0).findViewById(R.id.file_check));
        click(main.findViewById(R.id.uncollect));
        // Uncollecting shrinks the list to the folder alone, and selection mode has to end with
        // it, as isSelecting shows below.
        waitFor(() -> Rows.data(back.recyclerView).size() == 1);
        assertFalse(server.isCollected("zhangsan", server.idOf("zhangsan/年度报告.docx")));
        assertEquals("项目资料", name(back, 0));
        assertFalse(main.isSelecting);
        // Returning to tv_text1 leaves the kept home tab on its first page for the next test.
        click(main.findViewById(R.id.tv_text1));
    }

    @Test
    public void repliesThatComeAfterFavouritesWereLeftDoNotCrash() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // getInstance returns the kept home tab, so its page switches can be driven by calling its
        // methods directly.
        GeneralFragment home = GeneralFragment.getInstance();
        home.collectClick(); // the page is asked for, then 最近 is tapped before it comes
        // Committing each swap at once puts the recent page in place within the same main-thread
        // turn as the favourites request.
        home.getChildFragmentManager().executePendingTransactions();
        home.lastestClick();
        home.getChildFragmentManager().executePendingTransactions();
        // Nine rows on the recent page show it loaded normally despite the late favourites reply.
        waitFor(() -> Rows.data(find(home.getChildFragmentManager(), LatestFragment2.class).recyclerView).size() == 9);

        click(main.findViewById(R.id.tv_text2));
        CollectFragment opened = find(main.getSupportFragmentManager(), CollectFragment.class);
        waitFor(() -> Rows.data(opened.recyclerView).size() == 2);
        // The tap uses performClick and the page is switched straight after, so the file's reply
        // can only arrive once favourites is gone.
        Rows.row(opened.recyclerView, 0).performClick(); // the file is asked for, then 最近 is tapped
        home.lastestClick();
        home.getChildFragmentManager().executePendingTransactions();

        click(main.findViewById(R.id.tv_text2));
        CollectFragment list = find(main.getSupportFragmentManager(), CollectFragment.class);
        waitFor(() -> Rows.data(list.recyclerView).size() == 2);
        click(Rows.row(list.recyclerView, 0).findViewById(R.id.file_check));
        main.findViewById(R.id.uncollect).performClick(); // then 取消 and 最近 before the reply
        // Selection is cancelled and the page swapped before the uncollect reply, so the reply
        // meets neither its selection nor its page.
        main.onCancel();
        home.lastestClick();
        home.getChildFragmentManager().executePendingTransactions();
        // The toast and the server state show the uncollect still completed after its page was
        // left.
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.isCollected("zhangsan", server.idOf("zhangsan/年度报告.docx")));
        // The late reply to the earlier file tap must not have started any activity.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /**
     * Builds a note in memory as a zip holding one text.txt entry with the given HTML in UTF-8;
     * closing the zip before toByteArray writes its directory, so the bytes form a complete
     * archive.
     */
    private static byte[] note(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("text.txt"));
            zip.write(text.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    /** The text of a note that holds text.txt alone. */
    private static String text(byte[] note) throws Exception {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(note));
        zip.getNextEntry();
        // The \A delimiter matches only at the start of input, so next() returns everything up to
        // the end of the entry, its full text.
        return new Scanner(zip, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aCollectedNoteOpensEditableAndIsSavedBackIntoTheSameFile() throws Exception {
        signIn();
        String docs = server.idOf("zhangsan/文档");
        // The note goes into the documents folder, which already holds one other file, as the
        // final listing checks.
        String id = server.addFile(docs, "周记.kynote", note("<p>本周完成</p>"));
        // The collect goes through the app's own Api with empty callbacks; the wait on the server
        // below takes the place of handling the reply.
        Api.postMap(new RequestBuilder("cloudbox/col/create").addParam("ids", id).setConvertClass(BaseEntity.class),
                new ApiCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
        waitFor(() -> server.isCollected("zhangsan", id));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.tv_text2));
        CollectFragment list = find(main.getSupportFragmentManager(), CollectFragment.class);
        // Three favourites now, with the new note listed first.
        waitFor(() -> Rows.data(list.recyclerView).size() == 3);
        assertEquals("周记.kynote", name(list, 0));

        click(Rows.row(list.recyclerView, 0));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started intent is replayed into a real FileDownloadActivity so the download runs and
        // hands on to the editor.
        FileDownloadActivity down = Robolectric.buildActivity(FileDownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null); // on mobile data the download waits for a confirm
        // Confirming the dialog lets the download proceed, after which the download screen starts
        // NewNoteActivity.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitFor(() -> shadowOf(down).peekNextStartedActivity() != null);
        NewNoteActivity note = Robolectric.buildActivity(NewNoteActivity.class,
                shadowOf(down).getNextStartedActivity()).setup().get();
        // An enabled title shows the note opened for editing, not read-only.
        assertTrue(note.findViewById(R.id.note_title).isEnabled());
        ((RichEditor) note.findViewById(R.id.richTextEditor)).setHtml("<p>本周完成，下周上线</p>");
        click(note.findViewById(R.id.save));
        // Saving writes back under the same file id: the archive's text becomes the edited HTML.
        waitFor(() -> text(server.bytesOf(id)).equals("<p>本周完成，下周上线</p>"));
        // The folder still holds just the earlier file and the note, so saving made no second
        // copy.
        assertEquals(Arrays.asList("会议记录.txt", "周记.kynote"), server.fileNames(docs));
        click(main.findViewById(R.id.tv_text1));
    }
}
