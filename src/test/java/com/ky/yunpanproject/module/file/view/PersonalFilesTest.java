/*
 * Drives the personal space on the documents tab against the test server. It covers paging the
 * root list; opening a gallery, a folder and a text file; and collecting, uncollecting and
 * deleting ticked rows. It also covers switching spaces from the popup, a delete reply arriving
 * after its folder is left, and a delete with nothing ticked. Each test starts from documentsTab
 * and waits on the list's bound data before tapping, because rows arrive asynchronously.
 */
package com.ky.yunpanproject.module.file.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity.PersonalFileInfo;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PersonalFilesTest extends DocumentsTab {

    @Test
    public void pagesOpensAFolderAndFilesCollectsUncollectsAndDeletes() throws Exception {
        String root = server.idOf("zhangsan");
        // The added image's id is kept to check the gallery's id list and the collect and delete
        // steps.
        String photo = server.addFile(root, "新图.png", server.bytesOf(server.idOf("zhangsan/示例图片.png")));
        MainActivity main = documentsTab(R.id.layout_per);
        RecyclerView list = find(main.getSupportFragmentManager(), PersonalFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(list).size() == 12);
        // Scrolling to the end and touching row 11 come before the wait for 15 rows, the next page
        // loaded after the first 12.
        list.scrollToPosition(12);
        Rows.row(list, 11);
        waitFor(() -> Rows.data(list).size() == 15);
        click(Rows.row(list, 3));
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(FilePhotoImageActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery gets only image ids, in list order: the added image first, then the sample.
        assertEquals(Arrays.asList(photo, server.idOf("zhangsan/示例图片.png")), gallery.getStringArrayListExtra("fileIds"));

        // Row 0 is a folder; tapping it shows PersonalNewFolderFragment, whose own list holds two
        // rows.
        click(Rows.row(list, 0));
        PersonalNewFolderFragment folder = find(main.getSupportFragmentManager(), PersonalNewFolderFragment.class);
        RecyclerView inner = find(folder.getChildFragmentManager(), PersonalFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(inner).size() == 2);
        click(Rows.row(inner, 1));
        Intent text = shadowOf(main).getNextStartedActivity();
        assertEquals(FileTxtPreviewActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(server.idOf("zhangsan/项目资料/项目计划.txt"), text.getStringExtra("fileid"));
        // Leaving the folder brings the root list back, so it is looked up again and waited on for
        // 12 rows.
        click(folder.getView().findViewById(R.id.back));

        RecyclerView top = find(main.getSupportFragmentManager(), PersonalFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(top).size() == 12);
        // Row 4's id is read before ticking so its collection can be checked on the server
        // afterward.
        String other = this.<PersonalFileInfo>item(top, 4).getId();
        check(top, 3, 4);
        click(main.findViewById(R.id.collect));
        // The wait polls the bound item until it shows collection type 1, and only then is the
        // server asked directly.
        waitFor(() -> this.<PersonalFileInfo>item(top, 4).getCollectionType() == 1);
        assertTrue(server.isCollected("zhangsan", photo) && server.isCollected("zhangsan", other));
        // Only row 3 is ticked for uncollect, and the assertion covers only the added image.
        check(top, 3);
        click(main.findViewById(R.id.uncollect));
        waitFor(() -> this.<PersonalFileInfo>item(top, 3).getCollectionType() == 0);
        assertFalse(server.isCollected("zhangsan", photo));

        check(top, 3, 4);
        click(main.findViewById(R.id.delete));
        confirm();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The root holds 14 entries before this test, as the last test shows; with the added image
        // that is 15, so deleting two leaves 13.
        assertEquals(13, server.fileNames(root).size());
        assertFalse(server.fileNames(root).contains("新图.png"));
    }

    @Test
    public void choosingASpaceInThePopupClosesEveryFolderOpenedBefore() throws Exception {
        MainActivity main = documentsTab(R.id.layout_per);
        FileMainFragment files = FileMainFragment.getInstance();
        // getTeamList fills the private teamlist field, read here by reflection, and the popup is
        // only opened once that list is non-empty.
        files.getTeamList();
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(files, "teamlist").isEmpty());
        chooseSpace(0);
        RecyclerView list = find(files.getChildFragmentManager(), PersonalFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(list).size() == 12);
        click(Rows.row(list, 0));
        // Opening one folder leaves two back-stack entries; choosing another space must bring both
        // the back stack and FileUtil's own fragment stack down to one.
        assertEquals(2, FileUtil.getFm().getBackStackEntryCount());
        chooseSpace(1);
        assertEquals(1, FileUtil.getFm().getBackStackEntryCount());
        assertEquals(1, FileUtil.getFragmentStackSize());
    }

    private static void chooseSpace(int position) {
        FileMainFragment.getInstance().showPopupWindow();
        // Idles the main looper so the popup dialog is shown and its list bound before a row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(Rows.row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), position));
    }

    @Test
    public void aDeleteReplyThatComesAsTheFolderIsLeftDoesNotCrash() throws Exception {
        MainActivity main = documentsTab(R.id.layout_per);
        RecyclerView list = find(main.getSupportFragmentManager(), PersonalFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(list).size() == 12);
        click(Rows.row(list, 0));
        PersonalNewFolderFragment folder = find(main.getSupportFragmentManager(), PersonalNewFolderFragment.class);
        RecyclerView inner = find(folder.getChildFragmentManager(), PersonalFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(inner).size() == 2);
        check(inner, 1);
        click(main.findViewById(R.id.delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        click(folder.getView().findViewById(R.id.back)); // as the reply comes
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The file is gone from the folder on the server even though the fragment showing it was
        // closed.
        assertFalse(server.fileNames(server.idOf("zhangsan/项目资料")).contains("项目计划.txt"));
    }

    @Test
    public void deleteWithNothingSelectedSendsNothing() throws Exception {
        MainActivity main = documentsTab(R.id.layout_per);
        RecyclerView list = find(main.getSupportFragmentManager(), PersonalFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(list).size() == 12);
        // One row is ticked, then selectall is pressed twice, leaving nothing selected. The
        // confirmed delete then only toasts 请先选择文件, and the root keeps all 14 entries.
        check(list, 3);
        click(main.findViewById(R.id.selectall));
        click(main.findViewById(R.id.selectall));
        click(main.findViewById(R.id.delete));
        confirm();
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        assertEquals(14, server.fileNames(server.idOf("zhangsan")).size());
    }
}
