/*
 * Gson model for the personal file list, using the same success, msg and data.datas envelope as
 * the other list entities. Each PersonalFileInfo reads its size from the size key, has an int
 * collectionType and a permission string with no setter. ischeck is its only mutable field and
 * tracks selection.
 */
package com.ky.yunpanproject.module.entity;

import java.util.List;

/**
 * 个人文件列表 {success, msg, data:{datas:[PersonalFileInfo]}}
 */
public class PersonalFileInfoEntity {

    private boolean success;
    private String msg;
    private PersonalFileInfoList data;

    public static class PersonalFileInfoList {

        private List<PersonalFileInfo> datas;

        public List<PersonalFileInfo> getDatas() {
            return datas;
        }
    }

    public static class PersonalFileInfo {

        private String id;
        private String fileName;
        private String fileType;//"0" 为文件夹
        private String fileExt;
        /**
         * Decimal byte count as text. Parse it to long, because a file over 2147483647 bytes
         * overflows int.
         */
        private String size;//字节数
        private String ctime;
        /**
         * Absent in the JSON, it stays 0 and the item counts as not favourited.
         */
        private int collectionType;//1 已收藏
        /**
         * Has no setter, unlike the team and share items, so it always holds what the server sent.
         */
        private String permission;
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

        public int getCollectionType() {
            return collectionType;
        }

        public String getPermission() {
            return permission;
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

    public PersonalFileInfoList getData() {
        return data;
    }
}
