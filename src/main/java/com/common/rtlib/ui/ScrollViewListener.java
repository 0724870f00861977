/*
 * Callback that reports the new and previous scroll positions of an ObservableScrollView.
 */
package com.common.rtlib.ui;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
