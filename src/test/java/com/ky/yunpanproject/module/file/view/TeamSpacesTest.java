/*
 * Runs through a team space from the documents tab: the single team is opened and shows three
 * entries. Entering the first entry yields the no-permission text and an empty list, and back
 * restores the three entries. In the second entry both files are checked and collected, then the
 * first alone is checked and deleted. The server's folder is left with one file.
 */
package com.ky.yunpanproject.module.file.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static com.ky.yunpanproject.module.main.view.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity.FileNewFolderInfo;
import com.ky.yunpanproject.module.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamSpacesTest extends DocumentsTab {

    @Test
    public void entersATeamIsRefusedAFolderAndCollectsAndDeletesInAnother() throws Exception {
        MainActivity main = documentsTab(R.id.layout_team);
        RecyclerView teams = find(main.getSupportFragmentManager(), TeamListFragment.class).recyclerView;
        waitFor(() -> Rows.data(teams).size() == 1);
        // The single team row's text is the team name followed by a newline.
        assertEquals("研发部\n", texts(Rows.row(teams, 0)));
        click(Rows.row(teams, 0));

        TeamNewFolderFragment team = find(main.getSupportFragmentManager(), TeamNewFolderFragment.class);
        RecyclerView list = find(team.getChildFragmentManager(), TeamFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(list).size() == 3);
        click(Rows.row(list, 0));
        TeamNewFolderFragment secret = find(main.getSupportFragmentManager(), TeamNewFolderFragment.class);
        // The refused folder is a new TeamNewFolderFragment on the activity, whose own child list
        // shows the refusal text instead of rows.
        TeamFileListFragment refused = find(secret.getChildFragmentManager(), TeamFileListFragment.class);
        waitFor(() -> texts(refused.getView()).contains("您没有访问该文件夹的权限"));
        assertTrue(Rows.data(refused.recyclerView).isEmpty());
        click(secret.getView().findViewById(R.id.back));

        TeamNewFolderFragment back = find(main.getSupportFragmentManager(), TeamNewFolderFragment.class);
        RecyclerView top = find(back.getChildFragmentManager(), TeamFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(top).size() == 3);
        click(Rows.row(top, 1));
        TeamNewFolderFragment open = find(main.getSupportFragmentManager(), TeamNewFolderFragment.class);
        RecyclerView files = find(open.getChildFragmentManager(), TeamFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(files).size() == 2);
        // The first file's id is captured before acting, so the server check after collecting
        // names that file whatever order the reloaded rows take.
        String first = this.<FileNewFolderInfo>item(files, 0).getId();
        check(files, 0, 1);
        click(main.findViewById(R.id.collect));
        // Collection type "1" on the second row shows the list reloaded with the collect applied;
        // the first file is confirmed on the server by its id.
        waitFor(() -> "1".equals(this.<FileNewFolderInfo>item(files, 1).getCollectionType()));
        assertTrue(server.isCollected("zhangsan", first));
        check(files, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.delete).getVisibility());
        click(main.findViewById(R.id.delete));
        confirm();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The folder held two files; after one is deleted its server listing has exactly one name.
        assertEquals(1, server.fileNames(server.idOf("研发部/公开资料")).size());
    }
}
