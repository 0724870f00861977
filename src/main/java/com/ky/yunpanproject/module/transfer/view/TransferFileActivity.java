/*
 * Hosts the download and upload lists as two tabs in one container and owns the selection flag
 * that both adapters read. currentPos records the visible tab (0 for download, 1 for upload),
 * survives recreation through saved state and the intent extra, and routes each bottom-bar action
 * to the matching fragment. Choose turns selection on and rebinds the current list. Cancel, delete
 * and a tab change turn it off, and cancel and delete also refresh the current list. Send acts
 * only on the download tab.
 */
package com.ky.yunpanproject.module.transfer.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;

/**
 * 上传下载列表
 */
public class TransferFileActivity extends RTActivity {
    /**
     * 0 means the download tab and any other value the upload tab in the routing below; only 0 and
     * 1 are ever assigned.
     */
    private int currentPos = 0;
    /**
     * Public because adapters and fragments read it on every bind and click; rows reflect a change
     * only after they are rebound.
     */
    public boolean isSelecting = false;

    @BindView(R.id.tv_down)
    TextView tv_down;
    @BindView(R.id.tv_up)
    TextView tv_up;
    @BindView(R.id.view_up)
    View view_up;
    @BindView(R.id.view_down)
    View view_down;
    @BindView(R.id.chooseAll)
    TextView chooseAll;
    @BindView(R.id.bottomView)
    LinearLayout bottomView;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.choose)
    TextView choose;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.send)
    LinearLayout send;
    private DownloadFileListFragment downFragment;
    private UploadFileListFragment upFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transferfile;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 重建时打开重建前显示的标签页
        if (savedInstanceState != null) {
            // Copying the saved tab into the intent lets initView choose the tab the same way on
            // first start and after recreation.
            getIntent().putExtra("currentPos", savedInstanceState.getInt("currentPos"));
        }
    }

    @Override
    public void initView() {
        // Both fragments are created once here, and tab switches swap these same instances with
        // replace.
        downFragment = new DownloadFileListFragment();
        upFragment = new UploadFileListFragment();
        // With no extra, the download tab opens first.
        currentPos = getIntent().getIntExtra("currentPos", 0);
        if (currentPos == 0) {
            downloadClick();
        } else {
            uploadClick();
        }
    }

    @OnClick(R.id.tv_down)
    void downloadClick() {
        changeViewStatus(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_transferfile, downFragment).commit();
        // commit() runs the replace later, so the new list's rows bind after the selection flag is
        // cleared here.
        if (isSelecting) {
            resetViewStatus();
        }
    }

    @OnClick(R.id.tv_up)
    void uploadClick() {
        changeViewStatus(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_transferfile, upFragment).commit();
        if (isSelecting) {
            resetViewStatus();
        }
    }

    /**
     * The chosen tab gets a bold dark label and a visible underline, the other a plain grey one; a
     * value other than 0 or 1 only updates currentPos.
     */
    private void changeViewStatus(int pos) {
        currentPos = pos;
        if (pos == 1) {
            tv_up.setTextColor(getResources().getColor(R.color.color_333333));
            tv_up.setTypeface(Typeface.DEFAULT_BOLD);
            view_up.setVisibility(View.VISIBLE);
            tv_down.setTextColor(getResources().getColor(R.color.color_999999));
            tv_down.setTypeface(Typeface.DEFAULT);
            view_down.setVisibility(View.INVISIBLE);
        } else if (pos == 0) {
            tv_down.setTextColor(getResources().getColor(R.color.color_333333));
            tv_down.setTypeface(Typeface.DEFAULT_BOLD);
            view_down.setVisibility(View.VISIBLE);
            tv_up.setTextColor(getResources().getColor(R.color.color_999999));
            tv_up.setTypeface(Typeface.DEFAULT);
            view_up.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPos", currentPos);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Keeps currentPos at the tab that was saved, matching the extra used in initData.
            currentPos = savedInstanceState.getInt("currentPos");
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * 点击选择
     */
    @OnClick(R.id.choose)
    void choose() {
        showChooseView();
    }

    /**
     * 取消选择
     */
    @OnClick(R.id.cancel)
    void cancel() {
        resetStatus();
    }

    @OnClick(R.id.chooseAll)
    void chooseAll() {
        // Any nonzero currentPos is routed to the upload list.
        if (currentPos == 0) {
            downFragment.chooseAllItems();
        } else {
            upFragment.chooseAllItems();
        }
    }

    /**
     * 显示选择模式
     */
    private void showChooseView() {
        isSelecting = true;
        choose.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);
        chooseAll.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        // The send button shows only on the download tab, since sendItems acts only there.
        if (currentPos == 0) {
            send.setVisibility(View.VISIBLE);
            // Rebinding makes each row show its select dot now that the flag is set.
            downFragment.getAdapter().notifyDataSetChanged();
        } else {
            send.setVisibility(View.GONE);
            upFragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Called by the download fragment when a refresh finds no records.
     */
    public void hideChooseButton() {
        choose.setVisibility(View.GONE);
    }

    public void showChooseButton() {
        choose.setVisibility(View.VISIBLE);
    }

    /**
     * 重置
     */
    public void resetStatus() {
        isSelecting = false;
        // Besides hiding the selection controls, this also clears the flag; the refresh after it
        // rebinds rows without dots.
        resetViewStatus();
        if (currentPos == 0) {
            downFragment.refresh();
        } else {
            upFragment.refresh();
        }
    }

    private void resetViewStatus() {
        // 退出选择模式（换标签页时也是），行不再显示选择圆点
        isSelecting = false;
        bottomView.setVisibility(View.GONE);
        choose.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.GONE);
        chooseAll.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);

    }

    /**
     * 删除
     */
    @OnClick(R.id.deleteitem)
    void deleteItems() {
        if (currentPos == 0) {
            // The fragment deletes first; resetStatus then leaves selection mode, and its refresh
            // drops the deleted rows from the list.
            downFragment.deleteItems();

        } else {
            upFragment.deleteItems();

        }
        resetStatus();
    }

    /**
     * 发送
     */
    @OnClick(R.id.sendItem)
    void sendItems() {
        // On the upload tab this does nothing, and the send button is hidden there.
        if (currentPos == 0) {
            downFragment.sendItems();
        }
    }

}
