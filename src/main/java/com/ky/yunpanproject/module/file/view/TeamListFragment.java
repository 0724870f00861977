/*
 * Lists the team spaces the server returns. Opening one pushes a TeamNewFolderFragment for that
 * space's folder onto FileUtil's back stack in layout_file_content. loadData first records the
 * current location the same way the folder list does, then posts one request with no paging
 * parameters and hands the whole result to the base list.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.TeamInfoEntity;
import com.ky.yunpanproject.module.file.adapter.TeamListAdapter;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class TeamListFragment extends RWRefreshListFragment<TeamInfoEntity.TeamInfo> {

    /**
     * Left as "" when there are no arguments. foldName and foldPermission become null when the
     * bundle lacks them, while foldId falls back to "".
     */
    String foldId = "";
    String foldName = "";
    String foldPermission = "";

    @Override
    protected void loadData(final boolean refresh) {
        if (getArguments() != null) {
            foldId = getArguments().getString("foldId");
            foldName = getArguments().getString("foldName");
            foldPermission = getArguments().getString("foldPermission");
            if (foldId == null) {
                foldId = "";
            }
        }
        // Position 0 saves the location in GeneralUtil and any other position in FileUtil, as in
        // TeamFileListFragment.
        if (((MainActivity) getActivity()).getCurrentPos() == 0) {
            GeneralUtil.saveCurrentFileInfo(foldId, foldName, "team", foldPermission);

        } else {
            FileUtil.saveCurrentFileInfo(foldId, foldName, "team", foldPermission);
        }

        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/company/get")
                .setConvertClass(TeamInfoEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<TeamInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, TeamInfoEntity response) {
                if (response.isSuccess()) {
                    // The whole data list is passed at once, since the request carries no page or
                    // count parameters.
                    loadComplete(refresh, response.getData());
                } else {
                    loadError(refresh);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadError(refresh);
            }
        });
    }

    @Override
    protected void initAdapter() {
        adapter = new TeamListAdapter(dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeamInfoEntity.TeamInfo info = dataList.get(position);
                // The space's fileId becomes the folder id and libName becomes the folder name. No
                // openSearcher flag is put in the bundle here.
                TeamNewFolderFragment teamFileFragment = new TeamNewFolderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("foldId", info.getFileId());
                bundle.putString("foldName", info.getLibName());
                bundle.putString("foldPermission", info.getPermission());
                teamFileFragment.setArguments(bundle);
                // Unlike the folder list, this always uses FileUtil's manager and
                // layout_file_content, whatever MainActivity's current position. The counter is
                // raised first to stay in step with TeamFragment.back.
                FileUtil.addFragmentStack();
                FileUtil.getFm().beginTransaction()
                        .replace(R.id.layout_file_content, teamFileFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The empty view tells the user no team space exists yet.
        setEmptyView();
        FileUtil.saveCurrentFragment(this);
    }

    /**
     * 空数据页面
     */
    private void setEmptyView() {
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_team);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("您还未建设团队空间");
    }

    /**
     * No toolbar handlers are registered, since this list has no multi-select actions.
     */
    @Override
    public void initViewListener() {

    }
}
