/*
 * Hosts the personal file list as a child fragment and can open file search in the shared content
 * area.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.module.search.view.SearchFileFragment;

public class PersonalFileFragment extends RTFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_personalfile;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        PersonalFileListFragment fragment = new PersonalFileListFragment();
        // This fragment's own arguments, such as a foldId, are handed to the list; without
        // arguments the list gets none.
        if (getArguments() != null) {
            fragment.setArguments(getArguments());
        }
        getChildFragmentManager().beginTransaction().replace(R.id.layout_personalfile, fragment).commit();
    }

    //打开搜索界面
    void goSearch(){
        ((MainActivity)getActivity()).onCancel();
        // The search opens with otype "0", plus the foldId this fragment was given, if any, passed
        // on as pId.
        SearchFileFragment searchFileFragment = new SearchFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("otype","0");
        if(getArguments() != null && getArguments().get("foldId") != null){
            bundle.putString("pId",getArguments().getString("foldId"));
        }
        searchFileFragment.setArguments(bundle);
        // addFragmentStack runs before the transaction. addToBackStack lets Back return to the
        // previous content of layout_file_content.
        FileUtil.addFragmentStack();
        FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, searchFileFragment).addToBackStack(null).commit();

    }
}
