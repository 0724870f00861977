/*
 * Holds the reply to a login request as plain getters and setters with no checks of its own. An
 * envelope of success, msg, errorCode and total wraps data, which carries the user's identity in
 * UserInfoBean and the server's settings in Userconfig. Any part the reply leaves out keeps the
 * Java default: null for objects, false for booleans, 0 for ints.
 */
package com.ky.yunpanproject.module.entity;

import java.util.List;

public class LoginInfoEntity {

    /**
     * Defaults to false, so an instance that was never filled in reads as a failed login.
     */
    private boolean success;
    private String msg;
    /**
     * Null until set, so check it before reaching into getUserInfo or getUserconfig.
     */
    private LoginInfo data;
    /**
     * An int, so a reply without it reads as 0; only a set value tells a real code from the
     * default.
     */
    private int errorCode;
    private String total;

    /**
     * This is a non-static inner class, so building one with new needs an enclosing
     * LoginInfoEntity instance; the same holds for UserInfoBean and Userconfig.
     */
    public class LoginInfo {

        private UserInfoBean userInfo;
        private Userconfig userconfig;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public Userconfig getUserconfig() {
            return userconfig;
        }

        public void setUserconfig(Userconfig userconfig) {
            this.userconfig = userconfig;
        }

    }

    public class UserInfoBean {

        private String userId;
        private String userName;
        /**
         * The role list is stored by reference and returned as is, so changing the list a caller
         * gets back also changes the one held here.
         */
        private List<String> userRole;

        public List<String> getUserRole() {
            return userRole;
        }

        public void setUserRole(List<String> userRole) {
            this.userRole = userRole;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }

    public class Userconfig {

        /**
         * The space, history-count and upload-limit values below are kept as text, not numbers, so
         * callers must parse them before doing arithmetic, and Integer.parseInt throws on null or
         * on non-numeric text.
         */
        private String cSpace;
        /**
         * The upper-case field name is kept as is in its accessors, getCLOUD_VERSION and
         * setCLOUD_VERSION, so renaming the field alone leaves them pointing at nothing.
         */
        private String CLOUD_VERSION;
        private String uSpace;
        private String historyNum;
        private String documentTitle;
        private String iphonePlist;
        private String welcome;
        private String copyright;
        /**
         * The only numeric setting here; it reads 0 when the reply leaves it out, so a real type 0
         * looks the same as a missing one.
         */
        private int serverType;
        private String accreditConversion;
        private String linkVaild;
        /**
         * Both server flags are booleans and default to false, so an absent value reads the same
         * as an explicit false.
         */
        private boolean hasVirusServer;
        private String readOnlineServer;
        private boolean hasOnlineReadServer;
        private String uploadLimitSize;
        private String readOnlinePreview;
        private String readOnlineOwa;

        public String getReadOnlineOwa() {
            return readOnlineOwa;
        }

        public void setReadOnlineOwa(String readOnlineOwa) {
            this.readOnlineOwa = readOnlineOwa;
        }

        public boolean isHasOnlineReadServer() {
            return hasOnlineReadServer;
        }

        public void setHasOnlineReadServer(boolean hasOnlineReadServer) {
            this.hasOnlineReadServer = hasOnlineReadServer;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public String getUploadLimitSize() {
            return uploadLimitSize;
        }

        public void setUploadLimitSize(String uploadLimitSize) {
            this.uploadLimitSize = uploadLimitSize;
        }

        public String getReadOnlinePreview() {
            return readOnlinePreview;
        }

        public void setReadOnlinePreview(String readOnlinePreview) {
            this.readOnlinePreview = readOnlinePreview;
        }

        public String getAccreditConversion() {
            return accreditConversion;
        }

        public void setAccreditConversion(String accreditConversion) {
            this.accreditConversion = accreditConversion;
        }

        public boolean isHasVirusServer() {
            return hasVirusServer;
        }

        public void setHasVirusServer(boolean hasVirusServer) {
            this.hasVirusServer = hasVirusServer;
        }

        public String getReadOnlineServer() {
            return readOnlineServer;
        }

        public void setReadOnlineServer(String readOnlineServer) {
            this.readOnlineServer = readOnlineServer;
        }

        public String getCLOUD_VERSION() {
            return CLOUD_VERSION;
        }

        public void setCLOUD_VERSION(String CLOUD_VERSION) {
            this.CLOUD_VERSION = CLOUD_VERSION;
        }

        public String getIphonePlist() {
            return iphonePlist;
        }

        public void setIphonePlist(String iphonePlist) {
            this.iphonePlist = iphonePlist;
        }

        /**
         * The getter keeps the lower-case c after get, the same as the field name, and getuSpace
         * does likewise for uSpace.
         */
        public String getcSpace() {
            return cSpace;
        }

        public void setcSpace(String cSpace) {
            this.cSpace = cSpace;
        }

        public int getServerType() {
            return serverType;
        }

        public void setServerType(int serverType) {
            this.serverType = serverType;
        }

        public String getHistoryNum() {
            return historyNum;
        }

        public void setHistoryNum(String historyNum) {
            this.historyNum = historyNum;
        }

        public String getLinkVaild() {
            return linkVaild;
        }

        public void setLinkVaild(String linkVaild) {
            this.linkVaild = linkVaild;
        }

        public String getDocumentTitle() {
            return documentTitle;
        }

        public void setDocumentTitle(String documentTitle) {
            this.documentTitle = documentTitle;
        }

        public String getuSpace() {
            return uSpace;
        }

        public void setuSpace(String uSpace) {
            this.uSpace = uSpace;
        }

        public String getWelcome() {
            return welcome;
        }

        public void setWelcome(String welcome) {
            this.welcome = welcome;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public LoginInfo getData() {
        return data;
    }

    public void setData(LoginInfo data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
