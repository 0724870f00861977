package com.ky.yunpanproject.module.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MessageMultiInfoEntity implements MultiItemEntity {
    public static final int DATEMSGITEM = 0;
    public static final int MSGINFOITEM = 1;

    private int itemType;
    private MessageInfoEntity.MessageInfo item;//消息信息实体类
    private String timeString;//表示某一天的日期

    public MessageMultiInfoEntity(int itemType) {
        this.itemType = itemType;

    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public MessageInfoEntity.MessageInfo getItem() {
        return item;
    }

    public void setItem(MessageInfoEntity.MessageInfo item) {
        this.item = item;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
