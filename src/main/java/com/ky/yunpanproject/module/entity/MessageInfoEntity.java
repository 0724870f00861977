/*
 * Gson model for the message list: success and msg plus data.datas, each MessageInfo holding an
 * id, text, read state, category and creation time. readType is the only field with a setter, so a
 * message can be marked read locally.
 */
package com.ky.yunpanproject.module.entity;

import java.util.List;

/**
 * 消息列表 {success, msg, data:{datas:[MessageInfo]}}
 */
public class MessageInfoEntity {

    private boolean success;
    private String msg;
    private MessageInfoList data;

    public static class MessageInfoList {

        private List<MessageInfo> datas;

        public List<MessageInfo> getDatas() {
            return datas;
        }
    }

    public static class MessageInfo {

        private String id;
        private String content;
        /**
         * Absent in the JSON, it stays 0 and the message counts as unread.
         */
        private int readType;//0 未读，1 已读
        /**
         * Any value other than 0, 1 or 2 falls into the system category, so unknown values need no
         * separate branch.
         */
        private int msgType;//0 共享，1 部门调整，2 权限调整，其他 系统消息
        /**
         * A plain string; turning it into a date requires parsing with the pattern above.
         */
        private String ctime;//yyyy-MM-dd HH:mm:ss

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getReadType() {
            return readType;
        }

        public void setReadType(int readType) {
            this.readType = readType;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getCtime() {
            return ctime;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public MessageInfoList getData() {
        return data;
    }
}
