/*
 * Starts file downloads into ConstUtil.downloadFilePath through OkDownload and records each one in
 * the download list table. The list method builds a tag from the user id and file id. When the
 * file already exists locally, it asks the server for the file's hash and downloads again only on
 * a mismatch. The single-item method deletes any local copy and always downloads again. All three
 * paths run isInDownloadFolder and skip a name whose canonical path leads out of the download
 * folder. The private downloadFile replaces any task with the same tag, records the item, and
 * marks it "down" when OkDownload finishes.
 */
package com.ky.yunpanproject.module.fragmentutil;

import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.MD5;
import com.ky.yunpanproject.util.UserUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 对于文件下载功能的工具类
 */

public class FileDownloadUtil {

    /**
     * 下载文件的工具
     * @param list 文件列表
     * @param url 文件链接
     */
    public static void downloadFile(List<UpOrDownFileInfo> list, String url){
        // The toast is shown once before the loop, even if the list is empty or every item is
        // skipped.
        ToastUtils.showShortToast("已加入下载列表");
        for(UpOrDownFileInfo file : list){
            final String filename = file.getFileName();
            // The tag is the user id followed by the file id; for example, user "7" and file "42"
            // give "742". The same string keys both the OkDownload task and the database row.
            final String tag = UserUtil.getId()+ file.getFileId();
            String downurl = url + "?fIds=" + file.getFileId();
            final File localFile = new File(ConstUtil.downloadFilePath + "/" + filename);
            // A file name such as "../x" resolves outside the download folder, so that item is
            // skipped and the loop goes on to the next one.
            if(!isInDownloadFolder(localFile)) {
                continue;
            }
            // For an existing file, the choice between downloading again and only recording it is
            // made later, in the asynchronous hash callback.
            if(localFile.exists()) {
                checkFileHash(file,localFile,downurl,tag);
            } else {
                downloadFile(downurl,tag,file);
            }
        }
    }


    /**
     * 下载文件的工具
     * @param file 文件项目
     * @param url 文件链接
     */
    public static void downloadFile(UpOrDownFileInfo file, String url) {
        final String filename = file.getFileName();
        // The item's stored tag is reused, so the retry replaces the same task and updates the
        // same database row.
        final String tag = file.getTag();
        final File localFile = new File(ConstUtil.downloadFilePath + "/" + filename);
        if(!isInDownloadFolder(localFile)) {
            return;
        }
        if(localFile.exists()) {
            // The local copy is removed unconditionally, so this path always fetches the file
            // again, unlike the list method's hash check.
            FileUtils.deleteFile(localFile);
        }
        downloadFile(url, tag, file);
    }


    private static void checkFileHash(final UpOrDownFileInfo item,final File file,final String downurl, final String tag) {
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/file/hash")
                .addParam("fId",item.getFileId())
                .setConvertClass(BaseEntity.class);

        Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    try {
                        // The server's hash and the local MD5 are compared as strings. Only when
                        // both are non-null and differ is the file downloaded again.
                        String filehash = response.getData().toString();
                        String hash = MD5.md5HashCode32(file.getPath());
                        if(filehash != null && hash != null && !filehash.equals(hash)) {
                            downloadFile(downurl,tag,item);
                        } else {
                            // A matching or unchecked local file is recorded as a finished "down"
                            // item, but only when no row exists for its tag. A second check of the
                            // same file therefore does not add a duplicate.
                            if(!FileDatabaseUtil.hasFile(tag)) {
                                item.setTag(tag);
                                item.setDesPath(ConstUtil.downloadFilePath);
                                item.setFileType("down");
                                FileDatabaseUtil.saveFileInfoToDB(item);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only a toast is shown; nothing is downloaded or recorded.
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }


    /**
     * Canonical paths resolve ".." and links before the comparison. The separator is appended so
     * that a sibling folder such as base "Download" and path "Download2/x" does not pass the
     * prefix test. An IOException counts as outside.
     */
    private static boolean isInDownloadFolder(File file) {
        try {
            String base = new File(ConstUtil.downloadFilePath).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    private static void downloadFile(String url, final String tag, UpOrDownFileInfo item){
        // The check runs again here because this method is also reached from the hash callback,
        // not only from the public methods.
        if(!isInDownloadFolder(new File(ConstUtil.downloadFilePath + "/" + item.getFileName()))) {
            return;
        }
        // The old task for this tag is removed first, so the request below builds a new task under
        // the same tag.
        if(OkDownload.getInstance().getTask(tag) != null) {
            DownloadTask oldtask = OkDownload.getInstance().getTask(tag);
            oldtask.remove();
        }

        Cookie cookie = CookieUtil.getCookies();
        item.setTag(tag);
        item.setDesPath(ConstUtil.downloadFilePath);
        item.setSaveUrl(url);
        // A first download saves the item with whatever fileType the caller gave it.
        if(!FileDatabaseUtil.hasFile(tag)) {
            FileDatabaseUtil.saveFileInfoToDB(item);
        } else {
            // 重新下载时已有的记录回到下载中，下载完成后才再标记为完成
            FileDatabaseUtil.updateItemType(FileDatabaseUtil.getFileInfo(tag).getId(), "down_loading");
        }
        // The session cookie from CookieUtil is written by hand into both headers, as name=value
        // followed by its domain.
        GetRequest<File> request = OkGo.<File>get(Api.serverUrl("http://files.example/cloudbox" + url))
                .headers("Set-Cookie",cookie.name() + "=" + cookie.value() + "; domain=" + cookie.domain())
                .headers("Cookie",cookie.name() + "=" + cookie.value() + "; domain=" + cookie.domain());
        // extra1 carries the list item with the task, and save stores the task with OkDownload so
        // it can be listed later. folder and fileName give the same target path that was checked
        // above.
        OkDownload.request(tag,request)
                .extra1(item)
                .folder(ConstUtil.downloadFilePath)
                .fileName(item.getFileName())
                .save()
                .register(new DownloadListener(tag) {
                    @Override
                    public void onStart(Progress progress) {
                        Log.e("download","start");
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        Log.e("download","progress");
                    }

                    @Override
                    public void onError(Progress progress) {
                        // Errors are only logged, so the row keeps the type it had, for example
                        // "down_loading".
                        Log.e("download","error");
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        Log.e("download","finish");
                        try {
                            // The type is set to "down" only if the row still exists, for example
                            // if it was not removed from the list during the download. Failures
                            // are printed, not rethrown.
                            if(FileDatabaseUtil.hasFile(tag)) {
                                FileDatabaseUtil.updateItemType(FileDatabaseUtil.getFileInfo(tag).getId(),
                                        "down");
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        Log.e("download","remove");
                    }
                })
                .start();
    }
}
