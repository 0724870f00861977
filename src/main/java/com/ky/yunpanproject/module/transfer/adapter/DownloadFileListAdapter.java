/*
 * Binds download records to transfer rows and, for records still downloading, attaches a progress
 * listener to the matching download task so the row updates live. Each bind first clears the row's
 * tag and sets it to the bound record only when it registers a listener. The listener compares
 * that tag with its own record before touching any view, so a listener left on a reused row stays
 * silent. Selection mode, read from the host activity on every bind, swaps the progress area for a
 * select dot. A finished download makes the fragment reload its list.
 */
package com.ky.yunpanproject.module.transfer.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.module.transfer.view.DownloadFileListFragment;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;
import com.ky.yunpanproject.ui.CustomCircleProgress;
import com.ky.yunpanproject.util.CommonUtil;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.List;

public class DownloadFileListAdapter extends BaseQuickAdapter<UpOrDownFileInfo, BaseViewHolder> {
    /**
     * Owning fragment: its activity supplies the selection flag, and its refresh() reloads the
     * list when a download finishes.
     */
    DownloadFileListFragment fragment;

    public DownloadFileListAdapter(DownloadFileListFragment fragment, List<UpOrDownFileInfo> list) {
        super(R.layout.item_transfer, list);
        this.fragment = fragment;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final UpOrDownFileInfo item) {
        // The extension is the text after the last dot, so "movie.mp4" gives "mp4"; a name without
        // a dot gives lastIndexOf -1, so the whole name is passed.
        helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(item.getFileName().substring(item.getFileName().lastIndexOf(".") + 1)));
        helper.setText(R.id.file_name, item.getFileName());
        helper.setText(R.id.file_size, item.getFileSize());
        // 行被复用或进入选择模式后，旧任务的监听不再往这一行写进度
        helper.itemView.setTag(null);
        // The cast requires the fragment to sit in TransferFileActivity; the flag is read at bind
        // time, so a change shows only after rows are rebound.
        if (((TransferFileActivity) fragment.getActivity()).isSelecting) {
            helper.setVisible(R.id.select, true);
            helper.setVisible(R.id.layout_loading, false);
            helper.setVisible(R.id.speed, false);
            if (item.isSelect()) {
                helper.setImageResource(R.id.select, R.drawable.icon_dot_select);
            } else {
                helper.setImageResource(R.id.select, R.drawable.icon_dot_unselect);
            }
            helper.getView(R.id.select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setSelect(!item.isSelect());
                    // Rebinds only this row so the dot image follows the toggled state.
                    notifyItemChanged(helper.getAdapterPosition());
                }
            });
        } else {
            helper.setVisible(R.id.select, false);
            switch (item.getFileType()) {
                case "down":
                    helper.setVisible(R.id.layout_loading, false);
                    break;
                case "down_loading":
                    helper.setVisible(R.id.layout_loading, true);
                    DownloadTask task = OkDownload.getInstance().getTask(item.getTag());
                    // With no task for this tag nothing can report progress, so the row just shows
                    // the stop icon; tapping it in the fragment starts a new download.
                    if (task == null) {
                        helper.setVisible(R.id.layout_loading, true);
                        helper.setVisible(R.id.speed, false);
                        helper.setImageResource(R.id.status, R.drawable.icon_stop);
                    } else {
                        if (task.progress.status != Progress.LOADING) {
                            helper.setImageResource(R.id.status, R.drawable.icon_stop);
                        }
                        // Removes the listener that an earlier bind registered under the same tag
                        // before adding a new one, so repeated binds do not pile listeners onto
                        // one task.
                        task.unRegister("showProgress");
                        helper.itemView.setTag(item);
                        // The listener keeps this holder and record; once the row is bound to
                        // another record or to selection mode, the tag no longer matches and its
                        // updates are dropped.
                        task.register(new FileDownloadListener("showProgress", helper, item));
                    }
                    break;
                default:
                    helper.setVisible(R.id.layout_loading, false);
                    helper.setVisible(R.id.speed, false);
                    break;
            }
        }
    }

    /**
     * Writes download progress straight into the views of the holder it was created with, while
     * that holder still shows its item.
     */
    private class FileDownloadListener extends DownloadListener {
        /**
         * Holder whose views are written; the list may reuse it for another row later.
         */
        BaseViewHolder helper;
        /**
         * Record shown at registration, compared by identity with the holder's tag.
         */
        UpOrDownFileInfo info;

        public FileDownloadListener(Object tag, BaseViewHolder helper, UpOrDownFileInfo item) {
            super(tag);
            this.helper = helper;
            this.info = item;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            if (helper.itemView.getTag() != info) {
                return;
            }
            helper.setText(R.id.file_size, CommonUtil.showFileSize(String.valueOf(progress.currentSize)) + "/" + info.getFileSize());
            helper.setVisible(R.id.speed, true);
            helper.setText(R.id.speed, CommonUtil.showFileSize(String.valueOf(progress.speed)) + "/S");
            CustomCircleProgress progressBar = (CustomCircleProgress) helper.getView(R.id.progress);
            // fraction runs from 0 to 1 and the cast truncates, so 0.457 shows 45 and 100 appears
            // only at 1.0.
            progressBar.setProgress((int) (progress.fraction * 100));
            //如果非下载状态则显示继续下载的图标
            if (progress.status == Progress.LOADING) {
                helper.setImageResource(R.id.status, R.drawable.icon_loading);
            } else {
                helper.setImageResource(R.id.status, R.drawable.icon_stop);
            }
        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The speed view is touched only while the row still shows this record.
            if (helper.itemView.getTag() == info) {
                helper.setVisible(R.id.speed, false);
            }
            // Runs whether or not the row still matches, reloading records from the database so
            // the list is rebuilt from stored data.
            fragment.refresh();
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
