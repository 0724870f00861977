// Stand-in for PagerBottomTabStrip's PageBottomTabLayout, written from the app's callers.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class PageBottomTabLayout extends FrameLayout {

    private NavigationController controller;

    public PageBottomTabLayout(Context context) {
        super(context);
    }

    public PageBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBuilder custom() {
        return new CustomBuilder();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        controller.setupWithViewPager(viewPager);
    }

    public NavigationController getmNavigationController() {
        return controller;
    }

    public class CustomBuilder {

        private final List<BaseTabItem> items = new ArrayList<>();

        public CustomBuilder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        public NavigationController build() {
            LinearLayout row = new LinearLayout(getContext());
            for (BaseTabItem item : items) {
                row.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            removeAllViews();
            addView(row, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            controller = new NavigationController(items);
            return controller;
        }
    }
}
