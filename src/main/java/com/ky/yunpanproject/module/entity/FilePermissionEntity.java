package com.ky.yunpanproject.module.entity;

/**
 * 文件权限 {success, msg, data:{permission, type}}
 * permission 每一位为 '1' 表示有该权限：[1]上传/编辑 [2]下载 [3]浏览 [4]删除
 * type 为所属空间：0 个人，1 团队，2 收到的共享，4 我的共享
 */
public class FilePermissionEntity {

    private boolean success;
    private String msg;
    private PermissionInfo data;

    public static class PermissionInfo {

        private String permission;
        private int type;

        public String getPermission() {
            return permission;
        }

        public int getType() {
            return type;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public PermissionInfo getData() {
        return data;
    }
}
