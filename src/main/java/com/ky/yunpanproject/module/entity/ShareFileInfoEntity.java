/*
 * Gson model for the shared-file list: success and msg plus data.datas of ShareFileInfo items.
 * Each item carries the share record id, the possibly empty fileId of the underlying file, a
 * bit-string permission that callers may replace, an int favourite flag and a local selection
 * flag.
 */
package com.ky.yunpanproject.module.entity;

import java.util.List;

/**
 * 共享文件列表 {success, msg, data:{datas:[ShareFileInfo]}}
 */
public class ShareFileInfoEntity {

    private boolean success;
    private String msg;
    private ShareFileInfoList data;

    public static class ShareFileInfoList {

        private List<ShareFileInfo> datas;

        public List<ShareFileInfo> getDatas() {
            return datas;
        }
    }

    public static class ShareFileInfo {

        /**
         * Distinct from fileId; this is the share entry's own id.
         */
        private String id;//共享记录id
        private String fileId;//对应的文件id，可能为空
        private String fileName;
        private String fileType;//"0" 为文件夹
        private String fileExt;
        /**
         * Byte count as text under the size key; null if the server omits it.
         */
        private String size;//字节数
        private String ctime;
        /**
         * An int, so compare with 1; a missing value stays 0, meaning not favourited.
         */
        private int collectionType;//1 已收藏
        /**
         * setPermission can replace it after loading; check its length before reading a position.
         */
        private String permission;//权限位，如 "111110"
        private boolean ischeck;//本地选中状态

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

        public String getSize() {
            return size;
        }

        public String getCtime() {
            return ctime;
        }

        public int getCollectionType() {
            return collectionType;
        }

        public String getPermission() {
            return permission;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        /**
         * Selection is stored on the item itself, so it survives a list refresh only if the same
         * objects are kept; a fresh parse starts every item at false.
         */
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

    public ShareFileInfoList getData() {
        return data;
    }
}
