// Stand-in for PagerBottomTabStrip's OnTabItemSelectedListener, written from the app's callers.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {

    void onSelected(int index, int old);

    void onRepeat(int index);
}
