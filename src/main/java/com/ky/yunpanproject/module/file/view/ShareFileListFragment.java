/*
 * Shows a paged list of shared items, either those the user has shared (type "share") or those
 * shared with the user, at the root or inside a shared folder named by the fragment arguments.
 * loadData copies the arguments into fields, records the current folder with GeneralUtil or
 * FileUtil depending on MainActivity's current tab, then runs one of two paged requests whose
 * results go to loadComplete and to the image id list used for previews. Tapping a folder pushes a
 * new ShareNewFolderFragment into the same container, and tapping a file opens a preview. Batch
 * actions come from MainActivity's toolbar listeners and act on every item in dataList whose check
 * flag is set; delete, collect, uncollect, unshare and exit send a request and, on success, reload
 * the list and end selection mode.
 */
package com.ky.yunpanproject.module.file.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.rtlib.base.RTDialogUtil;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.ShareFileInfoEntity;
import com.ky.yunpanproject.module.file.adapter.ShareFileListAdapter;
import com.ky.yunpanproject.module.fragmentutil.FileDownloadUtil;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommenRequestUtil;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.FilePreviewUtil;
import com.ky.yunpanproject.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * List fragment over ShareFileInfo items; dataList, adapter, pageIndex, pagingSize, imageIds and
 * the loadComplete, loadError and refresh helpers used below are inherited from
 * RWRefreshListFragment.
 */
public class ShareFileListFragment extends RWRefreshListFragment<ShareFileInfoEntity.ShareFileInfo> {
    /**
     * "share" selects the user's own shares and any other value selects received shares; the four
     * fields stay empty strings until loadData copies the arguments.
     */
    String type = "";
    String foldId = "";
    String foldName = "";
    /**
     * Forwarded to saveCurrentFileInfo and to the download intent in checkPermission; child
     * folders opened from the own-shares list receive the fixed string "111110" here.
     */
    String foldPermission = "";

    @Override
    protected void loadData(boolean isRefresh) {
        // Without arguments nothing is requested and the fields keep their empty defaults.
        if (getArguments() != null) {
            // The "type" argument must be present, because type.equals is called on it below.
            type = getArguments().getString("type");
            foldId = getArguments().getString("foldId");
            foldName = getArguments().getString("foldName");
            foldPermission = getArguments().getString("foldPermission");
            // A missing or empty folder id becomes "", so the root is later detected with isEmpty
            // and the receive URL ends in a bare slash.
            if (TextUtils.isEmpty(foldId))
                foldId = "";
            // The stored kind is swapped: own shares are recorded as "myshare" and received shares
            // as "share". Tab 0 records through GeneralUtil, any other tab through FileUtil.
            if (type.equals("share")) {
                if (((MainActivity) getActivity()).getCurrentPos() == 0) {
                    GeneralUtil.saveCurrentFileInfo(foldId, foldName, "myshare", foldPermission);
                } else {
                    FileUtil.saveCurrentFileInfo(foldId, foldName, "myshare", foldPermission);
                }
            } else {
                if (((MainActivity) getActivity()).getCurrentPos() == 0) {
                    GeneralUtil.saveCurrentFileInfo(foldId, foldName, "share", foldPermission);
                } else {
                    FileUtil.saveCurrentFileInfo(foldId, foldName, "share", foldPermission);
                }
            }
            // Same type test as above, now choosing which endpoint fills the list.
            if (type.equals("share")) {
                loadShareData(isRefresh);
            } else {
                loadReceiveData(isRefresh);
            }

        }
    }

    @Override
    protected void initAdapter() {
        // Reads the arguments directly rather than the fields, and requires them to be set; the
        // third argument is true only at the root, when foldId is null or empty.
        adapter = new ShareFileListAdapter(this, getArguments().getString("type"), TextUtils.isEmpty(getArguments().getString("foldId")), dataList);
        // Item taps start out enabled; the cancel handler re-enables them the same way.
        refreshClickListener(true);
    }

    @Override
    public void initView() {
        super.initView();
        // Uses the type and foldId fields; if loadData has not filled them yet, the "" defaults
        // pick the received-root text.
        setEmptyView();
        // Registers this fragment with FileUtil as the current one.
        FileUtil.saveCurrentFragment(this);
        // The five-flag form, with its last flag true, is used only at the root of the user's own
        // shares; all other cases use the four-flag overload.
        if (type.equals("share") && TextUtils.isEmpty(foldId)) {
            ((MainActivity) getActivity()).setFunctionButtonVisiable(true, true, false, false, true);
        } else {
            ((MainActivity) getActivity()).setFunctionButtonVisiable(true, true, false, false);
        }
    }

    /**
     * Chooses one of three empty-view texts: a generic one inside any folder, and at the root one
     * for own shares and another for received shares.
     */
    private void setEmptyView() {
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_share);
        if (!TextUtils.isEmpty(foldId)) {
            ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂无文件");
        } else {
            if (type.equals("share")) {
                ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂未发起文件共享");
            } else {
                ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂未收到文件共享");
            }

        }
    }

    /**
     * Loads one page of the user's own shares for the current folder, or for the root when foldId
     * is "".
     */
    private void loadShareData(final boolean isRefresh) {
        // A refresh turns off select-all and resets the title count, so the reloaded first page
        // starts unselected.
        if (isRefresh) {
            ((MainActivity) getActivity()).setAllSelectedStatus(false);
            ((MainActivity) getActivity()).setTitleSelectedNum(0);
        }
        // pageIndex and pagingSize come from the base class; "asc" is always sent as "desc".
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/share/gets")
                .addParam("fId", foldId)
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .addParam("asc", "desc")
                .setConvertClass(ShareFileInfoEntity.class);
        // Inside a folder items are ordered by "mtime", at the root by "ctime".
        if (foldId != null && !foldId.isEmpty()) {
            requestBuilder.addParam("order", "mtime");
        } else {
            requestBuilder.addParam("order", "ctime");
        }
        Api.postMap(requestBuilder, new ApiCallback<ShareFileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ShareFileInfoEntity response) {
                if (response.isSuccess()) {
                    // While select-all is on, each new page arrives already checked and the title
                    // count assumes all earlier pages were full: page 3 with pagingSize 20 and 7
                    // items gives (3 - 1) * 20 + 7 = 47.
                    if (getActivity() != null && ((MainActivity) getActivity()).getAllSelectedStatus()) {
                        for (int i = 0; i < response.getData().getDatas().size(); i++) {
                            response.getData().getDatas().get(i).setIscheck(true);
                        }
                        ((MainActivity) getActivity()).setTitleSelectedNum((pageIndex.get() - 1) * pagingSize + response.getData().getDatas().size());
                    }
                    // The image scan adds the ids of this page only (a refresh cleared the earlier
                    // ones). The collected ids are passed to FilePreviewUtil.openFile when a file
                    // is tapped.
                    loadComplete(isRefresh, response.getData().getDatas());
                    if (dataList != null && dataList.size() > 0) {
                        for (ShareFileInfoEntity.ShareFileInfo info : response.getData().getDatas()) {
                            // Only entries whose extension maps to the "Image" category are added;
                            // a null extension is skipped before getExtType is called.
                            if (info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Image"))
                                imageIds.add(info.getId());
                        }
                    }
                } else {
                    // A response that parses but is not successful is handled like a network
                    // failure.
                    loadError(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadError(isRefresh);
            }
        });
    }

    /**
     * Same flow as loadShareData, but the folder id goes into the URL path instead of an fId
     * parameter; at the root the path is "cloudbox/share/enter/".
     */
    private void loadReceiveData(final boolean isRefresh) {
        if (isRefresh) {
            ((MainActivity) getActivity()).setAllSelectedStatus(false);
            ((MainActivity) getActivity()).setTitleSelectedNum(0);
        }
        // The same page, count, asc and order parameters as the own-shares request.
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/share/enter/" + foldId)
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .addParam("asc", "desc")
                .setConvertClass(ShareFileInfoEntity.class);
        if (foldId != null && !foldId.isEmpty()) {
            requestBuilder.addParam("order", "mtime");
        } else {
            requestBuilder.addParam("order", "ctime");
        }
        Api.postMap(requestBuilder, new ApiCallback<ShareFileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ShareFileInfoEntity response) {
                if (response.isSuccess()) {
                    // Same select-all handling and count formula as in loadShareData.
                    if (getActivity() != null && ((MainActivity) getActivity()).getAllSelectedStatus()) {
                        for (int i = 0; i < response.getData().getDatas().size(); i++) {
                            response.getData().getDatas().get(i).setIscheck(true);
                        }
                        ((MainActivity) getActivity()).setTitleSelectedNum((pageIndex.get() - 1) * pagingSize + response.getData().getDatas().size());
                    }
                    loadComplete(isRefresh, response.getData().getDatas());
                    // Image ids are collected here exactly as in loadShareData, so previews of
                    // received files can page through images too.
                    if (dataList != null && dataList.size() > 0) {
                        for (ShareFileInfoEntity.ShareFileInfo info : response.getData().getDatas()) {
                            if (info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Image"))
                                imageIds.add(info.getId());
                        }
                    }
                } else {
                    // A response that is not successful takes the same path as onFailure.
                    loadError(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadError(isRefresh);
            }
        });
    }

    /**
     * true installs the tap handler and false removes it, so taps on items then do nothing.
     */
    public void refreshClickListener(boolean clickable) {
        if (clickable) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ShareFileInfoEntity.ShareFileInfo info = dataList.get(position);
                    // A fileType of "0" is treated as a folder; null or any other value is treated
                    // as a file.
                    if (info.getFileType() != null && info.getFileType().equals("0")) {
                        Log.e("itemclick", "点击文件夹");
                        ShareNewFolderFragment shareNewFolderFragment = new ShareNewFolderFragment();
                        Bundle bundle = new Bundle();
                        // The child folder is identified by fileId when present, else by id, the
                        // same null fallback the batch actions use.
                        if (info.getFileId() != null) {
                            bundle.putString("foldId", info.getFileId());
                        } else {
                            bundle.putString("foldId", info.getId());
                        }
                        // The child inherits this list's type, so it calls the same endpoint
                        // family as its parent.
                        bundle.putString("type", type);
                        bundle.putString("foldName", info.getFileName());
                        // Folders under the user's own shares get the fixed string "111110";
                        // received folders carry the permission the server sent for that item.
                        if (type.equals("share")) {
                            bundle.putString("foldPermission", "111110");
                        } else {
                            bundle.putString("foldPermission", info.getPermission());
                        }
                        shareNewFolderFragment.setArguments(bundle);
                        // Tab 0 pushes into layout_general through GeneralUtil, any other tab into
                        // layout_file_content through FileUtil; addFragmentStack runs before each
                        // push, and addToBackStack lets Back return to this list.
                        if (((MainActivity) getActivity()).getCurrentPos() == 0) {
                            GeneralUtil.addFragmentStack();
                            GeneralUtil.getFm().beginTransaction()
                                    .replace(R.id.layout_general, shareNewFolderFragment).addToBackStack(null).commit();
                        } else {
                            FileUtil.addFragmentStack();
                            FileUtil.getFm().beginTransaction()
                                    .replace(R.id.layout_file_content, shareNewFolderFragment).addToBackStack(null).commit();
                        }
                    } else {
                        Log.e("itemclick", "点击文件");
                        // For own shares the item's permission is overwritten in dataList with
                        // "111110" before opening.
                        if (type.equals("share")) {
                            info.setPermission("111110");
                        }
                        // imageIds is passed along so the preview can use the image ids gathered
                        // during loading.
                        FilePreviewUtil.openFile(getActivity(), info, imageIds);
                    }
                }
            });
        } else {
            adapter.setOnItemClickListener(null);
        }
    }

    /**
     * Installs this fragment's handlers on MainActivity's toolbar; nothing is installed when the
     * fragment has no activity.
     */
    @Override
    public void initViewListener() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setOnShareListener(new MainActivity.onShareListener() {
                @Override
                public void onShare() {
                    shareFile();
                }
            });
            ((MainActivity) getActivity()).setOnCancelListener(new MainActivity.onCancelListener() {
                @Override
                public void onCancel() {
                    // Cancel clears every check flag, redraws the list and turns item taps back
                    // on.
                    for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
                        if (info.isIscheck()) {
                            info.setIscheck(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshClickListener(true);
                }
            });
            ((MainActivity) getActivity()).setOnCheckAllListener(new MainActivity.onCheckAllListener() {
                @Override
                public void onCheckAll() {
                    // Select-all toggles. When it is on, every check is cleared and the count
                    // reset to 0; when it is off, every loaded item is checked and the count
                    // becomes dataList.size(), i.e. the loaded items only.
                    if (((MainActivity) getActivity()).getAllSelectedStatus()) {
                        for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
                            if (info.isIscheck()) {
                                info.setIscheck(false);
                            }
                        }
                        ((MainActivity) getActivity()).setAllSelectedStatus(false);
                        ((MainActivity) getActivity()).setTitleSelectedNum(0);
                    } else {
                        for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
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
            ((MainActivity) getActivity()).setOnCollectListener(new MainActivity.onCollectListener() {
                @Override
                public void onCollect() {
                    addToCollect();
                }
            });
            ((MainActivity) getActivity()).setOnUncollectListener(new MainActivity.onUncollectListener() {
                @Override
                public void onUncollect() {
                    cancelCollect();
                }
            });
            ((MainActivity) getActivity()).setOnUnshareListener(new MainActivity.onUnshareListener() {
                @Override
                public void onUnshare() {
                    // On the own-shares list this removes shares through unShare; on the received
                    // list it leaves them through shareExit, each after a confirm dialog.
                    if (type.equals("share")) {
                        RTDialogUtil.showConfirm(getActivity(), "确认要取消共享选中所有吗？", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The action runs before dismiss and reads the check flags
                                // synchronously while building its id list.
                                unShare();
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        RTDialogUtil.showConfirm(getActivity(), "确认要退出共享选中文件夹吗？", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                shareExit();
                                dialog.dismiss();
                            }
                        }).show();
                    }

                }
            });
            ((MainActivity) getActivity()).setOnDeleteListener(new MainActivity.onDeleteListener() {
                @Override
                public void onDelete() {
                    // Deletion also needs a confirm dialog; deletefiles itself shows a toast and
                    // sends nothing if no item is checked.
                    RTDialogUtil.showConfirm(getActivity(), "确定要删除选中所有吗？", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deletefiles();
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
            ((MainActivity) getActivity()).setOnDownloadListener(new MainActivity.onDownloadListener() {
                @Override
                public void onDownload() {
                    // Builds one download record for each checked item; with none checked the list
                    // stays empty and is still passed on.
                    List<UpOrDownFileInfo> listFiles = new ArrayList<>();
                    for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
                        if (info.isIscheck()) {
                            UpOrDownFileInfo upOrDownFileInfo = new UpOrDownFileInfo();
                            upOrDownFileInfo.setFileType("down_loading");
                            // Unlike most of the other actions, an empty fileId as well as a null
                            // one falls back to id here.
                            if (!TextUtils.isEmpty(info.getFileId())) {
                                upOrDownFileInfo.setFileId(info.getFileId());
                            } else {
                                upOrDownFileInfo.setFileId(info.getId());
                            }
                            // The size is stored already formatted by CommonUtil.showFileSize
                            // rather than as the raw value.
                            upOrDownFileInfo.setFileSize(CommonUtil.showFileSize(info.getSize()));
                            upOrDownFileInfo.setUserId(UserUtil.getId());
                            upOrDownFileInfo.setFileName(info.getFileName());
                            listFiles.add(upOrDownFileInfo);
                        }
                    }
                    // Selection mode ends right after the download is queued, without waiting for
                    // any result.
                    FileDownloadUtil.downloadFile(listFiles, "/share/down");
                    ((MainActivity) getActivity()).onCancel();
                }
            });
        }

    }

    /**
     * Deletes the checked items using the same empty-or-null fileId fallback as the download
     * handler.
     */
    private void deletefiles() {
        List<String> ids = new ArrayList<>();
        for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
            if (info.isIscheck()) {
                if (!TextUtils.isEmpty(info.getFileId())) {
                    ids.add(info.getFileId());
                } else {

                    ids.add(info.getId());
                }

            }
        }
        // With nothing checked only a toast is shown and no request is sent; the same guard
        // appears in every batch action below.
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
            return;
        }
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/file/delete")
                .addParam("fIds", CommonUtil.ListToString(ids))
                .setConvertClass(BaseEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    ToastUtils.showShortToast("删除成功");
                    // The list is reloaded before the activity check, so only ending selection
                    // mode is skipped when the fragment is detached.
                    refresh();
                    if (getActivity() == null) return; // replaced (back, space or tab switch) before the reply came
                    ((MainActivity) getActivity()).onCancel();
                } else {
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the throwable's message is shown and both the list and the
                // check flags stay as they were.
                ToastUtils.showShortToast(t.getMessage());
            }
        });

    }

    /**
     * Adds the checked items to the collection; only a null fileId falls back to id here, an empty
     * one is sent as it is.
     */
    private void addToCollect() {
        List<String> ids = new ArrayList<>();
        for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
            if (info.isIscheck()) {
                if (info.getFileId() == null)
                    ids.add(info.getId());
                else {
                    ids.add(info.getFileId());
                }
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
            return;
        }
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/col/create")
                .addParam("ids", CommonUtil.ListToString(ids))
                .setConvertClass(BaseEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    ToastUtils.showShortToast("收藏成功");
                    refresh();
                    if (getActivity() == null) return; // replaced (back, space or tab switch) before the reply came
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

    /**
     * Removes the user's own shares for the checked items; reached only through the confirm dialog
     * when type is "share".
     */
    private void unShare() {
        List<String> ids = new ArrayList<>();
        for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
            if (info.isIscheck()) {
                if (info.getFileId() == null)
                    ids.add(info.getId());
                else {
                    ids.add(info.getFileId());
                }
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
            return;
        }
        // Uses the "fIds" key, like delete.
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/share/del")
                .addParam("fIds", CommonUtil.ListToString(ids))
                .setConvertClass(BaseEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    ToastUtils.showShortToast("共享已取消");
                    refresh();
                    if (getActivity() == null) return; // replaced (back, space or tab switch) before the reply came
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

    /**
     * Leaves received shares for the checked items; reached only when type is not "share".
     */
    private void shareExit() {
        List<String> ids = new ArrayList<>();
        for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
            if (info.isIscheck()) {
                if (info.getFileId() == null)
                    ids.add(info.getId());
                else {
                    ids.add(info.getFileId());
                }
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
            return;
        }
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/share/exit")
                .addParam("fId", CommonUtil.ListToString(ids))
                .setConvertClass(BaseEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    ToastUtils.showShortToast("已退出共享");
                    refresh();
                    if (getActivity() == null) return; // replaced (back, space or tab switch) before the reply came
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

    /**
     * Sends no request itself; the joined ids go to CommenRequestUtil.shareFile, and neither the
     * list nor the selection is changed here.
     */
    private void shareFile() {
        List<String> ids = new ArrayList<>();
        for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
            if (info.isIscheck()) {
                if (info.getFileId() == null)
                    ids.add(info.getId());
                else {
                    ids.add(info.getFileId());
                }
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
            return;
        }
        CommenRequestUtil.shareFile(getActivity(), CommonUtil.ListToString(ids));
    }

    /**
     * Removes the checked items from the collection through the same flow as addToCollect.
     */
    private void cancelCollect() {
        List<String> ids = new ArrayList<>();
        for (ShareFileInfoEntity.ShareFileInfo info : dataList) {
            if (info.isIscheck()) {
                if (info.getFileId() == null)
                    ids.add(info.getId());
                else {
                    ids.add(info.getFileId());
                }
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
            return;
        }
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/col/cancel")
                .addParam("ids", CommonUtil.ListToString(ids))
                .setConvertClass(BaseEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    ToastUtils.showShortToast("已取消收藏");
                    refresh();
                    if (getActivity() == null) return; // replaced (back, space or tab switch) before the reply came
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

    /**
     * Reads the permission as a string of flag characters: index 2 set to '1' opens the download
     * screen, otherwise index 3 set to '1' opens a preview chosen by file type. The string must be
     * non-null and at least four characters long. With "111110" index 2 is '1', so the download
     * branch is taken.
     */
    private void checkPermission(ShareFileInfoEntity.ShareFileInfo info) {
        String filePermission = info.getPermission();
        if (String.valueOf(filePermission.charAt(2)).equals("1")) {
            Intent intent = new Intent(getActivity(), FileDownloadActivity.class);
            intent.putExtra("filename", info.getFileName());
            intent.putExtra("fileext", info.getFileExt());
            intent.putExtra("filesize", info.getSize());
            intent.putExtra("fileid", info.getId());
            intent.putExtra("currentFoldId", foldId);
            // Own shares are passed as the "personal" folder type and received shares as "share".
            if (type.equals("share")) {
                intent.putExtra("currentFoldType", "personal");
            } else {
                intent.putExtra("currentFoldType", "share");
            }
            intent.putExtra("currentFoldPermission", foldPermission);
            // Download URL for this single item, built from its id (not its fileId).
            intent.putExtra("downurl", "/share/down?fIds=" + info.getId());
            // Started from the activity with request code 101, so any result goes to the activity,
            // not to this fragment.
            getActivity().startActivityForResult(intent, 101);
        } else if (String.valueOf(filePermission.charAt(3)).equals("1")) {
            // PDF files also open in FileDownloadActivity, with inapp set and a "/d" URL that
            // carries the file id and the current user's id.
            if (info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Pdf")) {
                Intent intent = new Intent(getActivity(), FileDownloadActivity.class);
                intent.putExtra("filename", info.getFileName());
                intent.putExtra("fileext", info.getFileExt());
                intent.putExtra("filesize", info.getSize());
                intent.putExtra("fileid", info.getId());
                intent.putExtra("inapp", true);
                intent.putExtra("downurl", "/d?id=" + info.getId() + "&u=" + UserUtil.getId());
                getActivity().startActivityForResult(intent, 101);
            } else if (info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Txt")) {
                Intent intent = new Intent(getActivity(), FileTxtPreviewActivity.class);
                intent.putExtra("filename", info.getFileName());
                intent.putExtra("fileid", info.getId());
                startActivity(intent);
            } else if (info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Image")) {
                Intent intent = new Intent(getActivity(), FileImageActivity.class);
                intent.putExtra("fileid", info.getId());
                startActivity(intent);
            } else if (info.getFileExt() != null && !TextUtils.isEmpty(CommonUtil.getExtType(info.getFileExt()))) {
                Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
                intent.putExtra("filename", info.getFileName());
                intent.putExtra("fileext", info.getFileExt());
                intent.putExtra("fileid", info.getId());
                startActivity(intent);
            } else {
                ToastUtils.showShortToast("该格式不支持在线预览");
            }
        } else {
            // Reached when neither index 2 nor index 3 holds '1'.
            ToastUtils.showShortToast("您没有浏览该文件的权限");
        }
    }
}
