package com.ky.yunpanproject.module.general.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.file.view.FilePreviewActivity;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.main.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest extends ServerTest {

    private ActivityController<MainActivity> controller;

    /** The home and file tabs are kept singletons: they move on to the next test's MainActivity. */
    @After
    public void destroyMain() {
        controller.destroy();
    }

    private static String name(CollectFragment list, int row) {
        return ((FileInfoEntity.FileInfo) Rows.data(list.recyclerView).get(row)).getFileName();
    }

    @Test
    public void favouritesOpenAFileAndAFolderAndAreUncollected() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.tv_text2));
        CollectFragment list = find(main.getSupportFragmentManager(), CollectFragment.class);
        waitFor(() -> Rows.data(list.recyclerView).size() == 2);
        assertEquals("年度报告.docx", name(list, 0));

        click(Rows.row(list.recyclerView, 0));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.idOf("zhangsan/年度报告.docx"), open.getStringExtra("fileid"));

        click(Rows.row(list.recyclerView, 1));
        waitFor(() -> find(main.getSupportFragmentManager(), CollectNewFolderFragment.class) != null);
        PersonalFileListFragment folder = find(find(main.getSupportFragmentManager(), CollectNewFolderFragment.class)
                .getChildFragmentManager(), PersonalFileListFragment.class);
        waitFor(() -> Rows.data(folder.recyclerView).size() == 2);
        click(main.findViewById(R.id.back));

        CollectFragment back = find(main.getSupportFragmentManager(), CollectFragment.class);
        waitFor(() -> Rows.data(back.recyclerView).size() == 2);
        click(Rows.row(back.recyclerView, 0).findViewById(R.id.file_check));
        click(main.findViewById(R.id.uncollect));
        waitFor(() -> Rows.data(back.recyclerView).size() == 1);
        assertFalse(server.isCollected("zhangsan", server.idOf("zhangsan/年度报告.docx")));
        assertEquals("项目资料", name(back, 0));
        assertFalse(main.isSelecting);
        click(main.findViewById(R.id.tv_text1));
    }
}
