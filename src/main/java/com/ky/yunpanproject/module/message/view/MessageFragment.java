/*
 * Keeps one message list instance, created on the first getInstance call and returned by every
 * later call.
 */
package com.ky.yunpanproject.module.message.view;

/**
 * MainActivity 的消息页（同一个实例）
 */
public class MessageFragment extends MessageListFragment {

    private static MessageFragment instance;

    public static MessageFragment getInstance() {
        if (instance == null) {
            instance = new MessageFragment();
        }
        return instance;
    }
}
