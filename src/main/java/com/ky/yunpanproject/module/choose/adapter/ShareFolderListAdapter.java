/*
 * Shows shared file entries as item_folder rows. BaseQuickAdapter inflates the layout per row and
 * calls convert, which puts each entry's file name into the file_name view; the list given to the
 * constructor is what is displayed.
 */
package com.ky.yunpanproject.module.choose.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.entity.ShareFileInfoEntity;

import java.util.List;

public class ShareFolderListAdapter extends BaseQuickAdapter<ShareFileInfoEntity.ShareFileInfo, BaseViewHolder> {

    public ShareFolderListAdapter(List<ShareFileInfoEntity.ShareFileInfo> data) {
        super(R.layout.item_folder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareFileInfoEntity.ShareFileInfo item) {
        helper.setText(R.id.file_name, item.getFileName());
    }
}
