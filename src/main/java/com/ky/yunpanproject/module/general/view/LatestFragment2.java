/*
 * Shows the user's recently accessed files as a paged, refreshable list, with one date header row
 * per age group followed by that group's file rows, and runs bulk actions on the checked rows.
 * loadData posts the page request, flattens the grouped reply into header and file entries, and
 * hands them to the base class through loadComplete or loadError. Tapping a file row asks the
 * server for the file's permission before a preview opens. MainActivity's toolbar buttons reach
 * this fragment through the listeners registered in initViewListener. MainActivity also keeps the
 * select-all flag and the selected count, which loadData and the select-all handler read and
 * write.
 */
package com.ky.yunpanproject.module.general.view;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.rtlib.base.RTDialogUtil;
import com.google.gson.JsonObject;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.entity.FilePermissionEntity;
import com.ky.yunpanproject.module.entity.LatestMultiInfoEntity;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;
import com.ky.yunpanproject.module.general.adapter.LatestFileListAdapter;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommenRequestUtil;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.FilePreviewUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LatestFragment2 extends RWRefreshListFragment<LatestMultiInfoEntity> {

    /**
     * Header labels already added to the list since the last refresh. A later page that continues
     * a group then adds its files without a second header. Example: page 1 holds groups "0" and
     * "1", page 2 holds "1" and "2"; page 2 adds its "1" files straight after page 1's, then a new
     * "7天内" header.
     */
    List<String> datelist=new ArrayList<>();
    @Override
    protected void loadData(boolean refresh) {
        // Requests one page of pageIndex with pagingSize items, and keeps the reply as a raw
        // JsonObject so the grouped "datas" object can be walked by hand.
        RequestBuilder builder = new RequestBuilder("cloudbox/latest/getData")
                .addParam("page", pageIndex).addParam("count", pagingSize).setConvertClass(JsonObject.class);
        Api.postMapToJsonObject(builder, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, JsonObject response) {
                if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                // The reset runs before the success flag is checked, so even a refresh the server
                // rejects clears the header memory and leaves the activity with nothing selected.
                if (refresh) {
                    datelist.clear();
                    ((MainActivity) getActivity()).setAllSelectedStatus(false);
                    ((MainActivity) getActivity()).setTitleSelectedNum(0);
                }

                // Compares the JSON text of the field, so only a boolean true passes; a string
                // "true" would print with quotes and go to loadError.
                if (response.get("success").toString().equals("true")) {

                    List<LatestMultiInfoEntity> newlist = new ArrayList<>();

                    JsonObject data = response.get("data").getAsJsonObject();
                    // A group-less reply sends "datas" as an empty JSON string, whose text is two
                    // quote marks; that case skips parsing and completes with an empty page.
                    if (!TextUtils.isEmpty(data.get("datas").toString())&&!data.get("datas").toString().equals("\"\"")) {
                        // "datas" groups files by age: 0 today, 1 yesterday, 2 within 7 days, 3 earlier
                        JsonObject datas = data.get("datas").getAsJsonObject();
                        // Groups are read in the fixed order 0 to 3, so headers come out from
                        // newest to oldest whatever order the keys have in the JSON.
                        if (datas.has("0")) {
                            String date = "今天";
                            if (!datelist.contains(date)) {
                                LatestMultiInfoEntity entity = new LatestMultiInfoEntity(LatestMultiInfoEntity.DATEITEM);
                                entity.setTimeString(date);
                                newlist.add(entity);
                                datelist.add(date);
                            }
                            // Gson reads the group as an untyped list of maps, and each element is
                            // then serialized again and parsed into FileInfo, so every file row
                            // gets a typed item.
                            List<Object> list = Api.getGSON().fromJson(datas.get("0"), List.class);
                            LatestMultiInfoEntity fileentity;
                            FileInfoEntity.FileInfo info;

                            for (int i = 0; i < list.size(); i++) {
                                info = Api.getGSON().fromJson(Api.getGSON().toJson(list.get(i)), FileInfoEntity.FileInfo.class);
                                fileentity = new LatestMultiInfoEntity(LatestMultiInfoEntity.FILEITEM);
                                fileentity.setItem(info);
                                newlist.add(fileentity);
                            }
                        }


                        // Same steps as group "0": a header only if "昨天" is not in datelist yet,
                        // then one file row per element.
                        if (datas.has("1")) {
                            String date = "昨天";
                            if (!datelist.contains(date)) {
                                LatestMultiInfoEntity entity = new LatestMultiInfoEntity(LatestMultiInfoEntity.DATEITEM);
                                entity.setTimeString(date);
                                newlist.add(entity);
                                datelist.add(date);
                            }
                            List<Object> list = Api.getGSON().fromJson(datas.get("1"), List.class);
                            LatestMultiInfoEntity fileentity;
                            FileInfoEntity.FileInfo info;

                            for (int i = 0; i < list.size(); i++) {
                                info = Api.getGSON().fromJson(Api.getGSON().toJson(list.get(i)), FileInfoEntity.FileInfo.class);
                                fileentity = new LatestMultiInfoEntity(LatestMultiInfoEntity.FILEITEM);
                                fileentity.setItem(info);
                                newlist.add(fileentity);
                            }
                        }
                        // Same pattern for the "7天内" group.
                        if (datas.has("2")) {
                            String date = "7天内";
                            if (!datelist.contains(date)) {
                                LatestMultiInfoEntity entity = new LatestMultiInfoEntity(LatestMultiInfoEntity.DATEITEM);
                                entity.setTimeString(date);
                                newlist.add(entity);
                                datelist.add(date);
                            }
                            List<Object> list = Api.getGSON().fromJson(datas.get("2"), List.class);
                            LatestMultiInfoEntity fileentity;
                            FileInfoEntity.FileInfo info;
                            for (int i = 0; i < list.size(); i++) {
                                info = Api.getGSON().fromJson(Api.getGSON().toJson(list.get(i)), FileInfoEntity.FileInfo.class);
                                fileentity = new LatestMultiInfoEntity(LatestMultiInfoEntity.FILEITEM);
                                fileentity.setItem(info);
                                newlist.add(fileentity);
                            }
                        }

                        // Same pattern for the "更早" group, the last in header order.
                        if (datas.has("3")) {
                            String date = "更早";
                            if (!datelist.contains(date)) {
                                LatestMultiInfoEntity entity = new LatestMultiInfoEntity(LatestMultiInfoEntity.DATEITEM);
                                entity.setTimeString(date);
                                newlist.add(entity);
                                datelist.add(date);
                            }

                            List<Object> list = Api.getGSON().fromJson(datas.get("3"), List.class);
                            LatestMultiInfoEntity fileentity;
                            FileInfoEntity.FileInfo info;
                            for (int i = 0; i < list.size(); i++) {
                                info = Api.getGSON().fromJson(Api.getGSON().toJson(list.get(i)), FileInfoEntity.FileInfo.class);
                                fileentity = new LatestMultiInfoEntity(LatestMultiInfoEntity.FILEITEM);
                                fileentity.setItem(info);
                                newlist.add(fileentity);
                            }
                        }
                        // While select-all is on, rows arriving on later pages are checked as they
                        // load. A refresh already cleared the flag above, so this only runs for
                        // load-more pages.
                        if (((MainActivity) getActivity()).getAllSelectedStatus()) {
                            int num=0;
                            for (LatestMultiInfoEntity entity:newlist) {
                                if (entity.getItemType()==LatestMultiInfoEntity.FILEITEM){
                                    entity.getItem().setIscheck(true);
                                    num++;
                                }
                            }
                            ((MainActivity) getActivity()).setTitleSelectedNum((pageIndex.get()-1)*pagingSize+num);
                        }
                        loadComplete(refresh, newlist);
                    }else {
                        // A group-less reply still completes normally, with the empty list, so the
                        // base class can show the empty view.
                        loadComplete(refresh, newlist);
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
        // The adapter is built over the inherited dataList itself, so check marks set on its items
        // show after notifyDataSetChanged with no copying.
        adapter = new LatestFileListAdapter(this, dataList);
        refreshClickListener(true);
    }

    /**
     * Passing true installs the tap-to-open handler and false removes it, so taps do nothing until
     * it is installed again; the cancel handler passes true.
     */
    public void refreshClickListener(boolean canClick) {
        if (canClick) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LatestMultiInfoEntity info = dataList.get(position);
                    // Header rows have no file item and are ignored; file rows go through the
                    // permission check before they open.
                    if (info.getItemType()!=LatestMultiInfoEntity.DATEITEM){
                        checkPermission(info.getItem());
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

        // Registers this fragment as the current one with GeneralUtil and sets MainActivity's four
        // function-button flags for this screen.
        GeneralUtil.saveCurrentFragment(this);
        ((MainActivity) getActivity()).setFunctionButtonVisiable(true, true, true, false);
    }

    /**
     * Gives the base class's empty view the recent-files image and the text shown when no records
     * exist.
     */
    private void setEmptyView() {
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_latest);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("暂无访问记录");
    }

    /**
     * Each toolbar action in MainActivity is routed to a handler here that works on the check
     * marks in dataList.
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
                // Clears every check mark and turns tap-to-open back on. The activity's select-all
                // flag and count are left as they are here.
                for (LatestMultiInfoEntity info : dataList) {
                    if (info.getItemType()==LatestMultiInfoEntity.FILEITEM){
                        if (info.getItem().isIscheck()){
                            info.getItem().setIscheck(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                refreshClickListener(true);
            }
        });

        ((MainActivity) getActivity()).setOnCheckAllListener(new MainActivity.onCheckAllListener() {
            @Override
            public void onCheckAll() {
                // Acts as a toggle on the activity flag: if set, every check is cleared and the
                // count goes to 0; otherwise every file row is checked.
                if (((MainActivity) getActivity()).getAllSelectedStatus()) {
                    for (LatestMultiInfoEntity info : dataList) {
                        if (info.getItemType()==LatestMultiInfoEntity.FILEITEM){
                            if (info.getItem().isIscheck()){
                                info.getItem().setIscheck(false);
                            }
                        }
                    }
                    ((MainActivity) getActivity()).setAllSelectedStatus(false);
                    ((MainActivity) getActivity()).setTitleSelectedNum(0);
                } else {
                    // num counts every file row, those checked before included.
                    int num=0;
                    for (LatestMultiInfoEntity info : dataList) {
                        if (info.getItemType()==LatestMultiInfoEntity.FILEITEM){
                            if (!info.getItem().isIscheck()){
                                info.getItem().setIscheck(true);
                            }
                            num++;
                        }
                    }
                    ((MainActivity) getActivity()).setAllSelectedStatus(true);
                    ((MainActivity) getActivity()).setTitleSelectedNum(num);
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
                // The callback given to the confirm dialog runs deletefiles, then dismisses the
                // dialog; the request itself reports success or failure by toast.
                RTDialogUtil.showConfirm(getActivity(), "确定要删除选中所有吗？",
                        new MaterialDialog.SingleButtonCallback() {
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
    }

    /**
     * Collects the checked rows' fileId, or the row id when fileId is null, joins them with
     * CommonUtil.ListToString and posts them in one request. With nothing checked it only shows a
     * toast asking the user to pick files first.
     */
    private void addToCollect() {
        List<String> ids = new ArrayList<>();
        for (LatestMultiInfoEntity info : dataList) {
            if (info.getItemType()==LatestMultiInfoEntity.FILEITEM){
                if (info.getItem().isIscheck()) {
                    if (info.getItem().getFileId() == null) {
                        ids.add(info.getItem().getId());
                    } else {
                        ids.add(info.getItem().getFileId());
                    }
                }
            }
        }

        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder builder = new RequestBuilder("cloudbox/col/create")
                    .addParam("ids", CommonUtil.ListToString(ids)).setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("收藏成功");
                        // refresh() runs before the activity check, so the list reloads even if
                        // the fragment has lost its activity; onCancel then leaves selection mode.
                        refresh();
                        if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                        ((MainActivity)getActivity()).onCancel();
                    } else {
                        // On a rejected request the server's message is shown, and the selection
                        // stays so the user can retry.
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
     * Unlike collect, share and uncollect, delete always sends the row's own id, never fileId, to
     * the latest-records delete endpoint.
     */
    private void deletefiles() {

        List<String> ids = new ArrayList<>();
        for (LatestMultiInfoEntity info : dataList) {
            if (info.getItemType()==LatestMultiInfoEntity.FILEITEM){
                if (info.getItem().isIscheck()) {
                    ids.add(info.getItem().getId());
                }
            }
        }

        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder builder = new RequestBuilder("cloudbox/latest/del")
                    .addParam("ids", CommonUtil.ListToString(ids)).setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("删除成功");
                        // After a successful delete the list reloads from the first page, and the
                        // activity then clears the selection through onCancel.
                        refresh();
                        if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                        ((MainActivity)getActivity()).onCancel();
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
     * Shares the checked files through CommenRequestUtil. The selection is neither cleared nor
     * refreshed afterwards, because no reply comes back to this fragment.
     */
    private void shareFile() {
        List<String> ids = new ArrayList<>();
        for (LatestMultiInfoEntity info : dataList) {
            if (info.getItemType()==LatestMultiInfoEntity.FILEITEM){
                if (info.getItem().isIscheck()) {
                    // Sharing sends fileId and, like collecting, falls back to id when it is null.
                    ids.add(info.getItem().getFileId() == null ? info.getItem().getId() : info.getItem().getFileId());
                }
            }
        }

        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            CommenRequestUtil.shareFile(getActivity(), CommonUtil.ListToString(ids));
        }
    }

    /**
     * Builds the same id list as addToCollect and posts it to the collection-cancel endpoint.
     * Success, rejection and failure are handled the same way as collecting.
     */
    private void cancelCollect() {
        List<String> ids = new ArrayList<>();
        for (LatestMultiInfoEntity info : dataList) {
            if (info.getItemType()==LatestMultiInfoEntity.FILEITEM){
                if (info.getItem().isIscheck()) {
                    // Cancelling a collection sends what collecting sent: fileId, else id.
                    ids.add(info.getItem().getFileId() == null ? info.getItem().getId() : info.getItem().getFileId());
                }
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder builder = new RequestBuilder("cloudbox/col/cancel")
                    .addParam("ids", CommonUtil.ListToString(ids)).setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("已取消收藏");
                        refresh();
                        if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                        ((MainActivity)getActivity()).onCancel();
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
     * Sends the record's id with isJump true. Only a successful reply opens the file; a rejection
     * or a failed call just shows a toast.
     */
    private void checkPermission(FileInfoEntity.FileInfo info) {
        RequestBuilder builder = new RequestBuilder("cloudbox/latest/check").addParam("id", info.getId())
                .addParam("isJump", true).setConvertClass(FilePermissionEntity.class);
        Api.postMap(builder, new ApiCallback<FilePermissionEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FilePermissionEntity response) {
                if (response.isSuccess()) {
                    if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                    // The permission string from the reply is both stored with the current file
                    // info, tagged with the source "latest", and passed to the preview, so both
                    // see the same value.
                    String permission = response.getData().getPermission();
                    PhotoUtil.saveCurrentFileInfo(info.getId(), info.getFileName(), "latest", permission);
                    FilePreviewUtil.openFile(getActivity(), info, permission);
                    PhotoUtil.saveGeneralUtil(); // ＋ 的目标回到首页当前目录，不是刚打开的文件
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
