/*
 * Opens a share board for a web link, using the UMeng share library, that offers the two WEIXIN
 * targets plus a custom copy-link button. Both overloads build one UMWeb holding the link, a fixed
 * thumbnail, the title and a description, then hand it to a first ShareAction that only shows the
 * board. The board's click callback either copies the URL to the clipboard or starts a second
 * ShareAction aimed at the chosen platform with the same UMWeb, and that action's listener reports
 * the outcome as a short toast. The second overload differs only in first notifying a MainActivity
 * host of each click.
 */
package com.ky.yunpanproject.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class UMengUtil {
    /**
     * The context must be an Activity because it both hosts the share board and serves the
     * clipboard lookup. The click callback captures url and context, so they must not be
     * reassigned in this method.
     */
    public static void sendUrltoThird(Activity context, String url,String title,String description) {
        UMWeb web = new UMWeb(url);
        web.setThumb(new UMImage(context, R.drawable.shareicon));  //缩略图
        web.setTitle(title);//标题
        // An empty or null description falls back to a fixed default message. Because description
        // is reassigned here, the anonymous listeners cannot read it and use web instead.
        if (TextUtils.isEmpty(description))description="叮！你的好友向你分享了一份文档，请点击查看！";
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);//是否隐藏指示器
        web.setDescription (description);//描述

        // The second argument passed to addButton is the keyword that the click callback compares
        // against, so the two strings must be changed together.
        new ShareAction(context).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton ("复制链接","umeng_copylink","icon_copylink","icon_copylink")
                .setShareboardclickCallback (new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // A null platform means the click came from a button added with addButton
                        // rather than a display-list platform, so that button is identified by its
                        // keyword instead.
                        if (share_media==null){
                            if (snsPlatform.mKeyword.equals("umeng_copylink")) {
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(url);
                                ToastUtils.showShortToast("链接已复制成功！");
                            }
                        }else {
                            // A platform click on the board sends nothing by itself. This second
                            // ShareAction, bound to the clicked platform and the same web object,
                            // does the actual share and reports the result through its listener.
                            new ShareAction(context)
                                    .setPlatform(share_media)
                                    .withMedia(web)
                                    .setCallback(new UMShareListener() {
                                        // Nothing is shown when sharing begins; only the three
                                        // outcome callbacks below show a toast.
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            ToastUtils.showShortToast("分享成功");
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtils.showShortToast("分享失败");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            ToastUtils.showShortToast("分享取消");
                                        }
                                    })
                                    .share();
                        }
                    }
                })
                .open(config);
    }

    /**
     * Follows the same flow as the four-argument overload, except that every board click first
     * lets a MainActivity host react through onCancel.
     */
    public static void sendUrltoThird(Activity context, String url, String title, String description, boolean isFileSelect) {
        UMWeb web = new UMWeb(url);
        web.setThumb(new UMImage(context, R.drawable.shareicon));  //缩略图
        web.setTitle(title);//标题
        if (TextUtils.isEmpty(description))description="叮！你的好友向你分享了一份文档，请点击查看！";
        web.setDescription (description);//描述
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);//是否隐藏指示器

        new ShareAction(context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)//显示的平台
                .addButton ("复制链接","umeng_copylink","icon_copylink","icon_copylink")//添加更多按钮
                .setShareboardclickCallback (new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // This check runs before either branch, so MainActivity is notified for
                        // copy-link and platform clicks alike; hosts of any other activity type
                        // skip it.
                        if(context instanceof MainActivity)((MainActivity) context).onCancel();
                        if (share_media==null){
                            if (snsPlatform.mKeyword.equals("umeng_copylink")) {
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setText(url);
                                ToastUtils.showShortToast("链接已复制成功！");
                            }
                        }else {
                            new ShareAction(context)
                                    .setPlatform(share_media)
                                    .withMedia(web)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            ToastUtils.showShortToast("分享成功");
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtils.showShortToast("分享失败");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            ToastUtils.showShortToast("分享取消");
                                        }
                                    })
                                    .share();
                        }
                    }
                })
                .open(config);
    }
}
