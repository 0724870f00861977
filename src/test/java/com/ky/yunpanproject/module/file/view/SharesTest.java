/*
 * Walks the received-shares and my-shares views of the documents tab. A received share is opened,
 * its two entries are awaited, and back returns to the list. That share is then checked and left,
 * and the server is asked, as the other account, whether it still lists it. After switching to my
 * shares, the one own share is checked and withdrawn, and the other account's entry request must
 * no longer show it. The bottom bar's label tells the two removal actions apart.
 */
package com.ky.yunpanproject.module.file.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.module.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class SharesTest extends DocumentsTab {

    @Test
    public void entersAReceivedShareLeavesItAndWithdrawsOneOfMine() throws Exception {
        MainActivity main = documentsTab(R.id.layout_share);
        RecyclerView received = find(main.getSupportFragmentManager(), ShareFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(received).size() == 1);
        click(Rows.row(received, 0));
        ShareNewFolderFragment folder = find(main.getSupportFragmentManager(), ShareNewFolderFragment.class);
        RecyclerView inside = find(folder.getChildFragmentManager(), ShareFileListFragment.class).recyclerView;
        // The opened folder keeps its list in ShareNewFolderFragment's child fragment manager, not
        // in the activity's.
        waitFor(() -> Rows.data(inside).size() == 2);
        click(folder.getView().findViewById(R.id.back));

        // The list is looked up again after back instead of reusing received, because the top
        // level is shown by a newly found fragment.
        RecyclerView again = find(main.getSupportFragmentManager(), ShareFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(again).size() == 1);
        check(again, 0);
        // The unshare button's label differs between the two views, leaving a share received from
        // someone versus cancelling one's own, and is checked again below.
        assertEquals("退出共享", ((TextView) main.findViewById(R.id.unshare_text)).getText().toString());
        click(main.findViewById(R.id.unshare));
        confirm();
        waitFor(() -> "已退出共享".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> Rows.data(again).isEmpty());
        // The other account's own share listing must no longer contain the folder that was left.
        assertFalse(asLisi("cloudbox/share/gets").contains("市场资料"));

        click(find(main.getSupportFragmentManager(), FileSelectFragment.class).getView().findViewById(R.id.layout_myshare));
        RecyclerView mine = find(main.getSupportFragmentManager(), ShareFileListFragment.class).recyclerView;
        waitFor(() -> Rows.data(mine).size() == 1);
        check(mine, 0);
        assertEquals("取消共享", ((TextView) main.findViewById(R.id.unshare_text)).getText().toString());
        click(main.findViewById(R.id.unshare));
        confirm();
        waitFor(() -> "共享已取消".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> Rows.data(mine).isEmpty());
        assertFalse(asLisi("cloudbox/share/enter/").contains("项目资料"));
    }

    /** The reply to lisi, the other side of both shares. */
    private String asLisi(String path) throws Exception {
        // Each call signs the other account in afresh and posts an empty form with that session
        // cookie, so the check never uses the app's session.
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                .header("Cookie", "JSESSIONID=" + server.signIn("lisi"))
                .post(new FormBody.Builder().build()).build()).execute().body().string();
    }
}
