/*
 * Binds upload records to transfer rows and, for records still uploading, attaches a progress
 * listener to the matching upload task. It uses the same row-tag guard as the download list: each
 * bind clears the row's tag and sets it to the record only when it registers a listener, and the
 * listener writes only while the tag is still that record. Selection mode, read from the activity
 * on each bind, hides the progress area and shows a select dot. When an upload finishes, the
 * fragment reloads its list.
 */
package com.ky.yunpanproject.module.transfer.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;
import com.ky.yunpanproject.module.transfer.view.UploadFileListFragment;
import com.ky.yunpanproject.ui.CustomCircleProgress;
import com.ky.yunpanproject.util.CommonUtil;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;

import java.util.List;

public class UploadFileListAdapter extends BaseQuickAdapter<UpOrDownFileInfo, BaseViewHolder> {
    /**
     * Owning fragment: its activity supplies the selection flag, and its refresh() runs when an
     * upload finishes.
     */
    UploadFileListFragment fragment;

    public UploadFileListAdapter(UploadFileListFragment fragment, List<UpOrDownFileInfo> list) {
        super(R.layout.item_transfer, list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UpOrDownFileInfo item) {
        // The extension is the text after the last dot: "photo.jpg" gives "jpg", and a name with
        // no dot is passed whole.
        helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(item.getFileName().substring(item.getFileName().lastIndexOf(".") + 1)));
        helper.setText(R.id.file_name, item.getFileName());
        helper.setText(R.id.file_size, item.getFileSize());
        // 行被复用或进入选择模式后，旧任务的监听不再往这一行写进度
        helper.itemView.setTag(null);
        // Requires the host activity to be TransferFileActivity; the flag is read per bind, so
        // rows change mode only when rebound.
        if (((TransferFileActivity) fragment.getActivity()).isSelecting) {
            helper.setVisible(R.id.select, true);
            helper.setVisible(R.id.layout_loading, false);
            if (item.isSelect()) {
                helper.setImageResource(R.id.select, R.drawable.icon_dot_select);
            } else {
                helper.setImageResource(R.id.select, R.drawable.icon_dot_unselect);
            }
            helper.getView(R.id.select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setSelect(!item.isSelect());
                    // Rebinds just this row so its dot matches the toggled state.
                    notifyItemChanged(helper.getAdapterPosition());
                }
            });
        } else {
            helper.setVisible(R.id.select, false);
            switch (item.getFileType()) {
                // "up" marks a finished upload, shown without the progress area.
                case "up":
                    helper.setVisible(R.id.layout_loading, false);
                    break;
                case "up_loading":
                    helper.setVisible(R.id.layout_loading, true);
                    UploadTask task = OkUpload.getInstance().getTask(item.getTag());
                    // Any live task gets a progress listener, so a waiting or paused row shows
                    // progress once it runs. A task not running and a missing task get the stop
                    // icon and no speed.
                    if (task != null) {
                        if (task.progress.status != Progress.LOADING) {
                            helper.setVisible(R.id.speed, false);
                            helper.setImageResource(R.id.status, R.drawable.icon_stop);
                        } else {
                            // The status icon is set only here; onProgress below never changes it,
                            // so it keeps the bind-time state until the row is rebound.
                            helper.setImageResource(R.id.status, R.drawable.icon_loading);
                        }
                        // Drops the listener that an earlier bind registered under this tag, so
                        // each task keeps a single progress listener for the list.
                        task.unRegister("showProgress");
                        helper.itemView.setTag(item);
                        // The listener holds this holder and record and stops writing once the
                        // row's tag points elsewhere.
                        task.register(new FileUploadListener("showProgress", helper, item));
                    } else {
                        helper.setVisible(R.id.speed, false);
                        helper.setImageResource(R.id.status, R.drawable.icon_stop);

                    }
                    break;
                default:
                    helper.setVisible(R.id.layout_loading, false);
                    break;
            }
        }
    }

    private class FileUploadListener extends UploadListener {
        /**
         * Holder whose views this listener updates; it can be reused for other rows.
         */
        BaseViewHolder helper;
        /**
         * Record bound at registration, checked by identity against the holder's tag.
         */
        UpOrDownFileInfo info;

        public FileUploadListener(Object tag, BaseViewHolder helper, UpOrDownFileInfo item) {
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
            // Both sides come from the task's progress, so done and total bytes are formatted the
            // same way by showFileSize.
            helper.setText(R.id.file_size, CommonUtil.showFileSize(String.valueOf(progress.currentSize)) + "/" + CommonUtil.showFileSize(String.valueOf(progress.totalSize)));
            helper.setVisible(R.id.speed, true);
            helper.setText(R.id.speed, CommonUtil.showFileSize(String.valueOf(progress.speed)) + "/S");
            CustomCircleProgress progressBar = (CustomCircleProgress) helper.getView(R.id.progress);
            // fraction is between 0 and 1 and the cast truncates, so 0.999 shows 99.
            progressBar.setProgress((int) (progress.fraction * 100));

            Log.e("uploadprogress", "status=" + progress.status + " speed=" + progress.speed + " progress=" + progress.fraction);
        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onFinish(Object o, Progress progress) {
            // Hides the speed only if this row still shows the record; the reload below runs
            // either way.
            if (helper.itemView.getTag() == info) {
                helper.setVisible(R.id.speed, false);
            }
            fragment.refresh();
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
