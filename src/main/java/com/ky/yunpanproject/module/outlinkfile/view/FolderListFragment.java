/*
 * Lists one level of the personal folder tree page by page and lets a tap descend into a folder.
 * The current level lives in foldId and foldName. ChooseUploadFolderActivity reads these, sets
 * them again on back, and calls refresh. loadData builds each page request from those fields and
 * the base class's paging values.
 */
package com.ky.yunpanproject.module.outlinkfile.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity;
import com.ky.yunpanproject.module.outlinkfile.adapter.FolderListAdapter;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FolderListFragment extends RWRefreshListFragment<PersonalFileInfoEntity.PersonalFileInfo> {

    /**
     * Empty means the root. The id is appended to the request path, so the root request ends at
     * get/.
     */
    public String foldId="";
    public String foldName="";
    @Override
    public void initViewListener() {

    }

    @Override
    protected void loadData(final boolean refresh) {
        // refresh is passed unchanged to loadComplete or loadError so the base class can tell a
        // reload from a further page; noFile is always sent as true.
        RequestBuilder builder = new RequestBuilder("cloudbox/file/get/"+foldId)
                .addParam("page", pageIndex)
                .addParam("count",pagingSize)
                .addParam("noFile",true)
                .setConvertClass(PersonalFileInfoEntity.class);
        Api.postMap(builder, new ApiCallback<PersonalFileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, PersonalFileInfoEntity response) {
                if (response.isSuccess()){
                    // Only the datas list inside the response data is passed on. A failed response
                    // and a network failure both go to loadError.
                    loadComplete(refresh,response.getData().getDatas());
                }else {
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
        adapter = new FolderListAdapter(dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The fields are updated first, so the activity's title and path, and the refresh
                // that follows, all use the tapped folder.
                PersonalFileInfoEntity.PersonalFileInfo info = dataList.get(position);
                foldId = info.getId();
                foldName = info.getFileName();
                ((ChooseUploadFolderActivity)getActivity()).setTitle(foldName);
                ((ChooseUploadFolderActivity)getActivity()).addFoldInfo(info);
                refresh();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView so the base class's empty view exists before its image and
        // text are replaced.
        setEmptyView();
    }

    private void setEmptyView() {
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_personal);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂无文件");
    }

    /**
     * ChooseUploadFolderActivity reads this as the parent for new folders and as the id it returns
     * on confirm.
     */
    public String getFoldId() {
        return foldId;
    }

    public String getFoldName() {
        return foldName;
    }
}
