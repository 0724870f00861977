/*
 * Shows a folder reached from search, with the folder name as its title and a file list chosen by
 * the "otype" argument as its body. The list receives this fragment's own arguments. "0" opens
 * PersonalFileListFragment, "1" opens TeamFileListFragment, and "2" or "4" opens
 * ShareFileListFragment; null or any other code leaves the body empty. The back button pops
 * whichever back stack the folder was pushed on, judged from the isLatest and isCollect flags in
 * the bundle.
 */
package com.ky.yunpanproject.module.search.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.file.view.ShareFileListFragment;
import com.ky.yunpanproject.module.file.view.TeamFileListFragment;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;

public class SearchNewFolderFragment extends RTFragment {
    @BindView(R.id.foldername)
    TextView foldername;
    @BindView(R.id.search)
    FrameLayout search;

    String otype;
    Boolean isCollection;
    Boolean isLatest;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect_newfolder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void initView() {
        // The search bar of the shared layout is hidden on this screen.
        search.setVisibility( View.GONE);
        if (getArguments() != null) {
            otype = getArguments().getString("otype");
            foldername.setText(getArguments().getString("foldName"));
            // getBoolean returns false for an absent key, so both flags are false unless the
            // opener set them.
            isCollection = getArguments().getBoolean("isCollect");
            isLatest = getArguments().getBoolean("isLatest");

            // This is written into the same bundle that is handed below to the child list, so the
            // child reads openSearcher as false.
            getArguments().putBoolean("openSearcher",false);
        }

        if (otype!=null){//跳转到相应的文件列表位置
            if (otype.equals("0")) {//个人空间
                PersonalFileListFragment personalFileListFragment = new PersonalFileListFragment();
                if(getArguments()!=null)
                    personalFileListFragment.setArguments(getArguments());
                getChildFragmentManager().beginTransaction().replace(R.id.layout_col_newfolder, personalFileListFragment).commit();
            }else if (otype.equals("1")) {//团队空间
                TeamFileListFragment teamFileListFragment = new TeamFileListFragment();
                if(getArguments()!=null)
                    teamFileListFragment.setArguments(getArguments());
                getChildFragmentManager().beginTransaction().replace(R.id.layout_col_newfolder, teamFileListFragment).commit();
            } else if (otype.equals("2") || otype.equals("4")) {
                ShareFileListFragment shareFileListFragment = new ShareFileListFragment();
                if(getArguments()!=null)
                    shareFileListFragment.setArguments(getArguments());
                getChildFragmentManager().beginTransaction().replace(R.id.layout_col_newfolder, shareFileListFragment).commit();
            }
        }

    }

    @OnClick(R.id.help_left_back)
    void back() {
        // Latest or collect folders were pushed through GeneralUtil and all others through
        // FileUtil. The pop happens only when the recorded size is above zero, and the count goes
        // down with it.
        if (isLatest || isCollection){
            if (GeneralUtil.getFragmentStackSize() > 0) {
                GeneralUtil.getFm().popBackStack();
                GeneralUtil.removeFragmentStack();
            }
        }else {
            if (FileUtil.getFragmentStackSize() > 0) {
                FileUtil.getFm().popBackStack();
                FileUtil.removeFragmentStack();
            }
        }

    }
}
