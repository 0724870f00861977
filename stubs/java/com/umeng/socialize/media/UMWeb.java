// Stand-in for the UMeng share SDK's UMWeb, written from the app's callers.
package com.umeng.socialize.media;

// Nothing reads the content: no share client can take it here (see ShareAction.share).
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
