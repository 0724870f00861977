/*
 * Static helpers that build dialogs and show them at once, and that return the shown dialog except
 * for the request-error variants. Every dialog here is made non-cancelable, so back press and
 * outside taps never close it. The progress dialogs therefore stay up until the caller dismisses
 * the returned instance. The overloads differ only in where the message comes from (a string
 * resource or literal text) and in which buttons and callbacks are wired. The request-error
 * overloads chain downward: the no-message form passes a default resource id, which is resolved to
 * text and passed to the String form.
 */
package com.common.rtlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.rtlib.R;

/**
 * <p>
 * 对话框统一管理和调用
 * </p>
 *
 */
public class RTDialogUtil {
    /**
     * `progress(true, 0)` gives an indeterminate spinner, and because it cannot be cancelled the
     * caller must keep and dismiss the returned dialog.
     */
    public static MaterialDialog showLoadingWithMessage(Context context) {
        return new MaterialDialog.Builder(context).cancelable(false).content(context.getString(R.string.loading_data)).progress(true, 0).show();
    }

    /**
     * Same spinner as the loading dialog, but it shows the submit string instead.
     */
    public static MaterialDialog showSubmitWithMessage(Context context) {
        return new MaterialDialog.Builder(context).cancelable(false).content(context.getString(R.string.submit_data)).progress(true, 0).show();
    }

    public static MaterialDialog showLoadingWithMessage(Context context, String message) {
        return new MaterialDialog.Builder(context).cancelable(false).content(message).progress(true, 0).show();
    }

    public static MaterialDialog showLoadingWithMessage(Context context, @StringRes int messageId) {
        return new MaterialDialog.Builder(context).cancelable(false).content(context.getString(messageId)).progress(true, 0).show();
    }

    /**
     * Only OK gets a callback, so Cancel has no handler of its own.
     */
    public static MaterialDialog showConfirm(Context context, @StringRes int messageId, MaterialDialog.SingleButtonCallback confirmCallback) {
        return new MaterialDialog.Builder(context).cancelable(false).content(context.getString(messageId)).positiveColorRes(R.color.confirm_text_color)
                .positiveText(R.string.ok)
                .negativeColorRes(R.color.cancel_text_color).negativeText(R.string.cancel).onPositive(confirmCallback)
                .show();
    }

    public static MaterialDialog showConfirm(Context context, String message, MaterialDialog.SingleButtonCallback confirmCallback) {
        return new MaterialDialog.Builder(context).cancelable(false).content(message).positiveColorRes(R.color.confirm_text_color)
                .positiveText(R.string.ok)
                .negativeColorRes(R.color.cancel_text_color).negativeText(R.string.cancel).onPositive(confirmCallback)
                .show();
    }

    /**
     * Same as the confirm variants above, but it also routes the Cancel button to
     * `cancelCallback`.
     */
    public static MaterialDialog showConfirm(Context context, String message, MaterialDialog.SingleButtonCallback confirmCallback, MaterialDialog.SingleButtonCallback cancelCallback) {
        return new MaterialDialog.Builder(context).cancelable(false).content(message).positiveColorRes(R.color.confirm_text_color)
                .positiveText(R.string.ok)
                .negativeColorRes(R.color.cancel_text_color).negativeText(R.string.cancel).onPositive(confirmCallback)
                .onNegative(cancelCallback)
                .show();

    }

    /**
     * The button labels are given as plain text rather than the default OK/Cancel resources.
     */
    public static MaterialDialog showConfirm(Context context, String message, String confirmText, MaterialDialog.SingleButtonCallback confirmCallback, String cancelText, MaterialDialog.SingleButtonCallback cancelCallback) {
        return new MaterialDialog.Builder(context).cancelable(false).content(message).positiveColorRes(R.color.confirm_text_color)
                .positiveText(confirmText)
                .negativeColorRes(R.color.cancel_text_color).negativeText(cancelText).onPositive(confirmCallback)
                .onNegative(cancelCallback)
                .show();
    }

    /**
     * A single OK button, so `confirmCallback` is the only way the caller learns that the user
     * answered.
     */
    public static MaterialDialog showSingleAlert(Context context, @StringRes int messageId, MaterialDialog.SingleButtonCallback confirmCallback) {
        return new MaterialDialog.Builder(context).cancelable(false).content(context.getString(messageId)).positiveColorRes(R.color.confirm_text_color)
                .positiveText(R.string.ok).onPositive(confirmCallback)
                .show();
    }

    /**
     * If the activity is null, nothing is shown. Otherwise the user either retries through
     * `retryCallback` or cancels, which closes the activity.
     */
    public static void showRequestErrorDialog(final Activity activity, String message, MaterialDialog.SingleButtonCallback retryCallback) {
        if (activity != null) {
            new MaterialDialog.Builder(activity).cancelable(false).content(message).positiveColorRes(R.color.confirm_text_color)
                    .positiveText(R.string.dialog_retry)
                    .negativeColorRes(R.color.cancel_text_color).negativeText(R.string.dialog_cancel).onPositive(retryCallback)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The dialog cannot be cancelled, so this and retry are the only ways
                            // out of it.
                            activity.finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * OK dismisses the dialog explicitly in its own callback.
     */
    public static MaterialDialog showUnCompleteDialog(Context context) {
        return new MaterialDialog.Builder(context).cancelable(false).content(context.getString(R.string.dialog_uncomplete))
                .positiveColorRes(R.color.confirm_text_color)
                .positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * The dialog is shown first and its custom view filled afterwards. Any id of 0 or below leaves
     * that view as the layout inflated it; for example, `imageRes` 0 keeps the layout's own image.
     */
    public static MaterialDialog showCustomDialog(Context context, int imageRes, int msgRes1, int msgRes2) {
        final MaterialDialog dialog = new MaterialDialog.Builder(context).cancelable(false).customView(R.layout.dialog_show, false).show();
        View view = dialog.getCustomView();
        if (imageRes > 0) {
            ((ImageView) view.findViewById(R.id.image)).setImageResource(imageRes);
        }
        if (msgRes1 > 0) {
            ((TextView) view.findViewById(R.id.msg1)).setText(msgRes1);
        }
        if (msgRes2 > 0) {
            ((TextView) view.findViewById(R.id.msg2)).setText(msgRes2);
        }
        return dialog;
    }

    public static void showRequestErrorDialog(final Activity activity, @StringRes int messageId, MaterialDialog.SingleButtonCallback retryCallback) {
        // The id is resolved through the activity and then handed to the String overload.
        showRequestErrorDialog(activity, activity.getString(messageId), retryCallback);
    }

    public static void showRequestErrorDialog(final Activity activity, MaterialDialog.SingleButtonCallback retryCallback) {
        // Falls back to the generic failed-loading message.
        showRequestErrorDialog(activity, R.string.loading_data_failed, retryCallback);
    }


    /**
     * A plain Dialog with a custom layout rather than the builder. The transparent window
     * background leaves only the layout's own content visible.
     */
    public static Dialog showLoadDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        return dialog;
    }
}
