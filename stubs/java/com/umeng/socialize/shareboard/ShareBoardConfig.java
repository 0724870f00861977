// Stand-in for the UMeng share SDK's ShareBoardConfig, written from the app's callers.
package com.umeng.socialize.shareboard;

// The board is a plain list dialog, which has no page indicator.
public class ShareBoardConfig {

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }
}
