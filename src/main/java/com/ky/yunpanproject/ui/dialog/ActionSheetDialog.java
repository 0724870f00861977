/*
 * Shows a bottom-anchored, full-width list of text actions in a DialogFragment and reports which
 * row was picked. The constructors store the context, a copy of the titles and the two listeners.
 * onCreateDialog builds the window and binds a RecyclerAdapter over the titles, and onStart then
 * stretches the window to the screen width. A tap or a long press on any row dismisses the dialog
 * first and then calls OnActionListener.onAction with that row's adapter position, and show()
 * needs the stored context to be an AppCompatActivity.
 */
package com.ky.yunpanproject.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ky.yunpanproject.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表弹出框
 */

@SuppressLint("ValidFragment")
public class ActionSheetDialog extends DialogFragment {


    /**
     * Owned by this fragment and read both for the row count and for each row's text.
     */
    private List<String> actionTitles = new ArrayList<>();
    private OnActionListener onActionListener;
    private Context context;
    private DialogInterface.OnCancelListener onCancelListener;

    /**
     * Sets nothing, so the titles stay empty and the context and listeners stay null.
     */
    public ActionSheetDialog(){
    }

    public ActionSheetDialog(Context context, List<String> actionTitles, OnActionListener onActionListener, DialogInterface.OnCancelListener onCancelListener) {
        this.context = context;
        // Copying the titles keeps later changes to the caller's list out of the rows shown.
        this.actionTitles.clear();
        this.actionTitles.addAll(actionTitles);
        this.onActionListener = onActionListener;
        this.onCancelListener = onCancelListener;


    }

    /**
     * Arrays.asList wraps the array, which the main constructor then copies, with no cancel
     * listener.
     */
    public ActionSheetDialog(Context context, String[] actionTitles, OnActionListener onActionListener) {
        this(context, Arrays.asList(actionTitles), onActionListener);
    }

    public ActionSheetDialog(Context context, List<String> actionTitles, OnActionListener onActionListener) {
        this(context, actionTitles, onActionListener, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Android requires the title feature to be requested before setContentView adds content,
        // so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_action_sheet);
        // Fires on a back press or on a touch outside, which the line above enables; a null
        // listener adds nothing.
        dialog.setOnCancelListener(onCancelListener);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        RecyclerAdapter adapter = new RecyclerAdapter(context, R.layout.dialog_action_sheet_item, actionTitles) {

            @Override
            public void onBindViewHolder(ViewGroup itemView, int position) {

                TextView textView = (TextView) itemView.findViewById(R.id.textView);
                textView.setText(actionTitles.get(position));
                textView.setTextColor(0xff666666);

            }

        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int index) {

                // The sheet is closed before the action runs, for taps and long presses alike.
                dialog.dismiss();
                onActionListener.onAction(index);

            }

        });
        adapter.setOnItemLongClickListener(new RecyclerAdapter.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, int index) {
                dialog.dismiss();
                onActionListener.onAction(index);

            }

        });

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);


        return dialog;
    }

    public void show() {
        // Throws ClassCastException unless the stored context is an AppCompatActivity; the
        // fragment tag is the class's simple name.
        show(((AppCompatActivity) context).getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    public interface OnActionListener {

        void onAction(int index);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied at each start with the current display width, e.g. 1080 px wide on a 1080x1920
        // display, while the height wraps the rows.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);

    }

}
