/*
 * Hosts a team-space or subfolder screen: it hides the main activity's header and puts a
 * TeamFileListFragment into its own layout, passing on the folder id, name and permission it was
 * given as arguments. The header gets a left button that goes back through MainActivity and a
 * right button that opens TransferFileActivity. The search button opens SearchFileFragment for the
 * current folder. It pushes that fragment onto the GeneralUtil or FileUtil fragment stack,
 * depending on MainActivity's current position, and bumps that stack's counter.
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
 * 进入团队空间或者子文件夹
 */

public class TeamNewFolderFragment extends RTToolFragment{
    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_content;
    }

    @Override
    protected void initHeader() {
        addLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        ((MainActivity)getActivity()).closeHead();
        // The bundle is created even when there are no arguments, so the child list fragment
        // always gets a bundle, which may be empty.
        Bundle bundle = new Bundle();
        TeamFileListFragment fragment = new TeamFileListFragment();

        if(getArguments() != null){
            bundle.putString("foldId",getArguments().getString("foldId"));
            bundle.putString("foldName",getArguments().getString("foldName"));
            bundle.putString("foldPermission",getArguments().getString("foldPermission"));
            setTitleText(getArguments().getString("foldName"));
            // The searcher is hidden only when the caller passes openSearcher as false; a missing
            // key counts as true and leaves it shown.
            if(!getArguments().getBoolean("openSearcher",true)) {
                searcher.setVisibility(View.GONE);
            }
        }
        fragment.setArguments(bundle);
        // The child fragment manager ties the list to this fragment, and replace removes any list
        // fragment already in layout_newfolder instead of stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_newfolder,fragment).commit();
    }

    void back() {
        ((MainActivity)getActivity()).back();
    }

    @OnClick(R.id.search)
    void goSearch() {
        ((MainActivity)getActivity()).onCancel();
        SearchFileFragment fragment = new SearchFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("otype","1");
        if(getArguments() != null) {
            // pId is added only when a foldId key is present, so a screen opened without arguments
            // starts a search with no parent folder id.
            if(getArguments().get("foldId") != null) {
                bundle.putString("pId",getArguments().getString("foldId"));
            }
        }
        fragment.setArguments(bundle);
        // Position 0 uses GeneralUtil's manager and the layout_general container, and any other
        // position uses FileUtil's manager and layout_file_content. The matching counter is raised
        // before the commit so it stays in step with the back-stack entry added here.
        if( ((MainActivity)getActivity()).getCurrentPos() == 0) {
            GeneralUtil.addFragmentStack();
            GeneralUtil.getFm().beginTransaction().replace(R.id.layout_general,fragment).addToBackStack(null).commit();
        } else {
            FileUtil.addFragmentStack();
            FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content,fragment).addToBackStack(null).commit();
        }
    }

}
