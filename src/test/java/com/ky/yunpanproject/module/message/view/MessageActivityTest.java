/*
 * Tests the message list opened from the main screen. It checks day-grouped rows, marking read on
 * tap, deleting by swipe, and the badge after returning and after a poll. It also checks that
 * delete replies arriving out of order still remove the right rows. Each test stores its
 * MainActivity in controller, which closeMain destroys afterwards; a test that never sets it would
 * make closeMain throw.
 */
package com.ky.yunpanproject.module.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.module.main.view.MainActivityTest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends ServerTest {

    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp") // the screen as wide as Rows lays the list out
    public void listsByDayMarksReadDeletesBySwipeAndTheBadgeFollows() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // Waiting for the unread badge first means its later change to the plain icon is caused by
        // this test.
        waitFor(() -> MainActivityTest.badge(main) == R.drawable.message_unread);
        click(main.findViewById(R.id.message));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, request.intent).setup().get();
        final RecyclerView list = MainActivityTest.find(messages.getSupportFragmentManager(), MessageListFragment.class).recyclerView;
        waitFor(() -> Rows.data(list).size() == 6);
        // Rows 0 and 3 are the day headers, so each group holds two messages.
        assertEquals("今天", ((TextView) Rows.row(list, 0)).getText().toString());
        assertEquals("昨天", ((TextView) Rows.row(list, 3)).getText().toString());

        // Rows 1 and 2 are today's messages; tapping each must hide its unread mark, after which
        // no message of the user on the server may still hold 0.
        for (final int row : new int[] {1, 2}) {
            click(Rows.row(list, row).findViewById(R.id.layout_message_content));
            waitFor(() -> Rows.row(list, row).findViewById(R.id.message_read).getVisibility() == View.INVISIBLE);
        }
        assertFalse(server.messagesOf("zhangsan").containsValue(0));

        LeftSlideView oldest = (LeftSlideView) Rows.row(list, 5);
        // The swipe presses at x 600 and moves left in 20-pixel steps through 580…400, ten moves
        // stamped t+20 to t+200 ms. It lifts at 400 at t+300, a 200-pixel drag; the 720dp width
        // keeps x 600 inside the row.
        long t = SystemClock.uptimeMillis();
        oldest.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 30, 0));
        for (int x = 580; x >= 400; x -= 20) {
            oldest.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - x, MotionEvent.ACTION_MOVE, x, 30, 0));
        }
        oldest.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 400, 30, 0));
        // One second of looper time lets the slide settle; the row is then scrolled by exactly the
        // delete button's width, fully open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View delete = oldest.findViewById(R.id.tv_set);
        assertEquals(delete.getWidth(), oldest.getScrollX());
        click(delete);
        waitFor(() -> Rows.data(list).size() == 5);
        assertFalse(server.messagesOf("zhangsan").containsKey("系统将于今晚 23:00 至 24:00 进行维护，届时将暂停服务。"));
        // Four messages less the deleted one leaves three on the server.
        assertEquals(3, server.messagesOf("zhangsan").size());

        click(messages.findViewById(R.id.back));
        assertEquals(100, shadowOf(messages).getResultCode());
        // The result is handed to the main screen by hand, and the badge must then change to the
        // plain icon.
        shadowOf(main).receiveResult(request.intent, 100, shadowOf(messages).getResultIntent());
        waitFor(() -> MainActivityTest.badge(main) == R.drawable.message);

        server.sendMessage("zhangsan", "新的系统消息");
        // Reflection reaches the private task, so the poll runs at once instead of after a wait on
        // the Timer.
        Field poll = MainActivity.class.getDeclaredField("messTimerTask"); // what the Timer runs every 60 s
        poll.setAccessible(true);
        ((TimerTask) poll.get(main)).run();
        waitFor(() -> MainActivityTest.badge(main) == R.drawable.message_unread);
    }

    private static String detail(RecyclerView list, int row) {
        // Reads a row's message_detail text, used to identify rows after they shift.
        return ((TextView) Rows.row(list, row).findViewById(R.id.message_detail)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void repliesFindTheirRowAfterAnEarlierDeleteMovedIt() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.message));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = MainActivityTest.find(messages.getSupportFragmentManager(), MessageListFragment.class).recyclerView;
        waitFor(() -> Rows.data(list).size() == 6); // 今天, two messages, 昨天, two messages
        // Both delete buttons are taken before any delete, because deleting row 1 shifts every
        // later row up.
        View first = Rows.row(list, 1).findViewById(R.id.tv_set);
        View last = Rows.row(list, 5).findViewById(R.id.tv_set);
        // After rows 1 and 5 are deleted, row 2 must move to 1 and row 4 to 3, with the second
        // header at 2.
        String next = detail(list, 2);
        String kept = detail(list, 4);
        // Idling first means that any work found pending in the loop below was posted by the first
        // delete.
        shadowOf(Looper.getMainLooper()).idle();
        first.performClick();
        // Sleeps at most 500 × 10 ms, five seconds, and stops as soon as the main looper has
        // pending work.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10); // until the first delete's reply waits on the main thread
        }
        last.performClick(); // the last is deleted before that reply is shown
        waitFor(() -> Rows.data(list).size() == 4 && server.messagesOf("zhangsan").size() == 2);
        assertEquals(next, detail(list, 1));
        assertEquals(kept, detail(list, 3));
    }
}
