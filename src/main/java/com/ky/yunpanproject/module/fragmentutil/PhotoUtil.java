/*
 * Keeps one static copy of the current folder's id, name, type and permission for the photo
 * screen. The values are set directly through saveCurrentFileInfo, or copied from FileUtil or
 * GeneralUtil whenever those save their own. The last save from any source wins, and clear sets
 * all four to null.
 */
package com.ky.yunpanproject.module.fragmentutil;

import android.text.TextUtils;

/**
 * 开启照片页面后的跳转工具类
 */

public class PhotoUtil {
    private static String fileId;
    private static String fileName;
    private static String filetype;
    private static String filepermission;

    /**
     * 保存当前文件夹包含的文档的信息
     */
    public static void saveCurrentFileInfo(String currentId, String currentName, String type, String permission){
        // Unlike the two copy methods, this stores the type exactly as given, with no "personal"
        // default.
        fileId = currentId;
        fileName = currentName;
        filetype = type;
        filepermission = permission;
    }

    /**
     * 文件管理页面进入文档查看后，保存当前文件列表的页面信息
     */
    public static void saveFileUtil(){
        fileId = FileUtil.getFileId();
        fileName = FileUtil.getFileName();
        // A null or empty type becomes "personal" and any other type is kept; the id, name and
        // permission are copied as they are, even if null.
        if(TextUtils.isEmpty(FileUtil.getFiletype())){
            filetype = "personal";
        }else filetype = FileUtil.getFiletype();
        filepermission = FileUtil.getFilepermission();
    }

    public static void saveGeneralUtil(){
        fileId = GeneralUtil.getFileId();
        fileName = GeneralUtil.getFileName();
        // A null or empty type becomes "personal" here too.
        if(TextUtils.isEmpty(GeneralUtil.getFiletype())){
            filetype = "personal";
        }else filetype = GeneralUtil.getFiletype();
        filepermission = GeneralUtil.getFilepermission();
    }

    /**
     * 获取到当前页面文件夹的id
     * @return 当前页面文件夹的id
     */
    public static String getFileId(){
        return fileId;
    }

    /**
     * 获取到当前页面文件夹的名字
     * @return 当前页面文件夹的名字
     */
    public static String getFileName(){
        return fileName;
    }

    /**
     * 获取到当前页面文件夹的类型
     * @return 当前页面文件夹的类型
     */
    public static String getFiletype(){
        return filetype;
    }

    /**
     * 获取到当前页面文件夹的许可
     * @return 当前页面文件夹的许可状况
     */
    public static String getFilepermission() {
        return filepermission;
    }


    /**
     * 离开时，清空缓存
     */
    public static void clear(){
        // After clear, every getter returns null until the next save.
        fileId = null;
        fileName = null;
        filetype = null;
        filepermission = null;
    }

}
