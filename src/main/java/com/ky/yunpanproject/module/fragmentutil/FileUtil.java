/*
 * Holds static state for the container that FileUtil's fragment manager drives: the list fragment
 * on show, the open folder's id, name, type and permission, the FragmentManager, and a counter of
 * pushed fragments. Callers raise the counter before each back-stack push, as goSearch does, and
 * lower it when popping. Nothing ties the counter to the real back stack. saveCurrentFileInfo also
 * copies the new values into PhotoUtil.
 */
package com.ky.yunpanproject.module.fragmentutil;

import android.support.v4.app.FragmentManager;

import com.ky.yunpanproject.module.base.RWRefreshListFragment;

/**
 * 文档管理界面的内容显示工具
 */

public class FileUtil {
    /**
     * These static fields are shared across the process and keep their values until the next save
     * call.
     */
    private static RWRefreshListFragment currentFragment;
    private static String fileId;
    private static String fileName;
    private static String filetype;
    private static String filepermission;
    private static FragmentManager fm;
    private static int stackSize = 0;

    public static void saveCurrentFragment(RWRefreshListFragment fragment){
        currentFragment = fragment;
    }

    public static RWRefreshListFragment getCurrentFragment(){
        return currentFragment;
    }

    /**
     * The fields must be set before PhotoUtil.saveFileUtil runs, because it reads them back
     * through the getters.
     */
    public static void saveCurrentFileInfo(String currentId, String currentName, String type, String permission){
        fileId = currentId;
        fileName = currentName;
        filetype = type;
        filepermission = permission;
        PhotoUtil.saveFileUtil();
    }

    public static String getFileId(){
        return fileId;
    }

    public static String getFileName(){
        return fileName;
    }

    public static String getFiletype(){
        return filetype;
    }

    public static String getFilepermission() {
        return filepermission;
    }

    /**
     * No bounds are checked; more removes than adds drive the count below zero.
     */
    public static void addFragmentStack(){
        stackSize++;
    }

    public static void removeFragmentStack(){
        stackSize--;
    }

    public static int getFragmentStackSize(){
        return stackSize;
    }

    /**
     * Later calls replace the stored manager, and goSearch pushes through whichever one was saved
     * last.
     */
    public static void saveFragmentManager(FragmentManager fragmentManager){
        fm = fragmentManager;
    }

    public static FragmentManager getFm(){
        return fm;
    }
}
