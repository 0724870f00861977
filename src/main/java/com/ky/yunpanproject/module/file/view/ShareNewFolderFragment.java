/*
 * Shows a shared folder inside MainActivity, with a header that has back and file-transfer buttons
 * and a title taken from the folder name. It embeds a ShareFileListFragment that gets the folder's
 * type, id, name and permission from this fragment's arguments. The search button opens
 * SearchFileFragment for the current folder and pushes it onto the fragment stack of
 * MainActivity's current tab. The stored type chooses the search mode. Every cast assumes the host
 * activity is MainActivity.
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

public class ShareNewFolderFragment extends RTToolFragment {
    /**
     * Stays "" when there are no arguments; it becomes null if the arguments lack "type". In both
     * cases goSearch sends "2".
     */
    String type = "";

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
        addRightView(R.drawable.filetransfer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TransferFileActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).closeHead();
        // Copies only four keys into a new bundle. Without arguments, the child list gets an empty
        // bundle and the title is not set.
        Bundle bundle = new Bundle();
        if (getArguments() != null) {
            bundle.putString("type", getArguments().getString("type"));
            bundle.putString("foldId", getArguments().getString("foldId"));
            bundle.putString("foldName", getArguments().getString("foldName"));
            bundle.putString("foldPermission", getArguments().getString("foldPermission"));
            this.type=getArguments().getString("type");
            setTitleText(getArguments().getString("foldName"));
        }
        ShareFileListFragment fileListFragment = new ShareFileListFragment();
        fileListFragment.setArguments(bundle);
        // replace swaps out any list already in the container, so calling initView again does not
        // stack a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_newfolder, fileListFragment).commit();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    void back() {
        ((MainActivity) getActivity()).back();
    }

    @OnClick(R.id.search)
    void goSearch() {
        ((MainActivity) getActivity()).onCancel();
        SearchFileFragment fragment = new SearchFileFragment();
        Bundle bundle = new Bundle();
        // Example: type "share" gives otype "4"; any other value, null included, gives "2".
        bundle.putString("otype", "share".equals(type)?"4":"2");
        // pId is added only when a folder id is present; otherwise the bundle carries only otype.
        if (getArguments() != null && getArguments().get("foldId") != null) {
            bundle.putString("pId", getArguments().getString("foldId"));
        }
        fragment.setArguments(bundle);
        // Position 0 uses GeneralUtil's manager and layout_general; any other position uses
        // FileUtil's manager and layout_file_content. In both cases addFragmentStack runs before
        // the commit, and addToBackStack lets Back return to this screen.
        if (((MainActivity) getActivity()).getCurrentPos() == 0) {
            GeneralUtil.addFragmentStack();
            GeneralUtil.getFm().beginTransaction().replace(R.id.layout_general, fragment).addToBackStack(null).commit();
        } else {
            FileUtil.addFragmentStack();
            FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, fragment).addToBackStack(null).commit();
        }
    }

}
