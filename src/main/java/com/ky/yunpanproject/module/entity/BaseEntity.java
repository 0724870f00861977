package com.ky.yunpanproject.module.entity;

/**
 * 通用返回实体 {success, msg, data}。
 * data 为 String：接口返回的是标量（文件 hash、未读消息数），Gson 会把 JSON 数字按原样转成字符串（3 -> "3"），
 * 调用方再用 toString()/Integer.parseInt 读取。
 */
public class BaseEntity {

    private boolean success;
    private String msg;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
