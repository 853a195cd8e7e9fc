/*
 * Connects the views of ParkingMonitorActivity's layout to its recyclerView, refreshLayout and
 * ll_wuziliao fields, and clears them again on unbind.
 */
package com.prilalio.cartools.ui.device.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class ParkingMonitorActivity_ViewBinding implements Unbinder {
    private ParkingMonitorActivity target;

    public ParkingMonitorActivity_ViewBinding(ParkingMonitorActivity target) {
        // Looks the views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ParkingMonitorActivity_ViewBinding(ParkingMonitorActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has a
        // different type, so a layout change fails at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.ll_wuziliao = Utils.findRequiredViewAsType(source, R.id.ll_wuziliao, "field 'll_wuziliao'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        ParkingMonitorActivity target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.ll_wuziliao = null;

    }
}
