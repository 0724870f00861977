/*
 * Drives a folder choice across two started activities in a Robolectric test. The constructor taps
 * the caller's choosefold view, builds FoldChooseListActivity from the captured intent, waits for
 * four rows, taps one, and builds the picker of the given type from the next captured intent.
 * confirm must follow construction: it taps the picker's confirm, then passes each result intent
 * back one level at a time, using the two saved intents as the requests.
 */
package com.ky.yunpanproject.module.choose.view;

import static com.ky.yunpanproject.ServerTest.click;
import static com.ky.yunpanproject.ServerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;

import org.robolectric.Robolectric;

/** A ＋ screen's folder choice: choosefold → FoldChooseListActivity → the picker of one of its rows. */
final class Picker<T extends Activity> {

    final T picker;
    private final Activity caller;
    private final FoldChooseListActivity list;
    private final Intent toList;
    private final Intent toPicker;

    Picker(Activity caller, int row, Class<T> type) throws Exception {
        this.caller = caller;
        click(caller.findViewById(R.id.choosefold));
        // Kept so confirm can hand the list's result back to the caller against this same request
        // intent.
        toList = shadowOf(caller).getNextStartedActivityForResult().intent;
        list = Robolectric.buildActivity(FoldChooseListActivity.class, toList).setup().get();
        RecyclerView rows = ((FoldChooseListFragment) list.getSupportFragmentManager()
                .findFragmentById(R.id.layout_folder_content)).recyclerView;
        // The list's rows arrive asynchronously, so the tap waits until the fragment's data holds
        // its four entries.
        waitFor(() -> Rows.data(rows).size() == 4);
        click(Rows.row(rows, row));
        toPicker = shadowOf(list).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(type, toPicker).setup().get();
    }

    /** Taps the picker's confirm and hands its answer back through the list to the caller. */
    void confirm() {
        click(picker.findViewById(R.id.confirmfolder));
        shadowOf(list).receiveResult(toPicker, 100, shadowOf(picker).getResultIntent());
        shadowOf(caller).receiveResult(toList, 100, shadowOf(list).getResultIntent());
    }
}
