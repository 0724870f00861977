/*
 * Shows upload records from the local file database, with in-progress ones listed before finished
 * ones, and lets the user select, delete or restart them. loadData fills the shared dataList on
 * refresh and shows or hides the activity's choose button. An item tap either flips the item's
 * selection, when the TransferFileActivity is in selecting mode, or retries a stalled upload.
 * deleteItems and chooseAllItems act on the same dataList. Every cast of getActivity assumes the
 * fragment is hosted by a TransferFileActivity.
 */
package com.ky.yunpanproject.module.transfer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.fragmentutil.FileDatabaseUtil;
import com.ky.yunpanproject.module.fragmentutil.FileUploadUtil;
import com.ky.yunpanproject.module.transfer.adapter.UploadFileListAdapter;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadFileListFragment extends RWRefreshListFragment<UpOrDownFileInfo> {
    @Override
    public void initViewListener() {
    }


    @Override
    protected void loadData(boolean isRefresh) {
        // A non-refresh call hands this empty list to loadComplete, so all records arrive in a
        // refresh.
        List<UpOrDownFileInfo> loadList = new ArrayList<>();
        //刷新数据
        if (isRefresh) {
            // Adding up_loading records before up records keeps active uploads above finished
            // ones. A null or empty result from either query is skipped.
            List<UpOrDownFileInfo> uploadinglist = FileDatabaseUtil.getFileList("up_loading");
            if (uploadinglist != null && uploadinglist.size() > 0) {
                loadList.addAll(uploadinglist);
            }

            List<UpOrDownFileInfo> uplist = FileDatabaseUtil.getFileList("up");
            if (uplist != null && uplist.size() > 0) {
                loadList.addAll(uplist);
            }

            // With no up_loading and no up records the choose button is hidden. Any later refresh
            // that finds records shows it again.
            if (loadList.size() == 0) {  //隐藏选择按钮
                ((TransferFileActivity) getActivity()).hideChooseButton();
            }else{
                ((TransferFileActivity) getActivity()).showChooseButton();
            }
            loadComplete(isRefresh, loadList);
        } else {
            loadComplete(isRefresh, loadList);
        }
    }


    @Override
    protected void initAdapter() {
        // The adapter reads the same dataList that loadComplete fills, so the click position
        // indexes it directly.
        adapter = new UploadFileListAdapter(this, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UpOrDownFileInfo info = dataList.get(position);
                if (((TransferFileActivity) getActivity()).isSelecting) {
                    // In selecting mode a tap only flips the flag and redraws that one row.
                    // deleteItems later acts on these flags.
                    info.setSelect(!info.isSelect());
                    adapter.notifyItemChanged(position);
                } else {
                    // Outside selecting mode, taps on finished records (type up) do nothing.
                    // getFileType must not return null here.
                    if(!info.getFileType().equals("up")){//不是上传完成
                        if (info.getFileType().equals("up_loading")) {//正在做上传操作
                            UploadTask task = OkUpload.getInstance().getTask(info.getTag());
                            // The upload restarts only when no task exists for the tag or its
                            // status is ERROR. Any other status ignores the tap.
                            if(task==null||task.progress.status==Progress.ERROR){
                                // getDesPath names the local file to send. If that file is gone,
                                // the record is removed instead of retried.
                                File file = new File(info.getDesPath());
                                if (!file.exists()) {
                                    ToastUtils.showShortToast("源文件不存在");
                                    FileDatabaseUtil.removeItemById(info.getId());
                                } else {
                                    FileUploadUtil.uploadFile(file, info.getSaveUrl(), info.getCloudFoldId(), info.getTag());
                                }
                                // Refreshing after either branch reloads the list, so a removed
                                // record disappears and a restarted one shows its new state.
                                refresh();
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView so that the base setup is done before the empty view's image
        // and text are replaced.
        setEmptyView();
    }

    private void setEmptyView() {
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_upload);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("上传列表里暂无内容");
    }

    public void deleteItems() {
        // Removes every selected record from the database and, for an up_loading record, also its
        // OkUpload task by tag. dataList is not changed here, so the list reflects the removal
        // only after a reload.
        for (int i = 0; i < dataList.size(); i++) {
            UpOrDownFileInfo info = dataList.get(i);
            if (info.isSelect()) {
                FileDatabaseUtil.removeItemById(info.getId());
                if (info.getFileType().equals("up_loading")) {
                    OkUpload.getInstance().removeTask(info.getTag());
                }
            }
        }
    }

    public void chooseAllItems() {
        // Does nothing on a null or empty list. Otherwise it marks every row and redraws them all
        // in one pass.
        if (dataList != null && dataList.size() > 0) {
            for (UpOrDownFileInfo info : dataList) {
                info.setSelect(true);
            }
            adapter.notifyDataSetChanged();
        }
    }


    public BaseQuickAdapter getAdapter() {
        return adapter;
    }
}
