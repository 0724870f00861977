/*
 * Holds app-wide constants: a password pattern, key and token strings, and paths under external
 * storage. The paths that contain the user id are computed from UserUtil.getId() when the class is
 * first loaded. setUserId rebuilds them, so they stay non-final.
 */
package com.ky.yunpanproject.util;

import android.os.Environment;

public class ConstUtil {
    /**
     * Needs at least one letter and one digit, allows only ASCII letters and digits, and must be 8
     * to 16 long: "abc12345" matches, while "abcdefgh" and "abc1234" do not.
     */
    public  static final String passwordMatch  = "^(?=.*?[A-Za-z])(?=.*?[0-9])[a-zA-Z0-9]{8,16}$";
    public static final String publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDbWueTfDtIXf2rgObbAZ0t4myn4AsERhGxXf+TkMpqJ591uOXZnsxTHVUfI2BKO8xCoMfan5+O1mFzKBX/jP9TgteJ2NYj6/3Su3ICfWBrHF52kf8RFObfMeHzkJphM7AwI4wy0+i6wWeM/j6wG8KX18y8rLlI04WzSVIoYAyMuwIDAQAB";
    public static final String token = "YOUR_API_TOKEN";
    //本地缓存路径
    public static final String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunpan/file";
    //本地文件缓存路径
    public static String cacheFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunpan/file/" + UserUtil.getId();
    //本地下载文件缓存路径
    public static String downloadFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunpan/download/" + UserUtil.getId();
    //本地上传文件缓存路径
    public static final String cacheUploadFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunpan/file/upload";
    //笔记文件路径
    public static String noteFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunpan/file/note/" + UserUtil.getId();
    //apk路径
    public static final String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunpan/file/apk";
    //图片文件缓存路径
    public static final String cacheImageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunpan/file/image";

    //登录用户变更时，按其用户id重设本地文件、下载文件和笔记路径
    static void setUserId(String id) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only these three paths depend on the user; the shared cache, upload, apk and image paths
        // stay the same.
        cacheFilePath = root + "/yunpan/file/" + id;
        downloadFilePath = root + "/yunpan/download/" + id;
        noteFilePath = root + "/yunpan/file/note/" + id;
    }


}
