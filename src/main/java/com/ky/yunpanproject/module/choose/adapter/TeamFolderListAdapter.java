/*
 * Shows FileNewFolderInfo entries as item_folder rows. BaseQuickAdapter inflates the layout for
 * each row and calls convert, which writes the entry's file name into the file_name view; the
 * constructor's list is the data displayed.
 */
package com.ky.yunpanproject.module.choose.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity;

import java.util.List;

public class TeamFolderListAdapter extends BaseQuickAdapter<FileNewFolderInfoEntity.FileNewFolderInfo, BaseViewHolder> {

    public TeamFolderListAdapter(List<FileNewFolderInfoEntity.FileNewFolderInfo> data) {
        super(R.layout.item_folder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileNewFolderInfoEntity.FileNewFolderInfo item) {
        helper.setText(R.id.file_name, item.getFileName());
    }
}
