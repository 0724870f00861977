/*
 * Fills each team row of the team layout with only the team's library name.
 */
package com.ky.yunpanproject.module.file.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.entity.TeamInfoEntity;

import java.util.List;

public class TeamListAdapter extends BaseQuickAdapter<TeamInfoEntity.TeamInfo,BaseViewHolder> {


    public TeamListAdapter(List<TeamInfoEntity.TeamInfo> data){
        super(R.layout.item_team,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, TeamInfoEntity.TeamInfo item) {
        helper.setText(R.id.text,item.getLibName());
    }
}
