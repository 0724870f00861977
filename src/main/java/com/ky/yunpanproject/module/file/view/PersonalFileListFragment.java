/*
 * Shows the files and folders of one personal folder, a page at a time, fetched from the server by
 * folder id. It also turns the main activity's toolbar actions into requests on the rows the user
 * has checked. loadData reads the folder from the arguments, records it as the current folder for
 * whichever tab is showing, and posts a paged request whose rows go to loadComplete; image ids
 * from each page are collected for the preview. A folder click pushes a PersonalNewFolderFragment
 * for that folder onto the tab's back stack, while a file click opens a preview. Share, collect,
 * uncollect and delete each gather the checked ids, stop with a toast when none are checked, and
 * after a successful request reload the list and leave selection mode through
 * MainActivity.onCancel.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity;
import com.ky.yunpanproject.module.file.adapter.PersonalFileListAdapter;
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
 * @desc 文件基础列表界面
 */

public class PersonalFileListFragment extends RWRefreshListFragment<PersonalFileInfoEntity.PersonalFileInfo> {

    /**
     * Folder id, name and permission, filled from the arguments on each loadData and used both for
     * the request path and for the current-folder record.
     */
    String foldId = "";
    String foldName = "";
    String foldPermission = "";

    /**
     * Whether the search box is shown; read from the arguments in initView (default true) and
     * handed on to each subfolder opened from this list.
     */
    private boolean openSearcher = true;

    @Override
    protected void loadData(final boolean refresh) {
        // The arguments are read again on every load, so a refresh or a later page always uses the
        // folder this fragment was created with.
        if(getArguments() != null){
            foldId = getArguments().getString("foldId");
            foldName = getArguments().getString("foldName");
            foldPermission = getArguments().getString("foldPermission");
            // A missing id becomes empty so that the concatenated request path never contains the
            // text null.
            if(foldId == null){
                foldId = "";
            }
        }
        // Position 0 of the main activity uses GeneralUtil and any other position uses FileUtil,
        // so each tab keeps its own current-folder record.
        if(((MainActivity) getActivity()).getCurrentPos() == 0){
            GeneralUtil.saveCurrentFileInfo(foldId, foldName, "personal", foldPermission);
        } else {
            FileUtil.saveCurrentFileInfo(foldId, foldName, "personal", foldPermission);
        }
            // On a refresh the header's select-all flag is turned off and its count set to zero,
            // so rows of the new load arrive unchecked (see the select-all branch in onSuccess).
            if(refresh){
                ((MainActivity) getActivity()).setAllSelectedStatus(false);
                ((MainActivity) getActivity()).setTitleSelectedNum(0);
            }

        // Requests one page of pagingSize rows from the folder's path, newest modification time
        // first (the asc parameter carries the value desc).
        RequestBuilder builder = new RequestBuilder("cloudbox/file/get/" + foldId)
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .addParam("order", "mtime")
                .addParam("asc", "desc")
                .setConvertClass(PersonalFileInfoEntity.class);
        Api.postMap(builder, new ApiCallback<PersonalFileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, PersonalFileInfoEntity response) {
                // A reply that is not a success goes to loadError, the same path as a network
                // failure.
                if(response.isSuccess()){
                    // While select-all is on, each row of the new page arrives checked and the
                    // header count covers every page loaded so far; for example page 2 with
                    // pagingSize 20 and 15 new rows gives (2 - 1) * 20 + 15 = 35. The getActivity
                    // check stops a reply that lands after detaching from calling into a missing
                    // activity.
                    if(getActivity() != null && ((MainActivity) getActivity()).getAllSelectedStatus()){
                        for(int i = 0; i < response.getData().getDatas().size(); i++){
                            response.getData().getDatas().get(i).setIscheck(true);
                        }
                        ((MainActivity) getActivity()).setTitleSelectedNum((pageIndex.get() - 1) * pagingSize + response.getData().getDatas().size());
                    }
                    // Must run before the image scan below, since a refresh clears imageIds.
                    loadComplete(refresh, response.getData().getDatas());
                    // Adds the ids of image files in the page just loaded (a refresh cleared the
                    // earlier ones). The preview receives them together with the clicked item.
                    if(dataList != null && dataList.size() > 0){
                        for(PersonalFileInfoEntity.PersonalFileInfo info : response.getData().getDatas()){
                            // A row counts as an image only when it has an extension and
                            // CommonUtil maps that extension to Image; rows without an extension
                            // are skipped.
                            if(info.getFileExt() != null && CommonUtil.getExtType(info.getFileExt()).equals("Image")){
                                imageIds.add(info.getId());
                            }
                        }
                    }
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
        // The adapter is given this fragment and the shared dataList, so check flags changed in
        // dataList show after notifyDataSetChanged.
        adapter = new PersonalFileListAdapter(this, dataList);
        // Item clicks start enabled; refreshClickListener(false) turns them off and the cancel
        // handler turns them back on.
        refreshClickListener(true);
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyView();
        if(getArguments() != null) {
            openSearcher = getArguments().getBoolean("openSearcher", true);
        }
        // Registers this list with FileUtil as the current fragment, then sets which function
        // buttons of the main activity are visible.
        FileUtil.saveCurrentFragment(this);
        ((MainActivity) getActivity()).setFunctionButtonVisiable(true, true, true, false);
    }

    /**
     * Replaces the picture and text of the base empty view with the personal-files versions.
     */
    private void setEmptyView(){
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_personal);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂无文件");
    }

    /**
     * 是否显示item点击事件
     * @param canClick
     */
    public void refreshClickListener(boolean canClick){
        // With canClick false the listener is removed, so taps do nothing until
        // refreshClickListener(true) runs again.
        if(canClick){
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PersonalFileInfoEntity.PersonalFileInfo info = dataList.get(position);
                    // A fileType of "0" marks a folder; anything else, including a null type, is
                    // treated as a file and previewed.
                    if (info.getFileType() != null && info.getFileType().equals("0")) {
                        Log.e("itemclick","点击文件夹");
                        // The folder opens in a new wrapper fragment that carries its id, name,
                        // permission and the inherited search flag, and that wrapper builds its
                        // own list for that folder.
                        PersonalNewFolderFragment personalFileFragment = new PersonalNewFolderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("foldId", info.getId());
                        bundle.putString("foldName", info.getFileName());
                        bundle.putString("foldPermission", info.getPermission());
                        bundle.putBoolean("openSearcher", openSearcher);
                        personalFileFragment.setArguments(bundle);
                        // The wrapper replaces the container of the tab in use and goes on that
                        // tab's back stack, after the tab's helper counts the extra level with
                        // addFragmentStack.
                        if(((MainActivity) getActivity()).getCurrentPos() == 0){
                            GeneralUtil.addFragmentStack();
                            GeneralUtil.getFm().beginTransaction().replace(R.id.layout_general, personalFileFragment).addToBackStack(null).commit();
                        } else {
                            FileUtil.addFragmentStack();
                            FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, personalFileFragment).addToBackStack(null).commit();
                        }
                    } else {
                        Log.e("itemclick","点击文件");
                        // The preview receives the clicked row together with the image ids
                        // collected from the pages loaded so far.
                        FilePreviewUtil.openFile(getActivity(), info, imageIds);
                    }
                }
            });
        } else {
            adapter.setOnItemClickListener(null);
        }
    }

    /**
     * The main activity's toolbar calls back through these listeners, and each handler works on
     * the rows of dataList whose check flag is set.
     */
    @Override
    public void initViewListener() {
        ((MainActivity) getActivity()).setOnShareListener(new MainActivity.onShareListener() {
            @Override
            public void onShare() {
                shareFile();
            }
        });

        ((MainActivity) getActivity()).setOnCancelListener(new MainActivity.onCancelListener(){
            @Override
            public void onCancel() {
                // Cancel leaves selection mode: every row is unchecked, the list is redrawn, and
                // item clicks are restored.
                for (PersonalFileInfoEntity.PersonalFileInfo info : dataList) {
                    if (info.isIscheck()) {
                        info.setIscheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
                refreshClickListener(true);
            }
        });

        ((MainActivity) getActivity()).setOnCheckAllListener(new MainActivity.onCheckAllListener(){
            @Override
            public void onCheckAll() {
                // Check-all toggles on the activity's flag. When the flag is on, it unchecks every
                // row and zeroes the count. When it is off, it checks every loaded row and the
                // count becomes dataList.size(), for example 35 after pages of 20 and 15 rows.
                if(((MainActivity) getActivity()).getAllSelectedStatus()) {
                    for (PersonalFileInfoEntity.PersonalFileInfo info : dataList) {
                        if(info.isIscheck()){
                            info.setIscheck(false);
                        }
                    }
                    ((MainActivity) getActivity()).setAllSelectedStatus(false);
                    ((MainActivity) getActivity()).setTitleSelectedNum(0);
                } else {
                    for (PersonalFileInfoEntity.PersonalFileInfo info : dataList) {
                        if(!info.isIscheck()){
                            info.setIscheck(true);
                        }
                    }
                    ((MainActivity) getActivity()).setAllSelectedStatus(true);
                    ((MainActivity) getActivity()).setTitleSelectedNum(dataList.size());
                }
                adapter.notifyDataSetChanged();
            }
        });

        ((MainActivity) getActivity()).setOnCollectListener(new MainActivity.onCollectListener(){
            @Override
            public void onCollect() {
                addToCollect();
            }
        });

        ((MainActivity) getActivity()).setOnDeleteListener(new MainActivity.onDeleteListener(){
            @Override
            public void onDelete() {
                // Deletion runs only after the user confirms in the dialog.
                RTDialogUtil.showConfirm(getActivity(), "确定要删除选中所有吗？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deletefiles();
                        dialog.dismiss();
                    }
                }).show();

            }
        });

        ((MainActivity) getActivity()).setOnUncollectListener(new MainActivity.onUncollectListener(){
            @Override
            public void onUncollect() {
                cancelCollect();
            }
        });

        ((MainActivity) getActivity()).setOnDownloadListener(new MainActivity.onDownloadListener(){

            @Override
            public void onDownload() {
                // Each checked row becomes a transfer record marked down_loading, with a formatted
                // size string and the current user's id. The list goes to FileDownloadUtil with
                // the download path, and onCancel then leaves selection mode.
                List<UpOrDownFileInfo> listFiles =  new ArrayList<>();
                for (PersonalFileInfoEntity.PersonalFileInfo info : dataList) {
                    if (info.isIscheck()) {
                        UpOrDownFileInfo upOrDownFileInfo = new UpOrDownFileInfo();
                        upOrDownFileInfo.setFileType("down_loading");
                        upOrDownFileInfo.setFileId(info.getId());
                        upOrDownFileInfo.setFileSize(CommonUtil.showFileSize(info.getSize()));
                        upOrDownFileInfo.setUserId(UserUtil.getId());
                        upOrDownFileInfo.setFileName(info.getFileName());
                        listFiles.add(upOrDownFileInfo);
                    }
                }
                FileDownloadUtil.downloadFile(listFiles, "/file/download");
                ((MainActivity) getActivity()).onCancel();

            }
        });
    }

    /**
     * 添加到收藏
     */
    private void addToCollect() {
        // The checked ids are joined by CommonUtil.ListToString into the single ids parameter.
        List<String> ids = new ArrayList<>();
        for (PersonalFileInfoEntity.PersonalFileInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        // With nothing checked, only a toast is shown and no request is sent.
        if(ids.size() == 0){
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder builder = new RequestBuilder("cloudbox/col/create")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    // On success the list reloads and selection mode ends; a rejected request
                    // shows the server's message and keeps the selection.
                    if(response.isSuccess()){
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
                    // A network failure shows the throwable's message and leaves the selection in
                    // place.
                    ToastUtils.showShortToast(t.getMessage());
                }
            });

        }
    }

    /**
     * 删除文件
     */
    private void deletefiles() {
        // Same flow as addToCollect, except that the joined ids go in the fIds parameter of the
        // delete request.
        List<String> ids = new ArrayList<>();
        for (PersonalFileInfoEntity.PersonalFileInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        if(ids.size() == 0){
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder builder = new RequestBuilder("cloudbox/file/delete")
                    .addParam("fIds", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if(response.isSuccess()){
                        ToastUtils.showShortToast("删除成功");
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
     * 进行文件分享
     */
    private void shareFile(){
        // Sharing sends no request from here; the joined ids of the checked rows are passed with
        // the activity to CommenRequestUtil.shareFile.
        List<String> ids = new ArrayList<>();
        for (PersonalFileInfoEntity.PersonalFileInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        if(ids.size() == 0){
            ToastUtils.showShortToast("请先选择文件");
        } else {
            CommenRequestUtil.shareFile(getActivity(), CommonUtil.ListToString(ids));
        }
    }

    /**
     * 取消收藏文件
     */
    private void cancelCollect() {
        // Mirrors addToCollect, posting the same ids parameter to the cancel endpoint.
        List<String> ids = new ArrayList<>();
        for (PersonalFileInfoEntity.PersonalFileInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        if(ids.size() == 0){
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder builder = new RequestBuilder("cloudbox/col/cancel")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if(response.isSuccess()){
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
    }
}
