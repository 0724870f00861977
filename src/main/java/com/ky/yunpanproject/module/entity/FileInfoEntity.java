/*
 * Gson model for recent and favourite file lists: an envelope with success and msg, a data wrapper
 * holding the datas list, and one FileInfo per entry. Field names must match the JSON keys exactly
 * because Gson maps by name. Any level can be null when the response omits it.
 */
package com.ky.yunpanproject.module.entity;

import java.util.List;

/**
 * 最近/收藏文件列表 {success, msg, data:{datas:[FileInfo]}}
 */
public class FileInfoEntity {

    private boolean success;
    private String msg;
    private FileInfoList data;

    public static class FileInfoList {

        private List<FileInfo> datas;

        public List<FileInfo> getDatas() {
            return datas;
        }
    }

    public static class FileInfo {

        /**
         * This identifies the recent or favourite record, not the file; the file itself is fileId,
         * which can be empty.
         */
        private String id;//记录id（最近/收藏记录）
        private String fileId;//文件id，可能为空
        private String fileName;
        private String fileExt;
        /**
         * Kept as text, so it must be parsed before arithmetic, and a missing value stays null.
         */
        private String fileSize;//字节数
        private String fileType;//"0" 为文件夹
        private String ctime;
        /**
         * An int here, unlike the string collectionType in FileNewFolderInfoEntity, so compare
         * with 1 rather than "1".
         */
        private int collectionType;//1 已收藏
        /**
         * Not transient, so a JSON key named ischeck would set it; otherwise it starts false and
         * is flipped locally.
         */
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

        public String getFileExt() {
            return fileExt;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFileType() {
            return fileType;
        }

        public String getCtime() {
            return ctime;
        }

        public int getCollectionType() {
            return collectionType;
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

    public FileInfoList getData() {
        return data;
    }
}
