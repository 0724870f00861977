/*
 * Shows the contents of one folder reached from the collection list, one page per request to
 * "cloudbox/col/enter", and lets the user act on the rows they have checked. MainActivity owns the
 * toolbar: initViewListener registers share, cancel, check-all, collect and uncollect callbacks on
 * it, and the fragment keeps the activity's all-selected flag and selected count in step with the
 * check marks in dataList. Tapping a row first asks "cloudbox/col/check" for its permission. A
 * file row then opens in a preview, and a folder row swaps in a personal, team or share file list
 * chosen by the type the server returns.
 */
package com.ky.yunpanproject.module.general.view;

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
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity;
import com.ky.yunpanproject.module.entity.FilePermissionEntity;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.file.view.ShareFileListFragment;
import com.ky.yunpanproject.module.file.view.TeamFileListFragment;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.general.adapter.CollectNewFolderListAdapter;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommenRequestUtil;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.FilePreviewUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CollectNewFolderListFragment extends RWRefreshListFragment<FileNewFolderInfoEntity.FileNewFolderInfo> {
    /**
     * The fragment is the last one getInstance made; each instance keeps the ids and name of its own
     * folder.
     */
    static CollectNewFolderListFragment fragment;
    /**
     * Set only by getInstance, which must be used instead of the constructor or every request
     * below goes out with null ids.
     */
    String collectId, folderId, foldName;

    public static CollectNewFolderListFragment getInstance(String id, String fId, String name) {
        fragment = new CollectNewFolderListFragment();
        fragment.collectId = id;
        fragment.folderId = fId;
        fragment.foldName = name;
        return fragment;
    }

    @Override
    protected void loadData(boolean isPullRefresh) {
        // A pull refresh starts a fresh list, so any all-selected state and the title count from
        // the old list are reset first.
        if (isPullRefresh && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAllSelectedStatus(false);
            ((MainActivity) getActivity()).setTitleSelectedNum(0);
        }
        String ownerType = "personal";
        if (getArguments() != null) {
            // A missing key reads as 0, so a bundle without "ownerType" falls through to
            // "personal"; 1 maps to "team" and 2 to "share".
            int type = getArguments().getInt("ownerType");
            if (type == 2) ownerType = "share";
            else if (type == 1) ownerType = "team";
            String permission = getArguments().getString("permission");
            // Records the folder as the current one, but only when arguments exist; without them
            // nothing is saved.
            GeneralUtil.saveCurrentFileInfo(folderId, foldName, ownerType, permission);
        }
        // pageIndex and pagingSize come from the paging base class, so each call fetches the page
        // the base class is currently on.
        RequestBuilder builder = new RequestBuilder("cloudbox/col/enter")
                .addParam("id", collectId)
                .addParam("fId", folderId)
                .addParam("page", pageIndex)
                .addParam("count", pagingSize)
                .setConvertClass(FileNewFolderInfoEntity.class);
        MainActivity main = (MainActivity) getActivity();
        Api.postMap(builder, new ApiCallback<FileNewFolderInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FileNewFolderInfoEntity response) {
                if (response.isSuccess()) {
                    // While the activity is in all-selected mode, every row of a newly loaded page
                    // is checked too, so rows appended by paging join the selection.
                    if (main.getAllSelectedStatus()) {
                        for (int i = 0; i < response.getData().getDatas().size(); i++) {
                            response.getData().getDatas().get(i).setIscheck(true);
                        }
                        if (main instanceof MainActivity) {
                            // The count assumes every earlier page was full, e.g. pageIndex 3,
                            // pagingSize 20 and 7 rows gives 2 × 20 + 7 = 47.
                            main.setTitleSelectedNum((pageIndex.get() - 1) * pagingSize + response.getData().getDatas().size());
                        }
                    }
                    // Hands this page's rows to the base class together with the refresh flag, so
                    // it can tell a pull refresh apart from loading more.
                    loadComplete(isPullRefresh, response.getData().getDatas());
                } else {
                    ToastUtils.showShortToast(response.getMsg());
                    // A server-side failure and a network failure both end in loadError, so the
                    // base class stops its loading state either way.
                    loadError(isPullRefresh);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadError(isPullRefresh);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter shares the fragment's dataList, so check marks set on entries here show up
        // after notifyDataSetChanged.
        adapter = new CollectNewFolderListAdapter(this, dataList);
        refreshClickListener(true);
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyView();
        // Registers this fragment with GeneralUtil as the current one, then sets which of
        // MainActivity's function buttons are shown.
        GeneralUtil.saveCurrentFragment(this);
        ((MainActivity) getActivity()).setFunctionButtonVisiable(true, false, false, true);
    }

    private void setEmptyView() {
        ImageView ivOpen = (ImageView) getNotDataView().findViewById(R.id.iv_base_empty);
        ivOpen.setImageResource(R.drawable.empty_collect);
        TextView tvText = (TextView) getNotDataView().findViewById(R.id.tv_base_empty);
        // Placeholder shown by the base class when the folder has no rows.
        tvText.setText("暂无文件");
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
                // Cancel clears every check mark and re-installs the row click listener that
                // refreshClickListener(false) takes away.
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
                // Check-all is a toggle driven by the activity's flag: if everything is selected,
                // all rows are unchecked and the count goes to 0; otherwise all loaded rows are
                // checked and the count becomes dataList.size().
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
        ((MainActivity) getActivity()).setOnUncollectListener(new MainActivity.onUncollectListener() {
            @Override
            public void onUncollect() {
                cancelCollect();
            }
        });
    }

    /**
     * 收藏文件操作
     */
    private void addToCollect() {
        // Only rows already loaded into dataList can be collected; checked rows on pages not yet
        // fetched are not included.
        List<String> ids = new ArrayList<>();
        for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        // With nothing checked no request is sent and a short toast asks the user to select files
        // first.
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            final RequestBuilder builder = new RequestBuilder("cloudbox/col/create")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("收藏成功");
                        // Reloads the list before the activity check, then clears the selection
                        // through the activity's onCancel.
                        refresh();
                        if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                        ((MainActivity) getActivity()).onCancel();
                    } else {
                        ToastUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures only show the throwable's message; the selection stays as
                    // it was.
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        }
    }

    private void cancelCollect() {
        // Same selection gathering as addToCollect, but the ids are sent to "cloudbox/col/cancel".
        List<String> ids = new ArrayList<>();
        for (FileNewFolderInfoEntity.FileNewFolderInfo info : dataList) {
            if (info.isIscheck()) {
                ids.add(info.getId());
            }
        }
        if (ids.size() == 0) {
            ToastUtils.showShortToast("请先选择文件");
        } else {
            final RequestBuilder builder = new RequestBuilder("cloudbox/col/cancel")
                    .addParam("ids", CommonUtil.ListToString(ids))
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("已取消收藏");
                        // Reloads after the server confirms, so uncollected rows drop out of the
                        // list without a manual refresh.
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

    /**
     * 分享
     */
    private void shareFile() {
        // Sharing needs no request here; the checked ids are joined with ListToString and handed
        // to CommenRequestUtil.shareFile.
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
     * true installs the row-open listener; false removes it, so tapping rows does nothing until it
     * is installed again.
     */
    public void refreshClickListener(boolean hasClick) {
        if (hasClick) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileNewFolderInfoEntity.FileNewFolderInfo info = dataList.get(position);
                    // A fileType of "0" is treated as a folder; null or any other value is treated
                    // as a file and goes to the preview path.
                    if (info.getFileType() != null && info.getFileType().equals("0")) {
                        Log.e("itemclick", "点击文件夹");
                        checkPermission(info, false, info);
                    } else {
                        Log.e("itemclick", "点击文件");
                        checkPermission(info, true, info);
                    }
                }
            });
        } else {
            adapter.setOnItemClickListener(null);
        }
    }

    /**
     * 验证权限
     */
    private void checkPermission(final FileNewFolderInfoEntity.FileNewFolderInfo info, final boolean isFile, final FileNewFolderInfoEntity.FileNewFolderInfo fileInfo) {
        // Every tap, for a file or a folder, goes through this server check before anything opens;
        // isJump is always sent as true.
        RequestBuilder builder = new RequestBuilder("cloudbox/col/check")
                .addParam("id", info.getId())
                .addParam("isJump", true)
                .setConvertClass(FilePermissionEntity.class);
        Api.postMap(builder, new ApiCallback<FilePermissionEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FilePermissionEntity response) {
                if (response.isSuccess()) {
                    // Returns before touching the view if the fragment has been detached while the
                    // check was in flight.
                    if (getActivity() == null) return; // replaced (tab switch, back) before the reply came
                    String permission = response.getData().getPermission();
                    // The returned permission is stored on the row itself, so the preview or the
                    // next folder list can read it.
                    info.setPermission(permission);
                    if (isFile) {
                        FilePreviewUtil.openFile(getActivity(), info, null);
                    } else {
                        // Appending "" turns the type into a string whatever its declared type;
                        // "0" opens a personal list, "1" a team list and "2" a share list, and any
                        // other value opens nothing.
                        String otype = response.getData().getType()+"";
                        if (otype.equals("0")) {
                            PersonalFileListFragment personalFileListFragment = new PersonalFileListFragment();
                            // setArguments hands over this fragment's own Bundle, so foldName is
                            // also written into this fragment's arguments, and the child sees the
                            // same ownerType and permission.
                            if (getArguments() != null) {
                                getArguments().putString("foldName", info.getFileName());
                                personalFileListFragment.setArguments(getArguments());
                            }
                            // The child list replaces R.id.layout_general inside this fragment's
                            // own child fragment manager, not in the activity.
                            getChildFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.layout_general, personalFileListFragment)
                                    .commit();
                        } else if (otype.equals("1")) {
                            TeamFileListFragment teamFileListFragment = new TeamFileListFragment();
                            if (getArguments() != null) {
                                getArguments().putString("foldName", info.getFileName());
                                teamFileListFragment.setArguments(getArguments());
                            }
                            getChildFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.layout_general, teamFileListFragment)
                                    .commit();
                        } else if (otype.equals("2")) {
                            ShareFileListFragment shareFileListFragment = new ShareFileListFragment();
                            if (getArguments() != null) {
                                getArguments().putString("foldName", info.getFileName());
                                shareFileListFragment.setArguments(getArguments());
                            }
                            getChildFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.layout_general, shareFileListFragment)
                                    .commit();
                        }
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
