/*
 * Runs the search requests behind the search screen and lists their results. The isLatest and
 * isCollect arguments pick the endpoint: recent files and favourites are fetched whole, while
 * other searches go page by page to the search index using the type codes from the arguments.
 * Recent and favourite items are flagged on arrival, and the click handler uses those flags to ask
 * the server for the item's permission before opening a folder in SearchNewFolderFragment or
 * previewing a file. Folders go onto the GeneralUtil stack in recent and favourite mode and onto
 * the FileUtil stack otherwise.
 */
package com.ky.yunpanproject.module.search.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.FilePermissionEntity;
import com.ky.yunpanproject.module.entity.SearchInfoEntity;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.main.adapter.SearchFileListAdapter;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.FilePreviewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SearchFileListFragment extends RWRefreshListFragment<SearchInfoEntity.SearchInfo> {
    /**
     * Search keyword, set by searchList or from the "key" argument. While it is empty, loadData
     * ends each load with an empty list and sends no request.
     */
    String key = "";
    /**
     * Type code of the list being searched, from the "otype" argument; "0" when the argument is
     * absent.
     */
    String otype = "0";
    int type = 0;
    /**
     * Read from the "mtype" argument in initView, with negative values replaced by 0.
     */
    int mtype = 0;
    /**
     * Parent id sent with index searches; "" when the argument is absent.
     */
    String pId = "";
    /**
     * Passed to folders as "type". It is "receive" when otype is "2" and "share" for any other
     * otype, and a folder's permission check can overwrite it from the owner type.
     */
    String sharetype = "";

    public boolean isLatest =false;
    public boolean isCollect = false;


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // getArguments() must not be null here; SearchFileFragment sets a bundle on both of its
        // paths.
        isLatest = getArguments().getBoolean("isLatest");
        isCollect = getArguments().getBoolean("isCollect");
        enableLoadMore = !isLatest && !isCollect; // recent and favourites come whole (page -1)
    }

    @Override
    protected void loadData(final boolean refresh) {
        if (StringUtils.isEmpty(key)){
            List<SearchInfoEntity.SearchInfo> list = new ArrayList<>();
            loadComplete(false, list);
        }else{
            if (isLatest){//最近
                Map<String, Object> map = new HashMap<>();
                map.put("page", -1);
                map.put("count", -1);
                map.put("key", key);
                RequestBuilder requestBuilder = new RequestBuilder("cloudbox/latest/get")
                        .addParams(map)
                        .setConvertClass(SearchInfoEntity.class);
                Api.postMap(requestBuilder, new ApiCallback<SearchInfoEntity>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, SearchInfoEntity response) {
                        // A null or unsuccessful response, or a failure, ends the load with
                        // loadError.
                        if (response != null && response.isSuccess()) {
                            if (response.getData()!=null){
                                CommonUtil.changeSoftInputStatus(getActivity());
                                List<SearchInfoEntity.SearchInfo> list = response.getData().getDatas();
                                if (list != null) {
                                    // The flag marks the item as coming from the recent list. The
                                    // click handler reads it to choose latest/check and to put
                                    // isLatest into a folder's bundle.
                                    for (SearchInfoEntity.SearchInfo info : list) {
                                        info.setLatest(true);
                                    }
                                }
                                loadComplete(refresh, list);
                            }else{
                                // A successful response without data still completes the load,
                                // passing null as the list.
                                loadComplete(refresh, null);
                            }

                        } else {
                            loadError(refresh);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.showShortToast(t.getMessage());
                        loadError(refresh);
                    }
                });
            }else if (isCollect){//收藏
                Map<String, Object> map = new HashMap<>();
                map.put("page", -1);
                map.put("count", -1);
                // Favourites are asked for sorted by ctime, descending. Each item is then flagged
                // collect, so clicks on it go through col/check.
                map.put("order", "ctime");
                map.put("asc", "desc");
                map.put("key", key);
                RequestBuilder requestBuilder = new RequestBuilder("cloudbox/col/get")
                        .addParams(map)
                        .setConvertClass(SearchInfoEntity.class);
                Api.postMap(requestBuilder, new ApiCallback<SearchInfoEntity>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, SearchInfoEntity response) {
                        if (response != null && response.isSuccess()) {
                            if (response.getData()!=null){
                                CommonUtil.changeSoftInputStatus(getActivity());
                                List<SearchInfoEntity.SearchInfo> list = response.getData().getDatas();
                                if (list != null) {
                                    for (SearchInfoEntity.SearchInfo info : list) {
                                        info.setCollect(true);
                                    }
                                }
                                loadComplete(refresh, list);
                            }else{
                                loadComplete(refresh, null);
                            }

                        } else {
                            loadError(refresh);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.showShortToast(t.getMessage());
                        loadError(refresh);
                    }
                });
            }else{//搜索
                Map<String, Object> map = new HashMap<>();
                map.put("key", key);
                map.put("otype", otype);
                map.put("type", type);
                map.put("mtype", mtype);
                map.put("pId", pId);
                // Only this mode pages, using pageIndex and pagingSize from the base list, which
                // is why initData leaves load-more on for it.
                map.put("page", pageIndex);
                map.put("count", pagingSize);
                RequestBuilder requestBuilder = new RequestBuilder("cloudbox/search/index")
                        .addParams(map)
                        .setConvertClass(SearchInfoEntity.class);
                Api.postMap(requestBuilder, new ApiCallback<SearchInfoEntity>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, SearchInfoEntity response) {
                        if (response != null && response.isSuccess()) {
                            if (response.getData()!=null){
                                CommonUtil.changeSoftInputStatus(getActivity());
                                // Index results are not flagged, so clicking a file skips the
                                // permission request and opens the preview directly.
                                loadComplete(refresh, response.getData().getDatas());
                            }else{
                                loadComplete(refresh, null);
                            }
                        } else {
                            loadError(refresh);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.showShortToast(t.getMessage());
                        loadError(refresh);
                    }
                });
            }

        }

    }

    @Override
    protected void initAdapter() {
        // Clicks read dataList by position, the same list that is handed to the adapter here.
        adapter = new SearchFileListAdapter(this, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final SearchInfoEntity.SearchInfo info = dataList.get(position);
                // fileType "0" marks a folder; any other value, null included, is handled as a
                // file.
                if (info.getFileType()!=null && info.getFileType().equals("0")){//文件夹
                    Log.e("itemclick", "点击文件夹");
                    SearchNewFolderFragment newFolderFragment = new SearchNewFolderFragment();
                    // The bundle carries the folder id, name and permission, the current key and
                    // the type codes. SearchNewFolderFragment hands it on to the file list it
                    // opens.
                    Bundle bundle = new Bundle();
                    bundle.putString("foldId", info.getFileId());
                    bundle.putString("foldName", info.getFileName());
                    bundle.putString("collectId", info.getId());
                    bundle.putString("foldPermission", info.getPermission());
                    bundle.putString("key", key);
                    bundle.putString("otype", otype);
                    bundle.putString("type", sharetype);

                    // The flags are copied only when set. A folder from an index search carries
                    // neither, so SearchNewFolderFragment reads false for both.
                    if (info.getCollect() != null) {
                        bundle.putBoolean("isCollect", info.getCollect());
                    }
                    if (info.getLatest() != null) {
                        bundle.putBoolean("isLatest", info.getLatest());
                    }

                    newFolderFragment.setArguments(bundle);
                    if (isCollect || isLatest) {
                        // A recent or favorite folder opens only after latest/check or col/check
                        // returns the owner type. That type overwrites otype in the bundle, so
                        // SearchNewFolderFragment picks the matching list.
                        RequestBuilder requestBuilder = new RequestBuilder(isLatest ? "cloudbox/latest/check" : "cloudbox/col/check")
                                .addParam("id", info.getId())
                                .addParam("isJump", true)
                                .setConvertClass(FilePermissionEntity.class);
                        Api.postMap(requestBuilder, new ApiCallback<FilePermissionEntity>() {
                            @Override
                            public void onSuccess(Call<ResponseBody> call, FilePermissionEntity response) {
                                if (response.isSuccess()) {
                                    String permission = response.getData().getPermission();
                                    info.setPermission(permission);
                                    bundle.putString("foldPermission", permission);
                                    Integer ownertype = response.getData().getType();
                                    // Example: a returned type 4 sets otype "4" and type "share",
                                    // and type 2 gives "receive". Other types keep the type
                                    // already in the bundle. The sharetype field changes too, so
                                    // later folder clicks in this list inherit it.
                                    bundle.putString("otype", "" + ownertype);
                                    if (ownertype.equals(2) || ownertype.equals(4)){
                                        sharetype = ownertype.equals(2)?"receive":"share";
                                        bundle.putString("type", sharetype);
                                    }
                                    // The folder goes onto the stack counted by GeneralUtil.
                                    // SearchNewFolderFragment.back() pops that same stack when the
                                    // bundle marks the folder as latest or collect.
                                    GeneralUtil.addFragmentStack();
                                    GeneralUtil.getFm().beginTransaction().replace(R.id.layout_general, newFolderFragment).addToBackStack(null).commit();
                                } else {
                                    ToastUtils.showShortToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                ToastUtils.showShortToast(t.getMessage());
                            }
                        });

                    } else {
                        // Index results open inside the file content container and are counted on
                        // the FileUtil stack.
                        FileUtil.addFragmentStack();
                        FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, newFolderFragment).addToBackStack(null).commit();
                    }
                }else {//文件
                    Log.e("itemclick", "点击文件");

                    // A file goes straight to preview unless it is flagged recent or favourite. In
                    // those cases the matching check request first stores the server's permission
                    // on info.
                    if (info.getLatest()!=null && info.getLatest()){//最近
                        getLatestPermission(info);
                    }else if (info.getCollect()!=null && info.getCollect()){//收藏
                        getCollectionPermission(info);
                    }else{//剩余3个列表
                        checkPermission(info);
                    }
                }
            }
        });
    }

    /**
     * Asks col/check for the item's permission, stores it on info and then opens the preview. If
     * the response is unsuccessful or the call fails, only a toast is shown and nothing opens.
     */
    private void getCollectionPermission(final SearchInfoEntity.SearchInfo info) {
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/col/check")
                .addParam("id", info.getId())
                .addParam("isJump", true)
                .setConvertClass(FilePermissionEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<FilePermissionEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FilePermissionEntity response) {
                if (response.isSuccess()) {
                    String permission = response.getData().getPermission();
                    info.setPermission(permission);
                    checkPermission(info);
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
     * Works like getCollectionPermission but calls latest/check, for items from the recent list.
     */
    private void getLatestPermission(final SearchInfoEntity.SearchInfo info) {
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/latest/check")
                .addParam("id", info.getId())
                .addParam("isJump", true)
                .setConvertClass(FilePermissionEntity.class);
        Api.postMap(requestBuilder, new ApiCallback<FilePermissionEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, FilePermissionEntity response) {
                if (response.isSuccess()) {
                    String permission = response.getData().getPermission();
                    info.setPermission(permission);
                    checkPermission(info);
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

    @Override
    public void initView() {
        super.initView();
        setEmptyView();
        // Registers this list as the current fragment with the helper whose back stack its folders
        // use, chosen by the flags initData read.
        if (isLatest || isCollect){//从收藏和最近列表中进入搜索
            GeneralUtil.saveCurrentFragment(this);
        }else{
            FileUtil.saveCurrentFragment(this);
        }
        if (getArguments()!=null){
            // Values from the arguments replace the defaults: a missing otype becomes "0", a
            // negative mtype becomes 0 and a missing pId becomes "".
            otype = getArguments().getString("otype")==null?"0":getArguments().getString("otype");
            mtype = getArguments().getInt("mtype")<0?0:getArguments().getInt("mtype");
            pId = getArguments().getString("pId")==null?"":getArguments().getString("pId");
            // key is taken only when the argument is non-empty, so a keyword already set by
            // searchList is not cleared.
            if (!TextUtils.isEmpty(getArguments().getString("key"))){
                key = getArguments().getString("key")==null?"":getArguments().getString("key");
            }

            // Example: otype "2" gives "receive"; "0", "1" or "4" give "share".
            sharetype = otype.equals("2")?"receive":"share";
        }
    }



    private void setEmptyView() {
        ((ImageView) getNotDataView().findViewById(R.id.iv_base_empty)).setImageResource(R.drawable.empty_search);
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText("没有找到文件，换个关键词试试~");
    }

    @Override
    public void initViewListener() {

    }

    /**
     * Replaces the keyword and then calls refresh(), so any load that follows sends the new
     * keyword. SearchFileFragment calls this from its keyboard action.
     */
    public void searchList(String key){
        this.key = key;
        refresh();
    }

    /**
     * Opens the preview for info using whatever permission it now holds. The recent and favourite
     * paths call this only after the check has stored the server's permission.
     */
    private void checkPermission(SearchInfoEntity.SearchInfo info){
        FilePreviewUtil.openFile(getActivity(), info, null);
    }
}
