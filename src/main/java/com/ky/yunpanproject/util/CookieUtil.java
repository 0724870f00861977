/*
 * Saves one OkHttp cookie as separate entries in the "yp_common" preferences and rebuilds it
 * later. setCookies writes each field under its own key, or removes them all when given null.
 * getCookies restores a cookie only when a name is stored and feeds the saved fields back through
 * Cookie.Builder. Only a single cookie fits, so each save replaces the last.
 */
package com.ky.yunpanproject.util;

import com.blankj.utilcode.util.SPUtils;

import okhttp3.Cookie;

/**
 * 用于缓存cookie
 */

public class CookieUtil {
    private final static String LOGINCOOKIE = "LOGINCOOKIE";
    private static final String CookieName = "CookieName";
    private static final String CookieValue = "CookieValue";
    private static final String CookieExpiresAt = "CookieExpiresAt";
    private static final String CookieDomain = "CookieDomain";
    private static final String CookiePath = "CookiePath";
    private static final String CookieSecure = "CookieSecure";
    private static final String CookieHttpOnly = "CookieHttpOnly";
    private static final String CookieHostOnly = "CookieHostOnly";
    private static final String CookiePersistent = "CookiePersistent";

    /**
     * 设置cookies
     */
    public static void setCookies(Cookie cookies) {
        SPUtils spUtils = getCommonSpUtils();
        if (cookies != null) {
            spUtils.put(CookieName, cookies.name());
            spUtils.put(CookieValue, cookies.value());
            // expiresAt is OkHttp's expiry time in epoch milliseconds, stored as a long.
            spUtils.put(CookieExpiresAt, cookies.expiresAt());
            spUtils.put(CookieDomain, cookies.domain());
            spUtils.put(CookiePath, cookies.path());
            spUtils.put(CookieSecure, cookies.secure());
            spUtils.put(CookieHttpOnly, cookies.httpOnly());
            spUtils.put(CookieHostOnly, cookies.hostOnly());
            spUtils.put(CookiePersistent, cookies.persistent());
        } else {
            spUtils.remove(CookieName);
            spUtils.remove(CookieValue);
            spUtils.remove(CookieExpiresAt);
            spUtils.remove(CookieDomain);
            spUtils.remove(CookiePath);
            spUtils.remove(CookieSecure);
            spUtils.remove(CookieHttpOnly);
            spUtils.remove(CookieHostOnly);
            spUtils.remove(CookiePersistent);
        }
    }

    /**
     * 获取cookies
     */
    public static Cookie getCookies() {
        SPUtils spUtils = getCommonSpUtils();
        String name = spUtils.getString(CookieName);
        Cookie cookie = null;
        // The name decides whether a cookie is stored; when it is null no other field is read and
        // null is returned.
        if (name != null) {
            String value = spUtils.getString(CookieValue);
            long expiresAt = spUtils.getLong(CookieExpiresAt);
            String domain = spUtils.getString(CookieDomain);
            String path = spUtils.getString(CookiePath);
            boolean secure = spUtils.getBoolean(CookieSecure);
            boolean httpOnly = spUtils.getBoolean(CookieHttpOnly);
            boolean hostOnly = spUtils.getBoolean(CookieHostOnly);
            boolean persistent = spUtils.getBoolean(CookiePersistent);
            Cookie.Builder builder = new Cookie.Builder();
            builder.name(name);
            builder.value(value);
            builder.expiresAt(expiresAt);
            // The stored hostOnly flag picks the builder call: hostOnlyDomain matches that exact
            // host only, while domain also matches its subdomains.
            if (hostOnly) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            builder.path(path);
            // Cookie.Builder cannot set these flags to false, so each is applied only when the
            // stored value is true.
            if (secure) {
                builder.secure();
            }
            if (httpOnly) {
                builder.httpOnly();
            }
            cookie = builder.build();
        }

        return cookie;
    }


    /**
     * 通用sp
     */
    public static SPUtils getCommonSpUtils() {
        // Each call makes a new SPUtils over the same "yp_common" file, so every caller sees the
        // same stored values.
        return new SPUtils("yp_common");
    }

}
