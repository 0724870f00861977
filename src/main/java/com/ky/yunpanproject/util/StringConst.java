/*
 * Holds user-facing messages for public-key and encryption errors; the fields are static but not
 * final, so code can reassign them.
 */
package com.ky.yunpanproject.util;

/**
 * 加密公用提示信息
 */

public class StringConst {

    /**
     * 加密公钥为空
     */
    public static String NullAddPublicKey = "加密公钥为空, 请设置";

    /**
     * 公钥非法
     */
    public static String PublicKeyIllegal = "公钥非法";

    /**
     * 无此加密算法
     */
    public static String NullAddSolveCalculation = "无此加密算法";

    /**
     * 加密公钥数据非法, 请检查
     */
    public static String CheckAddPublicKey = "加密公钥非法,请检查";

    /**
     * 明文长度非法
     */
    public static String CheckClearKeyLength = "明文长度非法";

    /**
     * 明文数据已损坏
     */
    public static String CheckClearKeyBroken = "明文数据已损坏";


    /**
     * Worded apart from NullAddSolveCalculation, though both report a missing algorithm.
     */
    public static String NullCalculation ="无此算法！！！";

    public static String PublicKeyNull = "公钥数据为空";
}
