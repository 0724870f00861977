/*
 * Gson model for the update check: success and msg plus data holding a hasNew flag and a relative
 * download url. A missing hasNew reads false, so an incomplete response counts as no update.
 */
package com.ky.yunpanproject.module.entity;

/**
 * 版本检查 {success, msg, data:{hasNew, url}}，url 为新版本安装包的相对下载地址
 */
public class NewVersionInfoEntity {

    private boolean success;
    private String msg;
    private NewVersionInfo data;

    public static class NewVersionInfo {

        private boolean hasNew;//是否有新版本
        private String url;//安装包下载地址

        public boolean isHasNew() {
            return hasNew;
        }

        public String getUrl() {
            return url;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public NewVersionInfo getData() {
        return data;
    }
}
