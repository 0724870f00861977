/*
 * Hosts the team area by placing a TeamListFragment in layout_team_content. back pops one level of
 * FileUtil's back stack, and counts down its stack counter, only while that counter is above zero.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;

public class TeamFragment extends RTFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_team_content,new TeamListFragment())
                .commit();
    }

    void back(){
        if (FileUtil.getFragmentStackSize() > 0) {
            FileUtil.getFm().popBackStack();
            FileUtil.removeFragmentStack();
        }
    }
}
