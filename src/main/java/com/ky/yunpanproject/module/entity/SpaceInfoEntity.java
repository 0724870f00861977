/*
 * Holds the storage-usage reply: an envelope of success, msg, errorCode and total wraps data,
 * which carries the personal and organisation figures in SpaceInfo. The class has only getters and
 * setters, and any field the reply leaves out keeps its Java default.
 */
package com.ky.yunpanproject.module.entity;

public class SpaceInfoEntity {

    /**
     * Defaults to false, so an instance that was never filled in reads as a failed reply.
     */
    private boolean success;
    private String msg;
    private SpaceInfo data;
    private int errorCode;
    private String total;

    /**
     * A non-static inner class, so creating one with new needs an enclosing SpaceInfoEntity
     * instance.
     */
    public class SpaceInfo {

        /**
         * Totals and the assigned amount are ints, while used amounts and rates are strings.
         * Comparing used space with a total therefore needs a parse first, and the int fields stop
         * at 2147483647 in whatever unit the server sends.
         */
        private int personalTotalSpace;
        private int orgAssignedSpace;
        private int orgTotalSpace;
        private String orgUsedSpace;
        /**
         * The rates are kept as text exactly as received, and no code here works them out from the
         * used and total figures.
         */
        private String personalRate;
        private String orgRate;
        private String personalUsedSpace;

        public int getPersonalTotalSpace() {
            return personalTotalSpace;
        }

        public void setPersonalTotalSpace(int personalTotalSpace) {
            this.personalTotalSpace = personalTotalSpace;
        }

        public String getPersonalUsedSpace() {
            return personalUsedSpace;
        }

        public void setPersonalUsedSpace (String personalUsedSpace) {
            this.personalUsedSpace= personalUsedSpace;
        }

        public String getPersonalRate() {
            return personalRate;
        }

        public void setPersonalRate(String personalRate) {
            this.personalRate = personalRate;
        }

        public int getOrgTotalSpace() {
            return orgTotalSpace;
        }

        public void setOrgTotalSpace(int orgTotalSpace) {
            this.orgTotalSpace = orgTotalSpace;
        }

        public int getOrgAssignedSpace() {
            return orgAssignedSpace;
        }

        public void setOrgAssignedSpace(int orgAssignedSpace) {
            this.orgAssignedSpace = orgAssignedSpace;
        }

        public String getOrgUsedSpace() {
            return orgUsedSpace;
        }

        public void setOrgUsedSpace(String orgUsedSpace) {
            this.orgUsedSpace = orgUsedSpace;
        }

        public String getOrgRate() {
            return orgRate;
        }

        public void setOrgRate(String orgRate) {
            this.orgRate = orgRate;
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

    public SpaceInfo getData() {
        return data;
    }

    public void setData(SpaceInfo data) {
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
