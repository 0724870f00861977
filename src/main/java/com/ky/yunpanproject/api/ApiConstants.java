/*
 * Shared request constants: a timeout, the base URL, a path segment and the default page size.
 */
package com.ky.yunpanproject.api;

/**
 * @type: class
 * @name: ApiConstants
 * @function:Api请求Url常量
 */
public class ApiConstants {

    public static final long TIMEOUT = 15000;

    public static final String BASE_URL        = "http://files.example/";

    public static final String COLUDBOX        = "cloudbox";

    /**
     * Used as the paging size by RKRefreshListFragment and RWRefreshListFragment.
     */
    public static final int    DEFAULT_PAGE_SIZE = 12;

}
