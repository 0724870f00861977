// Stand-in for the UMeng share SDK's UMImage, written from the app's callers.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
