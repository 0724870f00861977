/*
 * Binds folder entries to rows of the item_folder layout. Each row shows only the entry's file
 * name, taken from the same list that FolderListFragment fills and refreshes.
 */
package com.ky.yunpanproject.module.outlinkfile.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity;

import java.util.List;

public class FolderListAdapter extends BaseQuickAdapter<PersonalFileInfoEntity.PersonalFileInfo, BaseViewHolder> {
    public FolderListAdapter(List<PersonalFileInfoEntity.PersonalFileInfo> data) {
        super(R.layout.item_folder,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalFileInfoEntity.PersonalFileInfo item) {
        helper.setText(R.id.file_name,item.getFileName());
    }
}
