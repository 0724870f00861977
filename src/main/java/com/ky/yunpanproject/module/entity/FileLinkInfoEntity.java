/*
 * Gson model for the external-link share response, with the link url, title and description nested
 * two levels down under data.outerLinkInfo. Any level is null when the JSON omits it, so readers
 * must check data and outerLinkInfo before use.
 */
package com.ky.yunpanproject.module.entity;

/**
 * 外链分享 {success, msg, data:{outerLinkInfo:{url, floadName, content}}}
 */
public class FileLinkInfoEntity {

    private boolean success;
    private String msg;
    private FileLinkInfo data;

    public static class FileLinkInfo {

        private OuterLinkInfo outerLinkInfo;

        public OuterLinkInfo getOuterLinkInfo() {
            return outerLinkInfo;
        }
    }

    public static class OuterLinkInfo {

        private String url;//外链地址
        private String floadName;//分享标题（文件名）
        private String content;//分享描述

        public String getUrl() {
            return url;
        }

        public String getFloadName() {
            return floadName;
        }

        public String getContent() {
            return content;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public FileLinkInfo getData() {
        return data;
    }
}
