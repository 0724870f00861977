// Stand-in for the UMeng share SDK's SHARE_MEDIA, written from the app's callers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
