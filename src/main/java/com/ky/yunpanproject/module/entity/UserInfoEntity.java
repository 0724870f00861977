package com.ky.yunpanproject.module.entity;

/**
 * 用户信息 {success, msg, data:{name}}
 */
public class UserInfoEntity {

    private boolean success;
    private String msg;
    private UserInfo data;

    public static class UserInfo {

        private String name;//用户姓名

        public String getName() {
            return name;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfo getData() {
        return data;
    }
}
