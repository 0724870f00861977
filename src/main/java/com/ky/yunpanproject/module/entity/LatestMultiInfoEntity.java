/*
 * Represents one row of a sectioned list shown through BaseQuickAdapter's multi-item support: a
 * DATEITEM row reads timeString as its day header, a FILEITEM row reads item, and whichever field
 * the row's type does not use stays null unless it is set.
 */
package com.ky.yunpanproject.module.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LatestMultiInfoEntity implements MultiItemEntity {
    public static final int DATEITEM = 0;
    public static final int FILEITEM = 1;

    private int itemType;
    private FileInfoEntity.FileInfo item;//文件信息实体类
    private String timeString;//表示某一天的日期

    public LatestMultiInfoEntity(int itemType) {
        this.itemType = itemType;

    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public FileInfoEntity.FileInfo getItem() {
        return item;
    }

    public void setItem(FileInfoEntity.FileInfo item) {
        this.item = item;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
