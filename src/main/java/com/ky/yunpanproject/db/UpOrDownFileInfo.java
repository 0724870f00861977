/*
 * LitePal-persisted record of one entry in the upload and download transfer list. fileType marks
 * the direction and whether the task is still running, and desPath changes meaning with that
 * direction. The class is also Serializable, and its select flag lives only in memory for list
 * selection.
 */
package com.ky.yunpanproject.db;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 传输列表（上传/下载）的一条记录，存在本地数据库
 */
public class UpOrDownFileInfo extends DataSupport implements Serializable {

    /**
     * Only a getter exists because the database assigns the value; an unsaved record reads 0.
     */
    private int id;//数据库自动生成
    /**
     * A free string, not an enum; nothing in this class checks that it holds one of the listed
     * values.
     */
    private String fileType;//up_loading, up, down_loading, down
    /**
     * Set but never read through this class; it is still saved as a column.
     */
    private String userId;//所属用户
    private String fileId;//云端文件id
    private String fileName;//文件名
    /**
     * A display string, not a number, so sizes cannot be summed or sorted numerically from this
     * field.
     */
    private String fileSize;//显示用的文件大小
    private String desPath;//上传：本地文件路径；下载：保存文件夹
    private String tag;//上传/下载任务的tag
    private String saveUrl;//上传或下载的地址
    private String cloudFoldId;//上传的目标文件夹id
    /**
     * transient, so Java serialization drops it and a deserialized copy starts unselected.
     */
    private transient boolean select;//列表中是否选中，不存库

    public int getId() {
        return id;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDesPath() {
        return desPath;
    }

    public void setDesPath(String desPath) {
        this.desPath = desPath;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSaveUrl() {
        return saveUrl;
    }

    public void setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
    }

    public String getCloudFoldId() {
        return cloudFoldId;
    }

    public void setCloudFoldId(String cloudFoldId) {
        this.cloudFoldId = cloudFoldId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
