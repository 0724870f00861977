package com.ky.yunpanproject.module.entity;

import java.util.List;

/**
 * 团队空间列表 {success, msg, data:[TeamInfo]}
 */
public class TeamInfoEntity {

    private boolean success;
    private String msg;
    private List<TeamInfo> data;

    public static class TeamInfo {

        private String libName;//团队空间名称
        private String fileId;//团队空间根目录id
        private String permission;
        private boolean select;//本地选中状态

        public String getLibName() {
            return libName;
        }

        public void setLibName(String libName) {
            this.libName = libName;
        }

        public String getFileId() {
            return fileId;
        }

        public String getPermission() {
            return permission;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<TeamInfo> getData() {
        return data;
    }
}
