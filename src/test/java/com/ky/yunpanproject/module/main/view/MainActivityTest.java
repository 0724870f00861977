package com.ky.yunpanproject.module.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.choose.view.ChooseNewFoldActivity;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.general.view.LatestFragment2;
import com.ky.yunpanproject.module.message.view.MessageActivity;
import com.ky.yunpanproject.module.message.view.MessageListFragment;
import com.ky.yunpanproject.module.personal.view.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    /** The first fragment of this type below the given manager, or null. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The popup window's content, the last window opened. */
    static View popup() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void opensWithTheUserAndWalksTheTabsThePopupMessagesAndPersonal() throws Exception {
        signIn();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "张三".equals(main.personalName.getText().toString()));

        final LatestFragment2 latest = find(main.getSupportFragmentManager(), LatestFragment2.class);
        waitFor(() -> Rows.data(latest.recyclerView).size() > 0);

        ViewGroup tabs = (ViewGroup) main.tab.getChildAt(0);
        click(tabs.getChildAt(2));
        assertEquals(2, main.viewPager.getCurrentItem());
        final PersonalFileListFragment files = find(main.getSupportFragmentManager(), PersonalFileListFragment.class);
        waitFor(() -> Rows.data(files.recyclerView).size() == 12);

        click(tabs.getChildAt(1));
        View popup = popup();
        click(popup.findViewById(R.id.layout_newfold));
        assertEquals(ChooseNewFoldActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.message);
        Intent messages = shadowOf(main).getNextStartedActivityForResult().intent;
        final MessageActivity messageActivity = Robolectric.buildActivity(MessageActivity.class, messages).setup().get();
        final MessageListFragment list = find(messageActivity.getSupportFragmentManager(), MessageListFragment.class);
        waitFor(() -> Rows.data(list.recyclerView).size() > 0);
        assertTrue(texts(list.recyclerView).contains("今天"));

        click(main.personalHead);
        Intent personal = shadowOf(main).getNextStartedActivity();
        final PersonalActivity personalActivity = Robolectric.buildActivity(PersonalActivity.class, personal).setup().get();
        waitFor(() -> texts(personalActivity.getWindow().getDecorView()).contains("张三"));
        assertNotNull(personalActivity.findViewById(R.id.space_text));
    }
}
