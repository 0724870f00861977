/*
 * Lists the folders inside received shares and lets the user walk down into them. loadData posts a
 * paged request to "cloudbox/share/enter/" followed by foldId, with noFile set. On a refresh it
 * first shows or hides the host's bottom bar, depending on whether a folder is selected. A row tap
 * copies the entry's id, name and permission into the public fields, pushes the entry onto the
 * host's foldList and reloads. The host's backTo rewrites these same fields, so the fragment and
 * the activity share the current-folder state.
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
import com.ky.yunpanproject.module.choose.adapter.ShareFolderListAdapter;
import com.ky.yunpanproject.module.entity.ShareFileInfoEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ReceiveShareFoldChooseFragment extends RWRefreshListFragment {
    /**
     * Empty means the top level. The host resets it to "" when its stack empties.
     */
    public String foldId = "";
    public String foldName = "";
    public String foldPermission = "";
    /**
     * Null until a row is tapped. The host reads this entry's permission for its upload check.
     */
    public ShareFileInfoEntity.ShareFileInfo shareFileInfo;

    @Override
    public void initViewListener() {

    }

    @Override
    protected void loadData(final boolean refresh) {
        // The bar is updated only on a refresh, not when later pages are appended, because the
        // folder does not change between pages.
        if (refresh){
            setBottomLayouVisiable();
        }
        // Built on every call, so it always uses the current foldId, and the paging values come
        // from the base fragment.
        RequestBuilder builder = new RequestBuilder("cloudbox/share/enter/" + foldId)
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .addParam("noFile", true)
                .setConvertClass(ShareFileInfoEntity.class);

        Api.postMap(builder, new ApiCallback<ShareFileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ShareFileInfoEntity response) {
                if (response.isSuccess()) {
                    loadComplete(refresh, response.getData().getDatas());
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
        adapter = new ShareFolderListAdapter(dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareFileInfoEntity.ShareFileInfo entity = (ShareFileInfoEntity.ShareFileInfo) dataList.get(position);
                shareFileInfo = entity;
                // A non-null fileId takes precedence, and id is used only when fileId is null. The
                // host's backTo applies the same rule.
                if (entity.getFileId() != null) {
                    foldId = entity.getFileId();
                } else {
                    foldId = entity.getId();
                }

                foldName = entity.getFileName();
                // Copied from the entity. The host's confirm step returns this value as
                // "foldPermission".
                foldPermission = entity.getPermission();
                ((ReceiveShareFoldChooseActivity) getActivity()).setTitle(foldName);
                ((ReceiveShareFoldChooseActivity) getActivity()).addFoldInfo(entity);

                // Runs after the fields are set, so this refresh loads the tapped folder and then
                // updates the bottom bar for it.
                refresh();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyView();
    }

    private void setBottomLayouVisiable(){
        // TextUtils.isEmpty treats null and "" alike. The bar is hidden at the top level and shown
        // inside any folder.
        if (TextUtils.isEmpty(foldId)) {
            ((ReceiveShareFoldChooseActivity) getActivity()).bottomLayoutVisiable(View.GONE);
        } else {
            ((ReceiveShareFoldChooseActivity) getActivity()).bottomLayoutVisiable(View.VISIBLE);
        }
    }


    private void setEmptyView() {
        ImageView noDataImage = (ImageView) getNotDataView().findViewById(R.id.iv_base_empty);
        // The drawable and text replace the base fragment's defaults for an empty list in this
        // screen.
        noDataImage.setImageResource(R.drawable.empty_share);

        TextView noDataText = (TextView) getNotDataView().findViewById(R.id.tv_base_empty);
        noDataText.setText("暂无共享文件");
    }


    /**
     * The host reads these getters when creating a folder and when returning the chosen folder.
     */
    public String getFoldId() {
        return foldId;
    }

    public String getFoldName() {
        return foldName;
    }

    public String getFoldPermission() {
        return foldPermission;
    }
}
