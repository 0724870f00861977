/*
 * Wraps the LitePal queries on the UpOrDownFileInfo table that backs the upload and download
 * lists. Queries by list type or tag are filtered by the signed-in user's id from UserUtil, so
 * they only return that user's rows. Removal and type changes go by row id alone.
 */
package com.ky.yunpanproject.module.fragmentutil;

import android.content.ContentValues;

import com.ky.yunpanproject.db.UpOrDownFileInfo;
import com.ky.yunpanproject.util.UserUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 有关下载和上传文件列表数据库操作的工具类
 */

public class FileDatabaseUtil {

    /**
     * 保存文件信息到下载列表数据库
     * @param upfile
     */
    public static void saveFileInfoToDB(UpOrDownFileInfo upfile){
        // An item that is already stored is deleted and then saved again, rather than updated in
        // place.
        if(upfile.isSaved()){
            upfile.delete();
        }
        upfile.save();
    }

    /**
     * 获取到上传或下载的文件列表
     * @param type
     * @return
     */
    public static List<UpOrDownFileInfo> getFileList(String type){
        // type is matched against the filetype column, using values such as "down" or "up_loading"
        // that other code sets. Rows come newest first because of the id-descending order.
        List<UpOrDownFileInfo> files = DataSupport.where("userid=? and filetype=?",UserUtil.getId(),type)
                .order("id desc")
                .find(UpOrDownFileInfo.class);
        return files;
    }

    /**
     * 判断列表是否有它
     * @param tag
     * @return
     */
    public static boolean hasFile(String tag){
        // Returns true if any row of the current user has this tag. It runs the same query as
        // getFileInfo.
        UpOrDownFileInfo file = DataSupport.where("userid=? and tag=?",UserUtil.getId(),tag)
                .findFirst(UpOrDownFileInfo.class);
        return file != null;
    }


    /**
     * 获得它
     * @param tag
     * @return
     */
    public static UpOrDownFileInfo getFileInfo(String tag){
        UpOrDownFileInfo file = DataSupport.where("userid=? and tag=?",UserUtil.getId(),tag)
                .findFirst(UpOrDownFileInfo.class);
        // Null when no row matches, which is why callers check hasFile first.
        return file;
    }

    /**
     * 通过id删除列表中的项
     * @param id
     */
    public static void removeItemById(int id){
        DataSupport.delete(UpOrDownFileInfo.class,id);
    }

    /**
     * 通过id修改列表项的类型
     * @param id
     * @param type
     */
    public static void updateItemType(int id,String type){
        ContentValues values = new ContentValues();
        values.put("fileType",type);
        // Only the fileType column is written; the row's other columns stay as they were.
        DataSupport.update(UpOrDownFileInfo.class,values,id);
    }
}
