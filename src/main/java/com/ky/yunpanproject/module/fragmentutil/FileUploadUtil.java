/*
 * Uploads a local file to a cloud folder as a POST through OkUpload and tracks it in the upload
 * list table. A new upload gets a fresh tag and a row saved as "up_loading". A retry passes the
 * old tag, so the existing row is kept and only its task is replaced. A custom converter reads the
 * server's JSON reply and turns a success=false answer into an IOException. That keeps the row
 * from being marked done; otherwise onFinish changes it to "up".
 */
package com.ky.yunpanproject.module.fragmentutil;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;

import java.io.File;
import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.Response;

/**
 * 文件上传有关的工具类
 */

public class FileUploadUtil {

    /**
     * 上传文件
     * @param file 文件本身
     * @param uploadurl 文件上传接口
     * @param currentFileId 当前选择的文件夹id
     */
    public static void uploadFile(File file, String uploadurl, String currentFileId){
        // A null oldTag marks this as a new upload.
        uploadFile(file, uploadurl, currentFileId, null);
    }

    /**
     * 上传文件，重新上传时使用tag识别同一个文件
     * @param file 文件本身
     * @param uploadurl 文件上传接口
     * @param currentFileId 当前选择的文件夹id
     * @param oldTag 重新上传的方法使用
     */
    public static void uploadFile(File file, String uploadurl, String currentFileId, String oldTag) {
        String tagStr;
        if (oldTag == null){
            // The tag is the user id, the file path and a random number from 100000 to 999999. For
            // example, Math.random() of 0.5 gives (0.5*9+1)*100000 = 550000. The same file
            // uploaded twice thus gets two tags and two rows.
            tagStr = UserUtil.getId()+file.getPath() + (int) ((Math.random() * 9 + 1) * 100000);
        } else {
            tagStr = oldTag;
        }
        // Any task already under this tag is removed, so a retry starts a new task instead of
        // meeting the old one.
        if(OkUpload.getInstance().getTask(tagStr) != null) {
            UploadTask oldtask = OkUpload.getInstance().getTask(tagStr);
            oldtask.remove();
        }
        final String tag = tagStr;

        final UpOrDownFileInfo item = new UpOrDownFileInfo();
        item.setFileType("up_loading");
        item.setUserId(UserUtil.getId());
        item.setFileName(file.getName());
        // The size is stored as the display string from CommonUtil.showFileSize, not as a byte
        // count.
        item.setFileSize(CommonUtil.showFileSize(String.valueOf(file.length())));
        // For uploads, desPath holds the local source path, while downloads store the target
        // folder there.
        item.setDesPath(file.getPath());
        item.setTag(tag);
        item.setSaveUrl(uploadurl);
        item.setCloudFoldId(currentFileId);
        // On a retry no row is saved; the old row with this tag stays, and this item only travels
        // with the task as extra1.
        if (oldTag == null){
            FileDatabaseUtil.saveFileInfoToDB(item);
        }

        Cookie cookie = CookieUtil.getCookies();
        // The form carries pId as the target folder id, fName as the file name and Filedata as the
        // file itself.
        PostRequest<File> request = OkGo.<File>post(Api.serverUrl("http://files.example/cloudbox" + uploadurl))
                .headers("Set-Cookie",cookie.name() + "=" + cookie.value() + "; domain=" + cookie.domain())
                .headers("Cookie",cookie.name() + "=" + cookie.value() + "; domain=" + cookie.domain())
                .params("pId",currentFileId)
                .params("fName",file.getName())
                .params("Filedata",file)
                .converter(new Converter<File>() {
                    @Override
                    public File convertResponse(Response response) throws Throwable {

                        String msg = null;
                        // The body is parsed only for HTTP 200. Other status codes and parse
                        // errors leave msg null, so the converter returns normally and the task
                        // finishes.
                        if(null != response.body() && response.code() == 200) {
                            try {
                                String responseString = response.body().string();
                                JsonParser parser = new JsonParser();
                                JsonObject jsonObject = parser.parse(responseString).getAsJsonObject();
                                // The JSON text of the success field is compared with "false". Any
                                // other value, or a parse error, leaves msg null.
                                if(jsonObject.get("success").toString().equals("false")) {
                                    msg = jsonObject.get("msg").getAsString();
                                    ToastUtils.showShortToast(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 服务器拒绝时上传算失败，不标记为完成
                        if (msg != null) {
                            throw new IOException(msg);
                        }
                        // Null becomes the file argument that onFinish receives.
                        return null;
                    }
                });

        OkUpload.request(tag,request)
                .extra1(item)
                .save()
                .register(new UploadListener<File>(tag) {
                    @Override
                    public void onStart(Progress progress) {
                        Log.e("start","uploadStart");
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        Log.e("progress","progress="+progress.fraction+" speed="+progress.speed);
                    }

                    @Override
                    public void onError(Progress progress) {
                        // A failed or rejected upload is only logged, so its row stays
                        // "up_loading".
                        Log.e("error","uploadError");
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        Log.e("finish","uploadFinish");
                        try {
                            // The row is found by tag, so new uploads and retries both change the
                            // row that holds their tag. Exceptions are printed and not rethrown.
                            UpOrDownFileInfo fileInfo = FileDatabaseUtil.getFileInfo(tag);
                            if(FileDatabaseUtil.hasFile(tag))
                                FileDatabaseUtil.updateItemType(fileInfo.getId(),"up");
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        Log.e("remove","uploadRemove");


                    }
                }).start();
    }
}
