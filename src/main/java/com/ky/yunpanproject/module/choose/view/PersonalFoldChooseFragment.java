/*
 * Lists the subfolders of one personal folder and lets the user walk down into them. loadData
 * posts a paged request to "cloudbox/file/get/" followed by foldId, with noFile set, and passes
 * the result to the base list fragment. Tapping a row makes it the current folder, updates the
 * host activity's title and folder list, and reloads. foldId starts empty, so the first request
 * uses the path with nothing after the slash.
 */
package com.ky.yunpanproject.module.choose.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.choose.adapter.PersonalFolderListAdapter;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class PersonalFoldChooseFragment extends RWRefreshListFragment {

    /**
     * Public and mutable. loadData reads foldId on every call, so changing it and then calling
     * refresh() loads a different folder.
     */
    public String foldId = "";
    public String foldName = "";
    public String foldPermission = "";


    @Override
    public void initViewListener() {

    }

    @Override
    protected void loadData(final boolean refresh) {
        // pageIndex and pagingSize come from the base list fragment. The request is rebuilt on
        // every call, so it always uses the current foldId.
        RequestBuilder builder = new RequestBuilder("cloudbox/file/get/"+foldId)
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .addParam("noFile",true)
                .setConvertClass(PersonalFileInfoEntity.class);

        Api.postMap(builder, new ApiCallback<PersonalFileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, PersonalFileInfoEntity response) {
                if (response.isSuccess()) {
                    // The refresh flag is passed through unchanged to loadComplete or loadError. A
                    // server-side failure and a network failure end the same way.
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
        adapter = new PersonalFolderListAdapter(dataList);
        // Fills in the current folder fields before refresh(), because loadData reads foldId.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalFileInfoEntity.PersonalFileInfo personalFileInfo=(PersonalFileInfoEntity.PersonalFileInfo) dataList.get(position);
                foldId=personalFileInfo.getId();
                foldName=personalFileInfo.getFileName();
                // Every personal folder gets this fixed permission string. The share fragment
                // instead copies the permission from the entity.
                foldPermission="111111";
                ((PersonalFoldChooseActivity)getActivity()).setTitle(foldName);
                ((PersonalFoldChooseActivity)getActivity()).addFoldInfo(personalFileInfo);
                // Reloads the list with the new foldId, so the tapped folder's subfolders replace
                // the current rows.
                refresh();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Needs the base fragment's not-data view to contain both empty-state ids. findViewById
        // would return null otherwise.
        setEmptyView();
    }

    private void setEmptyView(){
        ImageView noDataImage = (ImageView) getNotDataView().findViewById(R.id.iv_base_empty);
        noDataImage.setImageResource(R.drawable.empty_personal);

        TextView noDataText = (TextView) getNotDataView().findViewById(R.id.tv_base_empty);
        noDataText.setText("暂无文件");
    }


    /**
     * The host activity reads these getters to learn which folder is currently shown.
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
