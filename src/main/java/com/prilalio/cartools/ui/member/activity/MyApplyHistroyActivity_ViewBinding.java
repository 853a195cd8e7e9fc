/*
 * Fills the activity's recyclerView and refreshLayout fields with views looked up by id and clears
 * them again on unbind.
 */
package com.prilalio.cartools.ui.member.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class MyApplyHistroyActivity_ViewBinding implements Unbinder {
    private MyApplyHistroyActivity target;

    public MyApplyHistroyActivity_ViewBinding(MyApplyHistroyActivity target) {
        // Without an explicit root, the activity's window decor view is searched, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MyApplyHistroyActivity_ViewBinding(MyApplyHistroyActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyApplyHistroyActivity target = this.target;
        // A second unbind fails fast instead of nulling the fields again; target is cleared first
        // so this check holds on later calls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
