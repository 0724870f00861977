/*
 * Exercises the main screen against the test server: the tabs, the plus popup, the message and
 * personal screens, the user header and unread badge, the double-back exit, the update download
 * and the unread polling timer. The static helpers find, popup, texts and badge are public and are
 * also called by MessageActivityTest. Tests sign in first and open the screen through open(),
 * which records each controller so that closeMain destroys every instance after the test. The last
 * test backs out of the folder it entered, leaving the tab's folder stack as it found it.
 */
package com.ky.yunpanproject.module.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.choose.view.ChooseNewFoldActivity;
import com.ky.yunpanproject.module.choose.view.ChooseNewNoteActivity;
import com.ky.yunpanproject.module.choose.view.ChoosePickPhotoActivity;
import com.ky.yunpanproject.module.choose.view.ChooseTakePhotoActivity;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;
import com.ky.yunpanproject.module.general.view.LatestFragment2;
import com.ky.yunpanproject.module.login.view.AndroidOPermissionActivity;
import com.ky.yunpanproject.module.message.view.MessageActivity;
import com.ky.yunpanproject.module.message.view.MessageListFragment;
import com.ky.yunpanproject.module.personal.view.PersonalActivity;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.UserUtil;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    /** The first fragment of this type below the given manager, or null. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Searches depth first: each fragment of this manager is tested before its children, and
        // only added fragments are descended into. For example, a LatestFragment2 hosted inside a
        // pager page's child manager is found on the second level.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // A fragment that is not added is skipped rather than searched, so its child fragments
            // are never returned.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The popup window's content, the last window opened. */
    public static View popup() {
        // The last root name is the most recently added window, so this returns the popup only if
        // no dialog or other window opened after it; with no windows, names is empty and the index
        // throws.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    public static String texts(View view) {
        // A TextView is read and not descended into, so subclasses such as buttons count as one
        // text.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // Children are visited in order and any view that is neither a TextView nor a ViewGroup
        // adds nothing; for example, a layout holding TextViews "a" and "b" yields "a\nb\n".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The message icon's drawable: R.drawable.message, or message_unread while messages are unread. */
    public static int badge(MainActivity main) {
        // Returns 0 when no drawable is set; otherwise it returns the resource ID the shadow
        // recorded, which matches R.drawable values only for drawables loaded from a resource.
        return main.message.getDrawable() == null ? 0 : shadowOf(main.message.getDrawable()).getCreatedFromResId();
    }

    /**
     * Every controller is kept, because one test opens three instances and each must be destroyed.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** Opens MainActivity; it is destroyed after the test, which frees its (singleton) fragments for the next one. */
    private MainActivity open(boolean fromLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isfromlogin", fromLogin);
        opened.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void closeMain() {
        for (ActivityController<MainActivity> main : opened) {
            // Pause, stop and destroy follow the lifecycle order; a test that destroys its own
            // controller removes it from this list first, so it is not destroyed twice.
            main.pause().stop().destroy();
        }
    }

    private static void confirmUpdate() throws Exception {
        // Only a showing MaterialDialog satisfies the wait, so the positive click lands on the
        // dialog that open() raises and not on another kind.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void opensWithTheUserAndWalksTheTabsThePopupMessagesAndPersonal() throws Exception {
        signIn();
        final MainActivity main = open(true);
        waitFor(() -> "张三".equals(main.personalName.getText().toString()));

        final LatestFragment2 latest = find(main.getSupportFragmentManager(), LatestFragment2.class);
        waitFor(() -> Rows.data(latest.recyclerView).size() > 0);

        // The tab layout's first child is the strip holding the tab views, so child 2 is the third
        // tab and maps to pager item 2.
        ViewGroup tabs = (ViewGroup) main.tab.getChildAt(0);
        click(tabs.getChildAt(2));
        assertEquals(2, main.viewPager.getCurrentItem());
        final PersonalFileListFragment files = find(main.getSupportFragmentManager(), PersonalFileListFragment.class);
        waitFor(() -> Rows.data(files.recyclerView).size() == 12);

        // The middle tab does not switch pages; clicking it opens the popup, which popup() then
        // reads as the newest window.
        click(tabs.getChildAt(1));
        View popup = popup();
        click(popup.findViewById(R.id.layout_newfold));
        assertEquals(ChooseNewFoldActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.message);
        // The message icon starts its screen for a result, so the intent is taken from the
        // for-result queue; the personal header uses a plain start below.
        Intent messages = shadowOf(main).getNextStartedActivityForResult().intent;
        // The recorded intent is replayed into a real MessageActivity, so its list loads from the
        // server.
        final MessageActivity messageActivity = Robolectric.buildActivity(MessageActivity.class, messages).setup().get();
        final MessageListFragment list = find(messageActivity.getSupportFragmentManager(), MessageListFragment.class);
        waitFor(() -> Rows.data(list.recyclerView).size() > 0);
        assertTrue(texts(list.recyclerView).contains("今天"));

        click(main.personalHead);
        Intent personal = shadowOf(main).getNextStartedActivity();
        final PersonalActivity personalActivity = Robolectric.buildActivity(PersonalActivity.class, personal).setup().get();
        waitFor(() -> texts(personalActivity.getWindow().getDecorView()).contains("张三"));
        assertNotNull(personalActivity.findViewById(R.id.space_text));
    }

    @Test
    public void showsTheUserAndUnreadBadgeOffersNoUpdateWhenNotNewerAndQuitsOnTheSecondBack() throws Exception {
        signIn();
        // Version "1.0" must not count as newer than the app's own, so no update dialog appears;
        // the assertNull after the first back confirms this.
        server.setAppVersion("1.0");
        final MainActivity main = open(false);
        waitFor(() -> "张三".equals(main.personalName.getText().toString())
                && main.personalHead.getDrawable() instanceof BitmapDrawable && badge(main) == R.drawable.message_unread);
        assertEquals(48, ((BitmapDrawable) main.personalHead.getDrawable()).getBitmap().getWidth());

        // The first back only toasts and keeps the screen open.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // checkExit throws, so the System.exit made by the second back becomes a SecurityException
        // and the test JVM keeps running. The empty checkPermission lets every other check pass,
        // including the reset to null in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, main::onBackPressed).getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is finishing even though exit threw, so finish must run before the exit
        // call.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedAfterTheInstallPermissionAndRefusedForItsSignature() throws Exception {
        signIn();
        // Without setAppVersion, confirmUpdate must find an update dialog, so the server's default
        // version has to be newer than the app's.
        MainActivity main = open(false);
        confirmUpdate();
        // Confirming starts the install-permission screen, and that screen opens the
        // unknown-sources settings page for a result.
        AndroidOPermissionActivity ask = Robolectric.buildActivity(AndroidOPermissionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Intent settings = shadowOf(ask).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The permission is granted on the package manager before the settings result arrives, so
        // the permission screen sees it, finishes and lets the download go ahead.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(ask).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(ask.isFinishing());

        waitFor(() -> "安装包校验失败，无法安装应用。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.pBar.isShowing());
        // After the refusal, no package file is left behind and no installer activity is started.
        assertFalse(new File(ConstUtil.apkFilePath, "newversion.apk").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anUpdateCanBeTriedAgainAndAFailedDownloadClosesItsProgress() throws Exception {
        signIn();
        // Granting install permission up front skips the permission screen, so confirming goes
        // straight to the download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        for (int i = 0; i < 2; i++) {
            // Clearing toasts each round makes the wait see this round's refusal rather than the
            // previous one.
            ShadowToast.reset();
            open(false);
            confirmUpdate();
            waitFor(() -> "安装包校验失败，无法安装应用。".equals(ShadowToast.getTextOfLatestToast()));
        }
        final MainActivity main = open(false);
        // Nothing listens on port 1, so the fetch fails. The address changes after open(), so only
        // the package download is affected; the wait then requires the progress dialog to close on
        // that failure.
        UserUtil.setIpaddress("http://127.0.0.1:1/"); // the package cannot be fetched
        confirmUpdate();
        waitFor(() -> !main.pBar.isShowing());
    }

    @Test
    public void closingTheMainScreenStopsItsUnreadPolling() throws Exception {
        signIn();
        // Threads are snapshotted before opening, so only new ones named "Timer-" are counted, the
        // default name of a java.util.Timer thread; exactly one must appear.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        open(true);
        final List<Thread> timers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        assertEquals(1, timers.size());
        // Removing the controller first keeps closeMain from destroying it twice; the timer thread
        // then has to end, which it does only if destroying the screen cancels the Timer.
        opened.remove(0).pause().stop().destroy();
        waitFor(() -> !timers.get(0).isAlive());
    }

    @Test
    public void thePlusPopupOpensEachEntryOnTheCurrentFolderAndCancelClosesIt() throws Exception {
        signIn();
        MainActivity main = open(true);
        ViewGroup tabs = (ViewGroup) main.tab.getChildAt(0);
        click(tabs.getChildAt(2));
        final PersonalFileListFragment files = find(main.getSupportFragmentManager(), PersonalFileListFragment.class);
        waitFor(() -> Rows.data(files.recyclerView).size() == 12);
        // Row 2 opens a folder; PhotoUtil's current file name switching to that folder shows the
        // screen has entered it.
        click(Rows.row(files.recyclerView, 2));
        waitFor(() -> "文档".equals(PhotoUtil.getFileName()));

        // entries and screens are parallel arrays, and entries has one extra item, cancel. At i ==
        // 4 == screens.length, no activity may start, and the loop ends there.
        int[] entries = {R.id.layout_takephoto, R.id.layout_choosepic, R.id.layout_newnote, R.id.layout_newfold, R.id.cancel};
        Class<?>[] screens = {ChooseTakePhotoActivity.class, ChoosePickPhotoActivity.class, ChooseNewNoteActivity.class, ChooseNewFoldActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Each round starts from the files tab, so the popup always opens over it.
            click(tabs.getChildAt(2));
            click(tabs.getChildAt(1));
            assertEquals(2, main.viewPager.getCurrentItem()); // the popup opens over the tab the user was on
            View popup = popup();
            BitmapDrawable blur = (BitmapDrawable) popup.findViewById(R.id.layout_back).getBackground();
            // The popup's background must be a bitmap narrower than the window, a scaled-down
            // image rather than a full-size one.
            assertTrue(blur.getBitmap().getWidth() < main.getWindow().getDecorView().getWidth());
            click(popup.findViewById(entries[i]));
            // Every entry, cancel included, must dismiss the popup.
            assertFalse(popup.isAttachedToWindow());
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (i == screens.length) {
                assertNull(next);
                break;
            }
            assertEquals(screens[i].getName(), next.intent.getComponent().getClassName());
            // Only the new-note entry (i == 2) starts with request code 101; the others record -1,
            // which Robolectric stores for a plain startActivity.
            assertEquals(i == 2 ? 101 : -1, next.requestCode);
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next.intent).setup().get();
            // Each started screen must show the current folder's name, so each entry works on the
            // folder the user is in.
            assertEquals("文档", ((TextView) screen.findViewById(R.id.foldname)).getText().toString());
        }
        click(tabs.getChildAt(2));
        main.onBackPressed(); // out of 文档, as later tests expect the tab's folder stack
    }
}
