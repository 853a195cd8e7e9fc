/*
 * Connects SnapshotFragment's refresh layout, grid and delete button to its fields, and routes
 * delete-button clicks to onViewClicked through ButterKnife's debouncing listener. unbind undoes
 * this and may run only once.
 */
package com.prilalio.cartools.ui.device.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class SnapshotFragment_ViewBinding implements Unbinder {
    private SnapshotFragment target;

    private View flDeleteView;

    public SnapshotFragment_ViewBinding(SnapshotFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or has the wrong type, naming
        // the field in the message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fl_delete, "field 'mFlDelete' and method 'onViewClicked'");
        target.mFlDelete = Utils.castView(view, R.id.fl_delete, "field 'mFlDelete'", FrameLayout.class);
        // The view is kept here so that unbind can remove its listener after the fragment's field
        // has been nulled.
        flDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SnapshotFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mFlDelete = null;

        flDeleteView.setOnClickListener(null);
        flDeleteView = null;
    }
}
