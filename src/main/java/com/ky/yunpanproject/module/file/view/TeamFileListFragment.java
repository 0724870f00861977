/*
 * Shows one team-space folder as a paged list with multi-select, and runs batch actions on the
 * checked entries. loadData reads the folder id, name and permission from the arguments, records
 * them as the current location in GeneralUtil or FileUtil depending on MainActivity's current tab,
 * then posts a paged request and hands the rows to the base list. Tapping a folder pushes a
 * TeamNewFolderFragment onto that same tab's back stack, and tapping a file opens the previewer.
 * Selection lives in each entry's check flag, which the toolbar handlers registered in
 * initViewListener read, while MainActivity holds the select-all flag and the count shown in the
 * title.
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
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity;
import com.ky.yunpanproject.module.file.adapter.TeamFileListAdapter;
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
 * 在文件夹内部的列表 有多选操作
 */

public class TeamFileListFragment extends RWRefreshListFragment<FileNewFolderInfoEntity.FileNewFolderInfo> {

    /**
     * Folder shown by this list. loadData turns a missing argument into "", and the request path
     * then ends in a bare slash.
     */
    String foldId = "";
    String foldName = "";
    String foldPermission = "";
    /**
     * Read from the arguments in initView, defaulting to true, and handed on to every subfolder
     * opened from this list.
     */
    private boolean openSearcher = true;

    /**
     * Runs for the first load, a refresh and each next page. The arguments and the saved current
     * location are refreshed on every call, not only the first.
     */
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
        // Position 0 sends the location to GeneralUtil and any other position sends it to
        // FileUtil. This matches the fragment manager the item click later uses, so both must
        // follow the same test.
        if (((MainActivity) getActivity()).getCurrentPos() == 0) {
            GeneralUtil.saveCurrentFileInfo(foldId, foldName, "team", foldPermission);

        } else {
            FileUtil.saveCurrentFileInfo(foldId, foldName, "team", foldPermission);
        }
        // A refresh clears the select-all flag and the title count because the reloaded rows
        // arrive unchecked. A next-page load leaves both as they are.
        if (refresh) {
            ((MainActivity) getActivity()).setAllSelectedStatus(false);
            ((MainActivity) getActivity()).setTitleSelectedNum(0);
        }

        // Entries come newest-first by modification time. Page number and size are taken from the
        // base list's paging state.
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/company/enter/" + foldId)
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .addParam("order", "mtime")
                .addParam("asc", "desc")
                .setConvertClass(FileNewFolderInfoEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<FileNewFolderInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FileNewFolderInfoEntity response) {
                if (response.isSuccess()) {
                    // While select-all is on, each newly loaded page is checked before it is
                    // shown. The title count becomes the full earlier pages plus this one: with
                    // pagingSize 20 and pageIndex 3, a page of 5 rows gives 2*20+5 = 45.
                    if (getActivity() != null && ((MainActivity) getActivity()).getAllSelectedStatus()) {
                        for (int i = 0; i < response.getData().getDatas().size(); i++) {
                            response.getData().getDatas().get(i).setIscheck(true);
                        }
                        ((MainActivity) getActivity()).setTitleSelectedNum((pageIndex.get() - 1) * pagingSize + response.getData().getDatas().size());
                    }

                    loadComplete(refresh, response.getData().getDatas());
                    // Ids of image entries in the page just loaded are added and later passed
                    // to the previewer when a file is clicked.
                    if (dataList != null && dataList.size() > 0) {
                        for (FileNewFolderInfoEntity.FileNewFolderInfo fi : response.getData().getDatas()) {
                            if (fi.getFileExt() != null && CommonUtil.getExtType(fi.getFileExt()).equals("Image")) {
                                imageIds.add(fi.getId());
                            }
                        }
                    }
                } else {
                    // Code -100 is handled apart from other errors. The empty view switches to the
                    // no-access picture with the server's message, and the list completes with no
                    // rows instead of showing a load error.
                    if (response.getErrorCode() == -100) {//没有访问权限
                        setEmptyView(response.getMsg());
                        loadComplete(refresh, null);
                    }else {
                        loadError(refresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure takes the same error path as any non -100 server error.
                loadError(refresh);
            }
        });
    }

    /**
     * The adapter gets this fragment as well as dataList. Item clicks start out enabled.
     */
    @Override
    protected void initAdapter() {
        adapter = new TeamFileListAdapter(this, dataList);
        refreshClickListener(true);
    }

    @Override
    public void initView() {
        super.initView();
        // A null message selects the default team picture with "暂无文件". loadData may later swap in
        // the no-access view.
        setEmptyView(null);
        if (getArguments() != null) {
            // A missing flag means true, so the search view is offered unless a caller turns it
            // off.
            openSearcher = getArguments().getBoolean("openSearcher", true);
        }
        // Registers this list as FileUtil's current fragment whenever its view is built.
        FileUtil.saveCurrentFragment(this);
        ((MainActivity) getActivity()).setFunctionButtonVisiable(true, true, false, false);
    }

    /**
     * 空数据页面
     */
    private void setEmptyView(String nullMsg) {
        // A non-empty message means access was refused. Besides the no-access image and text, the
        // search view is hidden, but only when the parent is a TeamFileFragment.
        if (!TextUtils.isEmpty(nullMsg)) {
            ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_noaccess);
            ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText(nullMsg);
            if (getParentFragment() instanceof TeamFileFragment) {
                ((TeamFileFragment) getParentFragment()).hideSearchView();
            }
        } else {
            ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_team);
            ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂无文件");
        }
    }

    /**
     * With true, item taps open folders or files. With false the listener is removed, so taps on
     * rows do nothing until it is set again; onCancel sets it back to true.
     */
    public void refreshClickListener(boolean canClick) {
        if (canClick) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileNewFolderInfoEntity.FileNewFolderInfo info = dataList.get(position);
                    // File type "0" marks a folder. Any other value, including null, is opened as
                    // a file.
                    if (info.getFileType() != null && info.getFileType().equals("0")) {
                        Log.e("itemclick", "点击文件夹");
                        TeamNewFolderFragment teamFileFragment = new TeamNewFolderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("foldId", info.getId());
                        bundle.putString("foldName", info.getFileName());
                        bundle.putString("foldPermission", info.getPermission());
                        // Passing openSearcher on keeps the search choice the same as the user
                        // goes deeper into subfolders.
                        bundle.putBoolean("openSearcher", openSearcher);
                        teamFileFragment.setArguments(bundle);
                        // Position 0 uses GeneralUtil's manager and layout_general; otherwise
                        // FileUtil's manager and layout_file_content. The stack counter is raised
                        // before the commit so it stays in step with the back stack that
                        // TeamFragment.back pops and counts down.
                        if (((MainActivity) getActivity()).getCurrentPos() == 0) {
                            GeneralUtil.addFragmentStack();
                            GeneralUtil.getFm().beginTransaction()
                                    .replace(R.id.layout_general, teamFileFragment)
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            FileUtil.addFragmentStack();
                            FileUtil.getFm().beginTransaction()
                                    .replace(R.id.layout_file_content, teamFileFragment)
                                    .addToBackStack(null)
                                    .commit();
                        }

                    } else {
                        Log.e("itemclick", "点击文件");
                        // imageIds holds the image ids from every page loaded so far, so the
                        // previewer can page through them.
                        FilePreviewUtil.openFile(getActivity(), info, imageIds);
                    }
                }
            });
        } else {
            adapter.setOnItemClickListener(null);
        }
    }

    /**
     * Each toolbar handler acts on the entries whose check flag is set in dataList, which spans
     * every page loaded so far. These are not just the visible rows.
     */
    @Override
    public void initViewListener() {
        ((MainActivity) getActivity()).setOnShareListener(new MainActivity.onShareListener() {
            @Override
            public void onShare() {
                shareFile();
            }
        });
        ((MainActivity) getActivity()).setOnCancelListener(new MainActivity.onCancelListener() {
            @Override
            public void onCancel() {
                // Clears every check, redraws the list and turns item clicks back on.
                for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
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
                // Works as a toggle on MainActivity's flag. When select-all is on, it clears all
                // checks and sets the count to 0. Otherwise it checks every loaded row and sets
                // the count to dataList.size(); pages loaded later are checked by loadData.
                if (((MainActivity) getActivity()).getAllSelectedStatus()) {
                    for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
                        if (info.isIscheck()) {
                            info.setIscheck(false);
                        }
                    }
                    ((MainActivity) getActivity()).setAllSelectedStatus(false);
                    ((MainActivity) getActivity()).setTitleSelectedNum(0);
                } else {
                    for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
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
        ((MainActivity) getActivity()).setOnDeleteListener(new MainActivity.onDeleteListener() {
            @Override
            public void onDelete() {
                // Nothing is deleted unless the user confirms. The dialog is dismissed after
                // deletefiles has only started its request.
                RTDialogUtil.showConfirm(getActivity(), "确定要删除选中所有吗？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deletefiles();
                        dialog.dismiss();
                    }
                }).show();

            }
        });
        ((MainActivity) getActivity()).setOnUncollectListener(new MainActivity.onUncollectListener() {
            @Override
            public void onUncollect() {
                cancelCollect();
            }
        });

        ((MainActivity) getActivity()).setOnDownloadListener(new MainActivity.onDownloadListener() {
            @Override
            public void onDownload() {
                // Builds one download record per checked entry: type "down_loading", size
                // formatted for display, current user id and name. The list goes to
                // FileDownloadUtil with the company download path, and selection ends right away
                // without waiting for the downloads.
                List<UpOrDownFileInfo> listFiles = new ArrayList<UpOrDownFileInfo>();
                for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
                    if (info.isIscheck()) {
                        UpOrDownFileInfo file = new UpOrDownFileInfo();
                        file.setFileType("down_loading");
                        file.setFileId(info.getId());
                        file.setFileSize(CommonUtil.showFileSize(info.getSize()));
                        file.setUserId(UserUtil.getId());
                        file.setFileName(info.getFileName());
                        listFiles.add(file);
                    }
                }
                FileDownloadUtil.downloadFile(listFiles, "/company/download");
                ((MainActivity) getActivity()).onCancel();
            }
        });

    }

    /**
     * 文件添加到 收藏
     */
    private void addToCollect() {
        // Ids of the checked entries are joined by CommonUtil.ListToString into one "ids"
        // parameter. With none checked, only a toast is shown and no request is sent.
        List<String> ids = new ArrayList<>();
        for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder requestBuilder = new RequestBuilder("cloudbox/col/create")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("收藏成功");
                        // On success the list reloads first, then MainActivity.onCancel ends the
                        // selection mode.
                        refresh();
                        if (getActivity() == null) return; // replaced (back, space or tab switch) before the reply came
                        ((MainActivity) getActivity()).onCancel();
                    } else {
                        // On a server refusal its message is shown and the checks stay, so the
                        // user can retry.
                        ToastUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed call shows the throwable's message. Selection and list are left
                    // untouched.
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        }
    }

    /**
     * 删除文件
     */
    private void deletefiles() {
        // Same flow as addToCollect, but the joined ids go in "fIds" to the delete endpoint.
        List<String> ids = new ArrayList<>();
        for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder requestBuilder = new RequestBuilder("cloudbox/file/delete")
                    .addParam("fIds", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("删除成功");
                        // A reload after deletion drops the removed rows from the list.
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

    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        // Same flow as addToCollect, sent to the cancel endpoint under "ids".
        List<String> ids = new ArrayList<>();
        for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder requestBuilder = new RequestBuilder("cloudbox/col/cancel")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("已取消收藏");
                        refresh();
                        // As after collecting, onCancel is reached only while the fragment is
                        // still attached.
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

    }

    /**
     * 分享文件
     */
    private void shareFile() {
        // No request is made here: the joined ids go to CommenRequestUtil.shareFile. The checks
        // are left set, unlike after collect or delete.
        List<String> ids = new ArrayList<>();
        for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            CommenRequestUtil.shareFile(getActivity(), CommonUtil.ListToString(ids));
        }

    }

    /**
     * 进行文件的检测分析
     */
    private void checkPermission(FileNewFolderInfoEntity.FileNewFolderInfo info) {
        String permission = info.getPermission();
        if (String.valueOf(permission.charAt(2)).equals("1")) {//permission.charAt(2)==1表示是否可下载
            Intent intent = new Intent(getActivity(), FileDownloadActivity.class);
            intent.putExtra("filename", info.getFileName());
            intent.putExtra("fileext", info.getFileExt());
            intent.putExtra("filesize", info.getSize());
            intent.putExtra("fileid", info.getId());
            intent.putExtra("currentFoldId", foldId);
            intent.putExtra("currentFoldType", "team");
            intent.putExtra("currentFoldPermission", foldPermission);
            intent.putExtra("downurl", "/company/download?fIds=" + info.getId());
            getActivity().startActivityForResult(intent, 101);
        } else if (String.valueOf(permission.charAt(3)).equals("1")) {//permission.charAt(3)==1表示当前用户是否可在线预览
            if (info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Pdf")) {//pdf在应用内下载后打开
                Intent intent = new Intent(getActivity(), FileDownloadActivity.class);
                intent.putExtra("filename", info.getFileName());
                intent.putExtra("fileext", info.getFileExt());
                intent.putExtra("filesize", info.getSize());
                intent.putExtra("fileid", info.getId());
                intent.putExtra("inapp", true);
                intent.putExtra("downurl", "/d?id=" + info.getId() + "&u=" + UserUtil.getId());
                getActivity().startActivityForResult(intent, 101);
            } else if (info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Txt")) {//打开txt的时候直接跳转
                Intent intent = new Intent(getActivity(), FileTxtPreviewActivity.class);
                intent.putExtra("filename", info.getFileName());
                intent.putExtra("fileid", info.getId());
                startActivity(intent);
            } else if (info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Image")) {//打开图片的时候直接跳转
                Intent intent = new Intent(getActivity(), FileImageActivity.class);
                intent.putExtra("fileid", info.getId());
                startActivity(intent);
            } else if (info.getFileExt() != null && !TextUtils.isEmpty(CommonUtil.getExtType(info.getFileExt()))) {//除了图片，pdf,txt外的文件预览
                Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
                intent.putExtra("filename", info.getFileName());
                intent.putExtra("fileext", info.getFileExt());
                intent.putExtra("fileid", info.getId());
                startActivity(intent);

            } else {
                ToastUtils.showShortToast("该格式不支持在线预览");
            }
        } else {
            ToastUtils.showShortToast("您没有浏览该文件的权限");
        }
    }
}
