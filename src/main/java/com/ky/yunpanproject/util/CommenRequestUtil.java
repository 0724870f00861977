/*
 * Asks the server for an outer link to the given files and hands that link to a share call.
 * shareFile posts the fIds parameter asynchronously through Api.postMap and converts the reply to
 * FileLinkInfoEntity. When the reply carries a success flag, it passes the link's URL, folder name
 * and content to UMengUtil.sendUrltoThird. Otherwise, or when the network fails, it shows the
 * message as a toast.
 */
package com.ky.yunpanproject.util;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.FileLinkInfoEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 通用的网络请求类
 */
public class CommenRequestUtil {
    /**
     * 创建文件有效链接
     */
    public static void shareFile(final Activity activity, String fIds) {
        RequestBuilder builder = new RequestBuilder("cloudbox/link/fCreate")
                .addParam("fIds", fIds)
                .setConvertClass(FileLinkInfoEntity.class);
        Api.postMap(builder, new ApiCallback<FileLinkInfoEntity>() {

            @Override
            public void onSuccess(Call<ResponseBody> call, FileLinkInfoEntity fileLinkInfoEntity) {
                if (fileLinkInfoEntity.isSuccess()) {
                    FileLinkInfoEntity.OuterLinkInfo outerLinkInfo = fileLinkInfoEntity.getData().getOuterLinkInfo();
                    // The activity given to shareFile is held by the callback and used here once
                    // the reply arrives.
                    UMengUtil.sendUrltoThird(activity,outerLinkInfo.getUrl(),outerLinkInfo.getFloadName(),outerLinkInfo.getContent(),true);
                } else {
                    ToastUtils.showShortToast(fileLinkInfoEntity.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }

        });
    }
}
