/*
 * Binds each team entry to an item_folder row, writing its library name into file_name.
 * BaseQuickAdapter inflates that layout per row and calls convert once for each bound position of
 * the list passed in.
 */
package com.ky.yunpanproject.module.choose.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.entity.TeamInfoEntity;

import java.util.List;

public class FoldChooseListAdapter extends BaseQuickAdapter<TeamInfoEntity.TeamInfo, BaseViewHolder> {

    public FoldChooseListAdapter(List<TeamInfoEntity.TeamInfo> data) {
        super(R.layout.item_folder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamInfoEntity.TeamInfo item) {
        helper.setText(R.id.file_name, item.getLibName());
    }
}
