/*
 * Gson model for search results, where data.datas holds SearchInfo items combining fields seen in
 * the other list entities. The creation time may arrive as cTime or ctime, so both fields exist
 * and a reader should try both. collect and latest are not read from the JSON; they are set
 * locally to record which search produced an item, and permission can be replaced after loading.
 */
package com.ky.yunpanproject.module.entity;

import java.util.List;

/**
 * 搜索结果 {success, msg, data:{datas:[SearchInfo]}}
 */
public class SearchInfoEntity {

    private boolean success;
    private String msg;
    private SearchInfoList data;

    public static class SearchInfoList {

        private List<SearchInfo> datas;

        public List<SearchInfo> getDatas() {
            return datas;
        }
    }

    public static class SearchInfo {

        private String id;
        private String fileId;
        private String fileName;
        private String fileType;//"0" 为文件夹
        private String fileExt;
        private String fileSize;//字节数
        /**
         * Gson maps keys case-sensitively, so cTime and ctime fill separate fields, and one
         * missing from the response stays null.
         */
        private String cTime;//部分接口返回 cTime
        private String ctime;//部分接口返回 ctime
        private String permission;
        /**
         * Compared as the string "0", not a number.
         */
        private String ownerType;//"0" 个人文件
        /**
         * A boxed Boolean, so null means the flag was never set, which is distinct from false;
         * unboxing a null in a condition throws.
         */
        private Boolean collect;//本地标记：来自收藏搜索
        private Boolean latest;//本地标记：来自最近搜索

        public String getId() {
            return id;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public String getFileExt() {
            return fileExt;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getcTime() {
            return cTime;
        }

        public String getCtime() {
            return ctime;
        }

        public String getPermission() {
            return permission;
        }

        /**
         * Replaces the server value in memory only.
         */
        public void setPermission(String permission) {
            this.permission = permission;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public Boolean getCollect() {
            return collect;
        }

        /**
         * Takes a primitive, so once set the flag is never null again.
         */
        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public Boolean getLatest() {
            return latest;
        }

        public void setLatest(boolean latest) {
            this.latest = latest;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public SearchInfoList getData() {
        return data;
    }
}
