/*
 * Shows the user's favourites as a paged list that can be reloaded, lets them select rows to share
 * or remove from favourites, and opens a row when it is tapped. loadData asks cloudbox/col/get for
 * one page ordered by creation time and passes the rows to the base class through loadComplete or
 * loadError. The select-all, cancel, share and uncollect actions come from MainActivity through
 * listeners registered in initViewListener. All of them act on each row's check flag in dataList,
 * which is the shared selection state. A tap first asks cloudbox/col/check for the user's
 * permission, then either previews the file or opens CollectNewFolderFragment for a folder.
 */
package com.ky.yunpanproject.module.general.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.entity.FilePermissionEntity;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;
import com.ky.yunpanproject.module.general.adapter.CollectFileListAdapter;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommenRequestUtil;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.FilePreviewUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 模块： 收藏Fragment
 *
 */

public class CollectFragment extends RWRefreshListFragment<FileInfoEntity.FileInfo> {

    /**
     * The base list calls this with refresh true for a reload and false for the next page;
     * pageIndex and pagingSize come from the base class and are sent as page and count.
     */
    @Override
    protected void loadData(final boolean refresh) {
        // A reload starts with nothing selected, so the activity's select-all flag and selected
        // count are reset before the request goes out.
        if (refresh) {
            ((MainActivity) getActivity()).setAllSelectedStatus(false);
            ((MainActivity) getActivity()).setTitleSelectedNum(0);
        }
        PhotoUtil.clear();
        RequestBuilder builder = new RequestBuilder("cloudbox/col/get")
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .addParam("order", "ctime")
                .addParam("asc", "desc")
                .setConvertClass(FileInfoEntity.class);

        Api.postMap(builder, new ApiCallback<FileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FileInfoEntity response) {
                if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                if (response.isSuccess()) {
                    // In select-all mode each new page arrives already checked, and the count
                    // covers every page so far: with pageIndex 3, pagingSize 20 and 15 new rows it
                    // is 2 * 20 + 15 = 55.
                    if (((MainActivity) getActivity()).getAllSelectedStatus()) {
                        for (int i = 0; i < response.getData().getDatas().size(); i++) {
                            response.getData().getDatas().get(i).setIscheck(true);
                        }
                        ((MainActivity) getActivity()).setTitleSelectedNum((pageIndex.get() - 1) * pagingSize + response.getData().getDatas().size());
                    }
                    loadComplete(refresh, response.getData().getDatas());
                } else {
                    loadError(refresh);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures and server refusals both end in loadError with the same refresh
                // flag, so the base class learns which kind of load failed.
                loadError(refresh);
            }
        });

    }

    @Override
    protected void initAdapter() {
        adapter = new CollectFileListAdapter(this, dataList);
        refreshClickListener(true);
    }

    /**
     * With false the listener is removed, and taps do nothing until this is called with true
     * again, as the cancel action does.
     */
    public void refreshClickListener(boolean canClick) {
        if (canClick) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileInfoEntity.FileInfo info = dataList.get(position);
                    // A file type of "0" marks a folder; a null or any other type is handled as a
                    // file.
                    if (info.getFileType() != null && info.getFileType().equals("0")) {
                        Log.e("itemclick", "点击文件夹");
                        checkPermission(info, false);
                    } else {
                        Log.e("itemclick", "点击文件");
                        checkPermission(info, true);
                    }
                }
            });
        } else {
            adapter.setOnItemClickListener(null);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyView();
        // Records this fragment in GeneralUtil as the current one.
        GeneralUtil.saveCurrentFragment(this);
        ((MainActivity) getActivity()).setFunctionButtonVisiable(true, false, false, true);
    }

    private void setEmptyView() {
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_collect);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂无收藏");
    }

    @Override
    public void initViewListener() {
        //分享操作
        ((MainActivity) getActivity()).setOnShareListener(new MainActivity.onShareListener() {
            @Override
            public void onShare() {
                shareFile();
            }
        });
        //取消操作
        ((MainActivity) getActivity()).setOnCancelListener(new MainActivity.onCancelListener() {
            @Override
            public void onCancel() {
                // Clears every check flag and turns item taps back on; the activity's own
                // select-all flag is not changed here.
                for (FileInfoEntity.FileInfo info : dataList) {
                    if (info.isIscheck()) {
                        info.setIscheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
                refreshClickListener(true);
            }
        });
        //全选操作
        ((MainActivity) getActivity()).setOnCheckAllListener(new MainActivity.onCheckAllListener() {
            @Override
            public void onCheckAll() {
                // Toggles on the activity's select-all flag; when selecting, the count is
                // dataList.size(), so it covers only rows already loaded, and later pages are
                // checked by loadData.
                if (((MainActivity) getActivity()).getAllSelectedStatus()) {
                    for (FileInfoEntity.FileInfo info : dataList) {
                        if (info.isIscheck()) {
                            info.setIscheck(false);
                        }
                    }
                    ((MainActivity) getActivity()).setAllSelectedStatus(false);
                    ((MainActivity) getActivity()).setTitleSelectedNum(0);
                } else {
                    for (FileInfoEntity.FileInfo info : dataList) {
                        if (!info.isIscheck()) {
                            info.setIscheck(true);
                        }
                    }
                    ((MainActivity) getActivity()).setAllSelectedStatus(true);
                    ((MainActivity) getActivity()).setTitleSelectedNum(dataList.size());
                }
                adapter.notifyDataSetChanged();
            }
        });
        //取消收藏
        ((MainActivity) getActivity()).setOnUncollectListener(new MainActivity.onUncollectListener() {
            @Override
            public void onUncollect() {
                cancelCollect();
            }
        });
    }

    private void cancelCollect() {
        // Each checked row's file id is sent, joined by CommonUtil.ListToString; an empty
        // selection is stopped with a toast and no request is made.
        List<String> ids = new ArrayList<>();
        for (FileInfoEntity.FileInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getFileId());
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder builder = new RequestBuilder("cloudbox/col/cancel")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);

            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("已取消收藏");
                        // The list is reloaded before the activity's onCancel runs; a refusal
                        // shows the server's message instead.
                        refresh();
                        if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                        ((MainActivity) getActivity()).onCancel();
                    } else {
                        ToastUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        }
    }

    private void shareFile() {
        // Uses the same selection rule as cancelCollect and hands the joined file ids to
        // CommenRequestUtil.shareFile.
        List<String> ids = new ArrayList<>();
        for (FileInfoEntity.FileInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getFileId());
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            CommenRequestUtil.shareFile(getActivity(), CommonUtil.ListToString(ids));
        }
    }

    /**
     * Sends the row's collect id, not its file id, and opens the file or enters the folder only
     * after a successful reply; any failure just shows a toast.
     */
    private void checkPermission(final FileInfoEntity.FileInfo info, final boolean isFile) {
        RequestBuilder builder = new RequestBuilder("cloudbox/col/check")
                .addParam("id", info.getId())
                .addParam("isJump", true)
                .setConvertClass(FilePermissionEntity.class);

        Api.postMap(builder, new ApiCallback<FilePermissionEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FilePermissionEntity response) {
                if (response.isSuccess()) {
                    if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                    String permission = response.getData().getPermission();
                    if (isFile) {
                        // The file is recorded with source "collect" and the returned permission
                        // before the preview opens.
                        PhotoUtil.saveCurrentFileInfo(info.getId(), info.getFileName(), "collect", permission);
                        FilePreviewUtil.openFile(getActivity(),info,permission);
                        PhotoUtil.clear(); // ＋ 的目标回到收藏列表时的状态，不是刚打开的文件
                    } else {
                        CollectNewFolderFragment collectNewFolderFragment = new CollectNewFolderFragment();
                        Bundle bundle = new Bundle();
                        // The folder screen gets the collect id, the folder's file id, its name,
                        // the owner type from the reply and the permission;
                        // CollectNewFolderFragment chooses its child list from ownerType.
                        bundle.putString("collectId",info.getId());
                        bundle.putString("folderId",info.getFileId());
                        bundle.putString("foldName",info.getFileName());
                        bundle.putInt("ownerType",response.getData().getType());
                        bundle.putString("foldPermission",permission);
                        collectNewFolderFragment.setArguments(bundle);
                        // GeneralUtil's stack counter rises with each back-stack entry pushed
                        // here, and CollectNewFolderFragment.back lowers it when it pops, so the
                        // two must stay in step.
                        GeneralUtil.addFragmentStack();
                        GeneralUtil.getFm().beginTransaction().replace(R.id.layout_general,collectNewFolderFragment).addToBackStack(null).commit();

                    }
                } else {
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }
}
