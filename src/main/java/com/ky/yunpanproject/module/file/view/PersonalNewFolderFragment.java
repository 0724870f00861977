/*
 * Wraps one personal folder in a page with a header and a search box, and puts a
 * PersonalFileListFragment for that folder inside it. initView hides the main activity's header
 * and copies the folder id, name and permission into the child's arguments. It also uses the
 * folder name as the page title and hides the search box when openSearcher is false. The left
 * header button goes back through MainActivity, the right one opens TransferFileActivity, and the
 * search box opens a SearchFileFragment limited to this folder.
 */
package com.ky.yunpanproject.module.file.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.base.RTToolFragment;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.module.search.view.SearchFileFragment;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;

/**
 * @desc 文件列表界面(新)
 */

public class PersonalNewFolderFragment extends RTToolFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_content;
    }

    @Override
    protected void initHeader() {
        addLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        addRightView(R.drawable.filetransfer, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TransferFileActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).closeHead();
        // The child gets a new Bundle holding only the three folder keys; with no arguments here,
        // that bundle stays empty and the child loads with an empty folder id.
        Bundle bundle = new Bundle();
        if(getArguments() != null) {
            bundle.putString("foldId", getArguments().getString("foldId"));
            bundle.putString("foldName", getArguments().getString("foldName"));
            bundle.putString("foldPermission", getArguments().getString("foldPermission"));
            setTitleText(getArguments().getString("foldName"));
            if (!getArguments().getBoolean("openSearcher", true)) {
                searcher.setVisibility(View.GONE);
            }
        }
        PersonalFileListFragment personalFileListFragment = new PersonalFileListFragment();
        personalFileListFragment.setArguments(bundle);
        // The list is placed as a child fragment without a back stack entry.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_newfolder, personalFileListFragment).commit();
    }

    void back(){
        ((MainActivity) getActivity()).back();
    }

    @OnClick(R.id.search)
    void goSearch(){
        ((MainActivity) getActivity()).onCancel();
        SearchFileFragment searchFileFragment = new SearchFileFragment();
        Bundle bundle = new Bundle();
        // The search gets otype "0" and, when the arguments hold a folder id, pId set to that id;
        // without one, pId is left out of the bundle.
        bundle.putString("otype", "0");
        if(getArguments() != null && getArguments().get("foldId") != null) {
            bundle.putString("pId", getArguments().getString("foldId"));
        }
        searchFileFragment.setArguments(bundle);
        // Same tab rule as opening a folder: position 0 uses the general container and stack, and
        // any other position uses the file ones.
        if(((MainActivity) getActivity()).getCurrentPos() == 0){
            GeneralUtil.addFragmentStack();
            GeneralUtil.getFm().beginTransaction().replace(R.id.layout_general, searchFileFragment).addToBackStack(null).commit();
        } else {
            FileUtil.addFragmentStack();
            FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, searchFileFragment).addToBackStack(null).commit();
        }
    }
}
