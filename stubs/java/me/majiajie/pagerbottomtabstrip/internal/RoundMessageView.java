// Stand-in for PagerBottomTabStrip's RoundMessageView, written from the app's callers.
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundMessageView extends TextView {

    public RoundMessageView(Context context) {
        super(context);
    }

    public RoundMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
