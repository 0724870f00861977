/*
 * Hosts the folder list fragment, passing it the caller's "action" extra, and closes on cancel.
 * The photo screens start it with request code 100 and read the chosen folder back from result
 * code 100.
 */
package com.ky.yunpanproject.module.choose.view;

import android.os.Bundle;

import butterknife.OnClick;

import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;

public class FoldChooseListActivity extends RTActivity {
    private FoldChooseListFragment folderListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_foldlist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        folderListFragment = new FoldChooseListFragment();

        if(getIntent()!=null){
            Bundle bundle = new Bundle();
            // The photo screens set no "action" extra, so the fragment then gets a null action.
            bundle.putString("action", getIntent().getStringExtra("action"));
            folderListFragment.setArguments(bundle);
        }
        // replace puts the fragment into layout_folder_content, swapping out any fragment already
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_folder_content,folderListFragment).commit();

    }

    @OnClick(R.id.cancel)
    void cancel(){
        finish();
    }
}
