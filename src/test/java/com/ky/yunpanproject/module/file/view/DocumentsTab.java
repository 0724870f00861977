/*
 * Shared setup for the documents-tab tests. documentsTab signs in, builds MainActivity through a
 * controller kept in a field, opens the third tab and taps the chosen space. closeMain destroys
 * that controller after each test, so every test must call documentsTab first or the controller is
 * still null. The static helpers read a list's bound item, tick rows' check boxes and press the
 * positive button of the latest MaterialDialog.
 */
package com.ky.yunpanproject.module.file.view;

import static com.ky.yunpanproject.module.main.view.MainActivityTest.find;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.main.view.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the 文档 tab tests: the main screen on that tab, destroyed after the test.
 */
abstract class DocumentsTab extends ServerTest {

    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        controller.destroy();
    }

    /** The main screen on the 文档 tab with one of its spaces (R.id.layout_per, layout_team, ...) tapped. */
    MainActivity documentsTab(int space) {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first child of R.id.tab holds the tab views, and index 2 is the third of them, the
        // tab the class comment calls 文档.
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0)).getChildAt(2));
        click(find(main.getSupportFragmentManager(), FileSelectFragment.class).getView().findViewById(space));
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T> T item(RecyclerView list, int position) {
        // Unchecked cast to whatever the caller asks for, e.g. this.<PersonalFileInfo>item(list,
        // 4); a wrong type fails only where the result is used.
        return (T) Rows.data(list).get(position);
    }

    static void check(RecyclerView list, int... positions) {
        for (int p : positions) {
            // Each position taps that row's file_check view once, so ticking an already ticked row
            // goes through the same tap.
            click(Rows.row(list, p).findViewById(R.id.file_check));
        }
    }

    static void confirm() {
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }
}
