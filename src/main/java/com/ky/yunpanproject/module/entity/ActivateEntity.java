/*
 * Gson target for the account-activation response: a success flag, a message, and the organisation
 * name and bound mobile number under data. Gson fills the fields by reflection, so there are
 * getters only.
 */
package com.ky.yunpanproject.module.entity;

/**
 * 待激活账号信息 {success, msg, data:{name, mobile}}
 */
public class ActivateEntity {

    private boolean success;
    private String msg;
    private ActivateInfo data;

    public static class ActivateInfo {

        private String name;//单位名称
        private String mobile;//绑定的手机号

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ActivateInfo getData() {
        return data;
    }
}
