/*
 * Connects CollectNewFolderFragment's two view fields and three click handlers to views in its
 * layout, and releases them all again in unbind.
 */
package com.ky.yunpanproject.module.general.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class CollectNewFolderFragment_ViewBinding implements Unbinder {
    private CollectNewFolderFragment target;

    /**
     * Views that carry click listeners are kept so unbind can detach those listeners later.
     */
    private View view2131689630;
    private View view2131689691;
    private View view2131689693;

    @UiThread
    public CollectNewFolderFragment_ViewBinding(final CollectNewFolderFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time if the layout lacks the id, and the error
        // message names the field or method involved.
        target.foldername = Utils.findRequiredViewAsType(source, R.id.foldername, "field 'foldername'", TextView.class);
        target.fold = Utils.findRequiredViewAsType(source, R.id.layout_col_newfolder, "field 'fold'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        view2131689630 = view;
        // DebouncingOnClickListener drops a tap that comes right after another, so a quick double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.trans, "method 'goTransfer'");
        view2131689691 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goTransfer();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'goSearch'");
        view2131689693 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectNewFolderFragment target = this.target;
        // A second unbind is rejected. target is cleared first so that the check holds, then every
        // field and listener set in the constructor is released so the fragment no longer holds
        // the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.foldername = null;
        target.fold = null;

        view2131689630.setOnClickListener(null);
        view2131689630 = null;
        view2131689691.setOnClickListener(null);
        view2131689691 = null;
        view2131689693.setOnClickListener(null);
        view2131689693 = null;
    }
}
