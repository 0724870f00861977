/*
 * Lists the subfolders of one team folder page by page and tracks which folder is current. foldId,
 * foldName and permission are public and shared with TeamFoldChooseActivity, which reads them to
 * confirm or create and writes them when going back. loadData posts to the folder's "enter" path
 * with noFile set, so only folders are asked for. Tapping an item makes it the current folder,
 * adds it to the activity's list and reloads.
 */
package com.ky.yunpanproject.module.choose.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.choose.adapter.TeamFolderListAdapter;
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class TeamFoldChooseFragment extends RWRefreshListFragment {
    public String foldId = "";
    public String foldName = "";
    public String permission = "";

    @Override
    protected void loadData(final boolean refresh) {
        // 未选中文件夹时使用传入的参数重新赋值
        if (TextUtils.isEmpty(foldId) && getArguments() != null) {
            foldId = getArguments().getString("foldId");
            foldName = getArguments().getString("foldName");
            permission = getArguments().getString("permission");
        }
        // The bottom bar is updated only on a refresh, not when further pages load.
        if (refresh) {
            setBottomLayouVisiable();
        }

        // The folder id is part of the path; page and count come from the paging fields of the
        // base list fragment.
        RequestBuilder builder = new RequestBuilder("cloudbox/company/enter/" + foldId)
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .addParam("noFile", true)
                .setConvertClass(FileNewFolderInfoEntity.class);
        Api.postMap(builder, new ApiCallback<FileNewFolderInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FileNewFolderInfoEntity response) {
                if (response.isSuccess()) {
                    // The base class receives the rows; refresh tells it whether to replace or
                    // append them.
                    loadComplete(refresh, response.getData().getDatas());
                } else {
                    // A response with success unset is treated the same as a network failure.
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
        adapter = new TeamFolderListAdapter(dataList);
        // item点击事件，点击文件夹是跳入下级文件夹。
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList, the same list the adapter was built on.
                FileNewFolderInfoEntity.FileNewFolderInfo info = (FileNewFolderInfoEntity.FileNewFolderInfo) dataList.get(position);
                // State is updated before the activity is told, so a confirm right after the tap
                // returns the opened folder.
                permission = info.getPermission();
                foldId = info.getId();
                foldName = info.getFileName();
                ((TeamFoldChooseActivity) getActivity()).setTitle(foldName);
                ((TeamFoldChooseActivity) getActivity()).addFoldInfo(info);
                refresh();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyView();
    }

    private void setBottomLayouVisiable() {
        // Without a folder id the create and confirm bar is hidden, so neither action is offered
        // at that level.
        if (TextUtils.isEmpty(foldId)) {
            ((TeamFoldChooseActivity) getActivity()).bottomLayoutVisiable(View.GONE);
        } else {
            ((TeamFoldChooseActivity) getActivity()).bottomLayoutVisiable(View.VISIBLE);

        }
    }

    @Override
    public void initViewListener() {


    }

    private void setEmptyView() {
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_team);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂无文件");
    }


    /**
     * Read by the activity when building the result intent and the create-folder request.
     */
    public String getFoldId() {
        return foldId;
    }

    public String getFoldName() {
        return foldName;
    }

    public String getPermission() {
        return permission;
    }
}
