/*
 * Gson model for team and favourite folder listings. It has the same envelope as the other list
 * entities plus an errorCode next to success and msg. Each FileNewFolderInfo has a string-typed
 * collectionType, a permission string that callers can overwrite with setPermission, and a local
 * ischeck selection flag.
 */
package com.ky.yunpanproject.module.entity;

import java.util.List;

/**
 * 团队/收藏文件夹内容 {success, msg, errorCode, data:{datas:[FileNewFolderInfo]}}
 * errorCode 为 -100 表示没有访问权限
 */
public class FileNewFolderInfoEntity {

    private boolean success;
    private String msg;
    /**
     * Defaults to 0 when the response omits it, so check it together with success.
     */
    private int errorCode;
    private FileNewFolderInfoList data;

    public static class FileNewFolderInfoList {

        private List<FileNewFolderInfo> datas;

        public List<FileNewFolderInfo> getDatas() {
            return datas;
        }
    }

    public static class FileNewFolderInfo {

        private String id;
        private String fileName;
        private String fileType;//"0" 为文件夹
        private String fileExt;
        /**
         * Named size, not fileSize as in FileInfo, because Gson reads the key this endpoint uses.
         */
        private String size;//字节数
        private String ctime;
        /**
         * A string here, so compare with "1"; an int comparison as used by other entities would
         * never match.
         */
        private String collectionType;//"1" 已收藏
        /**
         * Read character by character as '0' or '1'; check for null and length before indexing.
         */
        private String permission;//权限位，如 "111110"
        /**
         * Starts false unless the JSON carries an ischeck key; it is set locally for selection.
         */
        private boolean ischeck;//本地选中状态

        public String getId() {
            return id;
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

        public String getSize() {
            return size;
        }

        public String getCtime() {
            return ctime;
        }

        public String getCollectionType() {
            return collectionType;
        }

        public String getPermission() {
            return permission;
        }

        /**
         * Overwrites the server value in memory only; this class does not save it anywhere.
         */
        public void setPermission(String permission) {
            this.permission = permission;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public FileNewFolderInfoList getData() {
        return data;
    }
}
