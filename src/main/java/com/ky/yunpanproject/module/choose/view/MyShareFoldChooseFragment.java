/*
 * Loads one page of folders under the current shared folder and moves into a folder when it is
 * tapped. The current folder lives in the public foldId, foldName and foldPermission fields. The
 * host MyShareFoldChooseActivity also writes these fields in backTo and reads them in create and
 * confirmFolder. Tapping an item updates the fields, tells the activity to push the folder onto
 * its path and set its title, then refreshes.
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

public class MyShareFoldChooseFragment extends RWRefreshListFragment {

    /**
     * The empty string stands for the top level of the shares.
     */
    public String foldId="";
    public String foldName="";
    public String foldPermission="";

    @Override
    public void initViewListener() {

    }

    @Override
    protected void loadData(final boolean refresh) {

        // Only a refresh changes the bottom bar, since paging further through the same folder
        // keeps the same foldId.
        if(refresh){
            setBottomLayouVisiable();
        }

        // pageIndex and pagingSize come from the base class, and noFile is sent as true on every
        // request.
        RequestBuilder builder = new RequestBuilder("cloudbox/share/gets")
                .addParam("fId", foldId)
                .addParam("page", pageIndex)
                .addParam("count",pagingSize)
                .addParam("noFile", true)
                .setConvertClass(ShareFileInfoEntity.class);

        Api.postMap(builder, new ApiCallback<ShareFileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ShareFileInfoEntity response) {
                if (response.isSuccess()) {
                    // Only getData().getDatas() is passed on, one page at a time.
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

                ShareFileInfoEntity.ShareFileInfo info = (ShareFileInfoEntity.ShareFileInfo) dataList.get(position);
                // Items with a fileId are addressed by it, and otherwise their id is used. backTo
                // makes the same choice when going back.
                if(info.getFileId()!=null)
                    foldId = info.getFileId();
                else
                    foldId = info.getId();

                foldName = info.getFileName();
                // The same fixed permission string is stored for every folder entered here,
                // whatever the item holds.
                foldPermission ="111111";
                ((MyShareFoldChooseActivity) getActivity()).setTitle(foldName);
                ((MyShareFoldChooseActivity) getActivity()).addFoldInfo(info);
                // Called last, after the fields and the activity's path are updated, so that a
                // load through loadData queries the tapped folder.
                refresh();

            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        setEmptyView();
    }

    /**
     * Requires the host to be MyShareFoldChooseActivity, because any other host makes the cast
     * throw ClassCastException. An empty foldId means the top level and hides the bar, and any
     * other id shows it.
     */
    private void setBottomLayouVisiable(){

        if(TextUtils.isEmpty(foldId)){
            ((MyShareFoldChooseActivity) getActivity()).bottomLayoutVisiable(View.GONE);
        }else{
            ((MyShareFoldChooseActivity) getActivity()).bottomLayoutVisiable(View.VISIBLE);
        }

    }


    /**
     * Gives the empty-list view the share image and its own text in place of the base class
     * defaults.
     */
    private void setEmptyView(){
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_share);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂无共享文件");
    }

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
