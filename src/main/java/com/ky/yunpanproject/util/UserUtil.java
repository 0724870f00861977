/*
 * Persists the signed-in user's identity, session data and a few preferences as key-value entries
 * in one SPUtils store named by SP_COMMON_FILE_NAME. Each setter writes one key right away and
 * each getter reads it back, both through a fresh SPUtils from getCommonSpUtils, so this class
 * caches no values. setId is the only setter that also mirrors its value into ConstUtil.
 */
package com.ky.yunpanproject.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * @desc 用户工具
 */
public class UserUtil {
    /**
     * Public so other code can open the same store. Renaming it leaves values saved under the old
     * name unread.
     */
    public static final String SP_COMMON_FILE_NAME = "yp_common";
    private static final String ISLOGIN = "ISLOGIN";//是否已登录
    private static final String LOGINID = "LOGINID";//登录时user_id(唯一id)
    private static final String LOGINNAME = "LOGINNAME";//登录时loginName
    private static final String USERNAME = "USERNAME";//显示的姓名(用户输入的)
    private static final String ID = "ID";//登录成功后获取的唯一id
    private static final String PASSWORD = "PASSWORD";//上次登录成功的密码
    private static final String TOKEN = "TOKEN";
    private static final String USERIMAGE = "USERIMAGE";
    private static final String ONLYWIFI = "ONLYWIFI";
    private static final String IPADDRESS="IPADDRESS";
    /**
     * The stored key text differs from the constant name. Changing any key string here means
     * values saved earlier under the old key are no longer found.
     */
    private static final String SP_IS_FIRST_LOGIN="sp_first_login";//第一次登录
    /**
     * These three settings are stored as strings, not booleans, so readers get back exactly the
     * text that was saved rather than a parsed flag.
     */
    private static final String readOnlinePreview = "readOnlinePreview";//我的云盘是否在线预览
    private static final String readOnlineOwa = "readOnlineOwa";//是否启用owa
    private static final String readOnlineServer = "readOnlineServer";//在线预览服务器地址


    public static void setIsLogin(boolean islogin){
        SPUtils sp= getCommonSpUtils();
        sp.put(ISLOGIN,islogin);
    }
    /**
     * Falls back to SPUtils's own default when the key was never written, unlike getFirstLogin,
     * which passes an explicit default.
     */
    public static  boolean getIsLogin(){
        return  getCommonSpUtils().getBoolean(ISLOGIN);
    }

    // 是否第一次登录
    public static void setFirstLogin(boolean login) {
        SPUtils sp= getCommonSpUtils();
        sp.put(SP_IS_FIRST_LOGIN, login);
    }
    public static boolean getFirstLogin() {
        // The explicit true default makes a store that has never recorded this flag report a first
        // login until setFirstLogin(false) is called.
        return getCommonSpUtils().getBoolean(SP_IS_FIRST_LOGIN,true);
    }

    //服务器上login+获取loginId
    public static void setLoginId(String loginId){
        SPUtils sp= getCommonSpUtils();
        sp.put(LOGINID,loginId);
    }
    public static  String getLoginId(){
        return  getCommonSpUtils().getString(LOGINID);
    }
    //设置登录名
    public static void setLoginName(String loginName){
        SPUtils sp= getCommonSpUtils();
        sp.put(LOGINNAME,loginName);
    }
    public static  String getLoginName(){
        return  getCommonSpUtils().getString(LOGINNAME);
    }
    //设置显示的姓名
    public static void setUserName(String userName){
        SPUtils sp= getCommonSpUtils();
        sp.put(USERNAME,userName);
    }
    public static  String getUserName(){
        return  getCommonSpUtils().getString(USERNAME);
    }
    //设置唯一id
    public static void setId(String id){
        SPUtils sp= getCommonSpUtils();
        sp.put(ID,id);
        // The ID is kept in two places, so updating it anywhere except through this method would
        // leave ConstUtil holding the old value.
        ConstUtil.setUserId(id);
    }
    public static  String getId(){
        return  getCommonSpUtils().getString(ID);
    }
    //设置密码
    public static void setPassword(String password){
        SPUtils sp= getCommonSpUtils();
        sp.put(PASSWORD,password);
    }
    public static  String getPassword(){
        return  getCommonSpUtils().getString(PASSWORD);
    }
    public static void setToken(String token){
        SPUtils sp= getCommonSpUtils();
        sp.put(TOKEN,token);
    }
    public static  String getToken(){
        return  getCommonSpUtils().getString(TOKEN);
    }
    public static void setUserimage(String userimage){
        SPUtils sp= getCommonSpUtils();
        sp.put(USERIMAGE,userimage);
    }
    public static  String getUserimage(){
        return  getCommonSpUtils().getString(USERIMAGE);
    }
    public static void setIpaddress(String ipaddress){
        SPUtils sp= getCommonSpUtils();
        sp.put(IPADDRESS,ipaddress);
    }
    public static  String getIpaddress(){
        return  getCommonSpUtils().getString(IPADDRESS);
    }
    public static void setOnlyWifi(boolean onlyWifi){
        SPUtils sp= getCommonSpUtils();
        sp.put(ONLYWIFI,onlyWifi);
    }
    public static  boolean getOnlyWifi(){
        return  getCommonSpUtils().getBoolean(ONLYWIFI);
    }
    public static void setReadOnlinePreview(String onlinePreview){
        SPUtils sp= getCommonSpUtils();
        sp.put(readOnlinePreview,onlinePreview);
    }
    public static  String getReadOnlinePreview(){
        return  getCommonSpUtils().getString(readOnlinePreview);
    }
    public static void setReadOnlineOwa(String onlineOwa){
        SPUtils sp= getCommonSpUtils();
        sp.put(readOnlineOwa,onlineOwa);
    }
    public static  String getReadOnlineOwa(){
        return  getCommonSpUtils().getString(readOnlineOwa);
    }

    public static void setReadOnlineServer(String onlineServer){
        SPUtils sp= getCommonSpUtils();
        sp.put(readOnlineServer,onlineServer);
    }
    public static  String getReadOnlineServer(){
        return  getCommonSpUtils().getString(readOnlineServer);
    }

    public static SPUtils getCommonSpUtils() {
        // A new SPUtils is built on every call, so each accessor opens the store by name on its
        // own and callers never share an instance.
        return new SPUtils(SP_COMMON_FILE_NAME);
    }

}
