/*
 * Shows a paged list of recently used cloud files from "cloudbox/latest/get" and inserts a date
 * header row before each run of files that share the same friendly time label. The host
 * MainActivity's toolbar actions (share, cancel, select all, collect, delete, uncollect) are wired
 * to handlers here. Each handler gathers the checked file rows from the shared dataList and posts
 * their ids to the server. Collect, delete and uncollect reload the first page on success and then
 * ask the activity to leave selection mode. Tapping a file row first asks the server for a
 * permission, which is then passed on when the file is opened.
 */
package com.ky.yunpanproject.module.general.view;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.rtlib.base.RTDialogUtil;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.entity.FilePermissionEntity;
import com.ky.yunpanproject.module.entity.LatestMultiInfoEntity;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.general.adapter.LatestFileListAdapter;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommenRequestUtil;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.FilePreviewUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * List items are LatestMultiInfoEntity rows of two kinds: DATEITEM headers that carry only a time
 * string, and FILEITEM rows that carry a FileInfo. Code that reads getItem() first checks the row
 * type.
 */
public class LatestFragment extends RWRefreshListFragment<LatestMultiInfoEntity> {
    /**
     * The last header label that was emitted. It survives across pages, so a page that continues
     * the previous page's day gets no second header. An empty value means the next non-empty label
     * always starts a new header.
     */
    String oldTimeStr = "";

    @Override
    protected void loadData(final boolean refresh) {
        // pageIndex and pagingSize come from the base list fragment. The response is converted
        // into FileInfoEntity before it reaches the callback.
        RequestBuilder builder = new RequestBuilder("cloudbox/latest/get")
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .setConvertClass(FileInfoEntity.class);
        Api.postMap(builder, new ApiCallback<FileInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FileInfoEntity response) {
                if (response.isSuccess()) {
                    // The label is reset only after a refresh succeeds, so the first page always
                    // opens with a header. A failed refresh leaves the old label in place.
                    if (refresh)
                        oldTimeStr = "";
                    List<FileInfoEntity.FileInfo> list = response.getData().getDatas();

                    List<LatestMultiInfoEntity> newlist = new ArrayList<>();
                    // Example: files labelled today, today, yesterday produce header(today), file,
                    // file, header(yesterday), file. A file whose label is empty gets no header
                    // and joins the group above it.
                    for (int i = 0; i < list.size(); i++) {
                        // insert a time header whenever the friendly time changes
                        if (!TextUtils.isEmpty(CommonUtil.getFriendlyTimeByNow(list.get(i).getCtime())) && !oldTimeStr.equals(CommonUtil.getFriendlyTimeByNow(list.get(i).getCtime()))) {
                            oldTimeStr = CommonUtil.getFriendlyTimeByNow(list.get(i).getCtime());
                            LatestMultiInfoEntity entity = new LatestMultiInfoEntity(LatestMultiInfoEntity.DATEITEM);
                            entity.setTimeString(oldTimeStr);
                            newlist.add(entity);
                        }
                        LatestMultiInfoEntity fileentity = new LatestMultiInfoEntity(LatestMultiInfoEntity.FILEITEM);
                        fileentity.setItem(list.get(i));
                        newlist.add(fileentity);
                    }
                    // The list passed on mixes header rows and file rows, so positions in dataList
                    // do not match positions in the server's file list.
                    loadComplete(refresh, newlist);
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
        // The adapter works on the same dataList that the toolbar handlers scan for checked rows.
        adapter = new LatestFileListAdapter(this, dataList);
        refreshClickListener(true);
    }

    /**
     * Passing false removes the item click listener, so taps do nothing until this is called again
     * with true.
     */
    public void refreshClickListener(boolean canClick) {
        if (canClick) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes dataList, headers included. Tapping a header is
                    // ignored, and only file rows start the permission check.
                    LatestMultiInfoEntity info = dataList.get(position);
                    if (info.getItemType() != LatestMultiInfoEntity.DATEITEM)
                        checkPermission(info.getItem());
                }
            });
        } else {
            adapter.setOnItemClickListener(null);
        }
    }

    @Override
    public void initView() {
        super.initView();
        GeneralUtil.saveCurrentFragment(this);
        initViewListener();
        ((MainActivity) getActivity()).setFunctionButtonVisiable(true, true, true, false);

    }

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
                // Only file rows are touched, because loadData sets an item only on FILEITEM rows.
                // notifyDataSetChanged redraws every row so the checkboxes clear.
                for (LatestMultiInfoEntity info : dataList) {
                    if (info.getItemType() == LatestMultiInfoEntity.FILEITEM) {
                        if (info.getItem().isIscheck() == true)
                            info.getItem().setIscheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        ((MainActivity) getActivity()).setOnCheckAllListener(new MainActivity.onCheckAllListener() {
            @Override
            public void onCheckAll() {
                // The count covers file rows only. For example, 2 headers and 5 files give 5 as
                // the title's selected count.
                int num = 0;
                for (LatestMultiInfoEntity info : dataList) {
                    if (info.getItemType() == LatestMultiInfoEntity.FILEITEM) {
                        info.getItem().setIscheck(true);
                        num++;
                    }
                }
                adapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).setTitleSelectedNum(num);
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
                // deletefiles runs from the dialog callback. The dialog is dismissed right after
                // the request is sent, not after the server replies.
                RTDialogUtil.showConfirm(getActivity(),"确定要删除选中所有吗？", new MaterialDialog.SingleButtonCallback() {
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

    private void addToCollect() {
        List<String> ids = new ArrayList<>();
        for (LatestMultiInfoEntity info : dataList) {
            if (info.getItemType() == LatestMultiInfoEntity.FILEITEM) {
                if (info.getItem().isIscheck() == true) {
                    // Collect sends the file id when there is one and falls back to the row's own
                    // id when getFileId() is null.
                    if (info.getItem().getFileId() == null) {
                        ids.add(info.getItem().getId());
                    } else {
                        ids.add(info.getItem().getFileId());
                    }
                }
            }
        }
        // With no checked file rows, only a toast is shown and no request is sent.
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            // The checked ids are joined into a single "ids" parameter by CommonUtil.ListToString.
            RequestBuilder builder = new RequestBuilder("cloudbox/col/create")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("收藏成功");
                        // A refresh load resets oldTimeStr on success. It is sent before the
                        // activity check, so the reload is requested even when the fragment is
                        // detached.
                        loadData(true);
                        if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                        ((MainActivity) getActivity()).onCancel();
                    } else {
                        ToastUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the selection stays as it is and the list is not
                    // reloaded.
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        }
    }

    private void deletefiles() {
        List<String> ids = new ArrayList<>();
        for (LatestMultiInfoEntity info : dataList) {
            if (info.getItemType() == LatestMultiInfoEntity.FILEITEM) {
                if (info.getItem().isIscheck() == true) {
                    // Delete sends each row's own id, not its file id, to the latest-list delete
                    // endpoint.
                    ids.add(info.getItem().getId());
                }
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            RequestBuilder builder = new RequestBuilder("cloudbox/latest/del")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    // Same success path as collect: toast, reload the first page, then clear
                    // selection through the activity if it is still attached.
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("删除成功");
                        loadData(true);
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
        List<String> ids = new ArrayList<>();
        for (LatestMultiInfoEntity info : dataList) {
            if (info.getItemType() == LatestMultiInfoEntity.FILEITEM) {
                if (info.getItem().isIscheck() == true) {
                    // Share sends getFileId() exactly as it comes, with no fallback to the row id.
                    ids.add(info.getItem().getFileId());
                }
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            // Sharing leaves the selection and the list as they are. No reload and no onCancel
            // follow it.
            CommenRequestUtil.shareFile(getActivity(), CommonUtil.ListToString(ids));
        }
    }

    private void cancelCollect() {
        List<String> ids = new ArrayList<>();
        for (LatestMultiInfoEntity info : dataList) {
            if (info.getItemType() == LatestMultiInfoEntity.FILEITEM) {
                if (info.getItem().isIscheck() == true) {
                    // Uncollect also sends getFileId() with no fallback, unlike addToCollect.
                    ids.add(info.getItem().getFileId());
                }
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
                        // After a successful uncollect, the list is reloaded from the first page
                        // so that rows reflect the server state.
                        loadData(true);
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


    /**
     * The clicked row's id is posted with isJump set to true. The final info object is captured so
     * the callback can open the same file the user tapped.
     */
    private void checkPermission(final FileInfoEntity.FileInfo info) {
        RequestBuilder builder = new RequestBuilder("cloudbox/latest/check")
                .addParam("id", info.getId())
                .addParam("isJump", true)
                .setConvertClass(FilePermissionEntity.class);
        Api.postMap(builder, new ApiCallback<FilePermissionEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FilePermissionEntity response) {
                if (response.isSuccess()) {
                    if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                    // The permission string from the server is passed on unchanged to
                    // FilePreviewUtil.openFile, together with the FileInfo.
                    String permission = response.getData().getPermission();
                    FilePreviewUtil.openFile(getActivity(), info, permission);
                } else {
                    // When the server refuses, its message is shown and no file is opened.
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only shows the exception message, and the list and selection
                // are left unchanged.
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }
}
