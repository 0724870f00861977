// Stand-in for PagerBottomTabStrip's NormalItemView, written from the app's callers.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;

// An icon near the top and a title at the bottom, all direct children of this FrameLayout.
public class NormalItemView extends BaseTabItem {

    protected ImageView mIcon;
    protected TextView mTitle;
    protected RoundMessageView mMessages;
    protected int mDefaultDrawable;
    protected int mCheckedDrawable;

    public NormalItemView(Context context) {
        this(context, null);
    }

    public NormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        mIcon = new ImageView(context);
        LayoutParams lp = new LayoutParams((int) (24 * dp), (int) (24 * dp),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (6 * dp);
        addView(mIcon, lp);
        mTitle = new TextView(context);
        mTitle.setTextSize(12);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (4 * dp);
        addView(mTitle, lp);
        mMessages = new RoundMessageView(context);
        mMessages.setVisibility(GONE);
        addView(mMessages, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void initialize(int drawable, int checkedDrawable, String title) {
        mDefaultDrawable = drawable;
        mCheckedDrawable = checkedDrawable;
        mTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only the icon changes here; the library's NormalItemView also switches the title between
        // its default and checked text colours.
        mIcon.setImageResource(checked ? mCheckedDrawable : mDefaultDrawable);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
