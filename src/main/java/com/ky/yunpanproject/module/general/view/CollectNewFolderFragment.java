/*
 * Hosts the contents of a folder opened from favourites. It hides the main header, shows the
 * folder name and embeds a personal, team or share file list, chosen by the ownerType argument.
 * The arguments received from CollectFragment are passed on to that child list. The back, transfer
 * and search buttons are wired through CollectNewFolderFragment_ViewBinding, and back pops the
 * entry that CollectFragment pushed and restores the header.
 */
package com.ky.yunpanproject.module.general.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.file.view.ShareFileListFragment;
import com.ky.yunpanproject.module.file.view.TeamFileListFragment;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.module.search.view.SearchFileFragment;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;

public class CollectNewFolderFragment extends RTFragment {

    @BindView(R.id.layout_col_newfolder)
    LinearLayout fold;
    String collectId;
    String folderId;
    String foldname;
    Integer ownerType;

    @BindView(R.id.foldername)
    TextView foldername;

    String permission;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect_newfolder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).closeHead();
        collectId = getArguments().getString("collectId");
        folderId = getArguments().getString("folderId");
        foldname = getArguments().getString("foldName");
        foldername.setText(foldname);
        // getInt gives 0 when ownerType is missing, so such a folder opens as a personal list; a
        // value other than 0, 1 or 2 adds no child list at all.
        ownerType = getArguments().getInt("ownerType");
        // The folder id is copied under "foldId" into the same Bundle that becomes the child's
        // arguments.
        getArguments().putString("foldId",folderId);
        String otype = ownerType + "";
        if (otype.equals("0")) {
            PersonalFileListFragment personalFileFragment = new PersonalFileListFragment();
            if (getArguments() != null) {
                personalFileFragment.setArguments(getArguments());
            }
            getChildFragmentManager().beginTransaction().replace(R.id.layout_col_newfolder, personalFileFragment).commit();
        } else if (otype.equals("1")) {
            TeamFileListFragment teamFileListFragment = new TeamFileListFragment();
            if (getArguments() != null) {
                teamFileListFragment.setArguments(getArguments());
            }
            getChildFragmentManager().beginTransaction().replace(R.id.layout_col_newfolder, teamFileListFragment).commit();
        } else if (otype.equals("2")) {
            ShareFileListFragment shareFileListFragment = new ShareFileListFragment();
            if (getArguments() != null) {
                shareFileListFragment.setArguments(getArguments());
                // The child holds this same Bundle object, so "type" set after setArguments still
                // reaches it.
                getArguments().putString("type", "receive");
            }
            getChildFragmentManager().beginTransaction().replace(R.id.layout_col_newfolder, shareFileListFragment).commit();
        }
    }


    @OnClick(R.id.back)
    void back() {
        // The pop and the counter decrement run only when GeneralUtil counts at least one pushed
        // fragment; the header hidden in initView is shown again either way.
        if (GeneralUtil.getFragmentStackSize() > 0) {
            GeneralUtil.getFm().popBackStack();
            GeneralUtil.removeFragmentStack();
        }
        ((MainActivity) getActivity()).openHead();
    }

    @OnClick(R.id.trans)
    void goTransfer(){
        Intent intent = new Intent(getContext(), TransferFileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.search)
    void goSearch() {
        ((MainActivity) getActivity()).onCancel();
        SearchFileFragment searchFileFragment = new SearchFileFragment();
        Bundle bundle = new Bundle();
        // Owner types 1 and 2 keep their own value for the search, and any other value searches as
        // "0"; the folder id goes along as pId when present.
        int type = getArguments().getInt("ownerType");
        String otype = "0";
        if (type == 2) {
            otype = "2";
        } else if (type == 1) {
            otype = "1";
        }
        bundle.putString("otype", otype);
        if (getArguments() != null && getArguments().get("folderId") != null) {
            bundle.putString("pId", getArguments().getString("folderId"));
        }
        searchFileFragment.setArguments(bundle);
        GeneralUtil.addFragmentStack();
        GeneralUtil.getFm().beginTransaction().replace(R.id.layout_general, searchFileFragment).addToBackStack(null).commit();
    }

}
