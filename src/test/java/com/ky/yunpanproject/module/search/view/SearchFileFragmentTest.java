/*
 * Robolectric tests of searching inside MainActivity. Searches start from the recent and favourite
 * lists and from the personal, shared and team file tabs. Found files open their preview screen
 * and found folders open SearchNewFolderFragment hosting a list type that depends on where the
 * folder lives. Other tests make new folders in team folders reached from favourites or search,
 * check that favourite results arrive in one fetch, and check that back from a nested result
 * leaves a single result list. Every test calls startMain first, since the helpers read the main
 * and controller fields it sets; destroyMain tears that activity down after each test.
 */
package com.ky.yunpanproject.module.search.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;
import static com.ky.yunpanproject.module.main.view.MainActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.common.rtlib.base.RTRefreshListFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.choose.view.ChooseNewFoldActivity;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity.PersonalFileInfo;
import com.ky.yunpanproject.module.entity.SearchInfoEntity;
import com.ky.yunpanproject.module.file.view.FileTxtPreviewActivity;
import com.ky.yunpanproject.module.file.view.PersonalFileFragment;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.file.view.PersonalNewFolderFragment;
import com.ky.yunpanproject.module.file.view.ShareFileListFragment;
import com.ky.yunpanproject.module.file.view.TeamFileListFragment;
import com.ky.yunpanproject.module.general.view.CollectFragment;
import com.ky.yunpanproject.module.general.view.CollectNewFolderFragment;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CookieUtil;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchFileFragmentTest extends ServerTest {

    /**
     * Set by startMain; destroyMain and every helper rely on it having run.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void startMain() {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Destroys the MainActivity built by startMain after every test.
     */
    @After
    public void destroyMain() {
        controller.destroy();
    }

    /** Opens the search bar of the tab on screen and sends the key. */
    private SearchFileListFragment search(String key, String names) throws Exception {
        // R.id.search is looked up on whatever tab is showing, so the search scope is decided by
        // the tab or list chosen before this call.
        click(main.findViewById(R.id.search));
        return send(key, names);
    }

    /** Types the key into the search box and sends it; the results once they have these names. */
    private SearchFileListFragment send(String key, String names) throws Exception {
        // The search fragment only exists after the search button is tapped, so it is found anew
        // each time. IME_ACTION_SEND starts the search the way the keyboard's send key would.
        EditText box = find(main.getSupportFragmentManager(), SearchFileFragment.class).getView().findViewById(R.id.et_search);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        SearchFileListFragment list = find(main.getSupportFragmentManager(), SearchFileListFragment.class);
        // A null names skips the wait, for callers that wait on a row count themselves. An empty
        // string waits for a list with no rows.
        waitFor(() -> names == null || names(Rows.data(list.recyclerView)).equals(names));
        return list;
    }

    /**
     * Joins row names with spaces and trims the end, e.g. "市场资料 市场分析.txt". Search results are
     * SearchInfo, other rows are cast to FileInfo, and any other row type fails the cast.
     */
    private static String names(List<?> rows) {
        StringBuilder all = new StringBuilder();
        for (Object row : rows) {
            all.append(row instanceof SearchInfoEntity.SearchInfo ? ((SearchInfoEntity.SearchInfo) row).getFileName()
                    : ((FileInfoEntity.FileInfo) row).getFileName()).append(' ');
        }
        return all.toString().trim();
    }

    /** Taps the row and checks that the file at this path opened in that screen. */
    private void open(SearchFileListFragment list, int row, String path, Class<?> screen) throws Exception {
        click(Rows.row(list.recyclerView, row));
        // Waits until a start is recorded. getNextStartedActivity then consumes it, so the next
        // open call sees only its own start, and the "fileid" extra must equal the server's id for
        // path.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        assertEquals(server.idOf(path), open.getStringExtra("fileid"));
    }

    /** The list the folder screen of this type hosts, once it holds this many rows. */
    private Fragment folder(Class<? extends Fragment> screen, Class<? extends RTRefreshListFragment<?>> list, int rows)
            throws Exception {
        // The folder screen is added asynchronously; its list lives in the screen's child fragment
        // manager and is returned once it holds the expected number of rows.
        waitFor(() -> find(main.getSupportFragmentManager(), screen) != null);
        RTRefreshListFragment<?> shown = find(find(main.getSupportFragmentManager(), screen).getChildFragmentManager(), list);
        waitFor(() -> Rows.data(shown.recyclerView).size() == rows);
        return shown;
    }

    private void back() {
        main.onBackPressed();
        // Idling the main looper lets the pending fragment transaction from back finish before the
        // next step looks up fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int index) {
        // The tab bar's first child holds the tab views. Index 1 opens the ＋ popup, index 2 the
        // all-files screen, and index 0 is where most tests return.
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0)).getChildAt(index));
    }

    @Test
    public void searchesRecentFavouritesAndAllFilesAndOpensWhatItFinds() throws Exception {
        startMain();
        // tv_text2 later shows favourites (CollectFragment appears after it), so this first search
        // runs from the other list.
        click(main.findViewById(R.id.tv_text1));
        SearchFileListFragment list = search("说明", "说明.txt");
        open(list, 0, "zhangsan/说明.txt", FileTxtPreviewActivity.class);
        send("不存在", "");
        // A key with no matches leaves the result list empty and shows its no-data view.
        assertTrue(list.getNotDataView().isShown());
        click(main.findViewById(R.id.help_left_back));

        click(main.findViewById(R.id.tv_text2));
        // A folder result opens SearchNewFolderFragment with a personal file list of 2 rows. Two
        // backs leave the folder and then the search.
        click(Rows.row(search("项目", "项目资料").recyclerView, 0));
        folder(SearchNewFolderFragment.class, PersonalFileListFragment.class, 2);
        back();
        back();
        click(main.findViewById(R.id.tv_text1));

        tab(2);
        click(main.findViewById(R.id.layout_share));
        // Searching shared files finds the folder at row 0 and a file inside it at row 1. The file
        // opens a text preview; the folder opens a shared list whose "foldId" argument is the
        // folder's server id.
        SearchFileListFragment all = search("市场", "市场资料 市场分析.txt");
        open(all, 1, "lisi/市场资料/市场分析.txt", FileTxtPreviewActivity.class);
        click(Rows.row(all.recyclerView, 0));
        Fragment shared = folder(SearchNewFolderFragment.class, ShareFileListFragment.class, 2);
        assertEquals(server.idOf("lisi/市场资料"), shared.getArguments().getString("foldId"));
        back();
        back();
        click(main.findViewById(R.id.layout_per));
    }

    /**
     * Adds favourites straight through the server API with the current session cookie. ids is
     * comma separated and may end in a comma; the response is closed unchecked.
     */
    private void collect(String ids) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "cloudbox/col/create?ids=" + ids)
                .header("Cookie", "JSESSIONID=" + CookieUtil.getCookies().value())
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
    }

    /** Makes a folder through the ＋ popup where the app stands; true when the server has it in parent. */
    private boolean newFolderIn(String parent, int backToTab) throws Exception {
        // The ＋ popup offers new folder; its dialog screen is built from the started intent. The
        // test keeps the prefilled name and confirms. It waits for either a finished dialog or the
        // no-permission toast, and the result depends only on whether the server now lists that
        // name under parent.
        tab(1);
        click(popup().findViewById(R.id.layout_newfold));
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChooseNewFoldActivity choose = Robolectric.buildActivity(ChooseNewFoldActivity.class, intent).setup().get();
        String name = ((EditText) choose.findViewById(R.id.filename)).getText().toString();
        click(choose.findViewById(R.id.confirm));
        waitFor(() -> choose.isFinishing() || "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        tab(backToTab);
        return server.fileNames(parent).contains(name);
    }

    @Test
    public void aTeamFolderOpenedFromFavouritesOrSearchTakesANewFolder() throws Exception {
        startMain();
        // The team folder is added to favourites by id so the favourites tab lists it first, ahead
        // of the items already there.
        String open = server.idOf("研发部/公开资料");
        collect(open);
        click(main.findViewById(R.id.tv_text2));
        CollectFragment favourites = find(main.getSupportFragmentManager(), CollectFragment.class);
        waitFor(() -> names(Rows.data(favourites.recyclerView)).equals("公开资料 年度报告.docx 项目资料"));
        click(Rows.row(favourites.recyclerView, 0));
        folder(CollectNewFolderFragment.class, TeamFileListFragment.class, 2);
        // Each successful call adds one folder under the same parent. The same folder reached
        // later by search therefore shows 3 rows, then 4.
        assertTrue(newFolderIn(open, 0));
        back();

        click(Rows.row(search("公开", "公开资料").recyclerView, 0));
        folder(SearchNewFolderFragment.class, TeamFileListFragment.class, 3);
        assertTrue(newFolderIn(open, 0));
        back();
        back();
        click(main.findViewById(R.id.tv_text1));

        tab(2);
        click(main.findViewById(R.id.layout_team));
        click(Rows.row(search("公开", "公开资料").recyclerView, 0));
        folder(SearchNewFolderFragment.class, TeamFileListFragment.class, 4);
        assertTrue(newFolderIn(open, 2));
        back();
        back();
        click(main.findViewById(R.id.layout_per));
    }

    @Test
    public void favouritesFoundComeWholeAndAreNotFetchedAgainAtTheEnd() throws Exception {
        startMain();
        StringBuilder ids = new StringBuilder();
        // Twelve favourite files sharing a search key. The result list must hold all twelve.
        for (int i = 1; i <= 12; i++) {
            ids.append(server.addFile(server.idOf("zhangsan"), "周报" + i + ".txt", new byte[]{1})).append(',');
        }
        collect(ids.toString());
        click(main.findViewById(R.id.tv_text2));
        SearchFileListFragment list = search("周报", null);
        waitFor(() -> Rows.data(list.recyclerView).size() == 12);
        // Touching the last row is where a further page would be asked for. The adapter count
        // staying at 12 shows no extra fetch followed.
        Rows.row(list.recyclerView, 11);
        assertEquals(12, list.recyclerView.getAdapter().getItemCount());
        back();
        click(main.findViewById(R.id.tv_text1));
    }

    @Test
    public void backFromAFolderFoundInAFolderShowsOneResultList() throws Exception {
        startMain();
        tab(2);
        click(main.findViewById(R.id.layout_per));
        // The personal root lists 12 rows. A subfolder 归档 is created on the server inside the
        // first row's folder before it is opened.
        Fragment files = folder(PersonalFileFragment.class, PersonalFileListFragment.class, 12);
        RecyclerView list = ((PersonalFileListFragment) files).recyclerView;
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "cloudbox/file/create?fName=归档&pId="
                + ((PersonalFileInfo) Rows.data(list).get(0)).getId()).header("Cookie", "JSESSIONID=" + CookieUtil.getCookies().value())
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        click(Rows.row(list, 0));
        // The search button here belongs to the opened folder's fragment, so the search runs
        // inside that folder.
        click(find(main.getSupportFragmentManager(), PersonalNewFolderFragment.class).getView().findViewById(R.id.search));
        click(Rows.row(send("归档", "归档").recyclerView, 0));
        waitFor(() -> find(main.getSupportFragmentManager(), SearchNewFolderFragment.class) != null);
        back();
        SearchFileFragment search = find(main.getSupportFragmentManager(), SearchFileFragment.class);
        // After backing out of the found folder, the search area must hold exactly one child and
        // its result list one item decoration, not stacked copies.
        assertEquals(1, ((ViewGroup) search.getView().findViewById(R.id.layout_search_content)).getChildCount());
        assertEquals(1, ((SearchFileListFragment) search.getChildFragmentManager().getFragments().get(0)).recyclerView.getItemDecorationCount());
    }
}
