/*
 * Shows a bottom-anchored list dialog of team and space entries and reports which row the user
 * picked. The constructor stores the entries, the pick listener and an optional cancel listener.
 * onCreateDialog inflates the layout, caps its height and styles the window. It also wires a
 * RecyclerAdapter whose row click or long click dismisses the dialog and passes the row position
 * to OnActionListener. show() attaches the dialog to the activity given as context, and onStart
 * stretches the window to the full display width.
 */
package com.ky.yunpanproject.module.file.view;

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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.entity.TeamInfoEntity;
import com.ky.yunpanproject.ui.dialog.RecyclerAdapter;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示功能抽屉UI
 */
@SuppressLint("ValidFragment")
public class ActionPopUpDialog extends DialogFragment {
    /**
     * The dialog keeps its own list, filled by the constructor, so later adds or removals on the
     * caller's list do not change the rows shown.
     */
    private List<TeamInfoEntity.TeamInfo> actionTitles = new ArrayList<>();

    private Context context;
    private OnActionListener onActionListener;
    private RecyclerAdapter adapter;
    private DialogInterface.OnCancelListener onCancelListener;

    /**
     * With this constructor, context and both listeners stay null and the row list stays empty.
     */
    public ActionPopUpDialog(){}

    public ActionPopUpDialog(Context context, List<TeamInfoEntity.TeamInfo> actionTitles, OnActionListener onActionListener, DialogInterface.OnCancelListener onCancelListener) {
        this.context = context;
        this.actionTitles.clear();
        this.actionTitles.addAll(actionTitles);
        this.onActionListener = onActionListener;
        this.onCancelListener = onCancelListener;
    }

    /**
     * Same as the four-argument constructor without a cancel listener, so
     * dialog.setOnCancelListener below receives null.
     */
    public ActionPopUpDialog(Context context, List<TeamInfoEntity.TeamInfo> actionTitles, OnActionListener onActionListener) {
        this(context, actionTitles, onActionListener, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// hide title
        dialog.setCanceledOnTouchOutside(true);// click outside to close dialog
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popupwindow, null);

        // The height is re-checked on every layout pass. Content taller than 60% of the display
        // height is pinned to that height with MATCH_PARENT width. For example, on a 1920-pixel
        // display the cap is (int)(1920 * 0.6) = 1152, so content laid out at 1400 pixels becomes
        // 1152.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                int nowHeight = v.getHeight();
                int topHeight = view.getHeight();
                // 内容高度最多占屏幕高度的60%
                int displayHigh = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.6);
                if (topHeight > displayHigh) {
                    FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            displayHigh);
                    view.setLayoutParams(frameLayout);
                }

            }
        });
        // The content must be set before dialog.findViewById below, or the RecyclerView lookup has
        // no views to search.
        dialog.setContentView(view);
        dialog.setOnCancelListener(onCancelListener);

        /*调整dialog背景大小*/
        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The window sits at the bottom, uses the pop-up animation style and dims the activity
        // behind it to 30%.
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.WXPopWindowStyle;
        //控制黑色背景的程度,0,完全透明,也可以在setContentView()后调用
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();//点击退出就执行Dialog dismiss的方法
            }
        });

        // Each row shows the entry's library name. The left icon depends only on the position: 0
        // is personal, 1 is share and anything else is team. The check mark uses INVISIBLE rather
        // than GONE, so rows keep the same layout whether selected or not.
        adapter = new RecyclerAdapter(context,R.layout.item_team,actionTitles) {
            @Override
            public void onBindViewHolder(ViewGroup holder, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.text);
                textView.setText(actionTitles.get(position).getLibName());
                ImageView image_left = (ImageView)holder.findViewById(R.id.image_left);
                if(position == 0){
                    image_left.setImageResource(R.drawable.personal);
                }else if (position == 1){
                    image_left.setImageResource(R.drawable.share);
                }else{
                    image_left.setImageResource(R.drawable.team);
                }
                ImageView select = (ImageView)holder.findViewById(R.id.select);
                if(actionTitles.get(position).isSelect()){
                    select.setVisibility(View.VISIBLE);
                }else{
                    select.setVisibility(View.INVISIBLE);
                }
            }


        };
        // The dialog is dismissed before the listener is notified. The reported value is the
        // adapter position, which is an index into actionTitles.
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                onActionListener.onAction(position);
            }
        });
        // A long click behaves exactly like a normal click: dismiss, then report the position.
        adapter.setOnItemLongClickListener(new RecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                dialog.dismiss();
                onActionListener.onAction(position);
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        return dialog;
    }

    /**
     * The context must be an AppCompatActivity, and the class's simple name serves as the fragment
     * tag.
     */
    public void show() {
        show(((AppCompatActivity) context).getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the dialog starts, the window is sized to the full display width and its
        // content height.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnActionListener {
        void onAction(int action);
    }
}
