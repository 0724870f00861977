/*
 * Drives ChooseNewFoldActivity against the StubServer. One test picks a team folder through the
 * picker screens and creates a named folder in it. The other checks that the screen refuses an
 * empty name, and that it refuses a folder the server no longer lets the user write to. PhotoUtil
 * holds the current folder the screen starts from, so each test clears or sets it before building
 * the activity.
 */
package com.ky.yunpanproject.module.choose.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseNewFoldActivityTest extends ServerTest {

    @Test
    public void createsAFolderInATeamFolderChosenThroughThePickers() throws Exception {
        signIn();
        PhotoUtil.clear();
        ChooseNewFoldActivity activity = Robolectric.buildActivity(ChooseNewFoldActivity.class).setup().get();
        Picker<TeamFoldChooseActivity> team = new Picker<>(activity, 3, TeamFoldChooseActivity.class);
        TeamFoldChooseFragment folders = team.picker.folderListFragment;
        // The team picker lists two folders; clicking row 0 opens 公开资料, whose name then shows as
        // the picker title.
        waitFor(() -> Rows.data(folders.recyclerView).size() == 2);
        click(Rows.row(folders.recyclerView, 0));
        waitFor(() -> "公开资料".equals(team.picker.title_foldname.getText().toString()));
        team.confirm();
        // After confirming, the chosen folder's name is shown on the create screen.
        assertEquals("公开资料", activity.foldname.getText().toString());

        activity.filename.setText("周报");
        click(activity.findViewById(R.id.confirm));
        waitFor(activity::isFinishing);
        // Success is checked on the server: the new folder must exist under the team folder path.
        assertNotNull(server.idOf("研发部/公开资料/周报"));
    }

    @Test
    public void anEmptyNameAndAFolderNoLongerWritableAreRefused() throws Exception {
        signIn();
        // The permission the app saw before 机密 was closed to zhangsan: the server refuses.
        PhotoUtil.saveCurrentFileInfo(server.idOf("研发部/机密"), "机密", "team", "111111");
        ChooseNewFoldActivity activity = Robolectric.buildActivity(ChooseNewFoldActivity.class).setup().get();
        activity.filename.setText("");
        click(activity.findViewById(R.id.confirm));
        // The empty name is refused with a toast right after the click, with no wait for any
        // reply.
        assertEquals("请输入文件名称", ShadowToast.getTextOfLatestToast());

        activity.filename.setText("草稿");
        click(activity.findViewById(R.id.confirm));
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses, the screen stays open and no folder is created.
        assertFalse(activity.isFinishing());
        assertNull(server.idOf("研发部/机密/草稿"));
    }
}
