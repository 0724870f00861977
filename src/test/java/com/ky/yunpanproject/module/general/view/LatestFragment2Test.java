/*
 * Tests the recent-files page, LatestFragment2, shown first on the home tab after sign-in, where
 * date headers sit between file rows. One test checks the grouping, opens a text file in
 * FileTxtPreviewActivity, collects and uncollects it, shares it by copied link and deletes it. The
 * other leaves the page, or cancels, before replies to a tap and a delete come back, and expects
 * the delete to finish without starting an activity. rowOf and select find file rows by name,
 * since header rows shift the indices.
 */
package com.ky.yunpanproject.module.general.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static com.ky.yunpanproject.module.main.view.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.choose.view.ChooseNewNoteActivity;
import com.ky.yunpanproject.module.entity.LatestMultiInfoEntity;
import com.ky.yunpanproject.module.file.view.FileTxtPreviewActivity;
import com.ky.yunpanproject.module.main.view.MainActivity;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LatestFragment2Test extends ServerTest {

    private ActivityController<MainActivity> controller;

    /** The home and file tabs are kept singletons: they move on to the next test's MainActivity. */
    @After
    public void destroyMain() {
        controller.destroy();
    }

    /**
     * Returns the index of the first file row with the given name, skipping header rows by item
     * type, or -1 when none matches, as after a delete.
     */
    private static int rowOf(LatestFragment2 list, String name) {
        List<?> rows = Rows.data(list.recyclerView);
        for (int i = 0; i < rows.size(); i++) {
            LatestMultiInfoEntity e = (LatestMultiInfoEntity) rows.get(i);
            if (e.getItemType() == LatestMultiInfoEntity.FILEITEM && name.equals(e.getItem().getFileName())) {
                return i;
            }
        }
        return -1;
    }

    /** Checks the file's row once the list shows it (un)collected and no selection is open. */
    private static void select(MainActivity main, LatestFragment2 list, String name, int collected) throws Exception {
        // rowOf is re-run on each check because a reload can move the row; requiring no open
        // selection and the expected flag, 0 or 1, keeps a stale list from the previous action
        // from being clicked.
        waitFor(() -> rowOf(list, name) >= 0 && !main.isSelecting && collected
                == ((LatestMultiInfoEntity) Rows.data(list.recyclerView).get(rowOf(list, name))).getItem().getCollectionType());
        click(Rows.row(list.recyclerView, rowOf(list, name)).findViewById(R.id.file_check));
    }

    @Test
    public void recentFilesAreGroupedOpenedCollectedSharedAndRemoved() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LatestFragment2 list = find(main.getSupportFragmentManager(), LatestFragment2.class);
        waitFor(() -> Rows.data(list.recyclerView).size() == 9);
        Rows.row(list.recyclerView, 0);
        // (?s) lets .* cross newlines, so the pattern fixes the order of the four groups and the
        // first file under each.
        assertTrue(texts(list.recyclerView).matches("(?s)今天\n说明.txt\n.*接口文档.txt\n.*昨天\n风景.png\n.*"
                + "7天内\n产品手册.pdf\n.*更早\n预算.xlsx\n.*"));

        String id = server.idOf("zhangsan/说明.txt");
        click(Rows.row(list.recyclerView, rowOf(list, "说明.txt")));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FileTxtPreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("fileid"));
        // Building the new-note screen after the preview must show the personal files root as its
        // folder.
        ChooseNewNoteActivity note = Robolectric.buildActivity(ChooseNewNoteActivity.class).setup().get();
        assertEquals("个人文件", ((TextView) note.findViewById(R.id.foldname)).getText().toString()); // ＋ is not aimed at the opened file

        // Each select waits for the flag the previous step should leave: 0 before collecting, 1
        // before uncollecting.
        select(main, list, "说明.txt", 0);
        click(main.findViewById(R.id.collect));
        waitFor(() -> server.isCollected("zhangsan", id));
        select(main, list, "说明.txt", 1);
        click(main.findViewById(R.id.uncollect));
        waitFor(() -> !server.isCollected("zhangsan", id));

        select(main, list, "说明.txt", 0);
        click(main.findViewById(R.id.share));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // clickOnItem(2) picks the third entry, which copies the share link read from the
        // clipboard next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        String url = ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // The page is fetched with no session and closed by try-with-resources; its body must name
        // the shared file.
        try (okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("说明.txt"));
        }
        // Sharing leaves the selection open, and select waits for isSelecting to be false, so
        // cancel must come first.
        click(main.findViewById(R.id.cancel));

        select(main, list, "说明.txt", 0);
        click(main.findViewById(R.id.delete));
        // Accepting the confirm dialog is what sends the delete request.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Nine rows become eight: the file row goes, while its group header stays because another
        // file remains in that group.
        waitFor(() -> Rows.data(list.recyclerView).size() == 8);
        assertEquals(-1, rowOf(list, "说明.txt"));
        assertFalse(main.isSelecting);
    }

    @Test
    public void repliesThatComeAfterRecentFilesWereLeftDoNotCrash() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The kept home tab is taken so its page switches can be called directly.
        GeneralFragment home = GeneralFragment.getInstance();
        LatestFragment2 opened = find(main.getSupportFragmentManager(), LatestFragment2.class);
        waitFor(() -> Rows.data(opened.recyclerView).size() == 9);
        Rows.row(opened.recyclerView, rowOf(opened, "说明.txt")).performClick(); // then 收藏 before the reply
        home.collectClick();
        home.getChildFragmentManager().executePendingTransactions();

        // Back on the recent page, a fresh LatestFragment2 is looked up since the first was
        // replaced.
        click(main.findViewById(R.id.tv_text1));
        LatestFragment2 list = find(main.getSupportFragmentManager(), LatestFragment2.class);
        select(main, list, "说明.txt", 0);
        click(main.findViewById(R.id.delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        main.onCancel(); // 取消 and 收藏 before the reply
        home.collectClick();
        home.getChildFragmentManager().executePendingTransactions();
        // The toast shows the delete still completed after its page was gone.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The late reply to the first tap must not have started a preview.
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(main.findViewById(R.id.tv_text1));
    }
}
