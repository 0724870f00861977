/*
 * Shows the download tab of the transfer screen. A refresh reads in-progress and then finished
 * records from the local file database, and the adapter above renders them. Tapping a row toggles
 * its mark in selection mode; otherwise it opens a finished file, or starts, pauses or resumes an
 * in-progress one. The activity calls deleteItems, sendItems and chooseAllItems on the marked
 * rows, and uses getAdapter to rebind rows when selection mode begins. Deleting does not reload
 * the list itself; the activity's reset that follows does.
 */
package com.ky.yunpanproject.module.transfer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.fragmentutil.FileDatabaseUtil;
import com.ky.yunpanproject.module.fragmentutil.FileDownloadUtil;
import com.ky.yunpanproject.module.transfer.adapter.DownloadFileListAdapter;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.FileProvideUtil;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFileListFragment extends RWRefreshListFragment<UpOrDownFileInfo> {
    @Override
    public void initViewListener() {

    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Stays empty unless this is a refresh.
        List<UpOrDownFileInfo> loadList = new ArrayList<>();
        if (isRefresh) {
            //添加正在传输的文件
            List<UpOrDownFileInfo> downloadinglist = FileDatabaseUtil.getFileList("down_loading");
            if (downloadinglist != null && downloadinglist.size() > 0) {
                loadList.addAll(downloadinglist);
            }
            List<UpOrDownFileInfo> downlist = FileDatabaseUtil.getFileList("down");
            if (downlist != null && downlist.size() > 0) {
                loadList.addAll(downlist);
            }
            // The activity's choose button is shown only when there is at least one row to select.
            if (loadList.size() == 0) {
                ((TransferFileActivity) getActivity()).hideChooseButton();
            } else {
                ((TransferFileActivity) getActivity()).showChooseButton();
            }
            loadComplete(isRefresh, loadList);
        } else {
            // Loading more hands over an empty list, because a refresh already reads every record.
            loadComplete(isRefresh, loadList);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new DownloadFileListAdapter(this, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList, the same list the adapter was built on.
                UpOrDownFileInfo info = dataList.get(position);
                if (((TransferFileActivity) getActivity()).isSelecting) {
                    info.setSelect(!info.isSelect());
                    adapter.notifyItemChanged(position);
                } else {
                    if (info.getFileType().equals("down")) {
                        // A finished file is looked up by name under downloadFilePath.
                        String fileurl = ConstUtil.downloadFilePath + "/" + info.getFileName();
                        File file = new File(fileurl);
                        if (file.exists()) {
                            FileProvideUtil.openFile(getActivity(), fileurl);
                        } else {
                            ToastUtils.showShortToast("文件不存在");
                            // When the file is gone, its record is dropped and the list reloaded,
                            // so the row disappears.
                            FileDatabaseUtil.removeItemById(info.getId());
                            refresh();
                        }
                    } else if (info.getFileType().equals("down_loading")) {
                        DownloadTask task = OkDownload.getInstance().getTask(info.getTag());
                        if (task == null) {
                            // With no live task for this tag, a fresh download is started from the
                            // record's saveUrl.
                            FileDownloadUtil.downloadFile(info, info.getSaveUrl());
                        } else {
                            // WAITING and PAUSE start the task, LOADING pauses it and ERROR
                            // restarts it; any other status does nothing, but the list still
                            // refreshes.
                            switch (task.progress.status) {
                                case Progress.WAITING:
                                    task.start();
                                    break;
                                case Progress.LOADING:
                                    task.pause();
                                    break;
                                case Progress.PAUSE:
                                    task.start();
                                    break;
                                case Progress.ERROR:
                                    task.restart();
                                    break;
                            }
                            // The refresh rebinds rows, so the status icon and progress listener
                            // follow the task's new state.
                            refresh();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyView();
    }

    private void setEmptyView() {
        ((ImageView) (getNotDataView().findViewById(R.id.iv_base_empty))).setImageResource(R.drawable.empty_download);
        ((TextView) (getNotDataView().findViewById(R.id.tv_base_empty))).setText("下载列表里暂无内容");
    }

    /**
     * 删除选中的文件
     */
    public void deleteItems() {
        // Each marked record loses its database entry, its task if still downloading, and its
        // local file; unmarked rows are left as they are.
        for (int i = 0; i < dataList.size(); i++) {
            UpOrDownFileInfo info = dataList.get(i);
            if (info.isSelect()) {
                FileDatabaseUtil.removeItemById(info.getId());
                if (info.getFileType().equals("down_loading")) {
                    OkDownload.getInstance().removeTask(info.getTag());
                }

                //删除本地文件
                String fileurl = ConstUtil.downloadFilePath + "/" + info.getFileName();
                File file = new File(fileurl);
                if (file.exists()) {
                    FileUtils.deleteFile(file);
                }
            }
        }
    }


    /**
     * 发送
     */

    public void sendItems() {
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            UpOrDownFileInfo info = dataList.get(i);
            if (info.isSelect()) {
                // The path to share is built from the record's desPath plus the file name.
                pathList.add(info.getDesPath() + "/" + info.getFileName());
            }
        }
        // No marked rows shows a toast, one uses sendOneFile and two or more use sendMultiFiles.
        if (pathList.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else if (pathList.size() == 1) {
            FileProvideUtil.sendOneFile(getActivity(), pathList.get(0));
        } else {
            FileProvideUtil.sendMultiFiles(getActivity(), pathList);
        }
    }

    public void chooseAllItems() {
        for (UpOrDownFileInfo info : dataList) {
            info.setSelect(true);
        }
        // Rebinds every row so all dots show as selected.
        adapter.notifyDataSetChanged();
    }

    /**
     * Used by the activity to rebind rows when selection mode begins.
     */
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

}
