/*
 * Entry screen of the file section, with three buttons that open team, personal or shared space.
 * Each button creates a new fragment and calls FileUtil.addFragmentStack. It then replaces the
 * shared content container through FileUtil's fragment manager and adds the step to the back
 * stack, so Back returns here.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;

import butterknife.OnClick;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;

public class FileFragment extends RTFragment{
    /**
     * A single shared instance: getInstance creates it on the first call and returns the same
     * object afterwards.
     */
    static FileFragment fragment;

    public static FileFragment getInstance(){
        if(fragment == null){
            fragment = new FileFragment();
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.teamspace)
    void goTeamFragment(){
        TeamFragment teamFragment = new TeamFragment();
        FileUtil.addFragmentStack();
        FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content,teamFragment).addToBackStack(null).commit();
    }

    @OnClick(R.id.personalspace)
    void goPersonalFragment(){
        PersonalFileFragment personalFileFragment = new PersonalFileFragment();
        FileUtil.addFragmentStack();
        FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content,personalFileFragment).addToBackStack(null).commit();
    }

    @OnClick(R.id.sharespace)
    void goShareFragment(){
        ShareFileFragment shareFileFragment = new ShareFileFragment();
        FileUtil.addFragmentStack();
        FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content,shareFileFragment).addToBackStack(null).commit();
    }
}
